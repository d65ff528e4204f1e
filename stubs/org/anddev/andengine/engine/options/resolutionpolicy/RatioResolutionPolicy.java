// Stand-in for AndEngine GLES1 written for this project: RatioResolutionPolicy, the width:height
// ratio the render view would keep (not kept here; the view fills its layout slot).
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
