// Stand-in for Google Play services' GooglePlayServicesClient: a client that connects to the
// services and reports the outcome to its listeners.
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {

	void connect();

	void disconnect();

	boolean isConnected();

	interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
