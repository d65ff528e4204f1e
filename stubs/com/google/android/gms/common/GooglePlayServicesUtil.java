// Stand-in for Google Play services' GooglePlayServicesUtil. The stand-in services are part of
// this build, so they are always there and up to date.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
