/*
 * Builds a landscape settings screen with a ghost-play tick box, sensitivity and volume sliders
 * and a main-menu button, laid out from the screen's pixel size. Values are read from the
 * "Settings" preferences in onLoadScene and written back under the same keys in onDestroy.
 * onKeyDown and clickButton share currentSelection and currentSlider to give D-pad control: focus
 * moves between the ghost row at the top, the two slider labels in the middle and the menu button
 * at the bottom. While a slider is active, left and right change its value and other moves are
 * ignored.
 */
package com.brarenex.subwaymotupatluadventures.screens;

import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.brarenex.avactivities.AVAndEngineBase;
import com.brarenex.subwaymotupatluadventures.GameData;
import com.brarenex.subwaymotupatluadventures.R;
import com.brarenex.subwaymotupatluadventures.Settings;
import com.brarenex.subwaymotupatluadventures.settings.SettingsSlider;
import com.brarenex.subwaymotupatluadventures.settings.TickBox;
import com.brarenex.ui.PressButton;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;

import textureManager.TextureManager;

public class SettingsScreen extends AVAndEngineBase{
	private Scene scene;
	private Camera mCamera;
	
	private TextureManager settingsScreenTextures;
	private TextureManager backTexture;
	
	private PressButton menuBtn;
	private PressButton volLabel;
	private PressButton senLabel;
	
	/**
	 * Control that has D-pad focus; stays null until the first direction key, which always focuses
	 * the ghost row.
	 */
	private PressButton currentSelection;
	private PressButton ghost;
		
	private int ht,wt;
	
	private SettingsSlider volSlider;
	private SettingsSlider sensitivitySlider;
	/**
	 * Non-null only while a slider is being edited; it switches onKeyDown from moving focus to
	 * changing that slider's value.
	 */
	private SettingsSlider currentSlider;
	
	private TickBox tickBox;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled keys return true; only unhandled keys get the base class's answer.
		boolean ret=true;
		
