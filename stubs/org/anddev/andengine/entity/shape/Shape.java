// Stand-in for AndEngine GLES1 written for this project: Shape, an entity that can be a touch area.
// Blend functions have no effect, as nothing is drawn.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements Scene.ITouchArea {
	public Shape(final float pX, final float pY) {
		super(pX, pY);
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	/** A shape takes no touches unless a subclass says otherwise. */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
