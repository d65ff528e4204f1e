// Stand-in for AndEngine GLES1 written for this project: TextureManager, keeps the textures loaded
// for the engine and marks them loaded.
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;

public class TextureManager {
	private final ArrayList<ITexture> mTexturesLoaded = new ArrayList<ITexture>();

	/** @return true when the texture was not loaded before. */
	public synchronized boolean loadTexture(final ITexture pTexture) {
		if(pTexture == null) {
			throw new IllegalArgumentException("pTexture must not be null!");
		}
		if(this.mTexturesLoaded.contains(pTexture)) {
			return false;
		}
		this.mTexturesLoaded.add(pTexture);
		pTexture.setLoadedToHardware(true);
		return true;
	}
}
