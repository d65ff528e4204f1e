// Stand-in for AndEngine GLES1 written for this project: EntityModifier, the common part of the
// entity modifiers (the finished state).
package org.anddev.andengine.entity.modifier;

public abstract class EntityModifier implements IEntityModifier {
	protected boolean mFinished;

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}
}
