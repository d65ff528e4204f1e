package com.brarenex.subwaymotupatluadventures.engine;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.brarenex.subwaymotupatluadventures.LevelXMLIndex;
import com.brarenex.subwaymotupatluadventures.Settings;
import com.brarenex.subwaymotupatluadventures.recorder.BikePosition;
import com.brarenex.subwaymotupatluadventures.recorder.BikeRecordPlayer;
import com.brarenex.subwaymotupatluadventures.recorder.BikeRecorder;

import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import textureManager.TextureManager;

/**
 * One level: the ground read from the level's xml file, its sprites, the background and weather,
 * the finish and the bike. The level entity is moved against the bike so that the screen (the
 * camera never moves) follows it.
 * 
 * A level file gives the finish line's x and the ground's surface as points from left to right,
 * each x,y in pixels with y down the screen:
 * <level finish="4200"> <ground>0,400 600,400 656,396 ...</ground> </level>
 * Walls are added above the first and the last point, and the bike starts at START_X.
 */
public class Level extends Entity{
	
	private static final float START_X=160;
	private static final float WALL_HEIGHT=1600;
	/**
	 * Thickness of the ground's top strip. The earth under a slope is cut into columns narrow
	 * enough for the strip to cover the step between them.
	 */
	private static final float GROUND_HEIGHT=16;
	private static final float MAX_COLUMN=48;
	/**
	 * The bike is held at this share of the screen's width and height.
	 */
	private static final float VIEW_X=0.3f;
	private static final float VIEW_Y=0.6f;
	/**
	 * The opening pan: it holds on the finish for PAN_HOLD updates, then closes on the bike by a
	 * share of the distance left each update, never less than PAN_MIN_STEP pixels.
	 */
	private static final int PAN_HOLD=20;
	private static final float PAN_SHARE=0.08f;
	private static final float PAN_MIN_STEP=8;
	private static final float BACKGROUND_PARALLAX=0.2f;
	/**
	 * The background's top on the screen, as a share of its height; it is half the screen tall,
	 * so its foot lies a little below the ground under the bike.
	 */
	private static final float BACKGROUND_TOP=0.22f;
	
	private final PhysicsWorld world;
	private final float ptm;
	private final int screenWidth;
	private final int screenHeight;
	private final TextureManager levelTextures;
	private final TextureManager backgroundTextures;
	private final TextureManager bikeTextures;
	private final TextureManager[] emergencyTextures;
	private final boolean backgroundSet;
	private final float sensitivity;
	private final BikeRecorder bikeRecorder;
	
	private float[] groundX;
	private float[] groundY;
	private float finishX;
	private Body groundBody;
	private Bike bike;
	private final ArrayList<Sprite> groundSprites=new ArrayList<Sprite>();
	private Sprite[] backgrounds;
	private LevelParticles particles;
	private Entity ghostLayer;
	private BikeRecordPlayer ghost;
	
	private boolean bikeHasDied=false;
	private boolean culling=true;
	
	private boolean panning;
	private int panHold;
	private float panX;
	private float panY;

	public Level(Context context, PhysicsWorld world, float ptm, int screenHeight, TextureManager levelTextures, TextureManager backgroundTextures, 
			int screenWidth, TextureManager bikeTextures, boolean backgroundSet, TextureManager[] emergencyTextures, float sensitivity, BikeRecorder bikeRecorder){
		this.world=world;
		this.ptm=ptm;
		this.screenWidth=screenWidth;
		this.screenHeight=screenHeight;
		this.levelTextures=levelTextures;
		this.backgroundTextures=backgroundTextures;
		this.bikeTextures=bikeTextures;
		this.emergencyTextures=emergencyTextures;
		this.backgroundSet=backgroundSet;
		this.sensitivity=sensitivity;
		this.bikeRecorder=bikeRecorder;
		
		build(context);
	}
	
