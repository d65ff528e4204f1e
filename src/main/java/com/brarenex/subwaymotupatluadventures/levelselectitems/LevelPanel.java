/*
 * Builds one tappable tile on the level select screen: a button sprite with the level number and,
 * in the constructor that takes LevelData, the best time and up to three stars. A tap stores
 * Settings.currentLevel and, while the pack screen is on its LEVEL view, either starts the game
 * activity or asks that screen to show the video prompt. A locked tile opens the unlock purchase
 * instead. The button is registered as a touch area on the scene, and unregisterTouchArea removes
 * it again.
 */
package com.brarenex.subwaymotupatluadventures.levelselectitems;

import android.content.Intent;

import com.brarenex.bikemania.inapp.InAppClass;
import com.brarenex.subwaymotupatluadventures.LevelData;
import com.brarenex.subwaymotupatluadventures.Settings;
import com.brarenex.subwaymotupatluadventures.screens.BikeMania;
import com.brarenex.subwaymotupatluadventures.screens.PackSelectScreen;
import com.brarenex.ui.PressButton;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import textureManager.TextureManager;

/*
 * Level select items, where you select different levels
 */
public class LevelPanel extends Entity{
	private boolean locked = true; // if the level is locked, requiring a purchase
	private int number; // what level does this represent (this value is used in the engine)
	private boolean video;
	private final PressButton back;
	private final BaseGameActivity activity;
	private final InAppClass inApp;
	private PackSelectScreen gameScreen;
	private Scene scene;
	
	public LevelPanel(final InAppClass inApp,Scene scene,int levelInPack, Font font, TextureManager textureManager, BaseGameActivity activ, int levelNumber, PackSelectScreen gameScreen){
		number = levelInPack;
		this.inApp = inApp;
		this.gameScreen = gameScreen;	
		
		// Only pack 0 tiles lead to the video prompt, and only when levelNumber is above -9; -5
		// qualifies, -10 does not.
		if(Settings.currentLevelPack == 0 && levelNumber > -9){
			video = true;
		} 
		
		if(true)
		{
			locked = false;
		}
		
		activity = activ;
		this.scene = scene;
		
		
		back = new PressButton(0, 0, textureManager.getTextureRegion("level-select-locked-icon-for-android"),activ) {
			
			@Override
			public void onClick() {
				LevelPanel.this.click();
				
			}
		};

		this.attachChild(back);
		
		scene.registerTouchArea(back);
		
		int level;
		// Packs from 1 hold ten levels each, so pack 2 with levelInPack 3 shows 13. Pack 0 shows
		// levelNumber + 10, so -5 shows 5.
		if(Settings.currentLevelPack != 0){
			level = (((Settings.currentLevelPack-1)*Settings.LEVELS_PER_PACK)+levelInPack);
		} else {
			level = (levelNumber + 10);
		}
		Text levNumber = new Text(10, 10, font, ("" + level));
		levNumber.setPosition(back.getWidth()/2-levNumber.getWidth()/2, 15);
		this.attachChild(levNumber);
	}
	
	/**
	 * Builds a tile with only the button, whose click handler is empty; no number, time or stars
	 * are drawn and no touch area is registered.
	 */
	public LevelPanel(final InAppClass inApp, TextureManager textureManager, BaseGameActivity activ){
		activity = activ;
		
		back = new PressButton(0, 0, textureManager.getTextureRegion("level-select-icon-for-android"),activity) {
			
			@Override
			public void onClick() {
			}
		};
		this.attachChild(back);
		this.inApp = inApp;
	}
	
	/**
	 * Reached from the button's onClick. On any view other than LEVEL, a tap still sets
	 * currentLevel but starts nothing. playingVideo is cleared before the direct launch.
	 */
	public void click(){
		if(!locked){
			Settings.currentLevel = number;
			if(gameScreen.getScreen() == PackSelectScreen.screen.LEVEL){
				if(!video){
					Intent myIntent = new Intent(activity.getApplicationContext(), BikeMania.class);
					Settings.playingVideo = false;
					activity.startActivityForResult(myIntent, 0);
				} else {
					gameScreen.showVideoScreen();				
				}
			}
		} else {
			inApp.buyUnlockLevels();
		}
	}
	
	public void unregisterTouchArea(){
		scene.unregisterTouchArea(back);
	}
	
	public void setIsControlSelected(boolean is){
		back.setIsControlSelected(is);
	}
	
	/**
	 * Hands the level's ID to the main constructor as levelNumber, then adds the time and stars
	 * below the number.
	 */
	public LevelPanel(final InAppClass buyLevel, Scene scene,final int levelInPack, Font font, TextureManager textureManager, BaseGameActivity activ, LevelData levelData, PackSelectScreen gameScreen){
		this(buyLevel, scene,levelInPack, font, textureManager, activ,levelData.getID(),gameScreen);

		// determine how long the time was and how many stars were earned
		int time = levelData.getTime();
		int starNum = Settings.gameData.getStarsForTime(time,levelData.getID());

		// The time is in milliseconds and is shown as seconds:hundredths, each padded to two
		// digits, and the % 60 drops whole minutes; 75,430 ms shows 15:43.
		int sec = (time/1000)%60;
		int hundredths = (time%1000)/10;
		String s = ""+sec;
		String m = ""+hundredths;
		if(sec < 10){
			s = "0"+sec;
		}
		if(hundredths < 10){
			m = "0"+hundredths;
		}
		
		Text timeText = new Text(0, 0, font, (s+":"+m));
		
		timeText.setScale(0.5f);	
		timeText.setPosition(back.getWidth()/2 - timeText.getWidth()/2,60);
		
		this.attachChild(timeText);
		
		int i;
		// Gold stars fill the first starNum slots, at most three, and the second loop fills the
		// remaining slots blue, adding none when starNum is 3 or more. Slots are 32 pixels apart
		// around the button's centre, so i = 0, 1, 2 gives offsets of -48, -16 and 16.
		for( i = 0; i < starNum && i < 3; i++){
				Sprite star = new Sprite (back.getWidth()/2+((i-1.5f)*32),100, textureManager.getTextureRegion("level_cleared_star"));
				this.attachChild(star);
		}

		for( i = starNum; i < 3; i++){
				Sprite star = new Sprite (back.getWidth()/2+((i-1.5f)*32),100, textureManager.getTextureRegion("level_cleared_star_blue"));
				this.attachChild(star);
		}
		
	}
	
	public float getWidth(){
		return back.getWidth();
	}
	
	public float getHeight(){
		return back.getHeight();
	}
}
