/*
 * Builds the pause overlay: a translucent black full-screen rectangle, a PAUSED title, and resume,
 * restart and menu buttons stacked in the middle. Each button click only sets a flag, which the
 * game loop polls and resets. Attaching the overlay registers the three buttons as touch areas and
 * detaching it unregisters them, so they respond only while the overlay is shown.
 */
package com.brarenex.subwaymotupatluadventures.engine;

import com.brarenex.ui.PressButton;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import textureManager.TextureManager;

public class PauseEntity extends Entity{
    protected boolean menuBtnPressed;
    protected boolean restartPressed;
    private Rectangle rect;
    private PressButton resumeBtn;
    private PressButton menuBtn;
    private PressButton restartBtn;
    private Scene scene;
    private boolean pressed=false;
    private boolean usingControls=false;
    public PauseEntity(Font srg6Font, int height, int width, Scene scene, float heightRatio, TextureManager ta, BaseGameActivity activity){
        super(0,0);
        this.scene=scene;
        rect=new Rectangle(0,0,width,height);
        // The 70% opaque black dims the game behind the menu.
        rect.setColor(0, 0, 0, .7f);
        this.attachChild(rect);
        Text pause=new Text(0,0,srg6Font,"PAUSED");
        // The title is shrunk only on screens below 0.9 of the base height; both branches centre
        // it using its unscaled width.
        if(heightRatio<.9){
            pause.setScale(heightRatio);
            pause.setPosition(width/2-pause.getWidth()/2,20);
        }else
            pause.setPosition(width/2-pause.getWidth()/2,20);
        resumeBtn=new PressButton(0,0,ta.getTextureRegion("resume"),activity){
            @Override
            public void onClick() {
                pressed=true;
            }
        };
        // Buttons are stacked around the vertical centre with 10-pixel gaps: with height 480 and
        // 60-pixel buttons, resume spans 140 to 200, restart 210 to 270 and menu 280 to 340.
        resumeBtn.setPosition(width/2-resumeBtn.getWidth()/2,height/2-resumeBtn.getHeight()*1.5f-10);

        restartBtn=new PressButton(0,0,ta.getTextureRegion("restart"),activity){
            @Override
            public void onClick(){
                restartPressed=true;
            }
        };
        restartBtn.setPosition(width/2-restartBtn.getWidth()/2, height/2-restartBtn.getHeight()/2);

        menuBtn =new PressButton(0,0,ta.getTextureRegion("menu"),activity){
            @Override
            public void onClick(){
                menuBtnPressed =true;
            }
        };
        menuBtn.setPosition(width/2-menuBtn.getWidth()/2, height/2+menuBtn.getHeight()/2+10);
        this.attachChild(pause);
        this.attachChild(resumeBtn);
        this.attachChild(restartBtn);
        this.attachChild(menuBtn);
    }
    public void setIsUsingControls(boolean value){
    }
    public PressButton getRestartBtn(){
        return restartBtn;
    }

    public PressButton getMenuBtn(){
        return menuBtn;
    }
    public PressButton getResumeBtn(){
        return resumeBtn;
    }

    public boolean getPressed(){
        return pressed;
    }
    public  void setPressed(boolean val){
        pressed=val;
    }

    /**
     * Uses the scene given to the constructor, so the overlay must be attached within that scene
     * for its buttons to work.
     */
    @Override
    public void onAttached(){
        scene.registerTouchArea(resumeBtn);
        scene.registerTouchArea(restartBtn);
        scene.registerTouchArea(menuBtn);
    }
    @Override
    public void onDetached(){
        scene.unregisterTouchArea(resumeBtn);
        scene.unregisterTouchArea(restartBtn);
        scene.unregisterTouchArea(menuBtn);
    }
    public boolean getMenuPressed(){
        return menuBtnPressed;
    }
    public boolean getRestartPressed(){
        return restartPressed;
    }
    public void setRestartPressed(boolean value){
        restartPressed=value;
    }
   
}
