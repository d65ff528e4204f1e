// Stand-in for AndEngine GLES1 written for this project: RectangularShape, a shape with a width and
// a height whose rotation and scale centres start at its middle. getWidth/getHeight are unscaled,
// getWidthScaled/getHeightScaled scaled; contains() takes scene coordinates through this shape's
// and its parents' position, rotation and scale.
package org.anddev.andengine.entity.shape;

public abstract class RectangularShape extends Shape {
	protected float mWidth;
	protected float mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mRotationCenterX = pWidth * 0.5f;
		this.mRotationCenterY = pHeight * 0.5f;
		this.mScaleCenterX = this.mRotationCenterX;
		this.mScaleCenterY = this.mRotationCenterY;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getWidthScaled() {
		return this.mWidth * this.mScaleX;
	}

	public float getHeightScaled() {
		return this.mHeight * this.mScaleY;
	}

	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}
}
