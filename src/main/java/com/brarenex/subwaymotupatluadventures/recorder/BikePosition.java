package com.brarenex.subwaymotupatluadventures.recorder;

import com.badlogic.gdx.math.Vector2;

/**
 * One recorded sample of a bike: three positions and four angles. The vectors are copied on
 * construction and in setValues, so the caller can keep reusing its own Vector2 objects between
 * samples.
 */
public class BikePosition {
	private Vector2 frame;
	private Vector2 fWheel;
	private Vector2 bWheel;
	
	private float frameAng;
	private float bWheelAng;
	private float fWheelAng;
	private float lean;
	
	/**
	 * A bike's position
	 * @param frame x,y position
	 * @param fWheel x,y position
	 * @param bWheel x,y position
	 * @param frameAng angle
	 * @param fWheelAng angle
	 * @param bWheelAng angle
	 * @param lean lean angle
	 */
	public BikePosition(Vector2 frame, Vector2 fWheel, Vector2 bWheel, float frameAng, float fWheelAng, float bWheelAng, float lean) {
		this.frame=frame.cpy();
		this.fWheel=fWheel.cpy();
		this.bWheel=bWheel.cpy();
		
		this.frameAng=frameAng;
		this.bWheelAng = bWheelAng;
		this.fWheelAng = fWheelAng;
		this.lean=lean;
	}
	
	/**
	 * Set the values of the object, using a copy of the parameters
	 * @param frame the position to be cloned
	 * @param fWheel the position to be cloned
	 * @param bWheel the position to be cloned
	 * @param frameAng angle
	 * @param fWheelAng angle
	 * @param bWheelAng angle
	 * @param lean lean angle
	 */
	public void setValues(Vector2 frame, Vector2 fWheel, Vector2 bWheel, float frameAng, float fWheelAng, float bWheelAng, float lean) {
		this.frame=frame.cpy();
		this.fWheel=fWheel.cpy();
		this.bWheel=bWheel.cpy();
		
		this.frameAng=frameAng;
		this.bWheelAng = bWheelAng;
		this.fWheelAng = fWheelAng;
		this.lean=lean;
	}
	
	//Getters
	public Vector2 getFrame() {
		// Returns the stored vector itself, so changing the result changes this sample.
		return frame;
	}
	public Vector2 getfWheel() {
		return fWheel;
	}
	public Vector2 getbWheel() {
		return bWheel;
	}

	public float getFrameAng() {
		return frameAng;
	}

	public float getbWheelAng() {
		return bWheelAng;
	}

	public float getlean() {
		return lean;
	}
	public float getfWheelAng() {
		return fWheelAng;
	}
	
	@Override
	public BikePosition clone() {
		// Deep copy. The constructor copies each vector again, so the clone shares no Vector2 with
		// this object.
		return new BikePosition(frame.cpy(),fWheel.cpy(),bWheel.cpy(),frameAng,fWheelAng,bWheelAng,lean);
	}

}
