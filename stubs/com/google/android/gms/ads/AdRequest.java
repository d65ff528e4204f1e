// Stand-in for Google Mobile Ads' AdRequest (Google Play services). The callers set no targeting,
// so a request carries nothing; there is no network here and every request "loads".
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
