// Stand-in for AndEngine GLES1 written for this project: Camera, the part of the scene shown on the
// screen (here the screen in pixels, so scene coordinates are view pixels).
package org.anddev.andengine.engine.camera;

public class Camera {
	private final float mMinX;
	private final float mMinY;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mMinX = pX;
		this.mMinY = pY;
	}

	public float getMinX() {
		return this.mMinX;
	}

	public float getMinY() {
		return this.mMinY;
	}
}
