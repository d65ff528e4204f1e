// Stand-in for AndEngine GLES1 written for this project: Entity, a node of the scene tree. It keeps
// position, rotation, scale about a scale centre, alpha, visibility, children, update handlers and
// entity modifiers; nothing is drawn. The local-to-parent transform scales about the scale centre,
// then rotates (degrees, clockwise on screen) about the rotation centre, then moves by (x, y).
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity {
	protected boolean mVisible = true;

	private IEntity mParent;
	protected final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	protected final float mInitialX;
	protected final float mInitialY;
	protected float mX;
	protected float mY;

	protected float mRotation = 0;
	protected float mRotationCenterX = 0;
	protected float mRotationCenterY = 0;

	protected float mScaleX = 1;
	protected float mScaleY = 1;
	protected float mScaleCenterX = 0;
	protected float mScaleCenterY = 0;

	protected float mAlpha = 1;

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this.mInitialX = pX;
		this.mInitialY = pY;
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	@Override
	public boolean hasParent() {
		return this.mParent != null;
	}

	@Override
	public IEntity getParent() {
		return this.mParent;
	}

	@Override
	public void setParent(final IEntity pEntity) {
		this.mParent = pEntity;
	}

	@Override
	public float getX() {
		return this.mX;
	}

	@Override
	public float getY() {
		return this.mY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	public float getScaleX() {
		return this.mScaleX;
	}

	public float getScaleY() {
		return this.mScaleY;
	}

	public void setScaleX(final float pScaleX) {
		this.mScaleX = pScaleX;
	}

	public void setScaleY(final float pScaleY) {
		this.mScaleY = pScaleY;
	}

	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	public float getAlpha() {
		return this.mAlpha;
	}

	@Override
	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	/** Has no effect: only the alpha is kept, as nothing is drawn. */
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	/** Maps a point of this entity's own space into its parent's space, in place. */
	protected void applyLocalToParent(final float[] pPoint) {
		float x = pPoint[0];
		float y = pPoint[1];
		if(this.mScaleX != 1 || this.mScaleY != 1) {
			x = (x - this.mScaleCenterX) * this.mScaleX + this.mScaleCenterX;
			y = (y - this.mScaleCenterY) * this.mScaleY + this.mScaleCenterY;
		}
		if(this.mRotation != 0) {
			final double rad = Math.toRadians(this.mRotation);
			final float cos = (float) Math.cos(rad);
			final float sin = (float) Math.sin(rad);
			final float dx = x - this.mRotationCenterX;
			final float dy = y - this.mRotationCenterY;
			x = dx * cos - dy * sin + this.mRotationCenterX;
			y = dx * sin + dy * cos + this.mRotationCenterY;
		}
		pPoint[0] = x + this.mX;
		pPoint[1] = y + this.mY;
	}

	/** Maps a point of the parent's space into this entity's own space, in place. */
	protected void applyParentToLocal(final float[] pPoint) {
		float x = pPoint[0] - this.mX;
		float y = pPoint[1] - this.mY;
		if(this.mRotation != 0) {
			final double rad = Math.toRadians(-this.mRotation);
			final float cos = (float) Math.cos(rad);
			final float sin = (float) Math.sin(rad);
			final float dx = x - this.mRotationCenterX;
			final float dy = y - this.mRotationCenterY;
			x = dx * cos - dy * sin + this.mRotationCenterX;
			y = dx * sin + dy * cos + this.mRotationCenterY;
		}
		if(this.mScaleX != 1 || this.mScaleY != 1) {
			x = (x - this.mScaleCenterX) / this.mScaleX + this.mScaleCenterX;
			y = (y - this.mScaleCenterY) / this.mScaleY + this.mScaleCenterY;
		}
		pPoint[0] = x;
		pPoint[1] = y;
	}

	@Override
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float[] point = new float[] { pX, pY };
		IEntity entity = this;
		while(entity != null) {
			if(entity instanceof Entity) {
				((Entity) entity).applyLocalToParent(point);
			}
			entity = entity.getParent();
		}
		return point;
	}

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] point = new float[] { pX, pY };
		final ArrayList<Entity> path = new ArrayList<Entity>();
		IEntity entity = this;
		while(entity != null) {
			if(entity instanceof Entity) {
				path.add((Entity) entity);
			}
			entity = entity.getParent();
		}
		for(int i = path.size() - 1; i >= 0; i--) {
			path.get(i).applyParentToLocal(point);
		}
		return point;
	}

	/** Called right after this entity has been attached to a parent. */
	@Override
	public void onAttached() {
	}

	/** Called right after this entity has been detached from its parent. */
	@Override
	public void onDetached() {
	}

	@Override
	public int getChildCount() {
		return this.mChildren.size();
	}

	@Override
	public IEntity getChild(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	@Override
	public int getChildIndex(final IEntity pEntity) {
		if(pEntity == null || pEntity.getParent() != this) {
			return -1;
		}
		return this.mChildren.indexOf(pEntity);
	}

	/** Moves a child to the given index of the child list (the drawing order). */
	@Override
	public boolean setChildIndex(final IEntity pEntity, final int pIndex) {
		if(!this.mChildren.remove(pEntity)) {
			return false;
		}
		this.mChildren.add(Math.max(0, Math.min(pIndex, this.mChildren.size())), pEntity);
		return true;
	}

	@Override
	public boolean swapChildren(final IEntity pEntityA, final IEntity pEntityB) {
		final int indexA = this.mChildren.indexOf(pEntityA);
		final int indexB = this.mChildren.indexOf(pEntityB);
		if(indexA < 0 || indexB < 0) {
			return false;
		}
		Collections.swap(this.mChildren, indexA, indexB);
		return true;
	}

	@Override
	public void attachChild(final IEntity pEntity) throws IllegalStateException {
		if(pEntity.hasParent()) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
		pEntity.onAttached();
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		if(pEntity == null || !this.mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.setParent(null);
		pEntity.onDetached();
		return true;
	}

	public boolean detachSelf() {
		final IEntity parent = this.mParent;
		if(parent == null) {
			return false;
		}
		return parent.detachChild(this);
	}

	public void detachChildren() {
		final ArrayList<IEntity> children = new ArrayList<IEntity>(this.mChildren);
		this.mChildren.clear();
		for(final IEntity child : children) {
			child.setParent(null);
			child.onDetached();
		}
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		this.mEntityModifiers.clear();
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * Updates the update handlers, then the entity modifiers, then the children. Each runs over a
	 * copy of its list, so handlers and children may register, unregister, attach and detach
	 * during the update; what was removed meanwhile is skipped.
	 */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if(!this.mUpdateHandlers.isEmpty()) {
			final ArrayList<IUpdateHandler> handlers = new ArrayList<IUpdateHandler>(this.mUpdateHandlers);
			for(final IUpdateHandler handler : handlers) {
				if(this.mUpdateHandlers.contains(handler)) {
					handler.onUpdate(pSecondsElapsed);
				}
			}
		}
		if(!this.mEntityModifiers.isEmpty()) {
			final ArrayList<IEntityModifier> modifiers = new ArrayList<IEntityModifier>(this.mEntityModifiers);
			for(final IEntityModifier modifier : modifiers) {
				if(this.mEntityModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if(modifier.isFinished()) {
						this.mEntityModifiers.remove(modifier);
					}
				}
			}
		}
		if(!this.mChildren.isEmpty()) {
			final ArrayList<IEntity> children = new ArrayList<IEntity>(this.mChildren);
			for(final IEntity child : children) {
				if(child.getParent() == this) {
					child.onUpdate(pSecondsElapsed);
				}
			}
		}
	}

	/**
	 * Back to the state after construction: visible, at the initial position, unrotated, unscaled
	 * and opaque; modifiers and children are reset too.
	 */
	@Override
	public void reset() {
		this.mVisible = true;
		this.mX = this.mInitialX;
		this.mY = this.mInitialY;
		this.mRotation = 0;
		this.mScaleX = 1;
		this.mScaleY = 1;
		this.mAlpha = 1;
		for(final IEntityModifier modifier : this.mEntityModifiers) {
			modifier.reset();
		}
		for(final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
			child.reset();
		}
	}
}
