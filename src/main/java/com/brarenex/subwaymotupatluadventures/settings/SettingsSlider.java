/*
 * Builds a horizontal slider from three track sprites (left cap, stretched middle, right cap) plus
 * a draggable knob, and reports the knob's position as a value from 0 to 1. The whole entity is
 * registered as one scene touch area. contains sends hit tests to the four sprites, and
 * onAreaTouched drags the knob, clamped between the caps. getValue and setValue convert between
 * the knob's x and its fraction of the free track, and increaseVal and decreaseVal step through
 * that pair.
 */
package com.brarenex.subwaymotupatluadventures.settings;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

import textureManager.TextureManager;

public class SettingsSlider extends Entity implements Scene.ITouchArea {
	private Sprite left, right, center, slider;
	
	public SettingsSlider(TextureManager textures, Scene scene, int width, boolean HD){
		scene.registerTouchArea(this);
		String leftT, rightT, centerT, slideT;
		if(HD){
			leftT = "slider left";
			rightT = "slider right";
			centerT = "slider middle";
			slideT = "slider";
		} else {
			leftT = "slider left small";
			rightT = "slider right small";
			centerT = "slider middle small";
			slideT = "slider small";
		}
		
		left = new Sprite(0,0, textures.getTextureRegion(leftT));
		right = new Sprite(0,0, textures.getTextureRegion(rightT));
		// The right cap is placed so its right edge lands exactly at width.
		right.setPosition(width-right.getWidth(), right.getY());
		// The middle starts after the left cap and is stretched to fill the gap, with the left
		// cap's height; e.g. width 300 with 20-wide caps gives a middle at x 20, 260 wide.
		center = new Sprite(left.getWidth(), 0, width - (left.getWidth() + right.getWidth()), left.getHeight(), textures.getTextureRegion(centerT));
		
		attachChild(left);
		attachChild(right);
		attachChild(center);
		
		// The knob sits above the track so it overlaps it: -35 for HD art, -17 for small art in
		// the other branch.
		slider = new Sprite(0,-35, textures.getTextureRegion(slideT));
		if(HD){
			// Centres the knob between the caps' inner edges; with the numbers above, (0 + 20 +
			// 280) / 2 = 150, minus half the knob's width.
			slider.setPosition((left.getX() + left.getWidth() + right.getX()) /2 - slider.getWidth() / 2, slider.getY());
		} else {
			slider.setPosition((left.getX() + left.getWidth() + right.getX()) /2 - slider.getWidth() / 2, -17);
		}
		attachChild(slider);
	}
	
	public float getSliderHeight(){
		return center.getHeight();
	}

	@Override
	public boolean contains(float pX, float pY) {
		// A touch on any of the four sprites counts, including the part of the knob that sticks
		// out above the track.
		return left.contains(pX, pY) || right.contains(pX, pY) || center.contains(pX, pY) || slider.contains(pX, pY); 
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		switch(pSceneTouchEvent.getAction()) {
		// Only move events reposition the knob; every other action is still claimed by returning
		// true.
		case TouchEvent.ACTION_MOVE:
			// follow the finger, clamped between the two end pieces
			slider.setPosition(pTouchAreaLocalX - slider.getWidth() / 2, slider.getY());
			// Keeps the knob's left edge at or past the left cap's inner edge and its right edge
			// at or before the right cap's x.
			if(slider.getX() < left.getX() + left.getWidth()){
				slider.setPosition(left.getX() + left.getWidth(), slider.getY());
			} else if(slider.getX() + slider.getWidth() > right.getX()){
				slider.setPosition(right.getX() - slider.getWidth(), slider.getY());
			}
			break;
		}
		return true;
	}
	
	public float getValue(){
		// The knob's distance from the left inner edge, divided by its travel range; with inner
		// edge 20, right cap x 280 and a 40-wide knob the range is 220, so knob x 130 gives 110 /
		// 220 = 0.5.
		float val = ((slider.getX() -  left.getWidth() - left.getX()) ) / (right.getX() - slider.getWidth() - (left.getX() + left.getWidth()) );
		// Anything under 0.05, negatives included, reads as exactly 0, so the first 5% of travel
		// counts as off.
		if(val < .05){
			val = 0f;
		} else if(val > 1){
			val = 1;
		}
		return val;
	}
	
	public void setValue(float value){
		if(value > 1){
			value = 1;
		} else if(value < 0) {
			value = 0;
		}
		// Inverse of getValue after clamping to [0, 1]: 0.5 gives 20 + 220 * 0.5 = 130.
		slider.setPosition(left.getX()+left.getWidth() + (right.getX() - slider.getWidth() - (left.getX() + left.getWidth())) * value, slider.getY());
	}
	public void increaseVal(){
		// Steps of 0.1 go through getValue, so decreasing from 0.12 lands on 0.02, which reads
		// back as 0.
		setValue(getValue() + .1f);
	}
	public void decreaseVal(){
		setValue(getValue() - .1f);
	}

}
