// Stand-in for AndEngine GLES1 written for this project: IEntity, the members of a node of the scene
// tree (see Entity, which implements them).
package org.anddev.andengine.entity;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public interface IEntity extends IUpdateHandler {
	public boolean isVisible();

	public boolean hasParent();

	public IEntity getParent();

	public void setParent(final IEntity pEntity);

	public float getX();

	public float getY();

	public void setAlpha(final float pAlpha);

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY);

	public void onAttached();

	public void onDetached();

	public int getChildCount();

	public IEntity getChild(final int pIndex);

	public int getChildIndex(final IEntity pEntity);

	public boolean setChildIndex(final IEntity pEntity, final int pIndex);

	public boolean swapChildren(final IEntity pEntityA, final IEntity pEntityB);

	public void attachChild(final IEntity pEntity) throws IllegalStateException;

	public boolean detachChild(final IEntity pEntity);
}
