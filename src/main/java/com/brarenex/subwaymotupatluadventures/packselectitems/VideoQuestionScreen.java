/*
 * A dialog asking whether to view the video tutorial, with YES and NO text buttons that both start
 * the game activity: YES with Settings.playingVideo set true, NO with it false. Both buttons are
 * registered as touch areas on the given scene and launch nothing until setCanLoad(true), though
 * they still tint on press. Each handler turns grey on down, follows the finger on move, and
 * launches only when the finger lifts inside the text.
 */
package com.brarenex.subwaymotupatluadventures.packselectitems;

import android.app.Activity;
import android.content.Intent;

import com.brarenex.subwaymotupatluadventures.Settings;
import com.brarenex.subwaymotupatluadventures.screens.BikeMania;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;

import textureManager.TextureManager;

public class VideoQuestionScreen extends Entity {
	private Text yes;
	private boolean canLoad = false; // whether tapping YES or NO may start the game
	private Text no;
	
	public Text getYes(){
		return yes;
	}
	
	public Text getNo(){
		return no;
	}
	
	private Sprite back;

	public VideoQuestionScreen(TextureManager textureManager,
			Font font, int CAMERA_HEIGHT, int CAMERA_WIDTH, Scene scene, final Activity activity) {
		// On screens shorter than 0.9 of a 480-pixel height, the whole dialog and its children are
		// scaled by the ratio; 360 pixels gives 0.75.
		float heightRatio = (float)CAMERA_HEIGHT / 480.0f;
		
		if(heightRatio < 0.9f){
			this.setScale(heightRatio);
		}
		
		back = new Sprite(0, 0, textureManager.getTextureRegion("settings window android"));
		this.attachChild(back);
		
		Text text = new Text (40,30, font, ("Would you like to" +"\n"+ "   view the video" + "\n" + "       tutorial"));
		this.attachChild(text);
		
		yes = new Text(130,250, font, ("YES")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				switch(pSceneTouchEvent.getAction()){
					case TouchEvent.ACTION_DOWN:
						this.setColor(0.5f,0.5f,0.5f);
					break;
					case TouchEvent.ACTION_UP:
						// Launching needs both a lift inside the text and canLoad; a lift outside
						// only restores the colour, which cancels the tap.
						if(this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && canLoad){
							Settings.playingVideo = true;
							Intent myIntent = new Intent(activity.getApplicationContext(), BikeMania.class);						
							activity.startActivityForResult(myIntent, 0);
						}
						this.setColor(1,1,1);
					break;
					case TouchEvent.ACTION_MOVE:
						if(!this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
							this.setColor(1,1,1);
						} else {
							this.setColor(0.5f,0.5f,0.5f);
						}
						break;
				}
				
				// Returns true for every action, including ones the switch does not handle.
				return true;
			}
		};
		this.attachChild(yes);
		scene.registerTouchArea(yes);
		no = new Text(450,250, font, ("NO"))
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				switch(pSceneTouchEvent.getAction()){
					case TouchEvent.ACTION_DOWN:
						this.setColor(0.5f,0.5f,0.5f);
					break;
					case TouchEvent.ACTION_UP:
						// Same flow as YES, but stores false in playingVideo before launching.
						if(this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && canLoad){
							Settings.playingVideo = false;
							Intent myIntent = new Intent(activity.getApplicationContext(), BikeMania.class);						
							activity.startActivityForResult(myIntent, 0);
						}
						this.setColor(1,1,1);
					break;
					case TouchEvent.ACTION_MOVE:
						if(!this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
							this.setColor(1,1,1);
						} else {
							this.setColor(0.5f,0.5f,0.5f);
						}
						break;
				}
				
				return true;
			}};
		this.attachChild(no);
		scene.registerTouchArea(no);
	}

	
	public void setCanLoad(boolean canLoad){
		this.canLoad = canLoad;
	}
	
	public float getWidth(){
		return back.getWidth();
	}
	
	public float getHeight(){
		return back.getHeight();
	}

	
}
