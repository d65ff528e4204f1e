package com.brarenex.subwaymotupatluadventures.engine;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;

import textureManager.TextureManager;

/**
 * How a bike shows, for the player's bike and the ghost alike: both wheels, the frame and the
 * rider, placed from positions in metres.
 */
public class BikeLook extends Entity{
	
	/**
	 * The rider sprite's centre on the frame, in metres.
	 */
	private static final float RIDER_Y=-0.9f;
	
	private final float ptm;
	private final Sprite frameSprite;
	private final Sprite frontSprite;
	private final Sprite backSprite;
	private final Rider rider;
	private final Vector2 riderCentre=new Vector2();
	
	public BikeLook(TextureManager bikeTextures, float ptm){
		this.ptm=ptm;
		backSprite=new Sprite(0,0,bikeTextures.getTextureRegion("wheel"));
		frontSprite=new Sprite(0,0,bikeTextures.getTextureRegion("wheel"));
		frameSprite=new Sprite(0,0,bikeTextures.getTextureRegion("bikeframe"));
		rider=new Rider(bikeTextures);
		rider.setRotationCenter(rider.getWidth()/2, rider.getHeight()/2);
		
		attachChild(backSprite);
		attachChild(frontSprite);
		attachChild(frameSprite);
		attachChild(rider);
	}
	
	/**
	 * Places the parts: positions in metres, angles in radians. The rider's centre sits above the
	 * frame's, turned with it.
	 */
	public void show(Vector2 frame, float frameAng, Vector2 bWheel, float bWheelAng, Vector2 fWheel, float fWheelAng){
		place(backSprite, bWheel, bWheelAng);
		place(frontSprite, fWheel, fWheelAng);
		place(frameSprite, frame, frameAng);
		
		riderCentre.set(0, RIDER_Y).rotateRad(frameAng).add(frame);
		rider.setPosition(riderCentre.x*ptm-rider.getWidth()/2, riderCentre.y*ptm-rider.getHeight()/2);
		rider.setRotation((float)Math.toDegrees(frameAng));
	}
	
	private void place(Sprite sprite, Vector2 position, float angle){
		sprite.setPosition(position.x*ptm-sprite.getWidth()/2, position.y*ptm-sprite.getHeight()/2);
		sprite.setRotation((float)Math.toDegrees(angle));
	}
	
	/**
	 * Lean -1 shows the rider's first frame (leaning right back), 0 the middle and 1 the last.
	 */
	public void setLean(float lean){
		int frameCount=rider.getFrameCount();
		int frame=Math.round((lean+1)/2*(frameCount-1));
		if(frame<0)
			frame=0;
		else if(frame>frameCount-1)
			frame=frameCount-1;
		rider.setFrame(frame);
	}
	
	/**
	 * Every part takes this alpha: see-through for a ghost, 1 for a solid bike.
	 */
	public void setLookAlpha(float alpha){
		frameSprite.setAlpha(alpha);
		frontSprite.setAlpha(alpha);
		backSprite.setAlpha(alpha);
		rider.setColors(1, 1, 1, alpha);
	}
}
