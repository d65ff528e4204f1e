// Stand-in for AndEngine GLES1 written for this project: ITexture, a texture of a given size that
// the TextureManager can load (nothing reaches a GPU).
package org.anddev.andengine.opengl.texture;

public interface ITexture {
	public int getWidth();

	public int getHeight();

	public TextureOptions getTextureOptions();

	public boolean isLoadedToHardware();

	public void setLoadedToHardware(final boolean pLoadedToHardware);
}
