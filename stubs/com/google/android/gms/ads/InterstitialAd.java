// Stand-in for Google Mobile Ads' InterstitialAd (Google Play services). No ad network here: a
// request finishes loading on the next turn of the main loop, and show() opens the ad, which
// closes at once (onAdClosed). The real ad would open a full-screen
// activity from the context; this one opens nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mAdUnitId;
	private AdListener mListener;
	private boolean mLoaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		if (mAdUnitId == null)
			throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mLoaded = true;
			}
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	/**
	 * Does nothing unless an ad has loaded; a shown ad is used up.
	 */
	public void show() {
		if (!mLoaded)
			return;
		mLoaded = false;
		if (mListener != null)
			mListener.onAdClosed();
	}
}
