/*
 * A sprite button that turns grey while a touch is held on it and calls the subclass's onClick
 * when the touch is released inside its bounds. setIsControlSelected adds a selection highlight:
 * an Entity holding tinted, pulsing copies of the button's texture, placed beside the button in
 * its parent's child list. The highlight is built on the first selection and reused after that.
 * Deselecting detaches it on the update thread but keeps it. Selecting needs the button to already
 * have a parent.
 */
package com.brarenex.ui;

import android.graphics.Point;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

public abstract class PressButton extends Sprite {
    /**
     * Highlight container, null until the first selection; later selections reattach the same
     * copies instead of rebuilding them.
     */
    private Entity back;

    /**
     * Passed to each highlight copy's constructor; every copy is then moved with setPosition, so
     * its final place comes from getX()/getY().
     */
    private TextureRegion pTextureRegion;
    private float pX, pY;
    private BaseGameActivity activity;

    /**
     * outline chooses the four-copy dark rim instead of the single glowing copy; red/green/blue
     * tint the copies and default to yellow (1, 1, 0).
     */
    private boolean outline = false;
    private float red = 1f;
    private float green = 1f;
    private float blue = 0f;

    public PressButton(float pX, float pY, TextureRegion pTextureRegion, BaseGameActivity activity) {
        super(pX, pY, pTextureRegion);
        this.activity = activity;
        setUpButton(pY, pY, pTextureRegion);
    }

    public PressButton(float pX, float pY, TextureRegion pTextureRegion, BaseGameActivity activity,
            boolean useOutLine)
    {
        super(pX, pY, pTextureRegion);
        this.activity = activity;
        outline = useOutLine;
        setUpButton(pY, pY, pTextureRegion);
    }

    public PressButton(float pX, float pY, TextureRegion pTextureRegion, BaseGameActivity activity,
                       boolean useOutLine, float r, float g, float b)
    {
        super(pX, pY, pTextureRegion);
        this.activity = activity;
        outline = useOutLine;
        red = r;
        green = g;
        blue = b;
        setUpButton(pY, pY, pTextureRegion);
    }

    private void  setUpButton(float pX, float pY, TextureRegion pTextureRegion) {
        this.pX = pX;
        this.pY = pY;
        this.pTextureRegion = pTextureRegion;
    }

    public void onAttached() {
    }

