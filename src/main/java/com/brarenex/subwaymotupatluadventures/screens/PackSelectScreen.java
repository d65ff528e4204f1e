/*
 * Runs a landscape AndEngine screen with three states held in currentScreen: a horizontal
 * scrolling list of level packs, a grid of level panels for the chosen pack, and a yes/no question
 * overlay. gotoLevelSelect and showVideoScreen move forward through these states, and backPressed
 * moves back. onKeyDown drives the same moves by D-pad, tracking focus through currentPanel,
 * currentPanelPos, currentButton and currentText. Each state change detaches one holder entity and
 * attaches another, with most detaches queued through runOnUpdateThread. Purchase state from inApp
 * decides whether a banner layout is used, whether locked levels open, and when the pack list is
 * rebuilt, while onResume rebuilds whichever state the activity returns to.
 */
package com.brarenex.subwaymotupatluadventures.screens;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brarenex.avactivities.AVAndEngineBase;
import com.brarenex.bikemania.inapp.InAppClass;
import com.brarenex.subwaymotupatluadventures.GameData;
import com.brarenex.subwaymotupatluadventures.R;
import com.brarenex.subwaymotupatluadventures.Settings;
import com.brarenex.subwaymotupatluadventures.levelselectitems.LevelPanel;
import com.brarenex.subwaymotupatluadventures.packselectitems.AdPackSelectItem;
import com.brarenex.subwaymotupatluadventures.packselectitems.PackSelectItem;
import com.brarenex.subwaymotupatluadventures.packselectitems.VideoQuestionScreen;
import com.brarenex.ui.PressButton;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

import scrollView.ScrollView;

import textureManager.TextureManager;

/**
 * Serves as its own update handler, so onUpdate can tick the scroll view each frame once
 * fillScenePackSelect registers it with the scene.
 */
