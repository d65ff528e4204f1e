// Stand-in for AndEngine GLES1 written for this project: FPSLogger, an update handler that counts
// updates and logs the average, lowest and highest frames per second every few seconds.
package org.anddev.andengine.entity.util;

import org.anddev.andengine.engine.handler.IUpdateHandler;

import android.util.Log;

public class FPSLogger implements IUpdateHandler {
	private final float mAverageDuration;
	private float mSecondsElapsed;
	private int mFrames;
	private float mShortestFrame = Float.MAX_VALUE;
	private float mLongestFrame = 0;

	public FPSLogger() {
		this(5);
	}

	public FPSLogger(final float pAverageDuration) {
		this.mAverageDuration = pAverageDuration;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mFrames++;
		this.mSecondsElapsed += pSecondsElapsed;
		this.mShortestFrame = Math.min(this.mShortestFrame, pSecondsElapsed);
		this.mLongestFrame = Math.max(this.mLongestFrame, pSecondsElapsed);
		if(this.mSecondsElapsed > this.mAverageDuration) {
			Log.d("AndEngine", String.format("FPS: %.2f (MIN: %.0f ms | MAX: %.0f ms)", this.mFrames / this.mSecondsElapsed, this.mShortestFrame * 1000, this.mLongestFrame * 1000));
			this.reset();
		}
	}

	@Override
	public void reset() {
		this.mFrames = 0;
		this.mSecondsElapsed = 0;
		this.mShortestFrame = Float.MAX_VALUE;
		this.mLongestFrame = 0;
	}
}
