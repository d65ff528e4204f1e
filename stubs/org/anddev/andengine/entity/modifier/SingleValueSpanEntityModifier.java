// Stand-in for AndEngine GLES1 written for this project: SingleValueSpanEntityModifier, moves one
// value from a start to an end over a duration, shaped by an ease function.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class SingleValueSpanEntityModifier extends EntityModifier {
	protected final float mDuration;
	protected final float mFromValue;
	protected final float mValueSpan;
	protected final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;

	public SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue, final IEaseFunction pEaseFunction) {
		this.mDuration = pDuration;
		this.mFromValue = pFromValue;
		this.mValueSpan = pToValue - pFromValue;
		this.mEaseFunction = pEaseFunction;
	}

	protected abstract void onSetValue(final IEntity pItem, final float pValue);

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if(this.mFinished) {
			return 0;
		}
		final float used = Math.max(0, Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed));
		this.mSecondsElapsed += used;
		final float percentage = this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration);
		this.onSetValue(pItem, this.mFromValue + percentage * this.mValueSpan);
		if(this.mSecondsElapsed >= this.mDuration) {
			this.mFinished = true;
		}
		return used;
	}

	@Override
	public void reset() {
		this.mFinished = false;
		this.mSecondsElapsed = 0;
	}
}
