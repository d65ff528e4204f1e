// Stand-in for AndEngine GLES1 written for this project: TextureOptions, the filter, wrap and alpha
// settings of a texture (not kept; nothing is drawn).
package org.anddev.andengine.opengl.texture;

import javax.microedition.khronos.opengles.GL10;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_CLAMP_TO_EDGE, GL10.GL_CLAMP_TO_EDGE, false);
	public static final TextureOptions REPEATING_BILINEAR = new TextureOptions(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_REPEAT, GL10.GL_REPEAT, false);
	public static final TextureOptions NEAREST_PREMULTIPLYALPHA = new TextureOptions(GL10.GL_NEAREST, GL10.GL_NEAREST, GL10.GL_CLAMP_TO_EDGE, GL10.GL_CLAMP_TO_EDGE, true);
	public static final TextureOptions DEFAULT = NEAREST_PREMULTIPLYALPHA;

	public TextureOptions(final int pMinFilter, final int pMagFilter, final int pWrapT, final int pWrapS, final boolean pPreMultiplyAlpha) {
	}
}