	/**
	 * Reads Settings.currentLevelPack and Settings.currentLevel's file and builds everything on
	 * it; the view starts on the finish, ready for the opening pan.
	 */
	private void build(Context context){
		readLevel(context, LevelXMLIndex.getLevel(Settings.currentLevelPack, Settings.currentLevel));
		createGround();
		
		if (backgroundSet)
			createBackground();
		createGroundSprites();
		
		TextureRegion flag=getRegion("finish");
		Sprite finish=new Sprite(finishX-flag.getWidth()/2, getGroundY(finishX)-flag.getHeight(), flag);
		attachChild(finish);
		groundSprites.add(finish);
		
		// The ghost is drawn behind the player's bike.
		ghostLayer=new Entity();
		attachChild(ghostLayer);
		if (ghost!=null)
			ghostLayer.attachChild(ghost);
		
		float startY=getGroundY(START_X)/ptm-Bike.WHEEL_RADIUS-Bike.AXLE_DROP-0.05f;
		bike=new Bike(world, ptm, bikeTextures, START_X/ptm, startY, sensitivity, bikeRecorder);
		attachChild(bike);
		
		if (Settings.currentLevelPack>=3 && Settings.currentLevelPack<=6)
		{
			particles=new LevelParticles(Settings.currentLevelPack, levelTextures);
			attachChild(particles);
		}
		
		bikeHasDied=false;
		resetPan();
	}
	
	private void readLevel(Context context, int xmlId){
		String ground="";
		XmlResourceParser parser=context.getResources().getXml(xmlId);
		try {
			for (int event=parser.getEventType(); event!=XmlPullParser.END_DOCUMENT; event=parser.next())
			{
				if (event==XmlPullParser.START_TAG && parser.getName().equals("level"))
					finishX=Float.parseFloat(parser.getAttributeValue(null, "finish"));
				else if (event==XmlPullParser.START_TAG && parser.getName().equals("ground"))
					ground=parser.nextText();
			}
		}
		catch (XmlPullParserException e) {
			throw new IllegalStateException("Unreadable level file", e);
		}
		catch (IOException e) {
			throw new IllegalStateException("Unreadable level file", e);
		}
		finally {
			parser.close();
		}
		
		String[] points=ground.trim().split("\\s+");
		groundX=new float[points.length];
		groundY=new float[points.length];
		for (int i=0; i<points.length; i++)
		{
			int comma=points[i].indexOf(',');
			groundX[i]=Float.parseFloat(points[i].substring(0, comma));
			groundY[i]=Float.parseFloat(points[i].substring(comma+1));
		}
	}
	
	/**
	 * One static body: a chain along the ground with a wall up from each end.
	 */
	private void createGround(){
		int n=groundX.length;
		Vector2[] chain=new Vector2[n+2];
		chain[0]=new Vector2(groundX[0]/ptm, (groundY[0]-WALL_HEIGHT)/ptm);
		for (int i=0; i<n; i++)
			chain[i+1]=new Vector2(groundX[i]/ptm, groundY[i]/ptm);
		chain[n+1]=new Vector2(groundX[n-1]/ptm, (groundY[n-1]-WALL_HEIGHT)/ptm);
		
		groundBody=world.createBody(new BodyDef());
		ChainShape shape=new ChainShape();
		shape.createChain(chain);
		FixtureDef fd=new FixtureDef();
		fd.shape=shape;
		fd.friction=1f;
		groundBody.createFixture(fd);
		shape.dispose();
	}
	
	private void createBackground(){
		TextureRegion back=backgroundTextures.getTextureRegion("back");
		backgrounds=new Sprite[2];
		for (int i=0; i<backgrounds.length; i++)
		{
			backgrounds[i]=new Sprite(0, 0, screenWidth, screenHeight/2, back);
			attachChild(backgrounds[i]);
		}
	}
	
	/**
	 * Earth columns down to well below the lowest ground, the top strip along each segment and
	 * a block of earth behind each wall.
	 */
	private void createGroundSprites(){
		TextureRegion earth=getRegion("earth");
		TextureRegion top=getRegion("ground");
		
		float bottom=groundY[0];
		for (int i=0; i<groundY.length; i++)
			bottom=Math.max(bottom, groundY[i]);
		bottom+=screenHeight;
		
		int n=groundX.length;
		addEarth(earth, groundX[0]-screenWidth, groundY[0]-WALL_HEIGHT, screenWidth, bottom);
		addEarth(earth, groundX[n-1], groundY[n-1]-WALL_HEIGHT, screenWidth, bottom);
		
		for (int i=0; i<n-1; i++)
		{
			float x1=groundX[i];
			float y1=groundY[i];
			float dx=groundX[i+1]-x1;
			float dy=groundY[i+1]-y1;
			if (dx<=0)
				continue;
			
			float slope=Math.abs(dy/dx);
			float width=MAX_COLUMN;
			if (slope*width>GROUND_HEIGHT)
				width=Math.max(4, GROUND_HEIGHT/slope);
			int pieces=(int)Math.ceil(dx/width);
			for (int p=0; p<pieces; p++)
			{
				float xa=x1+dx*p/pieces;
				float xb=x1+dx*(p+1)/pieces;
				// The column starts at the lower end of its piece; the strip covers the rest.
				float yTop=Math.max(y1+dy*p/pieces, y1+dy*(p+1)/pieces);
				addEarth(earth, xa, yTop, xb-xa+1, bottom);
			}
		}
		
		for (int i=0; i<n-1; i++)
		{
			float dx=groundX[i+1]-groundX[i];
			float dy=groundY[i+1]-groundY[i];
			if (dx<=0)
				continue;
			
			float length=(float)Math.sqrt(dx*dx+dy*dy);
			Sprite strip=new Sprite(groundX[i], groundY[i], length+1, GROUND_HEIGHT, top);
			strip.setRotationCenter(0, 0);
			strip.setRotation((float)Math.toDegrees(Math.atan2(dy, dx)));
			attachChild(strip);
			groundSprites.add(strip);
		}
	}
	
