/*
 * Extends the AndEngine Box2D physics world so that each update advances the simulation by one
 * fixed step.
 */
package com.brarenex.subwaymotupatluadventures.engine;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class BPhysicsWorld extends PhysicsWorld {

    public BPhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
        super(pGravity, pAllowSleep);

    }

    /**
     * pSecondsElapsed is ignored, so a slow frame slows the simulation down instead of taking a
     * larger step.
     */
    @Override
    public void onUpdate(final float pSecondsElapsed) {

        // fixed 1/60 s step, independent of the elapsed time
        mWorld.step(0.016666668f, mVelocityIterations, mPositionIterations);

    }
}
