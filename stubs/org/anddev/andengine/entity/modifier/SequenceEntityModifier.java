// Stand-in for AndEngine GLES1 written for this project: SequenceEntityModifier, runs its modifiers
// one after another; time left over when one finishes goes on to the next.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mEntityModifiers;
	private int mCurrentIndex;

	public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) {
		this.mEntityModifiers = pEntityModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		float remaining = pSecondsElapsed;
		while(!this.mFinished) {
			final IEntityModifier current = this.mEntityModifiers[this.mCurrentIndex];
			remaining -= current.onUpdate(remaining, pItem);
			if(!current.isFinished()) {
				break;
			}
			this.mCurrentIndex++;
			this.mFinished = this.mCurrentIndex == this.mEntityModifiers.length;
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		this.mFinished = false;
		this.mCurrentIndex = 0;
		for(final IEntityModifier modifier : this.mEntityModifiers) {
			modifier.reset();
		}
	}
}
