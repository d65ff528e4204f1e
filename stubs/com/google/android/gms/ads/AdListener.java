// Stand-in for Google Mobile Ads' AdListener (Google Play services): callbacks of an
// InterstitialAd; callers override the ones they need.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
