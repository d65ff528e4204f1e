/*
 * A scroll-list tile whose type, 1, 2 or 3, picks both its picture and what a tap does. Types 1
 * and 2 open a store page through a market: view intent, and type 3 starts the buy-all purchase
 * through InAppClass. Touch feedback follows the ScrollViewItem callbacks: a press darkens the
 * picture, and a release or a drag of more than 10 pixels restores it.
 */
package com.brarenex.subwaymotupatluadventures.packselectitems;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.brarenex.bikemania.inapp.InAppClass;
import com.brarenex.subwaymotupatluadventures.screens.PackSelectScreen;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import scrollView.ScrollViewItem;

import textureManager.TextureManager;

public class AdPackSelectItem extends ScrollViewItem{ 

	private InAppClass inApp;
	private PackSelectScreen activity;
	
	private Sprite back;
	
	private int type;
	
	public AdPackSelectItem(TextureManager textureManager, PackSelectScreen activity, int type, InAppClass inApp){
		this.inApp = inApp;
		// Any type outside 1 to 3 keeps this default picture and does nothing when tapped.
		String s = "ragetruck-ad-500x300";
		this.type = type;
		if(type == 1){
			s = "ragetruck-ad-500x300";
		} else if (type == 2){
			s = "trucks";			
		} else if (type == 3){
			s = "buy all";
		}
		this.activity = activity;
		TextureRegion backTex = textureManager.getTextureRegion(s);
		
		back = new Sprite(0, 0,backTex);
		this.attachChild(back);
	}


	/**
	 * The locked flag here only changes the colour; unlike PackSelectItem, it does not block taps
	 * or press feedback.
	 */
	@Override
	public void setState(boolean locked) {

		if(locked){
			back.setColor(0.5f, 0.5f, 0.5f);
		}
		else {
			back.setColor(1, 1, 1);
		}
			
	}

	@Override
	public boolean contains(float pX, float pY) {
		return back.contains(pX, pY);
	}


	@Override
	protected void onMove(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// touchX and touchY are the press point held in ScrollViewItem; moving more than 10 pixels
		// along either axis clears touching and removes the press tint.
		if (Math.abs(pSceneTouchEvent.getX()-touchX) > 10 || Math.abs(pSceneTouchEvent.getY()-touchY) > 10){
			this.touching = false;
			back.setColor(1,1,1);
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
		back.setColor(0.5f, 0.5f, 0.5f);
		
	}


	@Override
	protected void onRelease(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		back.setColor(1,1,1);
	}


	@Override
	public float getWidth() {
		return back.getWidth();
	}
	
	@Override
	protected void onClick() {
		System.out.println("click");
		if(type == 1 ){ // rage truck	
			// The market: URI opens the store app. If no app handles it, the tap does nothing.
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brarenex.rage"));		
			try {
				activity.startActivity(myIntent);
			} catch (ActivityNotFoundException e) {
			}
		} else if(type == 2 ){ // trucks	
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brarenex.toptruckfree"));		
			try {
				activity.startActivity(myIntent);
			} catch (ActivityNotFoundException e) {
			}
		} else if(type == 3 ){ // buy all
			inApp.buyLevels();
		} 
	}
	
}
