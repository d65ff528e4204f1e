/*
 * A sprite that works as a push button: it dims to half grey while a touch is held on it and
 * latches a pressed flag when the touch is lifted over it. The flag stays set until the caller
 * clears it with setPressed(false).
 */
package com.brarenex.subwaymotupatluadventures;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Button extends Sprite {

	private boolean pressed = false;

	public Button(final float pX, final float pY,
			final TextureRegion pTextureRegion) {

		super(pX, pY, pTextureRegion);

	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

		switch (pSceneTouchEvent.getAction()) {

		case TouchEvent.ACTION_DOWN:

			this.setColor(0.5f, 0.5f, 0.5f);

			break;

		case TouchEvent.ACTION_MOVE:

			// Dragging off the button restores full colour and dragging back dims it again, so the
			// colour shows whether lifting now would count.
			if (contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {

				this.setColor(0.5f, 0.5f, 0.5f);

			} else {

				this.setColor(1, 1, 1);

			}

			break;

		case TouchEvent.ACTION_UP:

			// A release outside the bounds only resets the colour, which lets the player cancel a
			// press by sliding away.
			if (contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {

				this.pressed = true;

			}

			this.setColor(1, 1, 1);

			break;

		}

		// Returning true marks the touch as handled for every action, including ones not listed in
		// the switch.
		return true;

	}

	public boolean getPressed() {
		return pressed;
	}

	public void setPressed(final boolean val) {
		pressed = val;
	}

}
