// Stand-in for AndEngine GLES1 written for this project: SequenceEntityModifier, runs its modifiers
// one after another; time left over when one finishes goes on to the next.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mEntityModifiers;
	private int mCurrentIndex;
	private boolean mStarted;

	public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) {
		this(null, pEntityModifiers);
	}

	public SequenceEntityModifier(final IEntityModifierListener pEntityModifierListener, final IEntityModifier... pEntityModifiers) {
		super(pEntityModifierListener);
		if(pEntityModifiers.length == 0) {
			throw new IllegalArgumentException("pEntityModifiers must not be empty!");
		}
		this.mEntityModifiers = pEntityModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if(this.mFinished) {
			return 0;
		}
		if(!this.mStarted) {
			this.mStarted = true;
			this.onModifierStarted(pItem);
		}
		float remaining = pSecondsElapsed;
		while(!this.mFinished) {
			final IEntityModifier current = this.mEntityModifiers[this.mCurrentIndex];
			remaining -= current.onUpdate(remaining, pItem);
			if(!current.isFinished()) {
				break;
			}
			this.mCurrentIndex++;
			if(this.mCurrentIndex == this.mEntityModifiers.length) {
				this.mFinished = true;
				this.onModifierFinished(pItem);
			}
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		this.mFinished = false;
		this.mStarted = false;
		this.mCurrentIndex = 0;
		for(final IEntityModifier modifier : this.mEntityModifiers) {
			modifier.reset();
		}
	}
}
