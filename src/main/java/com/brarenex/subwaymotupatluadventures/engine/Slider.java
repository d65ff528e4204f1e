/*
 * Implements a horizontal joystick: a track made of two end caps and a stretched middle, with a
 * knob that follows touch moves and springs back to the centre when released. getSliderVal reads
 * the knob position as -1 to 1, and setLean sets it from the same range. In tutorial mode touches
 * are ignored and a bobbing arrow rides on the knob; override stops the spring-back so a position
 * set by setLean stays.
 */
package com.brarenex.subwaymotupatluadventures.engine;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import textureManager.TextureManager;

public class Slider extends Entity implements Scene.ITouchArea{
	private final Sprite joyStick2;
	private final Sprite arrow;
	private float sinPos=0;
	private boolean tutorialMode=false;
	private boolean touching=false;

	private final int minX;
	private final int maxX;
    
    private boolean override=false;
	
	public Slider(Scene scene,TextureManager ta,int width,int height){
		// The track spans width/2, so widths above 600 give a track of at most 300 pixels.
		if(width>600){
			width=600;
        }
		
		TextureRegion ts1left=ta.getTextureRegion("joystick-end-left");
		TextureRegion ts1right=ta.getTextureRegion("joystick-end-right");
		TextureRegion ts1=ta.getTextureRegion("joystick-middle");
		TextureRegion ts2=ta.getTextureRegion("joystick2-hd");
		
		final Sprite joyStick1left=new Sprite(0,0,ts1left.getWidth(),ts1left.getHeight(), ts1left);
		final Sprite joyStick1right=new Sprite(width/2-ts1right.getWidth(),0,ts1right.getWidth(),ts1right.getHeight(), ts1right);
		minX=(int)(joyStick1left.getX()+joyStick1left.getWidth());
		final Sprite joyStick1=new Sprite(minX,0,joyStick1right.getX()-(joyStick1left.getX()+joyStick1left.getWidth()),ts1.getHeight(), ts1);
		// minX and maxX bound the knob's left edge so the whole knob stays between the end caps.
		maxX = (int)(joyStick1right.getX()-ts2.getWidth());
		 
		 joyStick2=new Sprite((minX+maxX)/2,-33,ts2.getWidth(),ts2.getHeight(), ts2);
		 		 
		 this.attachChild(joyStick1left);
		 this.attachChild(joyStick1right);
		 this.attachChild(joyStick1);
		 this.attachChild(joyStick2);
        
		 arrow=new Sprite(0,0,ta.getTextureRegion("arrow-hd"));
		 
		  arrow.setPosition(joyStick2.getWidth()/2 -arrow.getWidth()/2, -arrow.getHeight());
    }
	public void update(){
		if(tutorialMode){
			// Each update advances the phase by 0.3 and bobs the arrow up to 15 pixels around its
			// rest height.
			sinPos+=.3;
			double yPos=Math.cos(sinPos)*15;
			arrow.setPosition(arrow.getX(), (float) (-arrow.getHeight()+yPos));
		}else if(!touching&&!override){
			//if untouched rubber band back to centre
			float normalPos=((maxX-minX)/2)+minX+joyStick2.getWidth()/2;
			float realPos=joyStick2.getX()+joyStick2.getWidth()/2;
			float diff=realPos-normalPos;

			// Moves a fifth of the remaining distance each update, so an offset of 50 becomes 40,
			// then 32, easing toward the centre.
			joyStick2.setPosition(joyStick2.getX() - diff/5, joyStick2.getY());
		}
		
	}
	public void releaseTouch(){
		touching=false;
	}
	
	public float getSliderVal(){
        // maxX-minX+minX is just maxX, so this maps minX to -1, maxX to 1 and the midpoint to 0;
        // with minX 20 and maxX 200, x 110 gives 0.
        float val=(((joyStick2.getX()-(maxX-minX+minX))/(maxX-minX))*2)+1;
		
		if(val>1)
			val=1;
		if(val<-1)
			val=-1;
		return val;
	}
	@Override
	public boolean contains(float pX, float pY) {
		// Every point counts as inside, so once registered the slider takes touches anywhere in
		// the scene.
		return true;
	}
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(!tutorialMode){
			switch(pSceneTouchEvent.getAction()){
			case TouchEvent.ACTION_DOWN:
				touching=true;
				break;
			case TouchEvent.ACTION_UP:
				touching=false;
				break;
			case TouchEvent.ACTION_MOVE:
				touching=true;
		
				// Centres the knob on the finger, with its left edge clamped to minX..maxX.
				if(pTouchAreaLocalX-joyStick2.getWidth()/2<minX){
					joyStick2.setPosition(minX, joyStick2.getY());
				}
				else if(pTouchAreaLocalX-joyStick2.getWidth()/2>maxX){
					joyStick2.setPosition(maxX, joyStick2.getY());
				}
				else{
					joyStick2.setPosition(pTouchAreaLocalX-joyStick2.getWidth()/2, joyStick2.getY());
				}
				break;
			}
		}
		// Returning true consumes the event even in tutorial mode.
		return true;
	}
	public void setTutorialMode(boolean tutorial) {
		tutorialMode=tutorial;
		// Detaching first keeps the arrow from being attached twice; attaching it to the knob
		// makes it follow the knob.
		if(arrow.hasParent())
		 arrow.getParent().detachChild(arrow);
		
		if(tutorial){
			joyStick2.attachChild(arrow);
		}
	}
	public void setLean(float lean) {
		if(lean>1)
			lean=1;
		else if(lean<-1)
			lean=-1;
		// Maps -1..1 to 0..1, so lean 0 puts the knob at the midpoint, the inverse of
		// getSliderVal.
		lean=(lean/2)+.5f;
		float xPos=(maxX-minX)*lean+minX;
		joyStick2.setPosition(xPos, joyStick2.getY());
	}
    public void setOverride(boolean override){
        this.override=override;
    }
}
