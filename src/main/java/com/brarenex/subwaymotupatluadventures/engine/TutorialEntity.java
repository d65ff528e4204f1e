/*
 * Shows a tutorial picture for the current level, chosen from Settings.currentLevel when the
 * entity is built, shrunk on short screens and placed a third of the way down the camera. getStage
 * reports which of the three pictures was chosen; for levels other than 1, 2 or 3 nothing is
 * attached and stage keeps its default of 1.
 */
package com.brarenex.subwaymotupatluadventures.engine;

import com.brarenex.subwaymotupatluadventures.Settings;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;

import textureManager.TextureManager;

public class TutorialEntity extends Entity{
	private Sprite tutorialImage;
	private int stage = 1;
	private float heightRatio;
	
	public TutorialEntity(TextureManager textureManager, int CAMERA_WIDTH, int CAMERA_HEIGHT){
		// Screen height is measured against a 480-pixel baseline, and below 0.9 of it the image is
		// shrunk further by 0.8; a 400-pixel screen gives a ratio of 0.833 and a scale of about
		// 0.667.
		heightRatio = CAMERA_HEIGHT / 480.0f;
		float scale = 1;
		if(heightRatio < 0.9){
			scale *= heightRatio*0.8f;
		}
		
		if(Settings.currentLevel == 1)
		{
			tutorialImage = new Sprite(0, 0, textureManager.getTextureRegion("tut1"));
			tutorialImage.setScale(scale);
			tutorialImage.setPosition(CAMERA_WIDTH/2 - tutorialImage.getWidth()/2*tutorialImage.getScaleX(), CAMERA_HEIGHT/3);
			this.attachChild(tutorialImage);
			stage = 1;
		} else if (Settings.currentLevel == 2){
			tutorialImage = new Sprite(0, 0, textureManager.getTextureRegion("tut2"));
			tutorialImage.setScale(scale);
			tutorialImage.setPosition(CAMERA_WIDTH/2 - tutorialImage.getWidth()/2*tutorialImage.getScaleX(), CAMERA_HEIGHT/3);
			this.attachChild(tutorialImage);
			stage = 2;
		} else if (Settings.currentLevel == 3){
			tutorialImage = new Sprite(0, 0, textureManager.getTextureRegion("tut3"));
			tutorialImage.setScale(scale);
			tutorialImage.setPosition(CAMERA_WIDTH/2 - tutorialImage.getWidth()/2*tutorialImage.getScaleX(), CAMERA_HEIGHT/3);
			this.attachChild(tutorialImage);
			stage = 3;
		} 
	}
	
	public int getStage(){
		return stage;
	}
	
	public void update(){
		
	}
}
