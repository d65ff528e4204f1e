/*
 * Sets up the physics simulation for one ride and forwards the game's requests to the current
 * level and its bike. The constructor builds a world with downward gravity, creates a Level in it
 * and attaches that level to the scene. Each frame, update steps the world and then passes the
 * stored lean and direction to the bike. The second loadNewLevel swaps in a new Level inside the
 * same world. Almost every other method passes straight through to the current level.
 */
package com.brarenex.subwaymotupatluadventures.engine;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.brarenex.subwaymotupatluadventures.Settings;
import com.brarenex.subwaymotupatluadventures.recorder.BikeRecordPlayer;
import com.brarenex.subwaymotupatluadventures.recorder.BikeRecorder;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

import textureManager.TextureManager;

public class BikePhysics {
	private int direction;
	private Level level;
	private PhysicsWorld world;
	private float leanValue = 0;
	/**
	 * Pixels per physics unit. For example, a bike at x = 50 in the world is at 50 * 32 = 1600
	 * pixels when compared with the level's finish line.
	 */
	public static final float PTM_RATIO = 32;
	private Context context;
		
	public BikePhysics(Scene scene, int wt, int ht, Context context, TextureManager levelTexture, TextureManager levBackground, TextureManager bikeTextures, TextureManager[] emergencyTextures, float bikeSensitivity, BikeRecorder br) {
		// Positive y pulls bodies toward larger y, which is down the screen in this engine's
		// coordinates.
		Vector2 gravity = new Vector2(0, 15);
		this.context = context;
		world = new BPhysicsWorld(gravity, false);
		// Higher velocity and position iteration counts make each Box2D step solve contacts more
		// accurately, at a higher CPU cost per step.
		world.setVelocityIterations(15);
	    world.setPositionIterations(40);
	    boolean levBackgroundSet = false;
	    // Only level packs 3 to 10 inclusive set the background flag passed to Level. Every other
	    // pack leaves it false.
	    if (Settings.currentLevelPack == 3 || Settings.currentLevelPack == 4 || Settings.currentLevelPack == 5 || Settings.currentLevelPack == 6 || 
	    		Settings.currentLevelPack == 7 || Settings.currentLevelPack == 8 || Settings.currentLevelPack == 9 || Settings.currentLevelPack == 10) {
	    	levBackgroundSet = true;
	    }
	    
	    level = new Level(context, world, PTM_RATIO, ht, levelTexture, levBackground, wt, bikeTextures, levBackgroundSet, emergencyTextures, bikeSensitivity, br);
	    scene.attachChild(level);
	}
	
	public boolean isBikeFinished() {
		// The bike's x is in world units and is scaled to pixels before the comparison. The result
		// is true only once the bike is strictly past the finish x.
		if (level.getBike().getXPos()*PTM_RATIO > level.getFinishX()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public void setControls(int dir) {
		this.direction = dir;
	}
	
	public void setLeanValue(float lv) {
		leanValue = lv;
	}
	
	/**
	 * The world is stepped before the bike gets this frame's lean and direction, so those inputs
	 * take effect from the next step.
	 */
	public void update(float pSecondsElapsed) {
		world.onUpdate(pSecondsElapsed);
		level.setLean(leanValue);
		level.getBike().update(leanValue);
		// The drive direction becomes the x component of a new vector each frame, with y always
		// zero.
		level.getBike().move(new Vector2(direction, 0));
	}
	
	public void updateGraphics() {
		level.update();
	}
	
	public void resetLevel() {
		level.getBike().reset();
	}
	
	public void stopBike() {
		level.getBike().endMotors();
	}
	
	
	
	public void loadNewLevel(int levPack, int lev, TextureManager levelTexture, TextureManager levBackground, TextureManager bikeTextures, 
			TextureManager[] emergencyTextures, float bikeSensitivity) {
		level.loadNewLevel(context);
	}
	
	
	public void loadNewLevel(Scene scene, int wt, int ht, Context context, TextureManager levelTexture, TextureManager levBackground, 
			TextureManager bikeTextures, TextureManager[] emergencyTextures, float bikeSensitivity, BikeRecorder bikeRecorder, 
			BikeRecordPlayer bp) {
		// The same pack 3 to 10 check as the constructor, repeated so the new level gets a
		// matching background flag.
		boolean levBackgroundSet = false;
	    if (Settings.currentLevelPack == 3 || Settings.currentLevelPack == 4 || Settings.currentLevelPack == 5 || Settings.currentLevelPack == 6 || 
	    		Settings.currentLevelPack == 7 || Settings.currentLevelPack == 8 || Settings.currentLevelPack == 9 || Settings.currentLevelPack == 10) {
	    	levBackgroundSet = true;
	    }
		scene.detachChild(level);
		// The physics world is kept and reused, so the old level's ground body must be removed
		// here. Otherwise its terrain would stay in the shared world next to the new level's
		// ground.
		world.destroyBody(level.getGroundBody());
		level = new Level(context, world, PTM_RATIO, ht, levelTexture, levBackground, wt, bikeTextures, levBackgroundSet, emergencyTextures, bikeSensitivity, bikeRecorder);
		// The ghost is attached to the new level, because the previous level and its ghost have
		// just been detached and replaced.
		level.setGhost(bp);
	    scene.attachChild(level);
	}
	
	public boolean getBikeHasDied() {
		return level.getBikeHasDied();
	}
	
	public void setBikeHasDied(boolean b) {
		level.setBikeHasDied(b);
	}

	public boolean panLevel() {
		return level.panBackGround();
	}
	
	public void resetPan() {
		level.resetPan();
	}

	public void resetBike() {
		level.resetBike();
	}

	public void attachGhost(BikeRecordPlayer recordPlayer) {
		level.setGhost(recordPlayer);
	}

	public void dettachGhost() {
		level.removeGhost();
	}

	public void updateWithVideo(BikeRecordPlayer recordPlayer) {
		level.update(recordPlayer);
	}

	public void removeCull() {
		level.removeCull();
	}
	
	public void hideBike() {
		level.hideBike();
	}
}
