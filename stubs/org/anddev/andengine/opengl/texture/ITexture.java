// Stand-in for AndEngine GLES1 written for this project: ITexture, a texture that the TextureManager
// can load (nothing reaches a GPU).
package org.anddev.andengine.opengl.texture;

public interface ITexture {
	public void setLoadedToHardware(final boolean pLoadedToHardware);
}
