/*
 * Builds the on-screen driving controls and reports what the player pressed. The constructor
 * creates a lean slider, go and stop sprites, and reset, home, pause and achievement buttons. All
 * are scaled by heightRatio and placed according to whether ads are shown. Button clicks only set
 * flags, which the game polls through the getters and clears through the setters. Go and stop
 * touches arrive through onAreaTouched and set the drive direction. The finished, game, tutorial
 * and control modes decide which of these controls are visible and touchable.
 */
package com.brarenex.subwaymotupatluadventures.engine;

import com.brarenex.sound.Sound;
import com.brarenex.subwaymotupatluadventures.Button;
import com.brarenex.ui.PressButton;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import textureManager.TextureManager;

public class ControlEntity extends Entity implements Scene.IOnAreaTouchListener {

	private final Slider slider;
	private final Button pauseButton;
	private final Sprite goButton;
	private final Sprite stopButton;
	private final PressButton resetButton;
	private final PressButton homeButton;
	private final PressButton achButton;
	private final Sprite video;
	/**
	 * Drive direction taken from touches: -1 while go is held, 1 while stop is held, 0 otherwise.
	 */
	private int direction = 0;
	
	private final int w;
	private boolean tutorialMode = false;
	
	/**
	 * Set from outside through setGoPressed and setBackPressed. In getDirection they take priority
	 * over the touch direction.
	 */
	private boolean goPressed;
	private boolean backPressed;
	
	private boolean homePressed = false;
	private boolean resetPressed = false;
	private boolean inControlMode = false;
	private final boolean showAds;
	protected boolean achPressed = false;
	
	private final Sound sound;
	

	public ControlEntity(int w, int h, TextureManager controlTextures, Scene scene, float heightRatio, Sound sound, boolean showAds, BaseGameActivity activity) {
		this.w = w;
		this.showAds = showAds;
		this.sound = sound;
		slider = new Slider(scene, controlTextures, w, h);
		String stopText = "stop button big";
		String goText = "go button big";
		// Screens with a height ratio below 0.9 use the small go and stop textures.
		if (heightRatio < 0.9) {
			stopText = "stop button small";
			goText = "go button small";
		}
		
		// Centred horizontally 20 pixels from the top. It stays hidden until tutorial mode shows
		// it.
		video = new Sprite(0, 0, controlTextures.getTextureRegion("video")); 
		video.setPosition(w/2 - video.getWidth()/2, 20);
		attachChild(video);
		video.setVisible(false);
		
		goButton = new Sprite(0, 0, controlTextures.getTextureRegion(goText));
		stopButton = new Sprite(0, 0, controlTextures.getTextureRegion(stopText));
		
		// The click handlers only raise flags. The game reads them through getResetPressed,
		// getMenuPressed and getAchPressed, and must clear them through the matching setters.
		resetButton = new PressButton(5, 5, controlTextures.getTextureRegion("top-buttons_restart-hd"), activity) {

			@Override
			public void onClick() {
				resetPressed = true;
			}
			
		};
		
		homeButton = new PressButton(0,0, controlTextures.getTextureRegion("top-buttons_main-menu-hd"), activity) {

			@Override
			public void onClick() {
				homePressed = true;
			}
			
		};
		
		achButton = new PressButton(0,0, controlTextures.getTextureRegion("ach"), activity) {

			@Override
			public void onClick() {
				achPressed = true;
			}
			
		};
		pauseButton = new Button(5, 0, controlTextures.getTextureRegion("top-buttons_pause-hd"));
		
		// Anchors the slider to the bottom-left. For example, h = 480 and heightRatio = 1 put it
		// at y = 430.
		slider.setPosition(10, h - (50*heightRatio));
		
		// With the scale centre at the top-left, a scaled control grows right and down from its
		// position. The layout below relies on this when it uses width * scale and height * scale
		// as on-screen sizes.
		resetButton.setScaleCenter(0, 0);
		homeButton.setScaleCenter(0, 0);
		pauseButton.setScaleCenter(0, 0);
		achButton.setScaleCenter(0, 0);
		goButton.setScaleCenter(0, 0);
		stopButton.setScaleCenter(0, 0);
		

		slider.setScale(heightRatio);
		goButton.setScale(heightRatio);
		stopButton.setScale(heightRatio);
		resetButton.setScale(heightRatio);
		homeButton.setScale(heightRatio);
		pauseButton.setScale(heightRatio);
		achButton.setScale(heightRatio);

		// Without ads, reset keeps its (5,5) spot and pause sits one scaled reset height plus 10
		// below it. With ads, reset, pause and home all move down one row, which leaves the top
		// strip clear. Achievements always sits right under home, with no gap.
		if (!showAds) {
			pauseButton.setPosition(5, 10+ (resetButton.getHeight() * resetButton.getScaleY()));
			homeButton.setPosition(w - homeButton.getWidth() * homeButton.getScaleX() - 5, 5);
			achButton.setPosition(w - achButton.getWidth() * achButton.getScaleX() - 5, homeButton.getY() + achButton.getHeight() *achButton.getScaleY());
		}
		else {
			resetButton.setPosition(5, 10+ (resetButton.getHeight() * resetButton.getScaleY()));
			pauseButton.setPosition(5, 10+ (resetButton.getHeight() * 2 * resetButton.getScaleY()));
			homeButton.setPosition(w - homeButton.getWidth() * homeButton.getScaleX() - 5, 10+ (resetButton.getHeight() * resetButton.getScaleY()));
			achButton.setPosition(w - achButton.getWidth() * achButton.getScaleX() - 5, homeButton.getY() + achButton.getHeight() *achButton.getScaleY());
		}
		
		goButton.setPosition(w - goButton.getWidth() *goButton.getScaleX() - 10, h - goButton.getHeight() *goButton.getScaleY() - 10);
		// Stop is placed one scaled height plus 10 pixels above go, so with equal heights the two
		// are 10 pixels apart.
		stopButton.setPosition(w - stopButton.getWidth() *stopButton.getScaleX() - 10, h - (2 * stopButton.getHeight() *stopButton.getScaleY()) - 20);
		 
		//Register the slider as a touchable area so we can receive touches on it
		scene.registerTouchArea(slider);
		
		attachChild(goButton);
		scene.registerTouchArea(goButton);
		
		attachChild(resetButton);
		scene.registerTouchArea(resetButton);
		
		attachChild(homeButton);
		scene.registerTouchArea(homeButton);
		
		attachChild(stopButton);
		scene.registerTouchArea(stopButton);
		
		attachChild(pauseButton);
		scene.registerTouchArea(pauseButton);
		
		attachChild(achButton);
		scene.registerTouchArea(achButton);
		
		attachChild(slider);
		
		//Touches on the registered areas are handled by this entity
		scene.setOnAreaTouchListener(this);
	}
	
