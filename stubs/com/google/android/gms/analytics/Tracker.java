// Stand-in for Google Analytics' Tracker (Google Play services): each hit sent carries the
// tracking id and the screen name set last.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

	private final GoogleAnalytics mAnalytics;
	private final String mTrackingId;
	private String mScreenName;

	Tracker(GoogleAnalytics analytics, String trackingId) {
		mAnalytics = analytics;
		mTrackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("&tid", mTrackingId);
		if (mScreenName != null)
			hit.put("&cd", mScreenName);
		mAnalytics.dispatch(hit);
	}
}
