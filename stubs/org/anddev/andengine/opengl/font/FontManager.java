// Stand-in for AndEngine GLES1 written for this project: FontManager, keeps the fonts loaded for the
// engine.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager {
	private final ArrayList<Font> mFontsManaged = new ArrayList<Font>();

	public synchronized void loadFont(final Font pFont) {
		if(pFont == null) {
			throw new IllegalArgumentException("pFont must not be null!");
		}
		if(!this.mFontsManaged.contains(pFont)) {
			this.mFontsManaged.add(pFont);
		}
	}
}