	private void addEarth(TextureRegion earth, float x, float y, float width, float bottom){
		Sprite column=new Sprite(x, y, width, bottom-y, earth);
		attachChild(column);
		groundSprites.add(column);
	}
	
	/**
	 * Packs 9 and 10 spread their art over extra sheets, which are searched when the level's own
	 * sheet lacks a region.
	 */
	private TextureRegion getRegion(String name){
		TextureRegion region=levelTextures.getTextureRegion(name);
		if (emergencyTextures!=null)
		{
			for (int i=0; i<emergencyTextures.length && region==null; i++)
			{
				if (emergencyTextures[i]!=null)
					region=emergencyTextures[i].getTextureRegion(name);
			}
		}
		return region;
	}
	
	/**
	 * The ground's height in pixels at x, from the first segment spanning it; beyond the ends
	 * the end points' heights.
	 */
	private float getGroundY(float x){
		if (x<=groundX[0])
			return groundY[0];
		for (int i=0; i<groundX.length-1; i++)
		{
			if (x>=groundX[i] && x<=groundX[i+1] && groundX[i+1]>groundX[i])
				return groundY[i]+(groundY[i+1]-groundY[i])*(x-groundX[i])/(groundX[i+1]-groundX[i]);
		}
		return groundY[groundY.length-1];
	}
	
	/**
	 * True when the rider's head, at the given lean, reaches the ground or a wall.
	 */
	private boolean headTouchesGround(float lean){
		Vector2 head=bike.getHeadPosition(lean);
		float hx=head.x*ptm;
		float hy=head.y*ptm;
		float reach=Bike.HEAD_RADIUS*ptm;
		int n=groundX.length;
		
		if (distanceToSegment(hx, hy, groundX[0], groundY[0]-WALL_HEIGHT, groundX[0], groundY[0])<reach
				|| distanceToSegment(hx, hy, groundX[n-1], groundY[n-1], groundX[n-1], groundY[n-1]-WALL_HEIGHT)<reach)
			return true;
		
		for (int i=0; i<n-1; i++)
		{
			if (distanceToSegment(hx, hy, groundX[i], groundY[i], groundX[i+1], groundY[i+1])<reach)
				return true;
		}
		return false;
	}
	
	private static float distanceToSegment(float px, float py, float ax, float ay, float bx, float by){
		float dx=bx-ax;
		float dy=by-ay;
		float lengthSquared=dx*dx+dy*dy;
		float t=0;
		if (lengthSquared>0)
			t=Math.max(0, Math.min(1, ((px-ax)*dx+(py-ay)*dy)/lengthSquared));
		float cx=ax+t*dx-px;
		float cy=ay+t*dy-py;
		return (float)Math.sqrt(cx*cx+cy*cy);
	}
	
	public Bike getBike(){
		return bike;
	}
	
	public Body getGroundBody(){
		return groundBody;
	}
	
	/**
	 * The finish line's x in pixels.
	 */
	public float getFinishX(){
		return finishX;
	}
	
	/**
	 * Called after every physics step with the slider's lean: the lean places the rider's head,
	 * which must not reach the ground.
	 */
	public void setLean(float lean){
		if (!bikeHasDied && headTouchesGround(lean))
			bikeHasDied=true;
	}
	
	public boolean getBikeHasDied(){
		return bikeHasDied;
	}
	
	public void setBikeHasDied(boolean died){
		bikeHasDied=died;
	}
	
	public void resetBike(){
		bike.reset();
		bikeHasDied=false;
		follow(bike.getPixelX(), bike.getPixelY());
	}
	
