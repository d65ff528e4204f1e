/*
 * Builds the end-of-level panel: a window sprite, repeat and next buttons, a time label, a star
 * row and two Google Play buttons, all scaled by height/480 and placed relative to the window. The
 * repeat and next buttons only raise flags, which the owning scene polls and clears through the
 * getters and setters. Touch areas are not registered automatically, so the owner calls
 * registerTouchAreas and unRegisterTouchAreas around showing the panel. setTime fills the label
 * and stars from a finished run and reports whether the run set a record.
 */
package com.brarenex.subwaymotupatluadventures.engine;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.brarenex.googleplay.AVGoogleGameService;
import com.brarenex.subwaymotupatluadventures.Settings;
import com.brarenex.ui.PressButton;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import textureManager.TextureManager;

public class LevelCompleteEntity extends Entity{
    private Sprite back;
    private PressButton repeatBtn,nextBtn;
    private PressButton leaderboard;
    private PressButton ach;
    private boolean repeatPressed=false;
    private boolean nextPressed;
    private ChangeableText timeText;
    /**
     * Kept so setTime can recentre the label with the same scale the constructor used.
     */
    private float heightRatio;
    private int w,h;
    private StarHolder starHolder;
    public LevelCompleteEntity(int adHeight,int width, int height, TextureManager ta, Scene scene, Font srg6Font, Context context,BaseGameActivity activity,AVGoogleGameService gp){
        this.h=height;
        this.w=width;
        // Every size is designed for a 480-pixel-high screen; at 720 pixels hr is 1.5, and widths
        // scale by the same factor so proportions hold.
        float hr=height/480.0f;
        back = new Sprite(0,0,ta.getTextureRegion("level-cleared-window"));
        back.setScaleCenter(0, 0);
        back.setScale(hr);
        this.attachChild(back);
        // Because scaling is from the top-left corner, the on-screen size is getWidth()*hr, hence
        // the manual factor; the window is centred horizontally and its bottom sits 20 pixels
        // above the ad band.
        back.setPosition(width/2-(back.getWidth()*hr)/2,height-back.getHeight()*hr-adHeight-20);

        // Fully transparent hit box attached to the button; contains delegates to it, so the tap
        // zone starts 5 left of and 40 above the button and is 138 by 110 before scaling, whatever
        // the texture size.
        final Rectangle rect=new Rectangle(-5,-40,138,110);
        rect.setColor(1,1,1,0);

        repeatBtn=new PressButton(back.getX()+40,back.getY()+190,ta.getTextureRegion("repeat"),activity, true){
            @Override
            public void onClick() {
                repeatPressed=true;
            }
            @Override
            public boolean contains(float pX,float pY){
                return rect.contains(pX,pY);
            }
        };

        repeatBtn.setScaleCenter(0,0);
        repeatBtn.setScale(hr);
        repeatBtn.attachChild(rect);
        // The constructor position used unscaled offsets; this resets it with the offsets
        // multiplied by hr so the button lands on the same spot of the scaled window.
        repeatBtn.setPosition(back.getX()+40*hr,back.getY()+190*hr);
        this.attachChild(repeatBtn);

        heightRatio=hr;

        final Rectangle rect2=new Rectangle(-5,-40,99,110);
        rect2.setColor(1,1,1,0);
        nextBtn=new PressButton(back.getX()+345,back.getY()+190,ta.getTextureRegion("next"),activity, true){
            @Override
            public void onClick() {
                nextPressed=true;
            }
            @Override
            public boolean contains(float pX,float pY){
                return rect2.contains(pX,pY);
            }
        };
        nextBtn.attachChild(rect2);


        nextBtn.setScaleCenter(0,0);
        nextBtn.setScale(hr);
        nextBtn.setPosition(back.getX()+345*hr,back.getY()+190*hr);
        this.attachChild(nextBtn);
        // The initial string sets the text's character capacity, and it covers every digit and the
        // colon that setTime writes.
        timeText=new ChangeableText(0,0,srg6Font,"0123456789:");
        timeText.setScaleCenter(0,0);
        timeText.setScale(hr);
        timeText.setPosition(width/2-(timeText.getWidth()*hr)/2,back.getY()+back.getHeight()/2*back.getScaleY()-15*hr);
        this.attachChild(timeText);

        starHolder=new StarHolder(ta);
        starHolder.setScaleCenter(0,0);
        starHolder.setScale(hr);
        starHolder.setPosition(width/2, back.getY() + back.getHeight()/2*back.getScaleY() + 10*hr);
        this.attachChild(starHolder);

        leaderboard=new PressButton(back.getX()+345,back.getY()+190,ta.getTextureRegion("leaderboardsquare"),activity, true){
            @Override
            public void onClick() {
                // When not signed in, sign-in starts only if Google Play services report SUCCESS;
                // any other status or any exception leaves the tap without effect.
                if(gp.isSignedIn()){
                    gp.ShowLeaderboards();
                }else{
                    try{
                        int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
                        if(statusCode== ConnectionResult.SUCCESS){
                            gp.beginUserInitiatedSignIn();
                        }
                    }catch (Exception e){
                    }
                }
            }
        };
        leaderboard.setScaleCenter(0,0);
        leaderboard.setScale(hr);
        // The leaderboard button's left edge sits 5.5 pixels right of centre and the achievements
        // button's right edge 5 pixels left of it, so the pair straddles the centre 70*hr above
        // the window.
        leaderboard.setPosition(width/2 + 5.5f,back.getY()-70*hr);
        this.attachChild(leaderboard);

        ach=new PressButton(back.getX()+345,back.getY()+190,ta.getTextureRegion("achievementsquare"),activity, true){
            @Override
            public void onClick() {
                if(gp.isSignedIn()){
                    gp.ShowAchievements();
                }else{
                    try{
                        int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
                        if(statusCode== ConnectionResult.SUCCESS){
                            gp.beginUserInitiatedSignIn();
                        }
                    }catch (Exception e){
                    }
                }


            }
        };
        ach.setScaleCenter(0,0);
        ach.setScale(hr);
        ach.setPosition(width/2 -ach.getWidth()*ach.getScaleX() - 5,back.getY()-70*hr);
        this.attachChild(ach);
    };
    /**
     * The owner must call this for the buttons to receive touches; unRegisterTouchAreas undoes it.
     */
    public void registerTouchAreas(Scene scene){
        scene.registerTouchArea(repeatBtn);
        scene.registerTouchArea(nextBtn);
        scene.registerTouchArea(leaderboard);
        scene.registerTouchArea(ach);

    }
    public void unRegisterTouchAreas(Scene scene){
        scene.unregisterTouchArea(repeatBtn);
        scene.unregisterTouchArea(nextBtn);
        scene.unregisterTouchArea(leaderboard);
        scene.unregisterTouchArea(ach);
    }
    public PressButton getNextButton(){
        return nextBtn;
    }
    public PressButton getRepeatButton(){
        return repeatBtn;
    }

