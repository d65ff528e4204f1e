// Stand-in for AndEngine GLES1 written for this project: BitmapTextureAtlas, a texture (sides a power
// of two) on which bitmaps are placed at given positions. Placements are checked to lie inside the
// atlas; nothing is drawn.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
	public static enum BitmapTextureFormat {
		RGBA_8888;
	}

	private final int mWidth;
	private final int mHeight;
	private final ArrayList<String> mTextureAtlasSources = new ArrayList<String>();

	public BitmapTextureAtlas(final int pWidth, final int pHeight) {
		this(pWidth, pHeight, BitmapTextureFormat.RGBA_8888, TextureOptions.DEFAULT);
	}

	public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this(pWidth, pHeight, BitmapTextureFormat.RGBA_8888, pTextureOptions);
	}

	public BitmapTextureAtlas(final int pWidth, final int pHeight, final BitmapTextureFormat pBitmapTextureFormat, final TextureOptions pTextureOptions) {
		if(!isPowerOfTwo(pWidth) || !isPowerOfTwo(pHeight)) {
			throw new IllegalArgumentException("pWidth and pHeight must be a power of 2: " + pWidth + "x" + pHeight);
		}
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	private static boolean isPowerOfTwo(final int pValue) {
		return pValue > 0 && (pValue & (pValue - 1)) == 0;
	}

	/** Has no effect: nothing reaches a GPU. */
	@Override
	public void setLoadedToHardware(final boolean pLoadedToHardware) {
	}

	/** Places a bitmap (named by its source) of the given size at the given position. */
	public void addTextureAtlasSource(final String pSource, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		if(pTexturePositionX < 0 || pTexturePositionY < 0 || pTexturePositionX + pWidth > this.mWidth || pTexturePositionY + pHeight > this.mHeight) {
			throw new IllegalArgumentException(pSource + " (" + pWidth + "x" + pHeight + " at " + pTexturePositionX + "," + pTexturePositionY + ") must not exceed the bounds of the " + this.mWidth + "x" + this.mHeight + " texture.");
		}
		this.mTextureAtlasSources.add(pSource);
	}

	public ArrayList<String> getTextureAtlasSources() {
		return this.mTextureAtlasSources;
	}
}
