// Stand-in for AndEngine GLES1 written for this project: ColorBackground, the colour a scene is
// cleared to (not kept, as nothing is drawn).
package org.anddev.andengine.entity.scene.background;

public class ColorBackground {
	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
	}
}