    /**
     * The flags stay true after a click until the owner clears them with the setters.
     */
    public boolean getRepeatPressed(){
        return repeatPressed;
    }
    public void setRepeatPressed(boolean value){
        repeatPressed=value;
    }

    public boolean getNextPressed(){
        return nextPressed;
    }
    public void setNextPressed(boolean value,Scene scene){
        nextPressed=value;
    }
    //returns true if it is a highscore
    public boolean setTime(long time, int level,int levelPack,Scene scene,TextureManager ta){
        Log.v("complete","setting time");
        // Turns the in-pack level number into a global index: level 3 of pack 2 becomes 3 plus
        // LEVELS_PER_PACK, and pack 1 keeps its number.
        level=level+(levelPack-1)*Settings.LEVELS_PER_PACK;
        int stars=Settings.gameData.getStarsForTime((int)time,level);
        // time is in milliseconds. Whole minutes stay in the seconds: 65432 ms gives 65.
        int seconds=(int)time/1000;
        // Hundredths of a second, 0 to 99; e.g. 65432 ms gives 43, so the label reads "65:43".
        int hundredths=(int)(time%1000/10);
        // Stars are computed first so they are saved together with the time; the save's return
        // value is what this method reports.
        boolean isHighscore=Settings.gameData.setLevelTime(level,time, stars);
        String secondString=seconds+"";
        String hundredthsString=hundredths+"";
        // Pads to two digits, so 7 seconds and 5 hundredths read "07:05"; 100 seconds or more
        // keeps all its digits.
        if(seconds<10)
            secondString = "0" + seconds;
        if(hundredths<10)
            hundredthsString = "0" + hundredths;
        timeText.setText(secondString+":"+hundredthsString);
        // Recentred after setText because the label's width changes with its contents.
        timeText.setPosition(w/2-(timeText.getWidth()*heightRatio)/2,back.getY()+back.getHeight()/2*back.getScaleY()-55*heightRatio);

        //STARS




        starHolder.setStars(stars);

        return isHighscore;
    }
}