	/**
	 * The view starts on the finish again, for a ride that starts anew: a crash left from the
	 * last one is forgotten.
	 */
	public void resetPan(){
		bikeHasDied=false;
		panning=true;
		panHold=PAN_HOLD;
		panX=screenWidth*(1-VIEW_X)-finishX;
		panY=screenHeight*VIEW_Y-getGroundY(finishX);
		placeView(panX, panY);
	}
	
	/**
	 * One update of the opening pan, from the finish back to the bike. True while it runs, false
	 * once the view has reached the bike.
	 */
	public boolean panBackGround(){
		if (!panning)
			return false;
		
		if (panHold>0)
		{
			panHold--;
			placeView(panX, panY);
			return true;
		}
		
		float endX=screenWidth*VIEW_X-bike.getPixelX();
		float endY=screenHeight*VIEW_Y-bike.getPixelY();
		float distance=endX-panX;
		float step=Math.max(PAN_MIN_STEP, Math.abs(distance)*PAN_SHARE);
		
		if (Math.abs(distance)<=step)
		{
			panning=false;
			placeView(endX, endY);
			return false;
		}
		
		// y closes in the same share as x.
		float share=step/Math.abs(distance);
		panX+=Math.signum(distance)*step;
		panY+=(endY-panY)*share;
		placeView(panX, panY);
		return true;
	}
	
	/**
	 * Sprites follow their bodies and the view follows the bike.
	 */
	public void update(){
		bike.updateSprites();
		follow(bike.getPixelX(), bike.getPixelY());
	}
	
	/**
	 * The demonstration: the recording's bike is shown and the view follows it while the
	 * player's bike waits, hidden, at the start. Once the recording has ended the player's bike
	 * shows again.
	 */
	public void update(BikeRecordPlayer recordPlayer){
		bike.updateSprites();
		BikePosition position=recordPlayer.getCurrentPosition();
		if (recordPlayer.getFinished() || position==null)
		{
			bike.setVisible(true);
			follow(bike.getPixelX(), bike.getPixelY());
		}
		else
		{
			bike.setVisible(false);
			follow(position.getFrame().x*ptm, position.getFrame().y*ptm);
		}
	}
	
	private void follow(float x, float y){
		culling=true;
		placeView(screenWidth*VIEW_X-x, screenHeight*VIEW_Y-y);
	}
	
	/**
	 * Moves the level so that the screen shows it from -x, -y, keeps the background and the
	 * weather on the screen and hides the ground sprites that are off it.
	 */
	private void placeView(float x, float y){
		setPosition(x, y);
		
		if (backgrounds!=null)
		{
			float offset=(x*BACKGROUND_PARALLAX)%screenWidth;
			if (offset>0)
				offset-=screenWidth;
			for (int i=0; i<backgrounds.length; i++)
				backgrounds[i].setPosition(-x+offset+i*screenWidth, -y+screenHeight*BACKGROUND_TOP);
		}
		
		if (particles!=null)
		{
			particles.setPosition(-x, -y);
			particles.update();
		}
		
		if (culling)
		{
			float left=-x;
			float right=-x+screenWidth;
			for (int i=0; i<groundSprites.size(); i++)
			{
				// Strips turn about their left corner, so every sprite spans at most x to x+width.
				Sprite s=groundSprites.get(i);
				s.setVisible(s.getX()+s.getWidth()>=left && s.getX()<=right);
			}
		}
	}
	
	/**
	 * Shows every ground sprite until the view next follows the bike, so a pan passes over the
	 * whole level.
	 */
	public void removeCull(){
		culling=false;
		for (int i=0; i<groundSprites.size(); i++)
			groundSprites.get(i).setVisible(true);
	}
	
	public void hideBike(){
		bike.setVisible(false);
	}
	
	/**
	 * The record player rides in the level, behind the bike.
	 */
	public void setGhost(BikeRecordPlayer recordPlayer){
		removeGhost();
		ghost=recordPlayer;
		if (ghost.hasParent())
			ghost.detachSelf();
		ghostLayer.attachChild(ghost);
	}
	
	public void removeGhost(){
		if (ghost!=null)
			ghostLayer.detachChild(ghost);
		ghost=null;
	}
	
	/**
	 * Replaces the ground, the bike and the sprites with those of the level Settings now names.
	 */
	public void loadNewLevel(Context context){
		world.destroyBody(groundBody);
		bike.destroy();
		groundSprites.clear();
		backgrounds=null;
		particles=null;
		if (ghost!=null)
			ghostLayer.detachChild(ghost);
		detachChildren();
		build(context);
	}
}
