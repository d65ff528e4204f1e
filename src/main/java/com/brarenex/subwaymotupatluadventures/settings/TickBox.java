/*
 * A checkbox entity that shows either a ticked or an unticked sprite and keeps only the shown one
 * registered as a scene touch area. Releasing a touch on the visible sprite calls setTick with the
 * opposite state. setTick swaps which sprite is attached and registered, and getTick reports the
 * stored state.
 */
package com.brarenex.subwaymotupatluadventures.settings;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import textureManager.TextureManager;

public class TickBox extends Entity {
	private Sprite tick;
	private Sprite unTick;
	private BaseGameActivity activity;
	private Scene scene;
	private boolean ticked;
	public TickBox(TextureManager texture, Scene scene, boolean ticked, BaseGameActivity activity){
		this.activity = activity;
		this.scene = scene;
		this.ticked = ticked;
		// Touch-up on the ticked sprite unticks; the unticked sprite below does the reverse.
		tick = new Sprite(0,0, texture.getTextureRegion("tick-box2")){

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_UP:
					setTick(false);
					break;
				}
				return true;
			}
			
		};
		unTick = new Sprite(0,0, texture.getTextureRegion("tick-box1")){

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_UP:
					setTick(true);
					break;
				}
				return true;
			}
			
		};
		if(ticked){
			attachChild(tick);
			scene.registerTouchArea(tick);
		} else {
			attachChild(unTick);
			scene.registerTouchArea(unTick);
		}
	}
	public void setTick(boolean val){
		ticked = val;
		if(ticked){
			// Detaching the old sprite is queued on the update thread, while the new one is
			// attached and registered at once, so for a moment both can be children.
			activity.runOnUpdateThread(new Runnable(){
				public void run(){
					detachChild(unTick);
				}
			});
			attachChild(tick);
			scene.registerTouchArea(tick);
			scene.unregisterTouchArea(unTick);
		} else {
			activity.runOnUpdateThread(new Runnable(){
				public void run(){
					detachChild(tick);
				}
			});
			attachChild(unTick);
			scene.registerTouchArea(unTick);
			scene.unregisterTouchArea(tick);
		}
	}
	public boolean getTick(){
		return ticked;
	}
	public float getWidth(){
		// Always measured from the ticked sprite whatever the state, times this entity's x scale,
		// so callers get the on-screen width.
		return tick.getWidth()*getScaleX();
	}

}
