/*
 * Builds a promotional overlay and centres it on a w by h screen. It has a white border, an ad
 * sprite that starts a level purchase when released, and a quit button at the sprite's top right.
 * The constructor registers the sprite and the button as touch areas on the given scene. The
 * button only sets a flag, which getQuitPressed reads, and removes nothing itself.
 */
package com.brarenex.subwaymotupatluadventures.engine;

import com.brarenex.bikemania.inapp.InAppClass;
import com.brarenex.subwaymotupatluadventures.screens.BikeMania;
import com.brarenex.ui.PressButton;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

import textureManager.TextureManager;

public class BigAd extends Entity {

    private boolean quitPressed = false;

    public BigAd(final TextureManager textures, int w, int h, Scene scene, BikeMania activity,
                 final InAppClass inApp) {
        super();

        // The layout assumes 480 pixels of height. On a 360-pixel screen the ratio is 0.75, which
        // becomes the quit button's scale, and taller screens keep a scale of 1.
        final float heightRatio = h / 480f;

        float newScale = 1f;

        if (heightRatio < 1f) {
            newScale = heightRatio;
        }

        Rectangle border = new Rectangle(-10, -10, 820, 500);
        border.setColor(1, 1, 1, 1f);
        attachChild(border);

        Sprite big;

        // On shorter screens the sprite is stretched to exactly w by h. Otherwise it keeps the
        // texture region's own size.
        if (heightRatio < 1f) {
            big = new Sprite(0, 0,w, h, textures.getTextureRegion("full screen ad")) {
                @Override
                public final boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                                   final float pTouchAreaLocalX,
                                                   final float pTouchAreaLocalY) {
                    switch (pSceneTouchEvent.getAction()) {
                        // Only releasing a touch starts the purchase, but returning true consumes
                        // every action.
                        case TouchEvent.ACTION_UP:
                            inApp.buyLevels();
                            break;

                    }
                    return true;
                }
            };
        } else {
            big = new Sprite(0, 0, textures.getTextureRegion("full screen ad")) {
                @Override
                public final boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                                   final float pTouchAreaLocalX,
                                                   final float pTouchAreaLocalY) {
                    switch (pSceneTouchEvent.getAction()) {
                        case TouchEvent.ACTION_UP:
                            inApp.buyLevels();
                            break;

                    }
                    return true;
                }
            };
        }



        scene.registerTouchArea(big);
        attachChild(big);


        PressButton quit = new PressButton(0, 0, textures.getTextureRegion("quit"), activity) {

            @Override
            public void onClick() {
                quitPressed = true;


            }
        };
        quit.setScaleCenter(0, 0);

        quit.setScale(newScale);
        // This keeps the scaled button 5 units inside the sprite's right edge. For a 100-wide
        // button at scale 0.75 on an 800-wide sprite, x = 800 - 75 - 5 = 720.
        quit.setPosition(big.getX() + big.getWidth() - quit.getWidth() * quit.getScaleX() - 5f,
                5);
        attachChild(quit);

        scene.registerTouchArea(quit);

        // Offsets the entity by half the sprite's scaled size from the screen centre. The children
        // then move with it.
        this.setPosition((w / 2f) - big.getWidth() * big.getScaleX() * 0.5f,
                h / 2f - big.getHeight() * big.getScaleY() * 0.5f);
    }


    public boolean getQuitPressed() {
        return quitPressed;
    }


}
