// Stand-in for AndEngine GLES1 written for this project: TextureRegion, a rectangle of a texture
// (position and size in texture pixels).
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

/**
 * Only stores a rectangle of the texture; setWidth changes just the stored width, whereas
 * AndEngine also recomputes the region's texture coordinates.
 */
public class TextureRegion {
	protected final ITexture mTexture;
	protected int mTexturePositionX;
	protected int mTexturePositionY;
	protected int mWidth;
	protected int mHeight;

	public TextureRegion(final ITexture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		this.mTexture = pTexture;
		this.mTexturePositionX = pTexturePositionX;
		this.mTexturePositionY = pTexturePositionY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public ITexture getTexture() {
		return this.mTexture;
	}

	public int getTexturePositionX() {
		return this.mTexturePositionX;
	}

	public int getTexturePositionY() {
		return this.mTexturePositionY;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public void setWidth(final int pWidth) {
		this.mWidth = pWidth;
	}
}
