/*
 * Runs one level of the bike game as an AndEngine activity. It builds an engine sized to the
 * display, shows a loading bar while a background task loads sound, fonts and textures, then swaps
 * in the game scene. Each frame, onUpdate either moves the loading bar on or calls updateGame.
 * updateGame runs a fixed-step physics catch-up, then steps through the panning, playing, paused
 * and finished states. Touch and key input reach that state through flags on ControlEntity,
 * PauseEntity and LevelCompleteEntity, which the update loop polls and clears. Finishing a level
 * records the time, may save the run as a ghost file, shows ads and reports achievements.
 */
package com.brarenex.subwaymotupatluadventures.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brarenex.avactivities.AVAndEngineBase;
import com.brarenex.bikemania.inapp.InAppClass;
import com.brarenex.sound.Sound;
import com.brarenex.subwaymotupatluadventures.AsyncTaskLoader;
import com.brarenex.subwaymotupatluadventures.GameData;
import com.brarenex.subwaymotupatluadventures.IAsyncCallback;
import com.brarenex.subwaymotupatluadventures.LevelXMLIndex;
import com.brarenex.subwaymotupatluadventures.R;
import com.brarenex.subwaymotupatluadventures.Settings;
import com.brarenex.subwaymotupatluadventures.engine.BigAd;
import com.brarenex.subwaymotupatluadventures.engine.BikePhysics;
import com.brarenex.subwaymotupatluadventures.engine.ControlEntity;
import com.brarenex.subwaymotupatluadventures.engine.LevelCompleteEntity;
import com.brarenex.subwaymotupatluadventures.engine.PauseEntity;
import com.brarenex.subwaymotupatluadventures.engine.TutorialEntity;
import com.brarenex.subwaymotupatluadventures.recorder.BikePosition;
import com.brarenex.subwaymotupatluadventures.recorder.BikeRecordPlayer;
import com.brarenex.subwaymotupatluadventures.recorder.BikeRecorder;
import com.brarenex.ui.PressButton;
import com.brarenex.webaccess.AVDynamicAdvertManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.LimitedFPSEngine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import textureManager.TextureManager;

/**
 * Implements IUpdateHandler so the activity itself can be registered on each scene it builds and
 * receive onUpdate every engine frame. onLoadEngine caps the engine at 30 frames per second.
 */
public class BikeMania extends AVAndEngineBase implements IUpdateHandler{
	
	private BigAd bigAd;
	private Sound sound;
	private AdView adWhirlAd;
	private float volume;
	private int screenWidth;
	private int screenHeight;
	private Camera mCamera;
	private Scene scene;
	private BikePhysics physics;
	/**
	 * True while the camera pans across the level before play starts. It starts true for the first
	 * scene, and startPan sets it again after each Repeat or Next.
	 */
	private boolean panning=true;
	private PauseEntity pauseScreen;
	/**
	 * Set by the back key or the pause control. Cleared when updateGame sees the pause screen's
	 * resume or restart flag.
	 */
	private boolean paused=false;
	private LevelCompleteEntity levelComplete;
	/**
	 * Set in bikeFinished. While it is true, updateGame calls updateFinished instead of
	 * mainUpdateLoop, and the left, right, up and down keys move the selection among the
	 * finish-screen buttons.
	 */
	private boolean finished=false;
	/**
	 * The level time is now minus startTime minus pauseTime. For example, a start at 10,000 ms and
	 * a finish at 40,000 ms with 5,000 ms spent paused gives 25,000 ms.
	 */
	private long startTime;
	private long pauseTime=0;
	private long pauseStart;
	private ChangeableText panLevelText;
	private ControlEntity controls;
	private float bikeSensitivity;
	private BikeRecorder bikeRecorder;
	private String currentAd;
	/**
	 * The button highlighted for gamepad or D-pad navigation. It stays null until a key first
	 * selects one.
	 */
	private PressButton currentControl;
	
	private TextureManager levelTextures;
	/**
	 * A two-slot array created during loading. Only packs 9 and 10 fill its slots; every other
	 * pack passes it to BikePhysics with both slots null.
	 */
	private TextureManager[] emergencyTextures;
	private TextureManager bikeTextures;
	private TextureManager controlTextures;
	private TextureManager backGroundTextures;
	
	private Font srg6Font;
	/**
	 * Milliseconds of real time not yet consumed by fixed physics steps in updateGame.
	 */
	private float unsimulatedTime=0;	
	/**
	 * Wall-clock time of the previous updateGame call. onResume, onRestart and focus changes reset
	 * it so time spent away is not counted as elapsed.
	 */
	private long lastFrame;
	private BikeRecordPlayer recordPlayer;
	/**
	 * Set by a tap on the level title or by the center key. The next panning frame then ends the
	 * pan early.
	 */
	private boolean skipPan=false;
	
	//loading animation
	private boolean loading=true;
	private TextureManager loaderTexture;
	/**
	 * Target progress written by the loader callback (10, 20, 50, 70, then 100).
	 * currentLoadPercentage chases it on the update thread.
	 */
	private float loadingPercentage=0;
	/**
	 * A full-screen black rectangle. During loading it slides right to uncover the tyre bar. In
	 * play it becomes a transparent overlay whose alpha drives the fade after a crash.
	 */
	private Rectangle loadingMask;
	/**
	 * Each of these stage flags lets one pass of the loader loop do one load step. Each step runs
	 * once, in the fixed order sound, fonts, controls, background, terrain.
	 */
	private boolean loadedSFX=false;
	private boolean loadedFonts=false;
	private boolean loadedBackGround=false;
	private boolean loadedControls=false;
	private boolean loadedTerrain=false;
	private BitmapTextureAtlas srg6FontTexture;
	
	//Tutorial!
	private TutorialEntity tutorial;
	private boolean playingTutorial=false;
	private InAppClass inApp;
	/**
	 * Set by onResume and onRestart. updateGame then drops the time gap of the first playing frame
	 * instead of simulating it.
	 */
	private boolean resuming=false;
	/**
	 * True when recordPlayer has points to replay beside the bike.
	 */
	private boolean playingGhost=false;
	private ArrayList<BikePosition> nextGhost;
	/**
	 * True while a tutorial recording drives the bike instead of the player.
	 */
	private boolean playingVideo=false;
	/**
	 * Set after a Repeat. loadNewGhost then no longer starts the tutorial recording.
	 */
	private boolean repeatGhost=false;
	/**
	 * Set by onWindowFocusChanged. The catch-up loop clears leftover unsimulated time once it sees
	 * this flag.
	 */
	private boolean focusChanged=false;
	private final boolean showAds=false;	
	/**
	 * Static, so the count is shared across instances of this activity. bikeFinished increments it
	 * and resets it to zero each time it tries to show the interstitial.
	 */
	private static int finishes=0;
	
	private InterstitialAd interstitial;
	
	/**
	 * Read from the "ghost" preference, default true. It decides whether saved or just-finished
	 * runs are replayed as a ghost.
	 */
	private boolean playerWantsGhost;
	
	/**
	 * While true, updateFinished handles only the quit button of the big advert.
	 */
	private boolean showingBigAd=false;

