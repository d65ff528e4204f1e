/*
 * Draws a row of three star slots, each holding a gold sprite and a blue sprite at the same spot,
 * and setStars shows gold in the first slots and blue in the rest. All six sprites are built and
 * attached once in the constructor, and setStars only switches their visibility.
 */
package com.brarenex.subwaymotupatluadventures.engine;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;

import textureManager.TextureManager;

public class StarHolder extends Entity {
	Sprite goldStar1;
	Sprite goldStar2;
	Sprite goldStar3;
		
	Sprite blueStar1;
	Sprite blueStar2;
	Sprite blueStar3;
	
	public StarHolder(TextureManager textureManager){
		// earned stars, with the blue (not earned) stars drawn at the same places
		goldStar1 = new Sprite(0,0,textureManager.getTextureRegion("level_cleared_star-hd"));
		goldStar2 = new Sprite(0,0,textureManager.getTextureRegion("level_cleared_star-hd"));
		goldStar3 = new Sprite(0,0,textureManager.getTextureRegion("level_cleared_star-hd"));
		
		// Each star is one width wide, so offsets of -1.5, -0.5 and 0.5 widths put the three side
		// by side, centred on this entity's x origin; a 40-pixel star gives x = -60, -20 and 20.
		goldStar1.setPosition(goldStar1.getWidth()*-1.5f,0);
		goldStar2.setPosition(goldStar1.getWidth()*-0.5f,0);
		goldStar3.setPosition(goldStar1.getWidth()*0.5f,0);
		
		blueStar1 = new Sprite(0,0,textureManager.getTextureRegion("level_cleared_star_blue-hd"));
		blueStar2 = new Sprite(0,0,textureManager.getTextureRegion("level_cleared_star_blue-hd"));
		blueStar3 = new Sprite(0,0,textureManager.getTextureRegion("level_cleared_star_blue-hd"));
		
		// The blue stars take their offsets from the gold star's width, so they cover the gold
		// slots exactly when both textures have the same width.
		blueStar1.setPosition(goldStar1.getWidth()*-1.5f,0);
		blueStar2.setPosition(goldStar1.getWidth()*-0.5f,0);
		blueStar3.setPosition(goldStar1.getWidth()*0.5f,0);
		
		// Hidden at first, so until setStars is called the holder shows three gold stars.
		blueStar1.setVisible(false);
		blueStar2.setVisible(false);
		blueStar3.setVisible(false);
		
		this.attachChild(goldStar1);
		this.attachChild(goldStar2);
		this.attachChild(goldStar3);
		this.attachChild(blueStar1);
		this.attachChild(blueStar2);
		this.attachChild(blueStar3);
	}

	/**
	 * Each branch sets all six flags, so nothing from an earlier call carries over; gold 1 shows
	 * slot one gold and slots two and three blue. Any value other than 0, 1 or 2, including
	 * negatives and numbers above 3, reaches the last branch and shows three gold.
	 */
	public void setStars(int gold) {
		if(gold == 0){
			goldStar1.setVisible(false);
			goldStar2.setVisible(false);
			goldStar3.setVisible(false);
			blueStar1.setVisible(true);
			blueStar2.setVisible(true);
			blueStar3.setVisible(true);
		} else if (gold == 1) {
			goldStar1.setVisible(true);
			goldStar2.setVisible(false);
			goldStar3.setVisible(false);
			blueStar1.setVisible(false);
			blueStar2.setVisible(true);
			blueStar3.setVisible(true);
		} else  if (gold == 2){
			goldStar1.setVisible(true);
			goldStar2.setVisible(true);
			goldStar3.setVisible(false);
			blueStar1.setVisible(false);
			blueStar2.setVisible(false);
			blueStar3.setVisible(true);
		} else {
			goldStar1.setVisible(true);
			goldStar2.setVisible(true);
			goldStar3.setVisible(true);
			blueStar1.setVisible(false);
			blueStar2.setVisible(false);
			blueStar3.setVisible(false);
		}
		

	}

	
	
	
}
