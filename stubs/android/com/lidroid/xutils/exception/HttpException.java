// Stand-in for the xUtils 2 HttpException: a failed HTTP request (transport error or non-2xx answer).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(Throwable cause) {
		super(cause);
	}
}
