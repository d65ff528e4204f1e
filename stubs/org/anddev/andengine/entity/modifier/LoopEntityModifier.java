// Stand-in for AndEngine GLES1 written for this project: LoopEntityModifier, repeats a modifier a
// number of times or, by default, forever; time left over at the end of a round starts the next.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {
	public static final int LOOP_CONTINUOUS = -1;

	private final IEntityModifier mEntityModifier;
	private final int mLoopCount;
	private int mLoop;
	private boolean mStarted;

	public LoopEntityModifier(final IEntityModifier pEntityModifier) {
		this(pEntityModifier, LOOP_CONTINUOUS);
	}

	public LoopEntityModifier(final IEntityModifier pEntityModifier, final int pLoopCount) {
		this(pEntityModifier, pLoopCount, null);
	}

	public LoopEntityModifier(final IEntityModifier pEntityModifier, final int pLoopCount, final IEntityModifierListener pEntityModifierListener) {
		super(pEntityModifierListener);
		this.mEntityModifier = pEntityModifier;
		this.mLoopCount = pLoopCount;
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
			final float used = this.mEntityModifier.onUpdate(remaining, pItem);
			remaining -= used;
			if(!this.mEntityModifier.isFinished()) {
				break;
			}
			this.mLoop++;
			if(this.mLoopCount != LOOP_CONTINUOUS && this.mLoop >= this.mLoopCount) {
				this.mFinished = true;
				this.onModifierFinished(pItem);
			} else {
				this.mEntityModifier.reset();
				if(used <= 0) {
					/* a round that takes no time would loop without end within one update */
					break;
				}
			}
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		this.mFinished = false;
		this.mStarted = false;
		this.mLoop = 0;
		this.mEntityModifier.reset();
	}
}
