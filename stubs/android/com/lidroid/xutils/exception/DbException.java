// Stand-in for the xUtils 2 DbException: a failed DbUtils operation (SQL or entity mapping error).
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
