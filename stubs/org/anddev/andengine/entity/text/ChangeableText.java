// Stand-in for AndEngine GLES1 written for this project: ChangeableText, a Text whose text can be
// changed. It holds at most as many characters as its first text (or the maximum given); longer
// text is cut to that many characters.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;

import android.util.Log;

public class ChangeableText extends Text {
	private final int mCharactersMaximum;

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText) {
		this(pX, pY, pFont, pText, pText.length());
	}

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum) {
		super(pX, pY, pFont, pText);
		this.mCharactersMaximum = pCharactersMaximum;
	}

	public void setText(final String pText) {
		if(pText.length() > this.mCharactersMaximum) {
			Log.w("AndEngine", "ChangeableText holds " + this.mCharactersMaximum + " characters; text cut: " + pText);
			this.updateText(pText.substring(0, this.mCharactersMaximum));
		} else {
			this.updateText(pText);
		}
	}
}