	public void releaseSlider() {
		slider.releaseTouch();
	}
	
	public void resetControls() {
		// Releases the slider and clears the touch direction. A later frame therefore starts with
		// no drive, unless the go and back flags are set.
		releaseSlider();
		this.direction = 0;
	}
	
	public boolean getResetPressed() {
		// In tutorial mode the reset and pause queries always report false, though the underlying
		// flags keep their values. The menu and achievement queries are not masked.
		if (tutorialMode) {
			return false;
		}
		else {
			return resetPressed;
		}
	}
	
	public void setResetPressed(boolean val) {
		resetPressed = val;
	}
	
	public void setAchPressed(boolean val) {
		achPressed = val;
	}
	
	public void setPausePressed(boolean val) {
		pauseButton.setPressed(val);
	}
	
	public boolean getMenuPressed() {
		return homePressed;
	}
	public boolean getAchPressed() {
		return achPressed;
	}
	
	public boolean getPausePressed() {
		if (tutorialMode) {
			return false;
		}
		else {
			return pauseButton.getPressed();
		}
	}
	
	public void update() {
		// Go and stop fade while the bike is driven and return when it is not. Stop's alpha
		// changes by 0.02 down or 0.03 up per call, and go copies it. From 0.85 it takes about 43
		// calls to reach 0, ending slightly below zero. Fading back stops at the first value of
		// 0.85 or more.
		slider.update();
		if (direction != 0) {
			if (stopButton.getAlpha() > 0) {
				stopButton.setAlpha((float) (stopButton.getAlpha() - 0.02));
				goButton.setAlpha(stopButton.getAlpha());
			}
		}
		else {
			if (stopButton.getAlpha() < 0.85) {
				stopButton.setAlpha((float) (stopButton.getAlpha() + 0.03));
				goButton.setAlpha(stopButton.getAlpha());
			}
		}
	}
	
	public int getDirection() {
		// Exactly one of the go and back flags overrides touch input: back alone gives 1 and go
		// alone gives -1. When both or neither are set, the touch direction is returned.
		if (backPressed || goPressed) {
			if (backPressed && !goPressed) {
				return 1;
			}
			else if (goPressed && !backPressed) {
				return -1;
			}
			else {
				return direction;
			}
		}
		else {
			return direction;
		}
	}
	
	public float getSliderVal() {
		return slider.getSliderVal();
	}
	
	public void setMenuPressed(boolean b) {
		homePressed = b;
	}

