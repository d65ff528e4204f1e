/*
 * Animates the rider as a flip-book: each frame is its own sprite, all are attached as children,
 * and only the current one is visible. Callers step the animation with setFrame, using
 * getFrameCount for the range, and the size queries follow the visible frame.
 */
package com.brarenex.subwaymotupatluadventures.engine;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;

import textureManager.TextureManager;

public class Rider extends Entity{
    private ArrayList<Sprite> frames;
    private int currentFrame=0;
    public Rider(TextureManager ta){
        frames=new ArrayList<Sprite>(0);
        // Frames are added in texture-name order, so index 0 is the first of the 26 frames and
        // index 25 the last.
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0001")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0002")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0003")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0004")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0005")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0006")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0007")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0008")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0009")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0010")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0011")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0012")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0013")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0014")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0015")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0016")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0017")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0018")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0019")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0020")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0021")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0022")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0023")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0024")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0025")));
        frames.add(new Sprite(0,0,ta.getTextureRegion("manonbike0026")));

        // All frames start hidden and frame 0 is then shown, matching the initial currentFrame so
        // the first setFrame hides the right sprite.
        for(int i=0;i<frames.size();i++){
            this.attachChild(frames.get(i));
            frames.get(i).setVisible(false);
        }
        frames.get(0).setVisible(true);
    }

    public int getFrameCount(){
        return frames.size();
    }

    /**
     * pos must be 0 to getFrameCount()-1; anything else makes ArrayList throw
     * IndexOutOfBoundsException after the old frame has already been hidden.
     */
    public void setFrame(int pos){
        frames.get(currentFrame).setVisible(false);
        currentFrame=pos;
        frames.get(currentFrame).setVisible(true);
    }

    /**
     * Size comes from the visible frame, so it can change from frame to frame.
     */
    public float getHeight(){
        return frames.get(currentFrame).getHeight();
    }

    public float getWidth(){
        return frames.get(currentFrame).getWidth();
    }

    /**
     * Tints every frame, not just the visible one, so the colour persists as the animation
     * switches frames.
     */
    public void setColors(float r,float g,float b,float a){
        for(int i=0;i<frames.size();i++){
            frames.get(i).setColor(r,g,b,a);
        }
    }

}
