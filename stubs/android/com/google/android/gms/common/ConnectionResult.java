// Stand-in for the Play services ConnectionResult: why a client could not connect.
package com.google.android.gms.common;

public class ConnectionResult {

	private final String errorMessage;

	public ConnectionResult(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