	public void enterFinishedMode(Scene scene) {
		// Leaves only home and reset visible and stops pause and achievements from receiving
		// touches. Reset, home and pause are then re-laid out, with reset back at (5,5) when there
		// are no ads.
		slider.setVisible(false);
		pauseButton.setVisible(false);
		achButton.setVisible(false);
		goButton.setVisible(false);
		stopButton.setVisible(false);
		homeButton.setVisible(true);
		resetButton.setVisible(true);
		scene.unregisterTouchArea(pauseButton);
		scene.unregisterTouchArea(achButton);
		
		if (!showAds) {
			pauseButton.setPosition(5, resetButton.getHeight() * resetButton.getScaleY() + 10);
			homeButton.setPosition(w - homeButton.getWidth() * homeButton.getScaleX() - 5, 5);
			resetButton.setPosition(5, 5);
		}
		else {
			resetButton.setPosition(5, resetButton.getHeight() * resetButton.getScaleY() + 10);
			pauseButton.setPosition(5, resetButton.getHeight() * 2 * resetButton.getScaleY() + 10);
			homeButton.setPosition(w - homeButton.getWidth() * homeButton.getScaleX() - 5, resetButton.getHeight() * resetButton.getScaleY() + 10);
		}
	}
	

	public void enterGameMode(Scene scene) {
		// Outside control mode, the slider and touch areas come back. Pause, go, stop and
		// achievements become visible only when not in tutorial mode. In control mode this only
		// moves reset and home off-screen.
		if (!inControlMode) {
			slider.setVisible(true);
			if (!tutorialMode && !inControlMode) {
				pauseButton.setVisible(true);
				goButton.setVisible(true);
				stopButton.setVisible(true);
				achButton.setVisible(true);
			}
			scene.registerTouchArea(pauseButton);
			scene.registerTouchArea(achButton);
		}
		else {
			resetButton.setPosition(-100, -100);
			homeButton.setPosition(-100, -100);
		}
	}
	

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Every touch area reaching here is cast to Sprite. Only go and stop are handled, and any
		// other area returns false so the event is not consumed.
		Sprite s = (Sprite) pTouchArea;
		if (s.equals(goButton)) {
			// The rev sound plays only when the direction changes to -1, not again while go stays
			// held.
			if (this.direction != -1) {
				sound.playSound(sound.rev);
			}
			// Direction is set to -1 for any action on go, so move events keep driving. Only
			// ACTION_UP below resets it to 0.
			this.direction = -1;
			switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					direction = -1;
					break;
				
				case TouchEvent.ACTION_UP:
					direction = 0;
					break;
			}
		}
		else if (s.equals(stopButton)) {
			switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					direction = 1;
					break;
				
				case TouchEvent.ACTION_UP:
					direction = 0;
					break;
			}
		}
		else {
			return false;
		}
		return true;
	}
	
	public void setLean(float lean) {
		slider.setLean(lean);
	}
	
	public void setLean(float lean, boolean override) {
		slider.setLean(lean);
		// Passes the override flag to the slider along with the lean. The one-argument setLean
		// changes only the lean.
		slider.setOverride(override);
	}

	public void setTutorialMode(boolean t) {
		// Entering tutorial mode hides pause, reset, go and stop and shows the video. Leaving it
		// restores them only outside control mode, so controls hidden by control mode stay hidden.
		tutorialMode = t;
		if (tutorialMode) {
			pauseButton.setVisible(false);
			resetButton.setVisible(false);
			goButton.setVisible(false);
			stopButton.setVisible(false);
			video.setVisible(true);
		}
		else {
			if (!inControlMode) {
				pauseButton.setVisible(true);
				resetButton.setVisible(true);
				goButton.setVisible(true);
				stopButton.setVisible(true);
				video.setVisible(false);
			}
		}
		slider.setTutorialMode(t);
	}

	public void setGoPressed(boolean b) {
		this.goPressed = b;
		
	}
	
	public void setBackPressed(boolean b) {
		this.backPressed = b;
	}
	
	public PressButton getHomeButton() {
		return homeButton;
	}
	
	public PressButton getResetButton() {
		return resetButton;
	}
	
	public boolean getInControlMode() {
		return inControlMode;
	}
	
	public void enterControlMode(Scene scene) {
		// Hides the driving controls and removes the slider, go, stop and pause from touch
		// handling. Reset and home stay registered but move to (-100,-100), outside the visible
		// area. enterGameMode keeps them there while this flag is set.
		inControlMode = true;
		goButton.setVisible(false);
		stopButton.setVisible(false);
		pauseButton.setVisible(false);
		slider.setVisible(false);
		homeButton.setVisible(false);
		resetButton.setVisible(false);
		scene.unregisterTouchArea(slider);
		scene.unregisterTouchArea(goButton);
		scene.unregisterTouchArea(stopButton);
		scene.unregisterTouchArea(pauseButton);
		resetButton.setPosition(-100, -100);
		homeButton.setPosition(-100, -100);
	}
}
