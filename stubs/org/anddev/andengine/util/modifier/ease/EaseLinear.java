// Stand-in for AndEngine GLES1 written for this project: EaseLinear, the value changes evenly over
// the modifier's duration.
package org.anddev.andengine.util.modifier.ease;

public class EaseLinear implements IEaseFunction {
	private static EaseLinear INSTANCE;

	private EaseLinear() {
	}

	public static EaseLinear getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new EaseLinear();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		if(pDuration <= 0) {
			return 1;
		}
		return Math.min(1, Math.max(0, pSecondsElapsed / pDuration));
	}
}
