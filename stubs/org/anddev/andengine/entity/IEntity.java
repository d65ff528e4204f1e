// Stand-in for AndEngine GLES1 written for this project: IEntity, the members of a node of the scene
// tree (see Entity, which implements them).
package org.anddev.andengine.entity;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

public interface IEntity extends IUpdateHandler {
	public boolean isVisible();

	public void setVisible(final boolean pVisible);

	public boolean isIgnoreUpdate();

	public void setIgnoreUpdate(final boolean pIgnoreUpdate);

	public int getZIndex();

	public void setZIndex(final int pZIndex);

	public boolean hasParent();

	public IEntity getParent();

	public void setParent(final IEntity pEntity);

	public float getX();

	public float getY();

	public void setPosition(final float pX, final float pY);

	public float getRotation();

	public void setRotation(final float pRotation);

	public float getRotationCenterX();

	public float getRotationCenterY();

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY);

	public boolean isScaled();

	public float getScaleX();

	public float getScaleY();

	public void setScaleX(final float pScaleX);

	public void setScaleY(final float pScaleY);

	public void setScale(final float pScale);

	public void setScale(final float pScaleX, final float pScaleY);

	public float getScaleCenterX();

	public float getScaleCenterY();

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY);

	public float getRed();

	public float getGreen();

	public float getBlue();

	public float getAlpha();

	public void setAlpha(final float pAlpha);

	public void setColor(final float pRed, final float pGreen, final float pBlue);

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha);

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY);

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY);

	public void onAttached();

	public void onDetached();

	public int getChildCount();

	public IEntity getChild(final int pIndex);

	public IEntity getFirstChild();

	public IEntity getLastChild();

	public int getChildIndex(final IEntity pEntity);

	public boolean setChildIndex(final IEntity pEntity, final int pIndex);

	public boolean swapChildren(final IEntity pEntityA, final IEntity pEntityB);

	public void sortChildren();

	public void attachChild(final IEntity pEntity) throws IllegalStateException;

	public boolean detachChild(final IEntity pEntity);

	public boolean detachSelf();

	public void detachChildren();

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler);

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler);

	public void clearUpdateHandlers();

	public void registerEntityModifier(final IEntityModifier pEntityModifier);

	public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier);

	public void clearEntityModifiers();
}
