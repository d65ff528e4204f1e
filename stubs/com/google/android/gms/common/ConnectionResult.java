// Stand-in for Google Play services' ConnectionResult: the outcome of connecting a client, as an
// error code.
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SIGN_IN_REQUIRED = 4;
	public static final int NETWORK_ERROR = 7;
	public static final int DEVELOPER_ERROR = 10;
	public static final int LICENSE_CHECK_FAILED = 11;

	private final int mErrorCode;

	public ConnectionResult(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
