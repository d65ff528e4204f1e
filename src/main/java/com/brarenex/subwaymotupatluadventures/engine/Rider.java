package com.brarenex.subwaymotupatluadventures.engine;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;

import textureManager.TextureManager;

/**
 * Bike rider animation: all 26 frames are attached as children and only the current one is
 * visible.
 */
public class Rider extends Entity{
    private ArrayList<Sprite> riderTextures;
    private int currentFrame=0;
    public Rider(TextureManager ta){
        riderTextures=new ArrayList<Sprite>(0);
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0001")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0002")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0003")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0004")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0005")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0006")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0007")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0008")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0009")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0010")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0011")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0012")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0013")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0014")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0015")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0016")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0017")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0018")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0019")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0020")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0021")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0022")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0023")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0024")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0025")));
        riderTextures.add(new Sprite(0,0,ta.getTextureRegion("manonbike0026")));

        // Every frame starts hidden so that exactly one is visible, frame 0 below.
        for(int i=0;i<riderTextures.size();i++){
            this.attachChild(riderTextures.get(i));
            riderTextures.get(i).setVisible(false);
        }
        riderTextures.get(0).setVisible(true);
    }

    public int getFrameCount(){
        return riderTextures.size();
    }

    /**
     * pos must be 0 to getFrameCount()-1. An out-of-range pos throws after the old frame is
     * already hidden, and currentFrame keeps the bad index.
     */
    public void setFrame(int pos){
        riderTextures.get(currentFrame).setVisible(false);
        currentFrame=pos;
        riderTextures.get(currentFrame).setVisible(true);
    }

    /**
     * Size comes from the visible frame, because the entity itself has no size of its own.
     */
    public float getHeight(){
        return riderTextures.get(currentFrame).getHeight();
    }

    public float getWidth(){
        return riderTextures.get(currentFrame).getWidth();
    }

    /**
     * Tints every frame, so the colour holds when setFrame switches frames.
     */
    public void setColors(float r,float g,float b,float a){
        for(int i=0;i<riderTextures.size();i++){
            riderTextures.get(i).setColor(r,g,b,a);
        }
    }

}
