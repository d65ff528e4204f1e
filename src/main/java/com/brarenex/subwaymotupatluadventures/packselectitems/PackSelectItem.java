/*
 * A scroll-list tile for one level pack: it picks a picture by pack number, labels it, and greys
 * it out while the pack is locked. Tapping an unlocked tile stores the pack in
 * Settings.currentLevelPack and asks the pack screen to go to level select, while tapping a locked
 * tile starts the unlock purchase. While the tile is locked, press, release and move give no
 * feedback, so the grey tint stays.
 */
package com.brarenex.subwaymotupatluadventures.packselectitems;

import com.brarenex.bikemania.inapp.InAppClass;
import com.brarenex.subwaymotupatluadventures.Settings;
import com.brarenex.subwaymotupatluadventures.screens.PackSelectScreen;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import scrollView.ScrollViewItem;

import textureManager.TextureManager;

public class PackSelectItem extends ScrollViewItem{ 

	private boolean locked = false;
	private final Text packLabel;
	private final Sprite back;
	private final int packNumber;
	private final PackSelectScreen activity;
	private final InAppClass inApp;
	
	public PackSelectItem(InAppClass buyLevel, int packNumber, TextureManager textureManager,TextureManager backup, PackSelectScreen activity, StrokeFont font, boolean buyAll){
		this.inApp = buyLevel;
		this.activity = activity;
		this.packNumber = packNumber;
		String s;
		
		// chose the right texture region based on pack number
		s = "gamepack1";
		// Pack 0 has its own picture, packs 1 and 2 use gamepack1, and each later pair shares one
		// picture: 3-4, 5-6, 7-8 and 9-10. Any other number falls back to gamepack1.
		if(packNumber == 0){
			s = "gamepack0";
		} else 		
		if(packNumber == 3||packNumber == 4){
			s = "gamepack2";
		}else if (packNumber == 5||packNumber == 6){
			s = "gamepack3";
		}else if (packNumber == 7||packNumber == 8){
			s = "gamepack4";
		}else if (packNumber == 9||packNumber == 10){
			s = "gamepack5";
		}
		
		TextureRegion backTex = textureManager.getTextureRegion(s);
		// When the first texture manager has no region by that name, the second one is tried.
		if(backTex == null){
			backTex = backup.getTextureRegion(s);
		}
		back = new Sprite(0, 0,backTex);
		
		String text = ("pack " + packNumber);
		
		packLabel = new Text(20, 10, font, text);
		
		// if the level hasnt been bought and it isnt the first pack
		if(packNumber != 0 && !Settings.gameData.unlockedLevel(((packNumber-1)*10)) && !buyAll){
			locked = true;
			back.setColor(0.5f, 0.5f, 0.5f);
			packLabel.setColor(0.5f, 0.5f, 0.5f);
		} else {
			locked = false;
		}
		// The shadow is attached first and offset by -3, so it draws behind the picture and shows
		// at its top and left edges.
		Sprite shadow = new Sprite(-3, -3, textureManager.getTextureRegion("shadow-big"));
		this.attachChild(shadow);
		this.attachChild(back);

		packLabel.setPosition(60, back.getHeight() - 20 - packLabel.getHeight());
		// The pack 0 tile has no label.
		if(packNumber != 0){ 
			this.attachChild(packLabel);
		}
	}


	/**
	 * Lets the scroll view change the lock after construction, which also switches the press
	 * feedback and what a tap does.
	 */
	@Override
	public void setState(boolean locked) {
		this.locked = locked;
		if(locked){
			back.setColor(0.5f, 0.5f, 0.5f);
			packLabel.setColor(0.5f, 0.5f, 0.5f);;
		}
		else {
			back.setColor(1, 1, 1);
			packLabel.setColor(1, 1, 1);;
		}
			
	}

	@Override
	public boolean contains(float pX, float pY) {
		return back.contains(pX, pY);
	}


	@Override
	protected void onMove(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (locked)
			return;
		if (Math.abs(pSceneTouchEvent.getX()-touchX) > 10 || Math.abs(pSceneTouchEvent.getY()-touchY) > 10){
			this.touching = false;
			back.setColor(1,1,1);
			packLabel.setColor(1, 1, 1);;
		}			
	}


	@Override
	protected void onClick(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		onClick();
		
	}


	@Override
	protected void onPress(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if(!locked){
			back.setColor(0.5f, 0.5f, 0.5f);
			packLabel.setColor(0.5f, 0.5f, 0.5f);;
		}
		
	}


	@Override
	protected void onRelease(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(!locked){
			back.setColor(1,1,1);
			packLabel.setColor(1, 1, 1);;
		}
	}


	@Override
	public float getWidth() {
		return back.getWidth();
	}
	
	@Override
	protected void onClick() {
		if(!locked){
			Settings.currentLevelPack = packNumber;
			activity.gotoLevelSelect();			
		} else {
			System.out.println("buyyyyyy");
			inApp.buyUnlockLevels();
		}
	}
	
}
