/*
 * Runs the title menu on AndEngine, with a timed splash before it on a first launch. When the
 * static Settings.shownPreloader flag is false, onLoadScene returns an empty scene and registers
 * this object as its update handler; onUpdate then loads the title atlas and font on its first
 * tick and, once 4000 ms have passed, builds the menu with createScene. When the flag is already
 * true, onLoadResources loads the same assets and the menu is built at once. onKeyDown moves a
 * highlighted button with the D-pad, and whether the rate dialog is attached decides which buttons
 * it cycles through.
 */
package com.brarenex.subwaymotupatluadventures.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.brarenex.avactivities.AVAndEngineBase;
import com.brarenex.subwaymotupatluadventures.GameData;
import com.brarenex.subwaymotupatluadventures.R;
import com.brarenex.subwaymotupatluadventures.Settings;
import com.brarenex.subwaymotupatluadventures.title.ClownAd;
import com.brarenex.subwaymotupatluadventures.title.RateQuestion;
import com.brarenex.ui.PressButton;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

import textureManager.TextureManager;

public class TitleScreen extends AVAndEngineBase implements IUpdateHandler {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final int STARTSPLASHDELAY = 4000;

	// ===========================================================
	// Fields
	// ===========================================================

	private Scene scene;
	private Camera mCamera;

	/**
	 * Screen size in pixels, set in onLoadEngine before any scene exists; createScene lays
	 * everything out from these two values.
	 */
	private int height;
	private int width;
	/**
	 * Set when the splash scene is returned, so the 4000 ms delay counts from then.
	 */
	private long startTime;
	
	/**
	 * Goes true on the first splash tick, after the atlas and font are loaded; until then onUpdate
	 * cannot build the menu.
	 */
	private boolean loadedMenu;
	private BitmapTextureAtlas srg6FontTexture;
	private Font srg6Font;

	private TextureManager titleScreenTextures;
	private PressButton playBtn;
	private PressButton settingsBtn;
	private PressButton moreGamesBtn;
	private PressButton leaderboardButton;
	private PressButton achievementsButton;
	
	private PressButton adBtn1;
	private PressButton adBtn2;
	private PressButton adBtn3;

	private RateQuestion rateScreen;
	private ClownAd clownAd;

	/**
	 * Button that has D-pad focus; null means none, and the first arrow press then selects play or
	 * the dialog's yes button.
	 */
	private PressButton currentSelection=null;
	/**
	 * True only once createScene has run; before that the button fields are null, so every D-pad
	 * branch checks it first.
	 */
	private boolean created=false;