    /**
     * Selecting builds the highlight if needed and attaches it next to this button; deselecting
     * only detaches it.
     */
    public void setIsControlSelected(boolean selected) {
        if(selected) {
            if(back == null) {
                if(!outline) {
                    back = new Entity();

                    Sprite copy = new Sprite(pX, pY, pTextureRegion);
                    copy.setColor(red, green, blue);
                    // Scaling from the top-left corner and sizing the copy to the scaled size
                    // makes it cover the button's on-screen area exactly.
                    copy.setScaleCenter(0.0f, 0.0f);
                    copy.setWidth(getWidth() * getScaleX());
                    copy.setHeight(getHeight() * getScaleY());
                    // copy already has the scaled size, so the two half-size terms cancel. With
                    // width 100 and scale 2, copy is 200 wide and xPos = getX() + 100 - 100 =
                    // getX().
                    float xPos = getX() + ((getWidth() * getScaleX()) / 2.0f) -
                            (copy.getWidth() / 2.0f);
                    float yPos = getY() + ((getHeight() * getScaleY()) / 2.0f) -
                            (copy.getHeight() / 2.0f);
                    copy.setPosition(xPos, yPos);
                    // Additive blending (source times alpha plus destination) makes the tinted
                    // copy brighten what is under it, which gives a glow.
                    copy.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

                    // Fades alpha from 1 to 0.35 in 0.4 s, then back up, looping for as long as
                    // the copy exists.
                    AlphaModifier out = new AlphaModifier(0.4f, 1.0f, 0.35f, EaseLinear.getInstance());
                    AlphaModifier in = new AlphaModifier(0.4f, 0.35f, 1.0f, EaseLinear.getInstance());
                    SequenceEntityModifier sequence = new SequenceEntityModifier(out, in);
                    LoopEntityModifier effect = new LoopEntityModifier(sequence);

                    copy.clearEntityModifiers();
                    copy.registerEntityModifier(effect);
                    back.attachChild(copy);
                }
                else {
                    back = new Entity();
                    // The four diagonal directions, each scaled by 3 below to offset one copy from
                    // the button.
                    Point[] points = {
                            new Point(-1, -1),
                            new Point(1, -1),
                            new Point(-1, 1),
                            new Point(1, 1)
                    };

                    for(int i = 0; i < 4; i++) {
                        // Outline style pulses over the same alpha range, but at 1 s each way.
                        // Each copy runs its own modifier, so the pulse keeps that pace.
                        AlphaModifier out = new AlphaModifier(1.0f, 1.0f, 0.35f, EaseLinear.getInstance());
                        AlphaModifier in = new AlphaModifier(1.0f, 0.35f, 1.0f, EaseLinear.getInstance());
                        SequenceEntityModifier sequence = new SequenceEntityModifier(out, in);
                        LoopEntityModifier effect = new LoopEntityModifier(sequence);
                        Sprite copy = new Sprite(pX, pY, pTextureRegion);
                        copy.setColor(red, green, blue);
                        copy.setScaleCenter(0.0f, 0.0f);
                        copy.setScaleX(getScaleX());
                        copy.setScaleY(getScaleY());
                        // y is subtracted, so point (-1, -1) gives (getX() - 3, getY() + 3) and
                        // point (1, 1) gives (getX() + 3, getY() - 3).
                        float xPos = getX() + (points[i].x * 3);
                        float yPos = getY() - (points[i].y * 3);
                        copy.setPosition(xPos, yPos);
                        // GL_ZERO drops the copy's own colour and GL_ONE_MINUS_SRC_ALPHA darkens
                        // the destination where the copy is opaque, so the offset copies draw a
                        // dark rim.
                        copy.setBlendFunction(GL10.GL_ZERO, GL10.GL_ONE_MINUS_SRC_ALPHA);

                        copy.clearEntityModifiers();
                        copy.registerEntityModifier(effect);
                        back.attachChild(copy);
                    }
                }
            }
            // Guards against attaching twice when selected again; getParent() must be non-null
            // here.
            if(!back.hasParent()) {
                if(!outline) {
                    getParent().attachChild(back);
                    // The glow goes directly after the button in child order, so it draws on top
                    // of it.
                    getParent().setChildIndex(back, getParent().getChildIndex(this) + 1);
                }
                else {
                    getParent().attachChild(back);
                    // back was appended last; swapping gives it the button's slot and moves the
                    // button to the end, so the dark rim draws underneath the button.
                    getParent().swapChildren(this, back);
                }
            }
        }
        else {
            if(back != null && back.getParent() != null) {
                // Detaching is deferred to the update thread so the scene's child list changes
                // between updates rather than during one.
                activity.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        back.detachSelf();
                    }
                });
            }
        }
    }

    public abstract void onClick();

    /**
     * Uses scene coordinates for contains, so sliding off the button restores white and releasing
     * outside never clicks. Returns true for every action, so each touch on the area is consumed.
     */
    public final boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
       switch(pSceneTouchEvent.getAction()) {
       case TouchEvent.ACTION_DOWN:
           this.setColor(0.5f, 0.5f, 0.5f);
           break;
       case TouchEvent.ACTION_MOVE:
           if(this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
               this.setColor(0.5f, 0.5f, 0.5f);
           }
           else {
               this.setColor(1.0f, 1.0f, 1.0f);
           }
           break;
       case TouchEvent.ACTION_UP:
           if(this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
               this.onClick();
           }
           this.setColor(1.0f, 1.0f, 1.0f);
           break;
       }
       return true;
    }
}
