// Stand-in for Google Analytics (Google Play services). Nothing is sent anywhere: the hits that
// trackers send are kept in order for the whole process, where tests read them.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GoogleAnalytics {

	private static GoogleAnalytics sInstance;

	private final List<Map<String, String>> mSentHits = new ArrayList<Map<String, String>>();

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null)
			sInstance = new GoogleAnalytics();
		return sInstance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(this, trackingId);
	}

	synchronized void dispatch(Map<String, String> hit) {
		mSentHits.add(hit);
	}

	/**
	 * For tests: every hit sent so far (keys "&tid" tracking id, "&t" hit type, "&cd" screen
	 * name); the live list, so a test may clear it.
	 */
	public synchronized List<Map<String, String>> getSentHits() {
		return mSentHits;
	}
}
