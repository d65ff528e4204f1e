// Stand-in for AndEngine GLES1 written for this project: ColorBackground, the colour a scene is
// cleared to (kept, not drawn).
package org.anddev.andengine.entity.scene.background;

public class ColorBackground {
	private float mRed;
	private float mGreen;
	private float mBlue;
	private float mAlpha;

	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
		this(pRed, pGreen, pBlue, 1);
	}

	public ColorBackground(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.setColor(pRed, pGreen, pBlue, pAlpha);
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.setColor(pRed, pGreen, pBlue, this.mAlpha);
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
		this.mAlpha = pAlpha;
	}

	public float getRed() {
		return this.mRed;
	}

	public float getGreen() {
		return this.mGreen;
	}

	public float getBlue() {
		return this.mBlue;
	}

	public float getAlpha() {
		return this.mAlpha;
	}
}
