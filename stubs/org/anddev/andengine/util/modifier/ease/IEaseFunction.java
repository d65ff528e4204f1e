// Stand-in for AndEngine GLES1 written for this project: IEaseFunction, maps the time spent in a
// modifier to the fraction (0..1) of its value change.
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
	public float getPercentage(final float pSecondsElapsed, final float pDuration);
}
