// Stand-in for AndEngine GLES1 written for this project: IEntityModifier, a change applied to an
// entity over time, advanced by the entity's update. onUpdate returns the seconds it used (less
// than given once it finishes); a finished modifier is removed from its entity.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public interface IEntityModifier {
	public void reset();

	public boolean isFinished();

	public float onUpdate(final float pSecondsElapsed, final IEntity pItem);
}
