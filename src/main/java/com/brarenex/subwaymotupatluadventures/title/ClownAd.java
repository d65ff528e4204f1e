/*
 * Shows a full-screen ad overlay on the title screen: a large sprite that opens a store link when
 * a touch is released on it, and a quit button near its top-right corner that removes the overlay.
 * The constructor sizes everything from the screen height relative to 480, registers both sprites
 * as touch areas and centres the entity on a w by h screen. quitTime reverses the attachment and
 * registrations on the update thread.
 */
package com.brarenex.subwaymotupatluadventures.title;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.brarenex.subwaymotupatluadventures.screens.TitleScreen;
import com.brarenex.ui.PressButton;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

import textureManager.TextureManager;

public class ClownAd extends Entity{
	private Sprite big;
	private PressButton quit;
	private String link;
	private Scene scene;
	private TitleScreen activity;
	public ClownAd(TextureManager textures, int w, int h, Scene scene, TitleScreen activity, int type){
				if(type == 1){
					link = "market://details?id=com.example.adgame";
				} else {
					link = "market://details?id=com.example.adgame";
				}
				this.scene = scene;
				// Screens shorter than 480 shrink, e.g. h 360 gives 0.75 for the quit button;
				// taller screens keep scale 1 and the ad's own size.
				float heightRatio = (float) h/480f;
				float newScale = 1;
				this.activity = activity;
				if(heightRatio < 1f){
					newScale = heightRatio;
				}
				if(heightRatio < 1f){
					// When shrinking, the ad sprite is instead stretched to exactly w by h.
					big = new Sprite(0,0, w, h, textures.getTextureRegion("ad")){
						@Override
						public final boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							switch(pSceneTouchEvent.getAction()) {
							case TouchEvent.ACTION_UP:
								Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW,
										Uri.parse(link));
								// If no activity can open the link, the exception is swallowed and
								// the tap does nothing.
								try {
									activity.startActivity(myIntent);
								} catch (ActivityNotFoundException e) {
								}
								break;
							}
							return true;
						}
					};
				} else
					big = new Sprite(0,0,  textures.getTextureRegion("ad")){
						@Override
						public final boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							switch(pSceneTouchEvent.getAction()) {
							case TouchEvent.ACTION_UP:
								Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW,
										Uri.parse(link));
								try {
									activity.startActivity(myIntent);
								} catch (ActivityNotFoundException e) {
								}
								break;
							}
							return true;
						}
					};
				scene.registerTouchArea(big);
				
				attachChild(big);
				
				quit = new PressButton(0,0, textures.getTextureRegion("quit"), activity){
					@Override
					public void onClick(){
						quitTime();
					}
				};
				// Scaling from the top-left corner keeps the position below measured from that
				// corner.
				quit.setScaleCenter(0, 0);
				quit.setScale(newScale);
				// Puts the button's scaled right edge 25 px inside the ad's right edge and 25 px
				// from the top.
				quit.setPosition(big.getX()+big.getWidth()-quit.getWidth()*quit.getScaleX()-25, 25);
				attachChild(quit);
				
				scene.registerTouchArea(quit);
				
				// Centres the ad on screen: w 800 with a 600-wide ad gives x 100; in the stretched
				// case the ad is w wide, so x is 0.
				setPosition(w / 2f - big.getWidth() * big.getScaleX() * .5f, h / 2f - big.getHeight() * big.getScaleY() * .5f);
			
	}
	private void quitTime(){
		// Removal is queued onto the engine's update thread, where the scene graph is changed, and
		// both sprites are unregistered so they stop catching taps.
		activity.runOnUpdateThread(new Runnable(){
			public void run(){
				detachSelf();
				scene.unregisterTouchArea(quit);
				scene.unregisterTouchArea(big);
			}
		});
	}

}
