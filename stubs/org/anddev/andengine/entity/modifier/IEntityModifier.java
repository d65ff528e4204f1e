// Stand-in for AndEngine GLES1 written for this project: IEntityModifier, a modifier that changes
// an entity over time, advanced by the entity's update.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public interface IEntityModifier extends IModifier<IEntity> {
	public static interface IEntityModifierListener extends IModifierListener<IEntity> {
	}
}