	public BikeMania() {
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		// super.onCreate runs first, so the base class exists before analytics, purchases and the
		// ad list are used.
		super.onCreate(savedInstanceState);
		
		GoogleAnalyticsSendScreen("Game");

		// onSetContentView holds the same guard. Whichever runs first creates the single
		// InAppClass.
		if (inApp == null)
		{
			inApp = new InAppClass(this);
			inApp.onCreate();	
		}
		
		adDatabase = new AVDynamicAdvertManager(this);
		
		//Load all available ads now
		ads = adDatabase.getAds();
		
		// Forces each dynamic ad's image to load now, before showRandomDynamicAd shows one at the
		// end of a level.
		for (int i=0; i<ads.size(); i++)
		{
			ads.get(i).forceLoadImage();
		}
		
		// The banner starts at the top of the screen. bikeFinished moves it to the bottom, and
		// Next or Repeat move it back.
		setAdsToTop();
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {		
		
		// The key counts as consumed unless a branch below defers to the base class, as it does
		// for back and for any key not handled here.
		boolean allowDefault=true;
		
		//use the start button to pause BikeMania
		if (keyCode == KeyEvent.KEYCODE_BUTTON_START)
		{		
			// The first gamepad key sets usingControls. updateGame then switches the controls into
			// control mode. Start while playing raises the pause flag that mainUpdateLoop acts on,
			// and selects Resume. Start while paused sets the pause screen's pressed flag, which
			// updateGame treats as resume.
			usingControls=true;
			
			if (controls!=null && !finished)
			{
				if (!paused)
				{
					pauseScreen.setIsUsingControls(true);
					controls.setPausePressed(true);
					
					if (currentControl!=null)
						currentControl.setIsControlSelected(false);
					
					currentControl=pauseScreen.getResumeBtn();
					currentControl.setIsControlSelected(true);
				}
				else
				{
					pauseScreen.setPressed(true);
				}
			}
		}
		
		// This starts a new if chain, so a Start key also falls to the final else and is passed to
		// the base class.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
		{					
			usingControls=true;
			
			// When the finish screen is up or the game is paused, and a button is selected, the
			// center key presses it. Otherwise it skips the pan, or presses "go".
			if((finished || paused) && currentControl!=null)
			{
				// The button's click runs first, then its highlight is cleared.
				currentControl.onClick();
				currentControl.setIsControlSelected(false);
			}
			else
			{				
				// During the pan, the center key ends it the same way a tap on the title does.
				// Once play has begun, it holds the go control until onKeyUp releases it.
				if (panning && scene!=null)
				{
					skipPan=true;
					scene.unregisterTouchArea(panLevelText);
				}
				else if (controls!=null)
					controls.setGoPressed(true);
			}
			
		}
		else if (keyCode == KeyEvent.KEYCODE_BUTTON_X)
		{	
			usingControls=true;
			
			if(controls!=null)
				controls.setBackPressed(true);
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			usingControls=true;
			
			// The finish screen is treated as a two-by-two grid: Reset and Home on the top row,
			// Repeat and Next below. Left moves Next to Repeat and Home to Reset.
			if(finished)
			{
				if (currentControl==levelComplete.getNextButton())
				{
					currentControl.setIsControlSelected(false);
					currentControl=levelComplete.getRepeatButton();
					currentControl.setIsControlSelected(true);
				}
				else if (currentControl==controls.getHomeButton())
				{
					currentControl.setIsControlSelected(false);
					currentControl=controls.getResetButton();
					currentControl.setIsControlSelected(true);
				}
			}
			else
			{				
				// In play, left and right set a lean of -1 and 1. onKeyUp puts it back to 0.
				if (controls!=null)
					controls.setLean(-1, true);
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			usingControls=true;
			
			if(finished)
			{
				if (currentControl==levelComplete.getRepeatButton())
				{
					currentControl.setIsControlSelected(false);
					currentControl=levelComplete.getNextButton();
					currentControl.setIsControlSelected(true);
				}
				else if (currentControl==controls.getResetButton())
				{
					currentControl.setIsControlSelected(false);
					currentControl=controls.getHomeButton();
					currentControl.setIsControlSelected(true);
				}
			}
			else if (controls!=null)
				controls.setLean(1, true);		
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
		{
			usingControls=true;
			
			// The pause buttons form a column: Resume, Restart, Menu. Up and Down each move the
			// selection one step. Because the second check runs after the first, a move never
			// cascades two steps.
			if (paused)
			{
				if (currentControl==pauseScreen.getRestartBtn())
				{
					currentControl.setIsControlSelected(false);
					currentControl=pauseScreen.getResumeBtn();
					currentControl.setIsControlSelected(true);
				}
				if (currentControl==pauseScreen.getMenuBtn())
				{
					currentControl.setIsControlSelected(false);
					currentControl=pauseScreen.getRestartBtn();
					currentControl.setIsControlSelected(true);
				}
			}
			else if (finished)
			{
				// From either bottom-row button, Up goes to Home, not to the button directly above
				// it.
				if (currentControl==levelComplete.getRepeatButton() ||currentControl==levelComplete.getNextButton() )
				{
					currentControl.setIsControlSelected(false);
					currentControl=controls.getHomeButton();
					currentControl.setIsControlSelected(true);
				}
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			usingControls=true;
			
			if (paused)
			{
				if (currentControl==pauseScreen.getRestartBtn())
				{
					currentControl.setIsControlSelected(false);
					currentControl=pauseScreen.getMenuBtn();
					currentControl.setIsControlSelected(true);
				}
				if (currentControl==pauseScreen.getResumeBtn())
				{
					currentControl.setIsControlSelected(false);
					currentControl=pauseScreen.getRestartBtn();
					currentControl.setIsControlSelected(true);
				}
			}
			else if (finished)
			{
				if (currentControl==controls.getHomeButton())
				{
					currentControl.setIsControlSelected(false);
					currentControl=levelComplete.getNextButton();
					currentControl.setIsControlSelected(true);
				}
				else if (currentControl==controls.getResetButton())
				{
					currentControl.setIsControlSelected(false);
					currentControl=levelComplete.getRepeatButton();
					currentControl.setIsControlSelected(true);
				}
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back with Alt held skips pausing. Otherwise, once loading has ended, it opens the
			// pause screen the same way the pause control does.
			if (!event.isAltPressed())
			{
				if (!loading)
				{
					if (!paused && !finished)
					{
						controls.setPausePressed(false);
						scene.detachChild(controls);
						scene.attachChild(pauseScreen);
						paused=true;
						pauseStart=System.currentTimeMillis();
					}
				}
			}
			
			// The base class still receives back, whether or not the pause screen was opened
			// above.
			allowDefault=super.onKeyDown(keyCode, event);						
		}
		else
			allowDefault=super.onKeyDown(keyCode, event);

		
		return allowDefault;
		
	}
	
	@Override 
	public boolean onKeyUp(final int keyCode, final KeyEvent event) 
	{				
		// Key-up releases the go, back and lean states set in onKeyDown, so a held key acts only
		// while it is down.
		boolean retVal=true;
		
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			
			if (controls!=null)
				controls.setGoPressed(false);
		}
		else if (keyCode == KeyEvent.KEYCODE_BUTTON_X)
		{
			if (controls!=null)
				controls.setBackPressed(false);
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{						
			if (controls!=null)
				controls.setLean(0, true);	
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{						
			if (controls!=null)
				controls.setLean(0, true);	
		}		
		else
			retVal=super.onKeyDown(keyCode, event);
		
		return (retVal);
	}
	
	
	@Override
	protected void onSetContentView(){
	      // The base class builds the layout first, so customAdHolder exists before the banner is
	      // added to it.
	      super.onSetContentView();

	      if (inApp == null){
				inApp = new InAppClass(this);
				inApp.onCreate();
			}
	    	
	      //Only show the banner if the levels have not been purchased
    	  if (!inApp.hasPurchasedLevels())
    	  {
    	      // The banner is created only when the levels have not been purchased. Later code
    	      // checks adWhirlAd for null to tell whether one exists.
    	      adWhirlAd = new AdView(this);
    	      adWhirlAd.setBackgroundColor(Color.BLACK);
    	      adWhirlAd.setAdSize(AdSize.BANNER);
    	      adWhirlAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
    	      AdRequest adRequest = new AdRequest.Builder().build();
    	      adWhirlAd.loadAd(adRequest);
      	      customAdHolder.addView(adWhirlAd);	
      	      adWhirlAd.setBackgroundColor(Color.BLACK);
    	  }
    	  
    	  // The interstitial is built on the UI thread. Its listener requests a new ad each time
    	  // one is closed, so a loaded ad can be ready for the next finish.
    	  runOnUiThread(new Runnable() {
				@Override
				public void run() {
      	      interstitial=new InterstitialAd(BikeMania.this);
      	      interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
      	      AdRequest adRequest = new AdRequest.Builder().build();
      	      interstitial.loadAd(adRequest);      	      
      	     interstitial.setAdListener(new AdListener() {
      			  public void onAdClosed() {
      				  runOnUiThread(new Runnable() {
      						public void run() {
		    	 	          AdRequest adRequest = new AdRequest.Builder().build();
		    	 	          interstitial.loadAd(adRequest);	
      						}
      				  });
      			  }

      			}); 
				}
    	  });

	}
	

	
	/**
	 * Posts to removeHandler so the banner view is removed on that handler's thread, not on the
	 * engine thread that calls this.
	 */
	private void removeAds(){
		
		Message m = removeHandler.obtainMessage();
		removeHandler.sendMessage(m);
					
	}
	
	/**
	 * Each of these handlers is created with the activity, on the thread that built it.
	 * Update-loop code such as bikeFinished and updateFinished runs on the engine thread and
	 * reaches the view hierarchy by posting messages to them.
	 */
	private final Handler baseHandler = new Handler() {
	      public void handleMessage(Message msg) {
	    	  customAdHolder.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	      }
	   };
	   
		private final Handler topHandler = new Handler() {
			public void handleMessage(Message msg) {
				customAdHolder.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			}
		};
		
		private final Handler removeHandler = new Handler() {
			public void handleMessage(Message msg) {
				customAdHolder.removeView(adWhirlAd);
			}
		};
		
		private final Handler rateHandler = new Handler() {
			public void handleMessage(Message msg) {
				makeRateQuestion("BikeMania", "com.brarenex.subwaymotupatluadventures");
			}
		};
	   
	   /**
	    * Does nothing after a purchase, because in that case no banner was added.
	    */
	   private void setAdsToBase()
	   {	
		   if (!inApp.hasPurchasedLevels())
		   {
			   Message m = baseHandler.obtainMessage();
			   baseHandler.sendMessage(m);
		   }	
	   }
	   
	   private void setAdsToTop()
	   {	
		   if (!inApp.hasPurchasedLevels())
		   {
			   Message m = topHandler.obtainMessage();
			   topHandler.sendMessage(m);
		   }
	   }
	
	@Override
	public Engine onLoadEngine() {
		
	    // The camera matches the display's pixel size, so scene coordinates are screen pixels.
	    // Layout code later scales from a 480-pixel height.
	    DisplayMetrics displaymetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

	    screenHeight = displaymetrics.heightPixels;
	    screenWidth = displaymetrics.widthPixels;
		
		mCamera = new Camera(0, 0, screenWidth, screenHeight);
		
		// Full screen, landscape, with a ratio policy at the display's own size.
		final EngineOptions opts = new EngineOptions(true,EngineOptions.ScreenOrientation.LANDSCAPE,new RatioResolutionPolicy(screenWidth,screenHeight), mCamera);
		opts.setNeedsSound(true);
		opts.setNeedsMusic(true);
		opts.getRenderOptions().disableExtensionVertexBufferObjects();
		// Caps rendering at 30 frames per second. updateGame still steps physics at about 60 Hz
		// through its catch-up loop, so most frames run two steps.
		final LimitedFPSEngine engine = new LimitedFPSEngine(opts,30);

		// Multitouch is enabled where supported. If the check throws, the exception is ignored and
		// the engine keeps its default touch controller.
		try {
			if(MultiTouch.isSupported(this))	{
				engine.setTouchController(new MultiTouchController());
				MultiTouch.isSupportedDistinct(this);
			}
		} catch (final MultiTouchException e) {
		}
		
		return engine;
		
	}
	
	@Override
	public void onLoadResources() {

		// One recorder serves the whole activity. It is shared with every BikePhysics built by
		// loadGameScene and read by exportRecording.
		bikeRecorder=new BikeRecorder();
		
		// The loader atlas is loaded here, before onLoadScene, so the tyre bar can be drawn while
		// everything else loads in the background.
		this.loaderTexture=new TextureManager("gfx/loader.png",R.xml.loader,this.getApplicationContext(),16,128,TextureOptions.REPEATING_BILINEAR);
		mEngine.getTextureManager().loadTexture(loaderTexture.getTexture());
		loading=true;
		
		// The game data is created once and kept on Settings, so it outlives this activity.
		if(Settings.gameData==null)
			Settings.gameData=new GameData(getApplicationContext());
	}

	@Override
	public Scene onLoadScene() {
		
		this.mEngine.registerUpdateHandler(new FPSLogger());
		
		final BikeMania mania =this;
		
		// Saves the level and pack before loading. onResume reads them back if the activity is
		// recreated.
		final SharedPreferences settings = getSharedPreferences("Settings", 0);
		final SharedPreferences.Editor editor = settings.edit();
		editor.putInt("level", Settings.currentLevel);
		editor.putInt("levelpack", Settings.currentLevelPack);
		editor.commit();
		
		scene=new Scene();
		scene.setOnAreaTouchTraversalFrontToBack();

		scene.setTouchAreaBindingEnabled(true);		
		
		// The tread region is stretched to twenty times its width on a REPEATING texture, so the
		// sprite, sized to the full screen width, tiles the pattern instead of stretching one
		// copy.
		TextureRegion barText=loaderTexture.getTextureRegion("tyre_tread_footprint-hd");
		barText.setWidth(barText.getWidth()*20);
		final Sprite bar=new Sprite(0,0,screenWidth,barText.getHeight(),barText);		
		bar.setPosition(0,(screenHeight/2)-(bar.getHeight()/2));
		scene.attachChild(bar);

		// The mask is attached after the bar, so it draws over it and hides the bar until
		// performLoading slides it right.
		loadingMask=new Rectangle(0,0,screenWidth,screenHeight);
		loadingMask.setColor(0,0,0);
		scene.attachChild(loadingMask);
		
		// Registers this activity on the loading scene so onUpdate runs and performLoading can
		// animate the bar.
		scene.registerUpdateHandler(this);
		
		// workToDo is handed to AsyncTaskLoader and runs one stage per pass of its while loop.
		// Each stage is guarded by its flag and raises loadingPercentage. The loop ends after the
		// terrain stage sets it to 100.
		IAsyncCallback callback = new IAsyncCallback() {
            @Override
            public void workToDo() {
            	
            	while (loadingPercentage<100){
            	
            		if (!loadedSFX)
            		{
            			loadedSFX=true;
            			
	            		SharedPreferences settings = getSharedPreferences("Settings", 0);
	            		volume=settings.getFloat("volume", 0.5f);
	            		sound=new Sound(getApplicationContext(),volume);	       
	            		
	            		loadingPercentage=10;
            		}
            		else if (!loadedFonts)
            		{
            			loadedFonts=true;
		    	    	//Build Fonts
		    	    	srg6FontTexture=new BitmapTextureAtlas(1024,1024,BitmapTextureAtlas.BitmapTextureFormat.RGBA_8888,TextureOptions.BILINEAR);
		    	    	srg6Font=FontFactory.createStrokeFromAsset(srg6FontTexture, mania,"fonts/srgt6pack.ttf",  70, true, Color.YELLOW, 3, Color.RED);
		  
		    	    	mEngine.getTextureManager().loadTexture(srg6FontTexture);   	    	    	
		    	    	mEngine.getFontManager().loadFont(srg6Font);
		    	    	
		    	    	loadingPercentage=20;
            		}
            		else if (!loadedControls)
            		{
            			loadedControls=true;
            			
            			controlTextures=new TextureManager("gfx/controls.png",R.xml.controls,getApplicationContext(),1024,1024,TextureOptions.BILINEAR);
            			bikeTextures=new TextureManager("gfx/bikesheet.png",R.xml.bikesheet,getApplicationContext(),1024,1024);
            			
            			mEngine.getTextureManager().loadTexture(controlTextures.getTexture());
            			mEngine.getTextureManager().loadTexture(bikeTextures.getTexture());
            			
            			loadingPercentage=50;
            		}
            		else if (!loadedBackGround)
            		{
            			loadedBackGround=true;

		        		// Packs share background atlases in pairs: 0 to 2 use set 1, 3 and 4 set
		        		// 2, 5 and 6 set 3, 7 and 8 set 4, 9 and 10 set 5. Only packs 0 to 10 are
		        		// mapped.
		        		if (Settings.currentLevelPack==0 || Settings.currentLevelPack==1 || Settings.currentLevelPack==2)
		        		{
		        			//range 512
		        			backGroundTextures=new TextureManager("gfx/levelpack1back.png",R.xml.levelpack1back,getApplicationContext(),512,512);
		        		}
		        		else if (Settings.currentLevelPack==3 || Settings.currentLevelPack==4)
		        		{
		        			//range 1024
		        			backGroundTextures=new TextureManager("gfx/levelpack2back.png",R.xml.levelpack2back,getApplicationContext(),1024,512);
		        		}
		        		else if (Settings.currentLevelPack==5 || Settings.currentLevelPack==6)
		        		{
		        			//range 1024
		        			backGroundTextures=new TextureManager("gfx/levelpack3back.png",R.xml.levelpack3back,getApplicationContext(),1024,512);
		        		}
		        		else if (Settings.currentLevelPack==7 || Settings.currentLevelPack==8)
		        		{
		        			//range 512
		        			backGroundTextures=new TextureManager("gfx/levelpack4back.png",R.xml.levelpack4back,getApplicationContext(),512,512);
		        		}
		        		else if (Settings.currentLevelPack==9 || Settings.currentLevelPack==10)
		        		{
		        			//range 1024
		        			backGroundTextures=new TextureManager("gfx/levelpack5back.png",R.xml.levelpack5back,getApplicationContext(),1024,512);
		        		}
		        		
        				mEngine.getTextureManager().loadTexture(backGroundTextures.getTexture());
        				loadingPercentage=70;
            		}
            		else if (!loadedTerrain)
            		{
            			// Packs 9 and 10 need three terrain atlases, so the two extra ones go into
            			// this array alongside levelTextures.
            			emergencyTextures=new TextureManager[2];
            			
            			loadedTerrain=true;

		        		if (Settings.currentLevelPack==0 || Settings.currentLevelPack==1 || Settings.currentLevelPack==2)
		        		{
		        			//range 512
		        			levelTextures=new TextureManager("gfx/levelpack1.png",R.xml.levelpack1,getApplicationContext(),512,512);
		        		}
		        		else if (Settings.currentLevelPack==3 || Settings.currentLevelPack==4)
		        		{
		        			levelTextures=new TextureManager("gfx/levelpack2.png",R.xml.levelpack2,getApplicationContext(),512,1024);
		        		}
		        		else if (Settings.currentLevelPack==5 || Settings.currentLevelPack==6)
		        		{
		        			//range 1024
		        			levelTextures=new TextureManager("gfx/levelpack3.png",R.xml.levelpack3,getApplicationContext(),1024,1024);
		        		}
		        		else if (Settings.currentLevelPack==7 || Settings.currentLevelPack==8)
		        		{
		        			//range 1024
		        			levelTextures=new TextureManager("gfx/levelpack4.png",R.xml.levelpack4,getApplicationContext(),1024,1024);
		        		}
		        		else if (Settings.currentLevelPack==9 || Settings.currentLevelPack==10)
		        		{
		        			//range 1024
		        			levelTextures=new TextureManager("gfx/levelpack5-1.png",R.xml.levelpack5p1,getApplicationContext(),1024,1024);
		        			emergencyTextures[0]=new TextureManager("gfx/levelpack5-2.png",R.xml.levelpack5p2,getApplicationContext(),1024,1024);
		        			emergencyTextures[1]=new TextureManager("gfx/levelpack5-3.png",R.xml.levelpack5p3,getApplicationContext(),1024,512);
		        			mEngine.getTextureManager().loadTexture(emergencyTextures[0].getTexture());
		        			mEngine.getTextureManager().loadTexture(emergencyTextures[1].getTexture());
		        		}
		        		
		        		mEngine.getTextureManager().loadTexture(levelTextures.getTexture());
		        		
		    			// Reaching 100 ends the loop. Music and the idle sound start once the last
		    			// atlas is loaded.
		    			loadingPercentage=100;
		    			
		    	    	sound.playMusic();
		    	    	sound.playIdle();
		    	    	
            		}
            	}
            }
            
            // Completion needs no callback. performLoading finds it by polling loadingPercentage
            // each frame.
            @Override
            public void onComplete() {
            	
            }
        };
        
        new AsyncTaskLoader().execute(callback);
        
        return scene;
		
	}
	
	/**
	 * Builds the play scene on a freshly created Scene; performLoading and loadLevel call it. The
	 * controls are created before loadNewGhost, which passes them to tutorial recordings. The
	 * ghost player is loaded before BikePhysics attaches it.
	 */
	public void loadGameScene(){
		
		//set the background colour based on the current level pack
		if (Settings.currentLevelPack==3 || Settings.currentLevelPack==4)
		{
       		scene.setBackground(new ColorBackground(0.20784313725490197f, 0.6274509803921569f, 0.9333333333333333f));
		}
		else if (Settings.currentLevelPack==5 || Settings.currentLevelPack==6)
		{
       		scene.setBackground(new ColorBackground(0.5686274509803921f, 0.7490196078431373f, 0.9921568627450981f));
		}
		else if (Settings.currentLevelPack==9 || Settings.currentLevelPack==10)
		{
			scene.setBackground(new ColorBackground(0.3137254901960784f,0.6274509803921569f,0.8352941176470589f));
		}
		else
		{
			scene.setBackground(new ColorBackground(0f, 0f, 1f));
		}
		
		// Layout is scaled against a 480-pixel height. A 720-pixel-tall screen gives 1.5.
		float heightRatio=screenHeight/480f;	
				
		//get settings
		final SharedPreferences settings = getSharedPreferences("Settings", 0);
		bikeSensitivity=settings.getFloat("sensitivity", 0.5f);
		volume=settings.getFloat("volume", 0.5f);
		playerWantsGhost=settings.getBoolean("ghost", true);
				
		controls=new ControlEntity(screenWidth,screenHeight,controlTextures,scene,heightRatio,sound,false, this);		
		
		recordPlayer=new BikeRecordPlayer(bikeTextures,srg6Font,screenWidth,false);
		loadNewGhost();		
		physics=new BikePhysics(scene,screenWidth,screenHeight,getApplicationContext(),levelTextures,backGroundTextures,bikeTextures,emergencyTextures,bikeSensitivity,bikeRecorder);		
		physics.attachGhost(recordPlayer);
		pauseScreen=new PauseEntity(srg6Font,screenHeight,screenWidth,scene,heightRatio,controlTextures, this);
		
		// The finish screen receives the banner's height so it can leave room for it. It uses 100
		// when no banner was created.
		if (adWhirlAd==null)
			levelComplete=new LevelCompleteEntity(100,screenWidth,screenHeight,controlTextures,scene,srg6Font,getApplicationContext(), this, getGooglePlay());
		else
			levelComplete=new LevelCompleteEntity(adWhirlAd.getHeight(),screenWidth,screenHeight,controlTextures,scene,srg6Font,getApplicationContext(), this, getGooglePlay());			

		scene.attachChild(levelComplete);
		// The finish screen is attached now but stays hidden and ignores touches until
		// bikeFinished shows it.
		levelComplete.setVisible(false);	
		levelComplete.unRegisterTouchAreas(scene);
		levelComplete.setPosition(levelComplete.getX()-80, levelComplete.getY());
		
    	startTime=System.currentTimeMillis();
    	lastFrame=System.currentTimeMillis();
    	    	    	
    	// contains always returns true, so a touch anywhere on screen hits the title while it is
    	// registered. The first down touch sets skipPan and unregisters the title.
    	// showPanLevelText replaces the initial text.
    	panLevelText=new ChangeableText(0,0,srg6Font,"Tutorial 10"){
    		
    		@Override
    	    public boolean contains(final float pX, final float pY) { 
    			return true;
    		}
    		
    		@Override
    	    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {					
    			if (pSceneTouchEvent.isActionDown())
    			{
    				skipPan=true;
    				scene.unregisterTouchArea(panLevelText);
    			}
    			return true;
    		}
    	};
    	
    	showPanLevelText();
    	 		
		scene.registerTouchArea(panLevelText);
		
		unsimulatedTime=0;	
		
		// The mask becomes fully transparent and is detached and attached again, so it is now the
		// last child. It therefore draws above everything else for the crash fade in
		// mainUpdateLoop.
		loadingMask.setPosition(0, 0);
		loadingMask.setColor(0,0,0,0);
		loadingMask.detachSelf();
		scene.attachChild(loadingMask);
    	
	}
	
	@Override
	public void onDestroy()
	{	
		// sound stays null if loading never reached its first stage, hence the check.
		if (sound!=null)
		{
			sound.releaseSounds();
		}
		
		inApp.onDestroy();
		
		super.onDestroy();
		
	}
	
	/**
	 * Restarts the pre-play pan after Repeat or Next. The controls are detached until updateGame
	 * ends the pan and attaches them again.
	 */
	private void startPan(){
		panning=true;
		scene.registerTouchArea(panLevelText);
		physics.resetPan();
		scene.detachChild(controls);	
		showPanLevelText();	
		skipPan=false;
		
		if (playingVideo)
			recordPlayer.update();
	}
	
	/**
	 * Pack 0 shows "Tutorial N". Other packs show a running level number; for example, pack 2
	 * level 3 shows LEVELS_PER_PACK plus 3.
	 */
	private void showPanLevelText(){
		if (Settings.currentLevelPack==0)
			panLevelText.setText("Tutorial "+(Settings.currentLevel));
		else
			panLevelText.setText("Level "+((Settings.currentLevelPack-1)*Settings.LEVELS_PER_PACK+(Settings.currentLevel)));

		panLevelText.setPosition((screenWidth/2)-(panLevelText.getWidth()/2),(screenHeight/2)-(panLevelText.getHeight()/2));
		// The title is attached only when it has no parent. A second attach of the same entity is
		// avoided when this runs while the title is still shown.
		if (panLevelText.getParent()==null)
			scene.attachChild(panLevelText);
	}

	@Override
	public void onLoadComplete() {}
	
	@Override
	public void onUpdate(float pSecondsElapsed) {
		
		// loading decides which path runs. performLoading clears it once the game scene is in
		// place.
		if (loading)
		{
			performLoading();
		}
		else
		{			
			updateGame(pSecondsElapsed);
					
		}
		
	}
	
	private float currentLoadPercentage=0;
	
	public void performLoading(){
		
		// Once the bar reaches 100, the loading scene is dropped. A new Scene gets this activity
		// as its update handler and is filled by loadGameScene before the engine switches to it.
		if (currentLoadPercentage>=100)
		{
			mEngine.unregisterUpdateHandler(scene);
			mEngine.getScene().unregisterUpdateHandler(this);
			scene=null;
			scene=new Scene();
			scene.registerUpdateHandler(this);
	        scene.setOnAreaTouchTraversalFrontToBack();
			scene.setTouchAreaBindingEnabled(true);	        			
			loadGameScene();
			mEngine.setScene(null);
			mEngine.setScene(scene);	
			// Cleared last, after the new scene is set, so the next onUpdate goes to updateGame
			// with the controls and physics already built.
			loading=false;	
		}
		else
		{
			// The bar moves 2 points per frame toward the worker's target. A full run takes at
			// least 50 frames, about 1.7 s at 30 fps. At 50% on an 800-pixel screen, the mask's
			// left edge sits at 400.
			if (currentLoadPercentage<loadingPercentage)
			{
				currentLoadPercentage+=2f;
			}
			
			loadingMask.setPosition((currentLoadPercentage/100)*screenWidth, loadingMask.getY());
			
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Marks the next playing frame to discard its time gap, and clears stuck input through
		// resetControls.
		resuming=true;
		unsimulatedTime=0;	
    	lastFrame=System.currentTimeMillis();
    	
    	if (controls!=null)
    		controls.resetControls();
    	
    	if (sound!=null)
    	{
    		sound.playMusic();
    		sound.playIdle();
    	}
    	
		//get settings
		final SharedPreferences settings = getSharedPreferences("Settings", 0);
		// Restores the level and pack written by onPause or onLoadScene. The current values are
		// used if none were stored.
		Settings.currentLevel=settings.getInt("level", Settings.currentLevel);
		Settings.currentLevelPack=settings.getInt("levelpack", Settings.currentLevelPack);			
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
		unsimulatedTime=0;	
    	lastFrame=System.currentTimeMillis();
    	
    	if (controls!=null)
    		controls.resetControls();
    	
    	// The catch-up loop clears unsimulated time on its next pass after a focus change.
    	focusChanged=true;
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		
		resuming=true;
		unsimulatedTime=0;	
    	lastFrame=System.currentTimeMillis();
    	
    	if (controls!=null)
    		controls.resetControls();
	}
	
	@Override
	public void onPause()
	{
		// Only music is paused here. onResume restarts both music and the idle sound.
		if (sound!=null)
    	{
    		sound.pauseMusic();
    	}
		super.onPause();
		
		//get settings
		final SharedPreferences settings = getSharedPreferences("Settings", 0);
		// Saves the level and pack so onResume can restore them.
		final SharedPreferences.Editor editor = settings.edit();
		editor.putInt("level", Settings.currentLevel);
		editor.putInt("levelpack", Settings.currentLevelPack);
		editor.commit();
		
	}
	
	public void updateGame(float pSecondsElapsed)
	{	
		
		// Switches to gamepad control mode on the first frame after a key set usingControls. The
		// finish screen is left as it is.
		if (usingControls && !controls.getInControlMode() && !finished)
			controls.enterControlMode(scene);
		
		// The frame gap is measured every frame, paused or not. It is added to unsimulatedTime
		// only while playing, so paused and panning time is never simulated.
		long time=System.currentTimeMillis();
		long diff=time-lastFrame;

	    lastFrame=time;
		
		if (!paused && !panning)
		{			
			int loops=0;
			// On the first playing frame after a resume, the gap is dropped and the flag cleared.
			if (!resuming)
				unsimulatedTime+=diff;
			else
			{
				lastFrame=System.currentTimeMillis();
				resuming=false;
			}
			
			// Fixed-step catch-up. Each pass simulates one 16.67 ms step, about 60 per second, and
			// runs at most 10 passes per frame. A 50 ms frame gives 3 steps and leaves about
			// 0.000002 ms over. A 500 ms stall runs only 10 steps (about 167 ms); the rest stays
			// in unsimulatedTime and is worked off on later frames.
			while (unsimulatedTime>16.666666f && loops<10)
			{			
				loops++;			
				unsimulatedTime-=16.666666f;
				physics.update(pSecondsElapsed);			
				if (playingGhost)
					recordPlayer.update();
			}
			
			// After a focus change, time left over from the catch-up is discarded instead of being
			// worked off on later frames.
			if (focusChanged)
			{
				unsimulatedTime=0;
				focusChanged=false;
			}
		}			
		
    	// panLevel returning true means the pan is still running. When it returns false, or
    	// skipPan is set, play begins. The recorder is reset, controls are attached and startTime
    	// is restarted, so the pan is not timed.
    	if (panning)
    	{
    		if (physics.panLevel() && !skipPan)
    		{    			
    			if (playingVideo)
    				physics.hideBike();    			
    		}
    		else
    		{
    			panning=false;
    			bikeRecorder.resetValues();
    			controls.enterGameMode(scene);
    			scene.attachChild(controls);
    			scene.detachChild(panLevelText);
    			scene.unregisterTouchArea(panLevelText);
    			skipPan=false;
    			startTime=System.currentTimeMillis();
    			
    			// The tutorial overlay appears only on the first tutorial level.
    			if (Settings.currentLevelPack==0 && Settings.currentLevel==1)
    			{					
    				tutorial=new TutorialEntity(controlTextures,screenWidth,screenHeight);
    				scene.attachChild(tutorial);
    				playingTutorial=true;
    			}
    		}
    	}
    	else if (!paused && !finished)
    	{
    		mainUpdateLoop();    		
    	}
    	else if (finished)
    		updateFinished();
        else
        {
        	// Resume from the pause screen adds the paused span to pauseTime. For example, paused
        	// at 12,000 ms and resumed at 15,000 ms adds 3,000. Any exception from reattaching the
        	// controls is ignored.
        	if (pauseScreen.getPressed())
        	{
        		paused=false;
        		scene.detachChild(pauseScreen);
        		
        		try
        		{
        			scene.attachChild(controls);
        		}
        		catch(Exception e)
        		{       		
        		}
        		
        		pauseScreen.setPressed(false);
        		pauseTime+=System.currentTimeMillis()-pauseStart;
        		unsimulatedTime=0;
        	}
        	else if (pauseScreen.getMenuPressed())
        	{
        		// Menu on the pause screen closes the activity.
        		endScene();
        	}
        	else if (pauseScreen.getRestartPressed())
        	{
        		// Restart leaves pause like resume, then reloads the level in place with
        		// loadLevel, which zeroes startTime's offsets and pauseTime again. Any tutorial
        		// overlay is removed.
        		paused=false;
        		scene.detachChild(pauseScreen);
        		
        		try
        		{
        			scene.attachChild(controls);
        		}
        		catch(Exception e)
        		{        			
        		}
        		
        		pauseScreen.setPressed(false);
        		pauseScreen.setRestartPressed(false);        		
        		pauseTime+=System.currentTimeMillis()-pauseStart;
        		unsimulatedTime=0;
        		if (playingGhost)
        			recordPlayer.reset();
        		bikeRecorder.resetValues();
        		controls.setResetPressed(false);
        		loadLevel(Settings.currentLevelPack, Settings.currentLevel,true);
        		unsimulatedTime=0;
        		
        		if (playingTutorial){
        			scene.detachChild(tutorial);      		
        		}
        	}
        }
    	// The controls' menu flag is checked every frame, in every state, and closes the activity.
    	if (controls.getMenuPressed())
    	{
    		controls.setMenuPressed(false);
    		inApp.onDestroy();
    		endScene();
    	}    	

		
	}
	
	/**
	 * Releases the purchase helper before finishing the activity. Callers reach this from the
	 * pause menu, the controls' menu, the last level of a pack, and the big advert's quit.
	 */
	private void endScene(){
		inApp.onDestroy();
		finish();
	}
	
	private boolean usingControls=false;
	
	private void mainUpdateLoop()
	{
		// While a tutorial recording plays, it drives the bike. When it ends, the player takes
		// over, the timer restarts and the ghost bike is hidden.
		if(playingVideo)
		{
			controls.update();
			physics.updateWithVideo(recordPlayer);
			if (recordPlayer.getFinished())
			{
				playingVideo=false;
    			startTime=System.currentTimeMillis();
    			controls.setTutorialMode(true);
    			controls.setTutorialMode(false);
    			playingGhost=false;
    			recordPlayer.hideBike();
			}
		}
		else
		{
			// After a crash, the mask fades in, the level reloads while the screen is black, then
			// the mask fades out. No input is read during the fade.
			if (fade)
	    	{
	    		if (fadeDirection==1)
	    		{
	    			// The mask's alpha rises 0.18 per frame. From 0 it first reaches at least 1 on
	    			// the sixth frame (1.08), is clamped to 1, and the level is reset while
	    			// nothing shows.
	    			loadingMask.setAlpha(loadingMask.getAlpha()+0.18f);
	    			if (loadingMask.getAlpha()>=1)
	    			{
	    				loadingMask.setAlpha(1);
	    	
	    	    		loadLevel(Settings.currentLevelPack, Settings.currentLevel,true);	
	    				
	    	    		if (playingGhost)
	    	    			recordPlayer.reset();
	    	    		bikeRecorder.resetValues();
	    	    		
	    				startTime=System.currentTimeMillis();
	    			    pauseTime=0;
	    			    pauseStart=0;
	    			    
	    			    unsimulatedTime=0;
	    				
	    			    physics.setBikeHasDied(false);
	    			    
	    			    fadeDirection=-1;
	    			    
	    			    physics.updateGraphics();
	    			}
	    		}
	    		else
	    		{
	    			// The fade-out mirrors the fade-in. Six frames take the alpha from 1 to -0.08,
	    			// which is clamped to 0, and fade ends. That is about 0.2 s each way at 30
	    			// fps.
	    			loadingMask.setAlpha(loadingMask.getAlpha()-0.18f);
	    			if (loadingMask.getAlpha()<=0)
	    			{
	    				loadingMask.setAlpha(0);
	    				fade=false;
	    			}
	    		}
	    	}
			else
			{
				// In normal play, the controls' direction and slider are copied into physics each
				// frame before the controls update.
				physics.updateGraphics();				
				physics.setControls(controls.getDirection());
				physics.setLeanValue(controls.getSliderVal());
				controls.update();
				
				// The tutorial overlay disappears once the player does what its stage asks. Stage
				// 1 wants a negative direction, stage 2 a slider beyond plus or minus 0.1, stage 3
				// a positive direction.
				if (playingTutorial){
					if (tutorial.getStage()==1 && controls.getDirection()<0)
					{
						playingTutorial=false;
						scene.detachChild(tutorial);
					}
					else if (tutorial.getStage()==2 && (controls.getSliderVal()<-0.1 || controls.getSliderVal()>0.1))
					{
						playingTutorial=false;
						scene.detachChild(tutorial);
					}
					else if (tutorial.getStage()==3 && controls.getDirection()>0)
					{
						playingTutorial=false;
						scene.detachChild(tutorial);
					}
				}
				
				// On reaching the finish, bikeFinished switches state. Any tutorial overlay is
				// removed at the same time.
				if (physics.isBikeFinished())
				{
					bikeFinished();
					if (playingTutorial){
						playingTutorial=false;
	        			scene.detachChild(tutorial);		
	        		}
				}
				else	
				{
					// Reset replays the level in place. The ghost and recorder are rewound with
					// it, so the next recording starts from the new attempt.
					if(controls.getResetPressed())
					{
						if (playingGhost)
		        			recordPlayer.reset();
						
						bikeRecorder.resetValues();
		        		controls.setResetPressed(false);
		        		loadLevel(Settings.currentLevelPack, Settings.currentLevel,true);	
		        		unsimulatedTime=0;
		        		
		        		if (playingTutorial){
		        			scene.detachChild(tutorial);		        			
		        		}
					}
					
					// Achievements and sign-in are started on the UI thread, because this code
					// runs on the engine thread.
					if(controls.getAchPressed())
					{
						runOnUiThread(new Runnable() {
							public void run() {
								if (getGooglePlay().isSignedIn())
									getGooglePlay().ShowAchievements();
								else
									getGooglePlay().beginUserInitiatedSignIn();
							}
						});
						controls.setAchPressed(false);
						
					}
					
					if (!finished)
					{
						if (controls.getPausePressed())
				    	{
				    		controls.setPausePressed(false);
				    		scene.detachChild(controls);
				    		scene.attachChild(pauseScreen);
				    		paused=true;
				    		pauseStart=System.currentTimeMillis();
				    	}
					}
					
					// A crash starts the fade and plays the fall sound. This branch is skipped
					// while fade is true, so the sound plays once per crash.
					if (physics.getBikeHasDied())
			    	{
			    		fadeDirection=1;
			    		fade=true;
			    		sound.playSound(sound.fall);
			    	}
				}
			}
		}
		
	}

	@Override
	public void onLowMemory() {}
		
	private void updateFinished()
	{
		// While the big advert is shown, only its quit button is handled.
		if(!showingBigAd)
		{
			physics.updateGraphics();
			
			// Repeat reloads the level in place and pans again. It also removes the square ad and
			// moves the banner back to the top. repeatGhost stops loadNewGhost from starting the
			// tutorial recording again.
			if (levelComplete.getRepeatPressed() || controls.getResetPressed())
			{
	    		removeDynamicAd();
				setAdsToTop();
				physics.removeCull();
				
				if (playingGhost)
					recordPlayer.reset();
				
				bikeRecorder.resetValues();
				controls.setResetPressed(false);
				levelComplete.setRepeatPressed(false);
				loadLevel(Settings.currentLevelPack, Settings.currentLevel,true);	
	    		finished=false;			
	    		levelComplete.setVisible(false);
	    		levelComplete.unRegisterTouchAreas(scene);
	    		startPan();
	    		
	    		repeatGhost=true;
	    		
			}
			else if (levelComplete.getNextPressed())
			{
	    		// Next is handled by purchase state. Without a purchase, the last level of pack 3
	    		// shows the big advert. The last level of any pack, or any tutorial level, closes
	    		// the activity. Otherwise currentLevel is incremented and the scene is rebuilt
	    		// through loadLevel with reload false.
	    		removeDynamicAd();
				setAdsToTop();
	    		nextGhost=null;
				levelComplete.setNextPressed(false, scene);
				
				
    			if (!inApp.hasPurchasedLevels())
    			{
					if (Settings.currentLevelPack==3 && Settings.currentLevel==LevelXMLIndex.getPackSize(Settings.currentLevelPack)){
						bigAd=new BigAd(controlTextures,screenWidth,screenHeight,scene, this, inApp);
						scene.attachChild(bigAd);
						removeAds();
						showingBigAd=true;
					}
					else if(Settings.currentLevel==LevelXMLIndex.getPackSize(Settings.currentLevelPack))
					{
						if (Settings.currentLevel==LevelXMLIndex.getPackSize(Settings.currentLevelPack))
							Settings.skipLevelSelect=true;
						endScene();
					}
					else
					{
						if (Settings.currentLevelPack==0){
							if (Settings.currentLevel==LevelXMLIndex.getPackSize(Settings.currentLevelPack))
								Settings.skipLevelSelect=true;
							
							endScene();
						}
						else{					
		    				scene.detachChild(controls);
		    				controls.enterGameMode(scene);
		    				// The level number must advance before loadLevel. loadLevel rebuilds
		    				// the scene through loadGameScene, which reads Settings.currentLevel
		    				// for the title and the ghost file.
		    				Settings.currentLevel++;
		    				loadLevel(Settings.currentLevelPack, Settings.currentLevel,false);	
		    				
		    				loadNewGhost();
		        			
		    	    		finished=false;			
		    	    		levelComplete.setVisible(false);
		    	    		levelComplete.unRegisterTouchAreas(scene);
		    	    		startPan();
		        		}
					}				
    			}
    			else
    			{
    				// After a purchase, Next follows the same rules without the big advert.
    				if(Settings.currentLevel==LevelXMLIndex.getPackSize(Settings.currentLevelPack))
					{
    					if (Settings.currentLevel==LevelXMLIndex.getPackSize(Settings.currentLevelPack))
							Settings.skipLevelSelect=true;
						endScene();
					}
					else
					{
						if (Settings.currentLevelPack==0){
							if (Settings.currentLevel==LevelXMLIndex.getPackSize(Settings.currentLevelPack))
								Settings.skipLevelSelect=true;
							
							endScene();
						}
						else{					
		    				scene.detachChild(controls);
		    				controls.enterGameMode(scene);
		    				Settings.currentLevel++;
		    				loadLevel(Settings.currentLevelPack, Settings.currentLevel,false);	
		    				
		    				loadNewGhost();
		        			
		    	    		finished=false;			
		    	    		levelComplete.setVisible(false);
		    	    		levelComplete.unRegisterTouchAreas(scene);
		    	    		startPan();
		        		}
					}					
    			}

			}
		}
		else
		{
			// Quitting the big advert returns past level selection.
			if (bigAd.getQuitPressed()){
				Settings.skipLevelSelect=true;
				endScene();
			}
		}

	}
	
	private void bikeFinished(){
		
		GoogleAnalyticsSendScreen("FinishScreen");
		
		// With a gamepad in use, Next is preselected on the finish screen.
		if (usingControls)
		{
			currentControl=levelComplete.getNextButton();
			currentControl.setIsControlSelected(true);
		}
		
		levelComplete.setNextPressed(false, scene);
		controls.setResetPressed(false);
		levelComplete.setRepeatPressed(false);
		// Elapsed wall time minus time spent paused. The pan is excluded because startTime was
		// reset when play began.
		long duration=System.currentTimeMillis()-startTime-pauseTime;
		finished=true;
		
		// The result of setTime decides whether exportRecording runs, so only runs it reports as
		// new scores are saved. Tutorials, pack 0, are never saved.
		boolean newScore=levelComplete.setTime(duration,Settings.currentLevel,Settings.currentLevelPack,scene,bikeTextures);	
		levelComplete.setVisible(true);
		levelComplete.registerTouchAreas(scene);			
		// The banner moves to the bottom while the finish screen is up.
		setAdsToBase();
		controls.enterFinishedMode(scene);
		// Inputs are zeroed and the bike stopped. updateFinished keeps calling updateGraphics
		// without driving the bike.
		physics.setControls(0);
		physics.setLeanValue(0f);
		physics.stopBike();
		controls.releaseSlider();		
		
		showRandomDynamicAd();
		
		if (newScore && Settings.currentLevelPack>0)
			exportRecording();
		
		
		// The rate dialog is offered after pack 1 level 3. Every other finish tries the
		// interstitial, which is shown only if one has loaded.
		if (Settings.currentLevelPack==1 && Settings.currentLevel==3){
			showRateQuestion();
		}
		else
		{
			finishes++;
			if (finishes>=0){
				finishes=0;
				runOnUiThread(new Runnable() {
					public void run() {
				        if (interstitial.isLoaded()) {
				            interstitial.show();
				        }
					}
				});
			}
		}
				
		checkAchievements();
		
	}
	
	private void checkAchievements()
	{
		// Each pack from 1 to 8 checks three things: completion of the pack, a 30-star total, and
		// a total time other than -1 for its leaderboard. Pack 1 also rewards level 1 and its
		// three stars, and pack 0 rewards tutorial 3. The total-stars leaderboard is updated after
		// every finish.
		if (Settings.currentLevelPack==0){
			//tutorials
			if (Settings.currentLevel==3){
				getGooglePlay().UnlockAchievement(getString(R.string.achievement_complete_tutorials));
			}
		}
		else if (Settings.currentLevelPack==1){
			//level pack 1
			if (Settings.currentLevel==1){
				//Level 1
				getGooglePlay().UnlockAchievement(getString(R.string.achievement_complete_level_1));
				// Any exception while reading level 1's stars is swallowed, so the other pack 1
				// checks still run.
				try{
					int stars=Settings.gameData.getLevelData(1).getStars();
					if (stars==3){
						getGooglePlay().UnlockAchievement(getString(R.string.achievement_complete_level_1_with_3_stars));
					}
				}
				catch(Exception e){}
			}
			if (Settings.gameData.hasCompletedPack(1)){
				getGooglePlay().UnlockAchievement(getString(R.string.achievement_complete_pack_1));
			}
			int starCount=Settings.gameData.getPackStars(1);
			if (starCount==30){
				//Pack with 3 star
				getGooglePlay().UnlockAchievement(getString(R.string.achievement_complete_pack_1_with_3_stars));
			}
			float time=Settings.gameData.getTimeForPack(1);
			// -1 from getTimeForPack is taken as "no total time", and the leaderboard is then left
			// alone.
			if (time!=-1){
				//time - leaderboard
				getGooglePlay().UpdateLeaderboard(getString(R.string.leaderboard_pack_1_total_time), time);
			}
		}
		else if (Settings.currentLevelPack==2){
			//level pack 2
			if (Settings.gameData.hasCompletedPack(2)){
				getGooglePlay().UnlockAchievement(getString(R.string.achievement_complete_pack_2));
			}
			int starCount=Settings.gameData.getPackStars(2);
			if (starCount==30){
				//Pack with 3 star
				getGooglePlay().UnlockAchievement(getString(R.string.achievement_complete_pack_2_with_3_stars));
			}
			float time=Settings.gameData.getTimeForPack(2);
			if (time!=-1){
				//time - leaderboard
				getGooglePlay().UpdateLeaderboard(getString(R.string.leaderboard_pack_2_total_time), time);
			}
		}
		else if (Settings.currentLevelPack==3){
			//level pack 3
			if (Settings.gameData.hasCompletedPack(3)){
				getGooglePlay().UnlockAchievement(getString(R.string.achievement_complete_pack_3));
			}
			int starCount=Settings.gameData.getPackStars(3);
			if (starCount==30){
				//Pack with 3 star
				getGooglePlay().UnlockAchievement(getString(R.string.achievement_complete_pack_3_with_3_stars));
			}
			float time=Settings.gameData.getTimeForPack(3);
			if (time!=-1){
				//time - leaderboard
				getGooglePlay().UpdateLeaderboard(getString(R.string.leaderboard_pack_3_total_time), time);
			}
		}
		else if (Settings.currentLevelPack==4){
			//level pack 4
			if (Settings.gameData.hasCompletedPack(4)){
				getGooglePlay().UnlockAchievement(getString(R.string.achievement_complete_pack_4));
			}
			int starCount=Settings.gameData.getPackStars(4);
			if (starCount==30){
				//Pack with 3 star
				getGooglePlay().UnlockAchievement(getString(R.string.achievement_complete_pack_4_with_3_stars));
			}
			float time=Settings.gameData.getTimeForPack(4);
			if (time!=-1){
				//time - leaderboard
				getGooglePlay().UpdateLeaderboard(getString(R.string.leaderboard_pack_4_total_time), time);
			}
		}
		else if (Settings.currentLevelPack==5){
			//level pack 5
			if (Settings.gameData.hasCompletedPack(5)){
				getGooglePlay().UnlockAchievement(getString(R.string.achievement_complete_pack_5));
			}
			int starCount=Settings.gameData.getPackStars(5);
			if (starCount==30){
				//Pack with 3 star
				getGooglePlay().UnlockAchievement(getString(R.string.achievement_complete_pack_5_with_3_stars));
			}
			float time=Settings.gameData.getTimeForPack(5);
			if (time!=-1){
				//time - leaderboard
				getGooglePlay().UpdateLeaderboard(getString(R.string.leaderboard_pack_5_total_time), time);
			}
		}
		else if (Settings.currentLevelPack==6){
			//level pack 6
			if (Settings.gameData.hasCompletedPack(6)){
				getGooglePlay().UnlockAchievement(getString(R.string.achievement_complete_pack_6));
			}
			int starCount=Settings.gameData.getPackStars(6);
			if (starCount==30){
				//Pack with 3 star
				getGooglePlay().UnlockAchievement(getString(R.string.achievement_complete_pack_6_with_3_stars));
			}
			float time=Settings.gameData.getTimeForPack(6);
			if (time!=-1){
				//time - leaderboard
				getGooglePlay().UpdateLeaderboard(getString(R.string.leaderboard_pack_6_total_time), time);
			}
		}
		else if (Settings.currentLevelPack==7){
			//level pack 7
			if (Settings.gameData.hasCompletedPack(7)){
				getGooglePlay().UnlockAchievement(getString(R.string.achievement_complete_pack_7));
			}
			int starCount=Settings.gameData.getPackStars(7);
			if (starCount==30){
				//Pack with 3 star
				getGooglePlay().UnlockAchievement(getString(R.string.achievement_complete_pack_7_with_3_stars));
			}
			float time=Settings.gameData.getTimeForPack(7);
			if (time!=-1){
				//time - leaderboard
				getGooglePlay().UpdateLeaderboard(getString(R.string.leaderboard_pack_7_total_time), time);
			}
		}
		else if (Settings.currentLevelPack==8){
			//level pack 8
			if (Settings.gameData.hasCompletedPack(8)){
				getGooglePlay().UnlockAchievement(getString(R.string.achievement_complete_pack_8));
			}
			int starCount=Settings.gameData.getPackStars(8);
			if (starCount==30){
				//Pack with 3 star
				getGooglePlay().UnlockAchievement(getString(R.string.achievement_complete_pack_8_with_3_stars));
			}
			float time=Settings.gameData.getTimeForPack(8);
			if (time!=-1){
				//time - leaderboard
				getGooglePlay().UpdateLeaderboard(getString(R.string.leaderboard_pack_8_total_time), time);
			}
		}
		
		getGooglePlay().UpdateLeaderboard(getString(R.string.leaderboard_total_stars), Settings.gameData.getTotalStars());
		
	}
	
	private void showRandomDynamicAd(){
		
		final SharedPreferences settings = getSharedPreferences("Settings", 0);
		// Cycles SquareAd1, SquareAd2, SquareAd3 across finishes, persisted under "Dynad". It
		// starts at 1, and any value other than 1 or 2 selects SquareAd3 and wraps back to 1.
		int dynad=settings.getInt("Dynad", 1);
		SharedPreferences.Editor edit=settings.edit();
		
		if (dynad==1){
			currentAd="SquareAd1";
			edit.putInt("Dynad", 2);
		}
		else if (dynad==2){
			currentAd="SquareAd2";
			edit.putInt("Dynad", 3);
		}
		else{
			currentAd="SquareAd3";
			edit.putInt("Dynad", 1);
		}
		
		edit.commit();
		
		showAd(currentAd,0.9f,0.6f,180f,180f);
	}
	
	/**
	 * Removes whichever square ad showRandomDynamicAd last showed.
	 */
	private void removeDynamicAd(){
		removeAd(currentAd);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	private void loadNewGhost(){
		
		final SharedPreferences settings = getSharedPreferences("Settings", 0);
		playerWantsGhost=settings.getBoolean("ghost", true);
		
		// Saved ghosts exist only for packs above 0, and only when the player has ghosts on. The
		// file name uses the running level number, the same one exportRecording writes. For
		// example, pack 1 level 4 reads "level4.xml".
		if (Settings.currentLevelPack>0 && playerWantsGhost){
		
			final int level=(Settings.currentLevelPack-1)*Settings.LEVELS_PER_PACK+Settings.currentLevel;
			String file="level"+(level)+".xml";
			
			boolean fileExists=false;
	
			// The private file list is scanned first, so a missing ghost simply turns playingGhost
			// off.
			String[] files = fileList();
			
			for (int k=0; k<files.length && !fileExists; k++)
			{
				if (files[k].equals(file))
				{
					fileExists=true;
				}
			}
			
			
			if (fileExists){
				try{
					FileInputStream fis=openFileInput(file);
					
					recordPlayer.loadNewPoints(fis);
					
					playingGhost=true;
				}	
				catch(Exception e){
					e.printStackTrace();
					playingGhost=false;
				}
			}
			else{
				playingGhost=false;
			}
		}
		else if (Settings.playingVideo && Settings.currentLevelPack==0 && !repeatGhost){
			
			// Tutorial recordings play only when Settings.playingVideo is set, the pack is 0 and
			// no Repeat has happened. Levels 1 and 2 have their own recordings; any other tutorial
			// level uses tutorial3.
			try{
				if (Settings.currentLevel==1){					
					recordPlayer.loadNewPoints(R.xml.tutorial1, getApplicationContext(),controls);
					controls.setTutorialMode(true);
				}
				else if (Settings.currentLevel==2){
					recordPlayer.loadNewPoints(R.xml.tutorial2, getApplicationContext(),controls);
					controls.setTutorialMode(true);
				}
				else{
					recordPlayer.loadNewPoints(R.xml.tutorial3, getApplicationContext(),controls);
					controls.setTutorialMode(true);
				}
				
				playingGhost=true;
				playingVideo=true;
			}	
			catch(Exception e){
				e.printStackTrace();
				playingGhost=false;
			}
			
		}
		
	}
	
	private void exportRecording()
	{
		
		// Frame count, level and pack are copied before the thread starts. Next can change
		// Settings.currentLevel while the worker is still writing.
		final int cPos=bikeRecorder.getCurrentFrame();
		final int lev=Settings.currentLevel;
		final int pack=Settings.currentLevelPack;
				
		try {

			// The worker keeps its own copy, so Next setting nextGhost to null does not reach it.
			final ArrayList<BikePosition> positions=nextGhost=bikeRecorder.getPositions();
			
	        // The ghost file is written on a new thread, so the finish screen is not held up by
	        // file output.
	        Runnable r = new Runnable() {
	            public void run() {
	            	try {            		
	            		int level=(pack-1)*Settings.LEVELS_PER_PACK+lev;
	            		String file="level"+(level)+".xml";
		        		FileOutputStream fos = openFileOutput(file,Context.MODE_PRIVATE);    	
						bikeRecorder.saveToFile(level,fos,cPos,positions);
						bikeRecorder.resetValues();
					} 
	            	catch (Exception e) {						
						e.printStackTrace();
	            	}

	            }
	        };
	        
			Thread t = new Thread(r);
			t.start();
			
			// With ghosts on, the run just finished becomes the ghost straight away, without
			// rereading the file.
			if (playerWantsGhost){
				nextGhost=bikeRecorder.getPositions();
				recordPlayer.setPositions(nextGhost);
				playingGhost=true;
			}
			
		}	
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			bikeRecorder.resetValues();
		}

	}
	
	public void loadLevel(int levPack,int lev,boolean reload){
		
		// With reload true, the existing scene is kept and physics resets the level. With reload
		// false, a new scene is built as in performLoading, and the level and pack are saved for
		// onResume.
		if (reload)
		{
			physics.resetLevel();
		}
		else
		{
			mEngine.unregisterUpdateHandler(scene);
			mEngine.getScene().unregisterUpdateHandler(this);
			scene=null;
			scene=new Scene();
			scene.registerUpdateHandler(this);
	        scene.setOnAreaTouchTraversalFrontToBack();
			scene.setTouchAreaBindingEnabled(true);	        			
			loadGameScene();
			mEngine.setScene(null);
			mEngine.setScene(scene);	
			final SharedPreferences settings = getSharedPreferences("Settings", 0);
			final SharedPreferences.Editor editor = settings.edit();
			editor.putInt("level", Settings.currentLevel);
			editor.putInt("levelpack", Settings.currentLevelPack);
			editor.commit();

		}
		
		// Every load restarts the level timer and clears paused time.
		startTime=System.currentTimeMillis();
	    pauseTime=0;
	    pauseStart=0;
		
	}
	
	/**
	 * fadeDirection 1 darkens the mask toward a reload, and -1 clears it again. See
	 * mainUpdateLoop.
	 */
	private boolean fade=false;
	private int fadeDirection=1;
	
	@Override
	public void reset() {
	}

	/**
	 * Scene touches go only to registered touch areas such as the title and the control entities.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return false;
	}
	
	@Override
	public boolean showPreloader() {
		return false;
	}
	
	private void showRateQuestion(){
		Message m = rateHandler.obtainMessage();
		rateHandler.sendMessage(m);
	}
	
	/**
	 * Asks only while the "rated" flag in the "AVAds" preferences is false. OK opens the store
	 * page and sets the flag even if no store app handles the intent. Cancel leaves the flag
	 * unset, so the question comes back on a later pack 1 level 3 finish.
	 */
	protected void makeRateQuestion(final String title, final String packageString){
		 
		final SharedPreferences settings = getSharedPreferences("AVAds", 0);
		boolean rated = settings.getBoolean("rated", false);
		final SharedPreferences.Editor editor = settings.edit();
		
		if (!rated){
			 
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 
			builder.setTitle("Rate me in market");
		 
			builder.setMessage("Hello users, If you like "+title+", please give us 5 stars. Your sustained support is the source of our improvement").setCancelable(false)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent myIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageString));
					try {
						startActivity(myIntent);
					} catch (ActivityNotFoundException e) {
					}
					editor.putBoolean("rated", true);
					editor.commit();
				} 
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) { 
					dialog.cancel(); 
				} 
			});
		 
			AlertDialog alert = builder.create();			 
			alert.show();		 
		}
		
	}
	
	private void showBigDynamicAdvert(){
		showBigEndLevelAdvert();
	}
	
}