	@Override
	public void onResume() {
		super.onResume();
		GoogleAnalyticsSendScreen("Title");
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The dialog closes on the update thread, after the check below the click, so a dialog
		// button still selected once it has closed is dropped here.
		if(rateScreen!=null && rateScreen.getParent()==null && currentSelection!=null && currentSelection.getParent()==rateScreen)
			currentSelection=null;
		// The dialog's attachment is noted before the click, so a click that detaches the dialog
		// at once also drops the selection that pointed into it.
		if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER) {
			if(created) {
				if(currentSelection==null)
					return true;
				boolean rateScreenDisplayed=false;
				if(rateScreen!=null && rateScreen.getParent()!=null) {
					rateScreenDisplayed=true;
				}
				currentSelection.onClick();
				if(rateScreenDisplayed && rateScreen.getParent()==null) {
					currentSelection=null;
				}
			}
			return true;
		} else if(keyCode==KeyEvent.KEYCODE_BACK && event.isAltPressed()){
			finish();
			return super.onKeyDown(keyCode, event);
		} else if(keyCode==KeyEvent.KEYCODE_DPAD_UP) {
			if(created) {
				if((rateScreen!=null && rateScreen.getParent()!=null)) {
					if(currentSelection==null) {
						{
							currentSelection=rateScreen.getYes();
							currentSelection.setIsControlSelected(true);
						}
					}
					else if(currentSelection==rateScreen.getNo())
					{
						currentSelection.setIsControlSelected(false);
						currentSelection=rateScreen.getYes();
						currentSelection.setIsControlSelected(true);
					} else if(currentSelection==rateScreen.getDontAsk())
					{
						currentSelection.setIsControlSelected(false);
						currentSelection=rateScreen.getNo();
						currentSelection.setIsControlSelected(true);
					}
				} else {
					if(currentSelection==null) {
						{
							currentSelection=playBtn;
							currentSelection.setIsControlSelected(true);
						}
					}
					else if(currentSelection==settingsBtn) {
						currentSelection.setIsControlSelected(false);
						currentSelection=playBtn;
						currentSelection.setIsControlSelected(true);
					}
				}
				
			}
			return true;
		} else if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN) {
			if(created) 
			{
				if(rateScreen!=null && rateScreen.getParent()!=null) {
					if(currentSelection==null) {
						{
							currentSelection=rateScreen.getYes();
							currentSelection.setIsControlSelected(true);
						}
					}
					else if(currentSelection==rateScreen.getYes())
					{
						currentSelection.setIsControlSelected(false);
						currentSelection=rateScreen.getNo();
						currentSelection.setIsControlSelected(true);
					} else if(currentSelection==rateScreen.getNo() && rateScreen.getDontAsk()!=null)
					{
						currentSelection.setIsControlSelected(false);
						currentSelection=rateScreen.getDontAsk();
						currentSelection.setIsControlSelected(true);
					}
				} else
				{
					if(currentSelection==null) {
						{
							currentSelection=playBtn;
							// Also clears any highlight still left on settings before play takes
							// the focus.
							settingsBtn.setIsControlSelected(false);
							currentSelection.setIsControlSelected(true);
						}
					}
					else if(currentSelection==playBtn) {
						currentSelection.setIsControlSelected(false);
						currentSelection=settingsBtn;
						currentSelection.setIsControlSelected(true);
					}
				}
			}
			return true;
		}
		else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT) {
			if(created)
			{
				if(currentSelection==null) {
					{
						currentSelection=playBtn;
						currentSelection.setIsControlSelected(true);
					}
				}
				else if(currentSelection==playBtn || currentSelection==settingsBtn) {
					currentSelection.setIsControlSelected(false);
					currentSelection=moreGamesBtn;
					currentSelection.setIsControlSelected(true);
				}
			}
			return true;
		}
		else if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT) {
			if(created)
			{
				if(currentSelection==null) {
					{
						currentSelection=playBtn;
						currentSelection.setIsControlSelected(true);
					}
				}
				else if(currentSelection==moreGamesBtn) {
					currentSelection.setIsControlSelected(false);
					currentSelection=playBtn;
					currentSelection.setIsControlSelected(true);
				}
			}
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public boolean showPreloader() {
		return true;
	}

	@Override
	public Engine onLoadEngine() {
		// The camera takes the display's pixel size, so one scene unit is one screen pixel, and
		// the ratio policy keeps that aspect.
		final DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;
		mCamera = new Camera(0, 0, width, height);
		EngineOptions opts=new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
					new RatioResolutionPolicy(width,height), mCamera);
		opts.getRenderOptions().disableExtensionVertexBufferObjects();
		final Engine engine = new Engine(opts);
		processDynamicAds();
		return engine;
	}

	@Override
	public void onLoadResources() {
		
		// When the splash is due, the atlas and the version font are loaded in onUpdate instead.
		// The null check keeps an existing atlas from being loaded twice.
		if(Settings.shownPreloader && titleScreenTextures==null)
		{
			titleScreenTextures=new TextureManager("gfx/titlescreen.png",R.xml.titlescreen,getApplicationContext(),1024,1024);
			mEngine.getTextureManager().loadTexture(titleScreenTextures.getTexture());
			this.srg6FontTexture = new BitmapTextureAtlas(512, 512, BitmapTextureAtlas.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
			this.srg6Font = FontFactory.createFromAsset(this.srg6FontTexture, this, "fonts/srgt6pack.ttf", 20, true, Color.BLACK);
			this.mEngine.getTextureManager().loadTexture(this.srg6FontTexture);
			this.mEngine.getFontManager().loadFont(this.srg6Font);
		}
		// GameData is built once and kept in the static Settings, so later instances of this
		// screen reuse it.
		if(Settings.gameData==null)
			Settings.gameData = new GameData(this.getApplicationContext());
	}
	
	@Override
	public Scene onLoadScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());

		this.scene = new Scene();
		this.scene.setBackground(new ColorBackground(0, 0, .8784f));
		
		// Front-to-back traversal lets the area drawn last, such as the rate dialog, take a tap
		// before the buttons beneath it; binding keeps later events of a touch on the area that
		// got the down.
		this.scene.setOnAreaTouchTraversalFrontToBack();
		this.scene.setTouchAreaBindingEnabled(true);
		
		// First launch: the flag is set here and the menu is built later in onUpdate; the else
		// path builds it immediately and marks keys as usable.
		if(!Settings.shownPreloader) 
		{
			Settings.shownPreloader=true;
			this.scene.registerUpdateHandler(this);
			startTime=System.currentTimeMillis();
			return this.scene;	
		} else {
			created=true;
			return createScene(this.scene);
		}
	}
	
	public Scene createScene(Scene scene) 
	{
		int height=this.height;
		int width=this.width;
		// Layout is scaled against an 800 px width: on a 1280 px wide screen buttons and the title
		// are drawn at 1.6 times their size.
		float widthRatio=width/800.0f;
		
		
		Sprite background=new Sprite(0,0,titleScreenTextures.getTextureRegion("android-background640x840"));
		background.setScaleCenter(0,0);
		// Scaled to fill the screen height: a region 840 high on a 720 px screen gets a scale of
		// about 0.857.
		background.setScale(height/background.getHeight());
		background.setPosition(0,0);
		// When the scaled background is narrower than the screen, a second copy starts 1 px before
		// its right edge to hide the seam; it is attached first so the original draws over the
		// overlap.
		if(background.getWidth()*background.getScaleX()<width) {
			Sprite second=new Sprite(0,0,titleScreenTextures.getTextureRegion("android-background640x840"));
			second.setScaleCenter(0,0);
			second.setScale(height/second.getHeight());
			second.setPosition(background.getWidth()*background.getScaleX()-1,0);
			scene.attachChild(second);
		}
		scene.attachChild(background);
		
		Sprite bikeCutout=new Sprite(0,0,titleScreenTextures.getTextureRegion("android-bike-cutout-for-title"));
		bikeCutout.setScaleCenter(0,0);
		bikeCutout.setScale(background.getScaleX());
		// Anchored to the bottom edge at the background's scale; scale is uniform, so getScaleX
		// also serves for the height.
		bikeCutout.setPosition(0,height-bikeCutout.getHeight()*bikeCutout.getScaleX());
		scene.attachChild(bikeCutout);
		
		playBtn=new PressButton(10,10,titleScreenTextures.getTextureRegion("play button-hd"),this) {

			@Override
			public void onClick() {
				// Play and settings ignore taps while the rate dialog or the clown ad is attached.
				// The more-games button has no such check.
				if(!(rateScreen!=null && rateScreen.getParent()!=null))
				{
					if(!(clownAd!=null && clownAd.getParent()!=null))
					{
						Intent myIntent = new Intent(getApplicationContext(), PackSelectScreen.class);
						startActivityForResult(myIntent,0);
					}
				}
			}
	    	
	    };
		playBtn.setScaleCenter(0, 0);
		playBtn.setScale(widthRatio);
		// Play is centred on the left quarter, two scaled heights plus 15 px above the bottom;
		// settings sits one height plus 10 px up, so with 720 px and 100 px buttons play is at y
		// 505 and settings at 610.
		playBtn.setPosition(width/4-playBtn.getWidth()*playBtn.getScaleX()*.5f,height-(2*(playBtn.getHeight()*playBtn.getScaleY()))-15);
		scene.registerTouchArea(playBtn);
		scene.attachChild(playBtn);
		
		Sprite title=new Sprite(0,0,titleScreenTextures.getTextureRegion("bikemania-title"));
		title.setScaleCenter(0, 0);
		title.setScale(widthRatio);
		title.setPosition(width/2-((title.getWidth()/2)*title.getScaleX()),5);
		
		settingsBtn=new PressButton(10,10,titleScreenTextures.getTextureRegion("settings-button-hd"),this) {

			@Override
			public void onClick() {
				if(!(rateScreen!=null && rateScreen.getParent()!=null))
				{
					if(!(clownAd!=null && clownAd.getParent()!=null))
					{
						Intent myIntent = new Intent(getApplicationContext(), SettingsScreen.class);
						startActivityForResult(myIntent,0);
					}
				}
			}
	    	
	    };
		settingsBtn.setScaleCenter(0, 0);
		settingsBtn.setScale(widthRatio);
		settingsBtn.setPosition(width/4-settingsBtn.getWidth()*settingsBtn.getScaleX()*.5f,height-settingsBtn.getHeight()*settingsBtn.getScaleY()-10);
		scene.registerTouchArea(settingsBtn);
		scene.attachChild(settingsBtn);
		
		moreGamesBtn=new PressButton(10,10,titleScreenTextures.getTextureRegion("morebtn"),this,false,1,0,0) {

			@Override
			public void onClick() {
				Intent myIntent = new Intent(getApplicationContext(), MoreGameActivity.class);
				startActivityForResult(myIntent,0);
			}
	    	
	    };
		moreGamesBtn.setScaleCenter(0, 0);
		moreGamesBtn.setScale(widthRatio);
		// Centred on the three-quarter line and raised 120 scaled pixels above the vertical
		// middle.
		moreGamesBtn.setPosition(((width/4*3)-moreGamesBtn.getWidth()*moreGamesBtn.getScaleX()*.5f),height/2-(120*widthRatio));
		scene.registerTouchArea(moreGamesBtn);
		scene.attachChild(moreGamesBtn);

		// Attached after the buttons so it draws over them.
		scene.attachChild(title);
		
		showAd("SquareAd1",.52f,1,128,128);
		showAd("SquareAd2",.76f,1,128,128);
		showAd("SquareAd3",1,1,128,128);
		// Any failure reading the package version leaves the version label out and the rest of the
		// menu unaffected.
		try {
			String versionName="v:"+getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			Text vName=new Text(5,5,srg6Font,versionName);
			scene.attachChild(vName);
		} catch(Exception e) {
			
		}
		 
		achievementsButton=new PressButton(10,10,titleScreenTextures.getTextureRegion("achievementsquare"),this,false,1,0,0) {

			@Override
			public void onClick() {
				// Acts only when Play Services reports success; a first tap while signed out
				// starts sign-in, and a tap once signed in opens achievements. Exceptions are
				// swallowed, so a failing tap does nothing.
				int statusCode= GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
				try {
					if(statusCode==ConnectionResult.SUCCESS ) 
					{
						if(!getGooglePlay().isSignedIn())
							getGooglePlay().beginUserInitiatedSignIn();
						else	
							getGooglePlay().ShowAchievements();
					} 
				} catch(Exception e) {
			    	
			    }
			}
	    	
	    };
		achievementsButton.setScaleCenter(0, 0);
		achievementsButton.setScaleCenter(0,0);
		achievementsButton.setScale(widthRatio);
		// Flush with the top-right corner, 2 px down; the leaderboard button is placed just to its
		// left using its final x.
		achievementsButton.setPosition(width-achievementsButton.getWidth()*achievementsButton.getScaleX(),2);
		scene.registerTouchArea(achievementsButton);
		scene.attachChild(achievementsButton);
		
		leaderboardButton=new PressButton(10,10,titleScreenTextures.getTextureRegion("leaderboardsquare"),this,false,1,0,0) {
			@Override
			public void onClick() {
				int statusCode= GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
				try {
					
					if(statusCode==ConnectionResult.SUCCESS ) 
					{
						if(!getGooglePlay().isSignedIn())
							getGooglePlay().beginUserInitiatedSignIn();
						else	
							getGooglePlay().ShowLeaderboards();
					}
				} catch(Exception e) {
			    	
			    }
		    }
	    };
	    leaderboardButton.setScaleCenter(0, 0);
	    leaderboardButton.setScale(widthRatio);
		leaderboardButton.setPosition(achievementsButton.getX()-leaderboardButton.getWidth()*leaderboardButton.getScaleX(),2);
		scene.registerTouchArea(leaderboardButton);
		scene.attachChild(leaderboardButton);
		
		// The rate question shows, centred, until it is answered for good; the title's own advert
		// shows when there is no promotion window and no question.
		if(!getSharedPreferences("Settings", 0).getBoolean("dontask", false)) {
			// The dialog's own atlas is loaded before RateQuestion is built from it; the dialog is
			// then centred on screen.
			TextureManager rateTextures=new TextureManager("gfx/ratescreen.png",R.xml.ratescreen,getApplicationContext(),1024,512);
			mEngine.getTextureManager().loadTexture(rateTextures.getTexture());
			rateScreen=new RateQuestion(rateTextures,scene,this);
			rateScreen.setPosition(width/2-rateScreen.getWidth()/2,height/2-rateScreen.getHeight()/2);
			scene.attachChild(rateScreen);
		}
		// The clown ad is only made when no rate dialog exists, so the two are never on screen
		// together.
		if(!showBigAdvert() && rateScreen==null) {
			clownAd=new ClownAd(titleScreenTextures,width,height,scene,this,1);
			scene.attachChild(clownAd);
		}
		
	    return scene;
	}
	
	@Override
	public boolean isOnline() {
	    // True only when there is an active network that reports itself connected; no active
	    // network gives null and so false.
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnected()) {
	        return true;
	    }
	    return false;
	}

	@Override
	public void onLoadComplete() {
		
	}
	
	@Override
	public void onStop()
	{
		// Clearing the shared flag makes the next onLoadScene, in any instance, take the splash
		// path again.
		Settings.shownPreloader=false;
		super.onStop();
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		
		// The load below runs after this check, so the menu is never built on the tick that first
		// loads the atlas; the handler is unregistered and the splash children detached before the
		// menu is built so this runs once.
		if(System.currentTimeMillis()-startTime>STARTSPLASHDELAY && this.loadedMenu) 
		{
			this.scene.unregisterUpdateHandler(this);
			this.scene.detachChildren();
			createScene(this.scene);
			removePreloader();
			created=true;
			// After the menu appears, a signed-out player is asked to sign in to Play Games when
			// the services are available; errors are ignored.
			int statusCode= GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
			if(statusCode==ConnectionResult.SUCCESS) 
			{
				try {
					int statusCode2= GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
					if(statusCode2==ConnectionResult.SUCCESS && !getGooglePlay().isSignedIn()) 
						getGooglePlay().beginUserInitiatedSignIn();
				} catch(Exception e) {
			    }
			}
		}
		// Runs on the first tick only, loading the same atlas and font that onLoadResources loads
		// on the non-splash path.
		if(!this.loadedMenu) {
			titleScreenTextures=new TextureManager("gfx/titlescreen.png",R.xml.titlescreen,getApplicationContext(),1024,1024);
			this.mEngine.getTextureManager().loadTexture(titleScreenTextures.getTexture());
			this.srg6FontTexture = new BitmapTextureAtlas(512, 512, BitmapTextureAtlas.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
			this.srg6Font = FontFactory.createFromAsset(this.srg6FontTexture, this, "fonts/srgt6pack.ttf", 20, true, Color.BLACK);
			this.mEngine.getTextureManager().loadTexture(this.srg6FontTexture);
			this.mEngine.getFontManager().loadFont(this.srg6Font);
			this.loadedMenu = true;
		}
	}

	@Override
	public void reset() {
	}
	
	public void setDontAskAgain(boolean dontAsk)
	{
		// Writes the same "dontask" key that createScene reads; once true, later menus skip the
		// rate dialog. commit writes synchronously.
		SharedPreferences settings = getSharedPreferences("Settings", 0);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("dontask", dontAsk);
	    editor.commit();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Returns false so scene-level touches are never consumed here; buttons get taps through
		// their registered touch areas.
		return false;
	}
	
}
