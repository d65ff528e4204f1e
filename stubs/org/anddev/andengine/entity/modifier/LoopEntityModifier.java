// Stand-in for AndEngine GLES1 written for this project: LoopEntityModifier, repeats a modifier
// forever; time left over at the end of a round starts the next.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {
	private final IEntityModifier mEntityModifier;

	public LoopEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifier = pEntityModifier;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		float remaining = pSecondsElapsed;
		while(true) {
			final float used = this.mEntityModifier.onUpdate(remaining, pItem);
			remaining -= used;
			if(!this.mEntityModifier.isFinished() || used <= 0) {
				/* a round that takes no time would loop without end within one update */
				break;
			}
			this.mEntityModifier.reset();
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		this.mEntityModifier.reset();
	}
}
