// Stand-in for AndEngine GLES1 written for this project: EntityModifier, the common part of the
// entity modifiers (listeners, finished state, removal when finished).
package org.anddev.andengine.entity.modifier;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public abstract class EntityModifier implements IEntityModifier {
	protected boolean mFinished;
	private boolean mRemoveWhenFinished = true;
	private final ArrayList<IModifierListener<IEntity>> mModifierListeners = new ArrayList<IModifierListener<IEntity>>();

	public EntityModifier(final IEntityModifierListener pEntityModifierListener) {
		if(pEntityModifierListener != null) {
			this.mModifierListeners.add(pEntityModifierListener);
		}
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public boolean isRemoveWhenFinished() {
		return this.mRemoveWhenFinished;
	}

	protected void onModifierStarted(final IEntity pItem) {
		for(final IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(this.mModifierListeners)) {
			listener.onModifierStarted(this, pItem);
		}
	}

	protected void onModifierFinished(final IEntity pItem) {
		for(final IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(this.mModifierListeners)) {
			listener.onModifierFinished(this, pItem);
		}
	}
}