public class PackSelectScreen extends AVAndEngineBase implements
		IUpdateHandler {
	private int screenWidth;
	private int screenHeight;
	private Camera mCamera;
	
	private BitmapTextureAtlas srg6FontTexture;
	private StrokeFont srg6Font;
	private TextureManager packSelectTextures;
	private TextureManager packSelectTextures2;
	private TextureManager levelSelectTextures;
	private TextureManager backTexture;
	private TextureManager backBtnTexture;
	private VideoQuestionScreen videoQuestion;
	private Scene scene;
	public InAppClass inApp;
	private ScrollView sv;
	private Entity buttonHolder;
	private Entity svHolder;
	/**
	 * Ten fixed slots in two rows of five, indexed row*5+column. The tutorial pack fills only
	 * slots 0 to 2, so the other slots may be null or still hold panels built for an earlier pack.
	 */
	private final LevelPanel[] levelPanelItems=new LevelPanel[10];
	private PressButton backButton;
	
	/**
	 * Keyboard focus: currentPanel and currentPanelPos mark the focused grid slot, and a non-null
	 * currentButton means the back button holds focus instead.
	 */
	private LevelPanel currentPanel=null;
	private int currentPanelPos=0;
	private PressButton currentButton=null;
	private AdView adWhirlAd;
	/**
	 * Records that the pack list was built with the levels purchase present, so onResume rebuilds
	 * the list only once after that purchase appears.
	 */
	private boolean showingAllLevels=false;
	public enum screen {PACK, LEVEL, QUESTION}
	/**
	 * Set when a purchase completes away from the pack list; backPressed then rebuilds the list
	 * instead of reattaching the old svHolder.
	 */
	private boolean needToRenewPack=false;
	private screen currentScreen;
	/**
	 * Which of the question's yes/no texts holds focus; the focused one is tinted red (1,0,0) and
	 * the other white (1,1,1).
	 */
	private Text currentText;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
		
    	// Starts true so that every key handled below is consumed; only keys matching no branch
    	// are passed to the superclass.
    	boolean didSomething=true;
    	// A pack opened by touch leaves no panel focused; D-pad focus then starts on the first one.
    	if(currentScreen==screen.LEVEL && currentPanel==null)
    	{
    		currentPanel=levelPanelItems[0];
    		currentPanelPos=0;
    	}
        // A plain back key steps from the grid to the pack list through backPressed but closes the
        // activity from the pack or question state; back with Alt held goes through backPressed in
        // every state.
        if (keyCode == KeyEvent.KEYCODE_BACK && !event.isAltPressed())
        {        	
        	if(currentScreen==screen.LEVEL)
        	{
        		backPressed();
        	}
        	else
        	{
        		finish();
        	}
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK && event.isAltPressed())
        {
        	backPressed();
        }
        else if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT)
        {
        	// On the pack list, left and right step the scroll view's nearest item by one, but
        	// only while the back button does not hold focus.
        	if(currentScreen==screen.PACK && sv!=null && currentButton==null)
        	{
            	sv.setNearest(sv.getNearest()-1);
            	sv.setOverride(7);
        	}
        	else if(currentScreen==screen.LEVEL && currentButton==null)
        	{
        		// Slot 0 is the left edge; left never wraps to the row above.
        		if(currentPanelPos>0)
        		{
        			currentPanelPos--;
        			currentPanel.setIsControlSelected(false);
        			currentPanel=levelPanelItems[currentPanelPos];
        			currentPanel.setIsControlSelected(true);
        		}
        	}
        	else if(currentScreen==screen.QUESTION)
        	{
        		// Left from No moves focus to Yes; from Yes nothing changes, as Yes is the
        		// leftmost choice.
        		if(currentText==videoQuestion.getNo())
        		{
	        		videoQuestion.getNo().setColor(1, 1, 1);
	        		currentText=videoQuestion.getYes();
	        		videoQuestion.getYes().setColor(1, 0, 0);
        		}
        	}
        }
        else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT)
        {
        	if(currentScreen==screen.PACK && sv!=null && currentButton==null)
        	{
        		sv.setNearest(sv.getNearest()+1);
            	sv.setOverride(7);
            	
        	}
        	else if(currentScreen==screen.LEVEL && currentButton==null)
        	{
        		// Right stops at the last slot that exists and is attached to the current
        		// buttonHolder. Because createButtons makes a new holder each time, panels left in
        		// slots 3 to 9 from an earlier pack fail the parent check and are skipped in the
        		// tutorial pack.
        		if(currentPanelPos+1<levelPanelItems.length && levelPanelItems[currentPanelPos+1]!=null && levelPanelItems[currentPanelPos+1].getParent()==buttonHolder)
        		{
	        		currentPanelPos++;
	        		currentPanel.setIsControlSelected(false);
	    			currentPanel=levelPanelItems[currentPanelPos];
	    			currentPanel.setIsControlSelected(true);
        		}
        	}
        	else if(currentScreen==screen.QUESTION)
        	{
        		if(currentText==videoQuestion.getYes())
        		{
	        		videoQuestion.getYes().setColor(1, 1, 1);
	        		currentText=videoQuestion.getNo();
	        		videoQuestion.getNo().setColor(1, 0, 0);
        		}
        	}
        }
        else if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN)
        {
        	if(currentScreen==screen.LEVEL)
        	{
        		// Down jumps one row, five slots, while that stays inside the ten slots, e.g. slot
        		// 2 becomes 7. From the bottom row, or in pack 0 where only one row exists, focus
        		// drops to the back button instead.
        		if(currentPanelPos+5<levelPanelItems.length && Settings.currentLevelPack>0)
        		{
	        		currentPanelPos+=5;
	        		currentPanel.setIsControlSelected(false);
	    			currentPanel=levelPanelItems[currentPanelPos];
	    			currentPanel.setIsControlSelected(true);
        		}
        		else
        		{
        			currentPanel.setIsControlSelected(false);
        			currentButton=backButton;
        			currentButton.setIsControlSelected(true);
        		}
        	}
        	else if(currentScreen==screen.PACK && currentButton==null)
        	{
        		currentButton=backButton;
			    currentButton.setIsControlSelected(true);
        	}
        }
        else if(keyCode==KeyEvent.KEYCODE_DPAD_UP)
        {
        	if(currentScreen==screen.LEVEL)
        	{

        		// currentPanel is kept while the back button has focus, so up hands focus back to
        		// the same panel.
        		if(currentButton!=null)
        		{
        			currentPanel.setIsControlSelected(true);
        			currentButton.setIsControlSelected(false);
        			currentButton=null;
        		}
        		else
        		{
	        		// E.g. slot 7 goes to 2; from the top row, up does nothing.
	        		if(currentPanelPos-5>=0)
	        		{
	        			currentPanelPos-=5;
	        			currentPanel.setIsControlSelected(false);
	        			currentPanel=levelPanelItems[currentPanelPos];
	        			currentPanel.setIsControlSelected(true);
	        		}
        		}
        	}
        	else if(currentScreen==screen.PACK && currentButton!=null)
        	{
        		currentButton.setIsControlSelected(false);
    			currentButton=null;
        	}
        }
        else if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER)
        {
        	// Center activates whatever holds focus, checked in this order: the back button, the
        	// pack list's nearest item, the focused grid panel, then the chosen yes/no text.
        	if(currentButton!=null)
        	{
        		currentButton.onClick();
        	}
        	else if(currentScreen==screen.PACK && sv!=null)
        	{
	        	// The state is read again after the click; if it is now LEVEL, focus starts on
	        	// slot 0 of the new grid.
	        	sv.clickNearest();
	        	if(currentScreen==screen.LEVEL)
	        	{
	        		currentPanel=levelPanelItems[0];
	    			currentPanelPos=0;
	    			currentPanel.setIsControlSelected(true);
	        	}
        	}
        	else if(currentScreen==screen.LEVEL && currentPanel!=null)
        	{
        		// Same pattern as for the pack list: if the panel's click leaves the state at
        		// QUESTION, Yes takes the first focus.
        		currentPanel.click();
        		currentPanel.setIsControlSelected(true);
        		if(currentScreen==screen.QUESTION)
	        	{
	        		videoQuestion.getNo().setColor(1, 1, 1);
	        		currentText=videoQuestion.getYes();
	        		videoQuestion.getYes().setColor(1, 0, 0);
	        	}
        	}
        	else if(currentScreen==screen.QUESTION)
        	{
        		// Both choices start the same activity for a result and differ only in the value
        		// stored in Settings.playingVideo.
        		if(currentText==videoQuestion.getYes())
        		{
        			Settings.playingVideo=true;
        			Intent myIntent = new Intent(getApplicationContext(), BikeMania.class);
                	startActivityForResult(myIntent, 0);
        		}
        		else if(currentText==videoQuestion.getNo())
        		{
        			Settings.playingVideo=false;
        			Intent myIntent = new Intent(getApplicationContext(), BikeMania.class);
                	startActivityForResult(myIntent, 0);
        		}
        	}
        	
        }
        else didSomething=super.onKeyDown(keyCode, event);
        return didSomething;
	}
	
    @Override
	    public void onCreate(final Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
			// inApp has to exist first, because its purchase state decides the layout here and
			// later the scene content.
			if(inApp==null)
			{
				inApp = new InAppClass(this);
				inApp.onCreate();

			}
			if(inApp.hasPurchasedLevels())
			{
				showingAllLevels=true;
			}
			// Only without the levels purchase is the banner layout set, a banner created and
			// loaded, and that layout's render surface given to the engine; with the purchase, no
			// layout is set here.
			if(!inApp.hasPurchasedLevels())
			{
				setContentView(R.layout.adbase);
				// Create the adView
				LinearLayout adLayout = (LinearLayout) findViewById(R.id.linearAdLayout);      
		        adWhirlAd = new AdView(this);
		        adWhirlAd.setAdSize(AdSize.BANNER);
		        adWhirlAd.setBackgroundColor(0xFF000000);
		        adWhirlAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		        final AdRequest adRequest =
		                 new AdRequest.Builder().build();
		        adLayout.addView(adWhirlAd); 
		        runOnUiThread(new Runnable() {
		            public void run() {
		            	adWhirlAd.loadAd(adRequest); 
		            }
		            });
		        
		        adWhirlAd.setBackgroundColor(0xFF000000);
		        // mEngine must already exist at this point, because it becomes the renderer of the
		        // layout's surface view.
		        mRenderSurfaceView = (RenderSurfaceView) findViewById(R.id.flip_render);
		        mRenderSurfaceView.setEGLConfigChooser(false);
		    	mRenderSurfaceView.setRenderer(mEngine);
			}
	    }
	        @Override
	    public void onDestroy() {
	    	super.onDestroy();
	    	inApp.onDestroy();
	    }
			
	    @Override
	    protected void onSetContentView() {
	         super.onSetContentView();
	       
	    }

	@Override
	public Engine onLoadEngine() {
		Settings.shownPreloader=true;
	
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// The camera and resolution match the device's pixel size, so one scene unit is one pixel,
		// and layout code scales art by screenHeight/480 instead.
		mCamera = new Camera(0, 0, screenWidth, screenHeight);
		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(screenWidth,
						screenHeight), mCamera);
		engineOptions.getRenderOptions().disableExtensionVertexBufferObjects();
		Engine engine = new Engine(engineOptions);
		return engine;
	}

	

	@Override
	public void onLoadResources() {
		
//Every time you add a bitmap texture with a different location, add it here as follows:
		
		srg6FontTexture=new BitmapTextureAtlas(512,256,TextureOptions.BILINEAR);
		// Regions are later fetched from these managers by name, e.g. "back", "gamepack1" and
		// "back_button2@2x".
		packSelectTextures=new TextureManager("gfx/packselect.png",R.xml.packselect,getApplicationContext(),1024,1024);
		packSelectTextures2=new TextureManager("gfx/packselect2.png",R.xml.packselect2,getApplicationContext(),1024,1024);
		backTexture=new TextureManager("gfx/menubacklarge.png",R.xml.menubacklarge,getApplicationContext(),1024,512);
		backBtnTexture=new TextureManager("gfx/backbuttontexture.png",R.xml.backbuttontexture,getApplicationContext(),128,128);
		levelSelectTextures=new TextureManager("gfx/settingsscreen.png",R.xml.settingsscreen,getApplicationContext(),1024,512);
		
		// Size 50, white fill with a black stroke of width 2, drawn into the 512x256 atlas above;
		// both the atlas and the font are loaded below.
		srg6Font = FontFactory.createStrokeFromAsset(srg6FontTexture, this, "fonts/srgt6pack.ttf", 50, true, 0xFFFFFFFF, 2,0xFF000000);
		
		mEngine.getTextureManager().loadTexture(packSelectTextures.getTexture());
		mEngine.getTextureManager().loadTexture(packSelectTextures2.getTexture());
		mEngine.getTextureManager().loadTexture(backBtnTexture.getTexture());
	
		mEngine.getTextureManager().loadTexture(backTexture.getTexture());
		mEngine.getTextureManager().loadTexture(srg6FontTexture);
		
		mEngine.getTextureManager().loadTexture(levelSelectTextures.getTexture());

		mEngine.getFontManager().loadFont(srg6Font);
		
		// Created once and kept in Settings; createButtons reads level progress from it.
		if(Settings.gameData==null)
		{
			Settings.gameData=new GameData(getApplicationContext());
		}
	}

	@Override
	public Scene onLoadScene() {
		mEngine.registerUpdateHandler(new FPSLogger());
	
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Only the width is read again; screenHeight keeps the value set in onLoadEngine.
		screenWidth = metrics.widthPixels;

		scene = new Scene();
		scene.setBackground(new ColorBackground(0,0,0.8784f));
		// Touch areas are tested front to back, and a touch stays bound to the area it began on,
		// so a drag that leaves the scroll view keeps reaching it.
		scene.setOnAreaTouchTraversalFrontToBack();
	      scene.setTouchAreaBindingEnabled(true);

		fillScenePackSelect(scene);
		videoQuestion=new VideoQuestionScreen(levelSelectTextures,srg6Font,screenHeight,screenWidth,scene,this);
		// Centered by its scaled size and raised 20 pixels; e.g. on 800x480 with an unscaled
		// 400x200 overlay it sits at (200, 120). It is built here but only attached by
		// showVideoScreen.
		videoQuestion.setPosition((screenWidth/2)-((videoQuestion.getWidth()/2)*videoQuestion.getScaleX()), (screenHeight/2)-((videoQuestion.getHeight()/2)*videoQuestion.getScaleY())-20);
		
		return scene;
	}
	
	
	
	/**
	 * The ratio treats a 480-pixel height as 1.0, e.g. 720 gives 1.5; createButtons attaches to
	 * the scene field.
	 */
	public void fillSceneLevelSelect(Scene scene)
	{
		
		float ratio=((float)screenHeight/480);
		createButtons(ratio);
	}

	private void createButtons(float ratio) {
		buttonHolder=new Entity();
		int pack=0;
        
        
        // Pack numbers above 0 map to level indices starting at (pack-1)*LEVELS_PER_PACK, e.g.
        // pack 3 starts at 20 if a pack holds 10 levels.
        pack=Settings.currentLevelPack-1;
        int minLevel=pack*Settings.LEVELS_PER_PACK;
        if(Settings.currentLevelPack!=0)
        for(int i=0;i<2;i++)
        {
        	for(int j=0;j<5;j++)
        	{
        		// Slot (i*5)+j shows level number slot+1 within the pack, while progress is looked
        		// up by thisLevel and level data by thisLevel+1.
        		int thisLevel=(i*5)+minLevel+j;
        		// Three panel kinds: completed with its stored data, unlocked (or opened by the
        		// unlock purchase) with its level number, or a locked panel built without the
        		// scene and font.
        		if(Settings.gameData.completedLevel(thisLevel))
        		levelPanelItems[(i*5)+j]=new LevelPanel(inApp, scene,(i*5)+j+1, srg6Font, levelSelectTextures,this,Settings.gameData.getLevelData(thisLevel+1),this);
        		else if(Settings.gameData.unlockedLevel(thisLevel) || inApp.hasPurchasedUnlockLevels())
        		{
        			levelPanelItems[(i*5)+j]=new LevelPanel(inApp, scene,(i*5)+j+1, srg6Font, levelSelectTextures,this,thisLevel+1,this);
        		}
        		else
        		{
        			levelPanelItems[(i*5)+j]=new LevelPanel(inApp, levelSelectTextures,this);
        		}
        		levelPanelItems[(i*5)+j].setScaleCenter(0, 0);
        		levelPanelItems[(i*5)+j].setScale(ratio);
        		// Five columns are offset by (j-2.5) scaled widths from the center; e.g. width
        		// 800, panels 100 wide at ratio 1 give x from 150 to 550. Rows sit one scaled
        		// height plus 20 apart, starting 10 from the top.
        		levelPanelItems[(i*5)+j].setPosition((screenWidth/2)+((j-2.5f)*(levelPanelItems[(i*5)+j].getWidth()*ratio)),10+(i*((levelPanelItems[(i*5)+j].getHeight()*ratio)+20)));
        		buttonHolder.attachChild(levelPanelItems[(i*5)+j]);
        	}
        }
        else
        {
        	// Pack 0 shows a "Tutorials" heading and one row of three panels, placed 0.8 of a row
        	// spacing lower so the heading stays clear.
        	Text tutorial=new Text(0,0,srg6Font,"Tutorials");
        	tutorial.setPosition((screenWidth/2)-(tutorial.getWidth()/2), 10);
        	buttonHolder.attachChild(tutorial);
        	for(int i=0;i<3;i++)
        	{
        		int thisLevel=minLevel+i;
        		if(Settings.gameData.completedLevel(thisLevel))
        		levelPanelItems[i]=new LevelPanel(inApp, scene,i+1, srg6Font, levelSelectTextures,this,Settings.gameData.getLevelData(thisLevel+1),this);
        		else if(Settings.gameData.unlockedLevel(thisLevel) || inApp.hasPurchasedUnlockLevels())
        		{
        			levelPanelItems[i]=new LevelPanel(inApp, scene,i+1, srg6Font, levelSelectTextures,this,thisLevel+1,this);
        		}
        		else
        		{
        			levelPanelItems[i]=new LevelPanel(inApp, levelSelectTextures,this);
        		}
        		levelPanelItems[i].setScaleCenter(0, 0);
        		levelPanelItems[i].setScale(ratio);
        		// Offsets of (i-1.5) widths center three panels; e.g. width 800, panels 100 wide
        		// give x 250, 350 and 450, spanning 250 to 550.
        		levelPanelItems[i].setPosition((screenWidth/2)+((i-1.5f)*(levelPanelItems[i].getWidth()*ratio)),0.8f*((levelPanelItems[i].getHeight()*ratio)+20)+10);
        		buttonHolder.attachChild(levelPanelItems[i]);
        	}
        }

      // buttonHolder is replaced on each call, so later detaches act on this holder only.
      scene.attachChild(buttonHolder);
	}
	/**
	 * Each call creates new background, scroll view, items and back button and attaches them over
	 * what the scene already holds; purchase handling calls it again to refresh the pack items.
	 */
	private void fillScenePackSelect(Scene scene)
	{
		float ratio=((float)screenHeight/480);
		Sprite back=new Sprite(0,0,screenWidth,screenHeight,backTexture.getTextureRegion("back"));
		back.setColor(0.6f, 0.6f, 0.6f);
		scene.attachChild(back);
		float scale=0.88f;
		// The list height is 0.88 of 600 design pixels times the ratio, e.g. ratio 1.5 gives 792.
		int h=(int)(scale*600*ratio);
		sv=new ScrollView(h, screenWidth);
		scene.registerTouchArea(sv);
		sv.setPosition(0,30);
		
		// svHolder shifts the list right by half the screen less half the scaled "gamepack1"
		// width, which centers a pack item.
		svHolder=new Entity((screenWidth/2)-((packSelectTextures.getTextureRegion("gamepack1").getWidth()/2)*scale*ratio),0);
		svHolder.attachChild(sv);
		
		AdPackSelectItem adi=new AdPackSelectItem(packSelectTextures,this,1,inApp);
		adi.setScale(ratio);
		sv.addPackSelectItem(adi);
		// The list holds an ad item, nine pack items indexed 0 to 8, then a second ad item.
		int packCount=9;
		for(int i=0;i<packCount;i++)
		{
			PackSelectItem psi=new PackSelectItem(inApp,i,packSelectTextures,packSelectTextures2,this,srg6Font,inApp.hasPurchasedUnlockLevels());
			psi.setScale(scale*ratio);
			sv.addPackSelectItem(psi);
		}
		AdPackSelectItem adi2=new AdPackSelectItem(packSelectTextures,this,2,inApp);
		adi2.setScale(0.9f*ratio);
		sv.addPackSelectItem(adi2);
		// Index 0 is the leading ad item, so 1 starts on the first pack item.
		sv.setNearest(1);
		scene.attachChild(svHolder);
		
		// Registering here lets onUpdate drive sv.update() while the pack list shows; a rebuild
		// registers it once again, not twice.
		scene.unregisterUpdateHandler(this);
		scene.registerUpdateHandler(this);
		
		// Touching the back button goes through backPressed, the same path as the back key from
		// the grid.
		backButton=new PressButton(0,0,backBtnTexture.getTextureRegion("back_button2@2x"),this) {
			
			@Override
			public void onClick() {
				backPressed();
			
			}
		};
		backButton.setScaleCenter(0, 0);
		backButton.setScale(ratio);
		// Anchored 10 pixels from the left and bottom edges using its scaled height.
		backButton.setPosition(10,screenHeight-(backButton.getHeight()*backButton.getScaleY()+10));
		scene.attachChild(backButton);
		scene.registerTouchArea(backButton);
		currentScreen=screen.PACK;
	}
	/**
	 * Steps back one state: PACK closes the activity, QUESTION returns to a freshly built grid,
	 * and LEVEL returns to the pack list, rebuilt when needToRenewPack is set.
	 */
	private void backPressed() {
		if(currentScreen==screen.PACK)
		{
			finish();
		}
		else if(currentScreen==screen.QUESTION)
		{
		      // The detach is queued for the update thread, while the state field and the new grid
		      // change at once.
		      this.runOnUpdateThread(new Runnable() {

			            @Override
			            public void run() {			
			            	scene.detachChild(videoQuestion);
			            	videoQuestion.setCanLoad(false);
			            }
			        });
			currentScreen=screen.LEVEL;
			fillSceneLevelSelect(scene);
		}
		else if(needToRenewPack)
		{
			fillScenePackSelect(scene);
		}
		else
		{			

		       this.runOnUpdateThread(new Runnable() {

			            @Override
			            public void run() {
			            	for(int i=0;i<levelPanelItems.length;i++)
			            	{
			            		if(levelPanelItems[i]!=null)
			            		{
			            			try{
			            			// Errors are caught per panel so that one failing unregister
			            			// does not stop the others or the detach that follows.
			            			levelPanelItems[i].unregisterTouchArea();
			            			}
			            			catch(Exception e)
			            			{
			            				
			            			}
			            		}
			            	}
			            	scene.detachChild(buttonHolder);
			            }
			        });
			// Unregistering and registering the back button after sv puts it later in the touch
			// list, so with front-to-back traversal it is tested before the scroll view.
			scene.unregisterTouchArea(backButton);
			scene.registerTouchArea(sv);
			scene.registerTouchArea(backButton);
			currentScreen=screen.PACK;
			scene.attachChild(svHolder);
		}
	}	

	@Override
	public void onUpdate(float secondsElapsed) {
		// The scroll view is ticked only while the pack list is shown.
		if(currentScreen==screen.PACK)
		sv.update();
	}
	@Override
	public void reset() {
		
	}
	@Override
	public void onLoadComplete() {
		
	}
	@Override
	public boolean onSceneTouchEvent(Scene touchedScene, TouchEvent touchEvent) {
		return false;
	}
	/**
	 * Rebuilds the state the activity returns to. With skipLevelSelect set it goes straight to the
	 * pack list with the current pack in view; otherwise QUESTION falls back to a new grid, LEVEL
	 * rebuilds its grid from current progress, and PACK is rebuilt once if the levels purchase has
	 * appeared.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if(Settings.skipLevelSelect)
		{
			try
			{
			this.runOnUpdateThread(new Runnable() {

	            @Override
	            public void run() {
	            	
	            	try{
	            		if(videoQuestion.getParent()!=null)
	            			videoQuestion.getParent().detachChild(videoQuestion);
	            	for(int i=0;i<levelPanelItems.length;i++)
	            	{
	            		if(levelPanelItems[i]!=null)
	            		{
	            			try{
	            			levelPanelItems[i].unregisterTouchArea();
	            			}catch(Exception e){}
	            		}
	            	}
	            	scene.detachChild(buttonHolder);
	            	
	            	}
	            	catch(Exception e){}
	            }
	        });
			// If the levels purchase appeared since the list was built, the whole list is rebuilt
			// instead of reattaching svHolder.
			if(inApp.hasPurchasedLevels() && !showingAllLevels)
			{
				fillScenePackSelect(scene);
				showingAllLevels=true;
			}
			else
			{
				scene.registerTouchArea(sv);
				// The flag is cleared here so that later resumes take the normal path.
				Settings.skipLevelSelect=false;
				
				currentScreen=screen.PACK;
				scene.attachChild(svHolder);
				sv.setNearest(Settings.currentLevelPack+2);
				sv.setOverride(7);
				sv.updateNearest();
			}
			}catch(Exception e){}
		}
		else if(currentScreen==screen.QUESTION)
		{
	       this.runOnUpdateThread(new Runnable() {

		            @Override
		            public void run() {
		            	try{
		            	scene.detachChild(videoQuestion);
		            	videoQuestion.setCanLoad(false);
		            	}
		            catch(Exception e){}
		            }
		        });
			try{
			currentScreen=screen.LEVEL;
			fillSceneLevelSelect(scene);
			}
			catch(Exception e){}
		}
		else if(currentScreen==screen.LEVEL)
		{
        	for(int i=0;i<levelPanelItems.length;i++)
        	{
        		if(levelPanelItems[i]!=null)
        		{
        			try{
        			levelPanelItems[i].unregisterTouchArea();
        			}catch(Exception e){}
        		}
        	}
        	try{
        	scene.detachChild(buttonHolder);
        	fillSceneLevelSelect(scene);
        	}
			catch(Exception e){}
		}
		else if(currentScreen==screen.PACK)
		{
			if(inApp.hasPurchasedLevels() && !showingAllLevels)
			{
				fillScenePackSelect(scene);
				showingAllLevels=true;
				
				//Remove banner
				try{
					// The banner is removed from its container by id; a failed lookup is ignored,
					// e.g. when no banner layout was set because the purchase existed at creation.
					final View adView = findViewById(R.id.adView);
			        final RelativeLayout adcontainer = (RelativeLayout) findViewById(R.id.ad_container);
					adcontainer.removeView(adView);
				}catch(Exception e){}
			}
		}
        
        // Every state other than PACK, including QUESTION, is reported as "Level Select".
        if(currentScreen==screen.PACK)
        {
        	GoogleAnalyticsSendScreen("Pack Select");
        }
        else
        {
        	GoogleAnalyticsSendScreen("Level Select");
        }
	}
	public screen getScreen()
	{
		return currentScreen;
	}
	public Scene getScene() {
		return scene;
	}
	/**
	 * Acts only from PACK. The list is detached and its touch area dropped on the update thread,
	 * while the grid is built at once from Settings.currentLevelPack, so that value must be set
	 * before this call.
	 */
	public void gotoLevelSelect() {
		if(currentScreen==screen.PACK)
		{
			currentScreen=screen.LEVEL;
			 this.runOnUpdateThread(new Runnable() {

		            @Override
		            public void run() {			
		            	scene.detachChild(svHolder);
		       			scene.unregisterTouchArea(sv);
		            }
		        });
			currentScreen=screen.LEVEL;
			fillSceneLevelSelect(scene);
		}
		
	}
	/**
	 * Replaces the grid with the question overlay: setCanLoad(true) comes before the attach, and
	 * backPressed and onResume call setCanLoad(false) when they detach it.
	 */
	public void showVideoScreen() {

		videoQuestion.setCanLoad(true);
		currentScreen=screen.QUESTION;
		
		
		this.runOnUpdateThread(new Runnable() {

            @Override
            public void run() {
            	for(int i=0;i<levelPanelItems.length;i++)
            	{
            		if(levelPanelItems[i]!=null)
            		{
            			try{
            			levelPanelItems[i].unregisterTouchArea();
            			}catch(Exception e){}
            		}
            	}
            	scene.detachChild(buttonHolder);
            }
        });
		try{
		scene.attachChild(videoQuestion);
		
		}catch(Exception e){}
	}
	/**
	 * After a purchase, rebuilds the pack list at once if it is showing, otherwise leaves
	 * needToRenewPack for backPressed, and removes the banner in both cases.
	 */
	public void processboughtlevels()
	{
		if(currentScreen==screen.PACK)
		{
			fillScenePackSelect(scene);
		}
		else
		{
			needToRenewPack=true;
		}
		try{
			final View adView = findViewById(R.id.adView);
	        final RelativeLayout adcontainer = (RelativeLayout) findViewById(R.id.ad_container);
			adcontainer.removeView(adView);
		}catch(Exception e){}
	}


	@Override
	public boolean showPreloader() {
		return false;
	}

}