		if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			// With nothing focused, clickButton matches no branch and does nothing.
			clickButton(currentSelection);
		}
		else if(keyCode == KeyEvent.KEYCODE_BACK)	{
			// Back first leaves slider editing and closes the screen only when no slider is
			// active.
			if(currentSlider==null)
				finish();
			else {
				currentSlider=null;
			}
		}
		else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			if(currentSelection == null) {
				currentSelection = ghost;
				setSelected(currentSelection, true);
			}
			
			else if(currentSlider==null) {
				// Up from a slider label goes to the ghost row, up from the menu button goes to
				// the sensitivity label, and up from the ghost row has no branch, so focus stays
				// there.
				if(currentSelection == menuBtn) {
					setSelected(currentSelection, false);
					currentSelection = senLabel;
					setSelected(currentSelection, true);
				}
				
				else if(currentSelection == senLabel || currentSelection == volLabel) {
					setSelected(currentSelection, false);
					currentSelection = ghost;
					setSelected(currentSelection, true);
				}
			}
		}
		
		else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if(currentSelection ==  null) {
				currentSelection = ghost;
				setSelected(currentSelection, true);
			}
			
			else if(currentSlider==null){
				// Down mirrors up: the ghost row goes to the sensitivity label, either label goes
				// to the menu button, and the menu button stays focused.
				if(currentSelection == ghost) {
					setSelected(currentSelection, false);
					currentSelection = senLabel;
					setSelected(currentSelection, true);
				}
				
				else if(currentSelection == senLabel || currentSelection == volLabel) {
					setSelected(currentSelection, false);
					currentSelection = menuBtn;
					setSelected(currentSelection, true);
				}
			}
		}
		
		else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// Left and right move focus only between the two labels, sensitivity on the left and
			// volume on the right.
			if(currentSlider != null)
				currentSlider.decreaseVal();
			
			else if(currentSelection== null) {
				currentSelection = ghost;
				setSelected(currentSelection, true);
			}
			
			else if(currentSelection == volLabel) {
				setSelected(currentSelection, false);
				currentSelection = senLabel;
				setSelected(currentSelection, true);
			}
		}
		
		else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if(currentSlider != null)
				currentSlider.increaseVal();
			
			else if(currentSelection== null) {
				currentSelection = ghost;
				setSelected(currentSelection, true);
			}
			else if(currentSelection == senLabel) {
				setSelected(currentSelection, false);
				currentSelection = volLabel;
				setSelected(currentSelection, true);
			}
			
			
		}
		
		else {
			ret = super.onKeyDown(keyCode, event);
		}
		
		
		return ret;
	}
	
	private void clickButton(Sprite btn) {
		// A center press while editing a slider ends the edit without acting on the focused
		// control.
		if(currentSlider != null)
			currentSlider=null;
		
		else if(btn==menuBtn) {
			menuBtn.onClick();
		}
		
		else if (btn==ghost) { 
			// The ghost label's own onClick is empty, so toggling the tick box here is its only
			// keyboard action.
			tickBox.setTick(!tickBox.getTick());
		}	
		
		else if(btn==senLabel) {
			// Picking a label puts its slider into edit mode until center or back is pressed.
			currentSlider=sensitivitySlider;
		}
		
		else if(btn==volLabel) {
			currentSlider=volSlider;
		}	
	}
	
	private void setSelected(PressButton selected, boolean isSelected) {
		selected.setIsControlSelected(isSelected);
	}
	
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return false;
	}
	
	@Override
	public Engine onLoadEngine() {
    	// The screen's pixel size becomes both the camera size and the resolution ratio, so scene
    	// coordinates are device pixels; onLoadScene lays everything out from ht and wt.
    	DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        
        ht = displaymetrics.heightPixels;
        wt = displaymetrics.widthPixels;
		
		mCamera = new Camera( 0,0,wt, ht);
		EngineOptions opts = new EngineOptions( true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(wt, ht),mCamera); 
		opts.getRenderOptions().disableExtensionVertexBufferObjects();
		opts.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		
		Engine engine = new Engine(opts);
		
		return engine;
	}

	@Override
	public void onLoadResources() {
		// Both atlases are 1024x512 and must be loaded into the engine before onLoadScene takes
		// regions from them.
		backTexture = new TextureManager("gfx/menubacklarge.png", R.xml.menubacklarge, getApplicationContext(), 1024,512);
		
		settingsScreenTextures = new TextureManager("gfx/settingsscreen.png", R.xml.settingsscreen, getApplicationContext(), 1024, 512);
		
		mEngine.getTextureManager().loadTexture(backTexture.getTexture());
		mEngine.getTextureManager().loadTexture(settingsScreenTextures.getTexture());
		
		if(Settings.gameData == null) {
			Settings.gameData = new GameData(getApplicationContext());
		}
	}

	@Override
	public Scene onLoadScene() {
		mEngine.registerUpdateHandler(new FPSLogger());
		
		// Artwork is sized for a 480-pixel-tall screen; at ht=720 the ratio is 1.5 and every
		// scaled sprite grows by half.
		float heightRatio = ((float) ht)/480;
		
		SharedPreferences settings = getSharedPreferences("Settings", 0); 
		
		// Defaults apply on first run: mid-range sensitivity and volume, and ghost play on.
		float sensitivity = settings.getFloat("sensitivity", 0.5f);
		float volume = settings.getFloat("volume", 0.5f);
		boolean ghostPlay = settings.getBoolean("ghost", true);

		scene = new Scene();
		scene.setBackground(new ColorBackground(0, 0, 0.8784f));
		scene.setOnAreaTouchTraversalFrontToBack();
		scene.setTouchAreaBindingEnabled(true); 
		
		Sprite background = new Sprite(0,0,wt,ht,backTexture.getTextureRegion("back"));
		background.setColor(.6f, .6f, .6f);
		scene.attachChild(background);
		
		Sprite window = new Sprite(0,0,settingsScreenTextures.getTextureRegion("settings window android"));
		// Scaling about the top-left corner keeps the position at that corner, so the drawn width
		// is getWidth times the scale; with wt=800, width 200 and ratio 1.5, x = 400 - 100*1.5 =
		// 250, centring it.
		window.setScaleCenter(0, 0);
		window.setScale(heightRatio);
		window.setPosition(wt/2-(window.getWidth()/2)*window.getScaleY(),ht/2-(window.getHeight()/2)*window.getScaleY());
		scene.attachChild(window);
		
		Sprite title = new Sprite(0,0,settingsScreenTextures.getTextureRegion("settings android"));
		title.setScaleCenter(0, 0);
		title.setScale(heightRatio);
		// The title sits a quarter of its unscaled height above the window's top edge.
		title.setPosition(wt/2-(title.getWidth()/2)*title.getScaleX(),window.getY()-title.getHeight()/4);
		scene.attachChild(title);
		

		menuBtn = new PressButton(0, 0, settingsScreenTextures.getTextureRegion("main menu"), SettingsScreen.this,true)
		{
		    @Override
		    public void onClick()
		    {
		    	SettingsScreen.this.finish();
		    }
		};
		menuBtn.setScaleCenter(0, 0);
		menuBtn.setScale(heightRatio);
		// The menu button is centred horizontally three quarters of the way down the screen.
		menuBtn.setPosition(wt/2-(menuBtn.getWidth()/2)*menuBtn.getScaleX(),ht/4*3);
		scene.attachChild(menuBtn);
		// Only the menu button is registered for touch; the other controls respond to the D-pad
		// alone.
		scene.registerTouchArea(menuBtn);
		
		ghost = new PressButton(0, 0, settingsScreenTextures.getTextureRegion("ghost"), SettingsScreen.this,true)
		{
		    @Override
		    public void onClick()
		    {
		    	
		    }
		};
		ghost.setScaleCenter(0, 0);
		ghost.setScale(heightRatio);
		ghost.setPosition(wt/2-(ghost.getWidth()*ghost.getScaleX())*.5f,ht/2-110*ghost.getScaleY());
		scene.attachChild(ghost);
		
		tickBox = new TickBox(settingsScreenTextures, scene, ghostPlay,this);
		tickBox.setScaleCenter(0, 0);
		tickBox.setScale(heightRatio);
		// The tick box is placed left of the ghost label so its right edge ends 0.6 of the label's
		// scaled width left of centre.
		tickBox.setPosition((wt/2f-(ghost.getWidth()*.6f*ghost.getScaleX()+tickBox.getWidth())),ht/2-115*tickBox.getScaleY());
		scene.attachChild(tickBox);
		
		// Each slider is a third of the screen wide; the flag is true on screens wider than 700 or
		// taller than 480 pixels.
		volSlider = new SettingsSlider(settingsScreenTextures,scene,wt/3,wt>700||ht>480);
		// With wt=900 the volume slider starts at 600-150+10 = 460, in the right half, while the
		// sensitivity slider below starts at 300-150-10 = 140; wt/3 is integer division.
		volSlider.setPosition(wt/3*2-wt/6+10,ht/2+40);
		volSlider.setValue(volume);
		scene.attachChild(volSlider);

		volLabel = new PressButton(0, 0, settingsScreenTextures.getTextureRegion("volume"), SettingsScreen.this,true)
		{
		    @Override
		    public void onClick()
		    {
		    	
		    }
		};
		volLabel.setScaleCenter(0, 0);
		volLabel.setScale(heightRatio);
		// Each label is centred on its slider's column and placed above the slider by its own
		// scaled height plus the slider height.
		volLabel.setPosition(wt/3*2+10 -(volLabel.getWidth()/2)*volLabel.getScaleX(),volSlider.getY()-volLabel.getHeight()*volLabel.getScaleY()-volSlider.getSliderHeight());
		scene.attachChild(volLabel);
		
		sensitivitySlider = new SettingsSlider(settingsScreenTextures,scene,wt/3,wt>700||ht>480);
		sensitivitySlider.setPosition(wt/3-wt/6-10,ht/2+40);
		sensitivitySlider.setValue(sensitivity);
		scene.attachChild(sensitivitySlider);

		senLabel = new PressButton(0, 0, settingsScreenTextures.getTextureRegion("sensitivity"), SettingsScreen.this,true)
		{
		    @Override
		    public void onClick()
		    {
		    	
		    }
		};
		senLabel.setScaleCenter(0, 0);
		senLabel.setScale(heightRatio);
		senLabel.setPosition(wt/3-10 -(senLabel.getWidth()/2)*senLabel.getScaleX(),sensitivitySlider.getY()-senLabel.getHeight()*senLabel.getScaleY()-sensitivitySlider.getSliderHeight());
		scene.attachChild(senLabel);
		
		return scene;
	}

	@Override
	public void onLoadComplete() {
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
	}

	@Override
	public void onDestroy() {
		// The same keys read in onLoadScene are written here, so the next visit shows the saved
		// values.
		super.onDestroy();
		
		SharedPreferences settings = getSharedPreferences("Settings", 0); 

		SharedPreferences.Editor editor = settings.edit();
		// If the scene was never built the controls are null; the exception stops the writes
		// before commit and is ignored, so stored values stay unchanged.
		try {
			editor.putFloat("sensitivity", sensitivitySlider.getValue());
			editor.putFloat("volume", volSlider.getValue());
			editor.putBoolean("ghost", tickBox.getTick());
			editor.commit();
		}
		catch(Exception err) {
			
		}
		
	}
		
	@Override
	public void reset() {
		
	}

	@Override
	public boolean showPreloader() {
		return false;
	}

}
