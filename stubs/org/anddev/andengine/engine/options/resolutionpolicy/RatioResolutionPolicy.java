// Stand-in for AndEngine GLES1 written for this project: RatioResolutionPolicy, the width:height
// ratio the render view keeps (kept; the view fills its layout slot).
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		this.mRatio = pWidthRatio / pHeightRatio;
	}

	public RatioResolutionPolicy(final float pRatio) {
		this.mRatio = pRatio;
	}

	public float getRatio() {
		return this.mRatio;
	}
}
