// Stand-in for Google Mobile Ads' banner AdView (Google Play services). No ad network here: once
// a request is loaded the view takes its banner size (for BANNER 320x50 dp) and shows only its
// background; before that it takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdSize mAdSize;
	private String mAdUnitId;
	private AdRequest mRequest;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
		requestLayout();
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	/**
	 * As with the real view, the size and the unit id must be set first.
	 */
	public void loadAd(AdRequest request) {
		if (mAdSize == null || mAdUnitId == null)
			throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
		mRequest = request;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mRequest == null)
			setMeasuredDimension(0, 0);
		else
			setMeasuredDimension(mAdSize.getWidthInPixels(getContext()), mAdSize.getHeightInPixels(getContext()));
	}
}
