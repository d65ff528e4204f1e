// Stand-in for AndEngine GLES1 written for this project: Text, lines of text in a font. Its size is
// the font's measure of the text: the widest line, and the line heights plus the gaps between lines.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.font.Font;

public class Text extends RectangularShape {
	protected final Font mFont;
	protected String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.updateText(pText);
		this.mRotationCenterX = this.mWidth * 0.5f;
		this.mRotationCenterY = this.mHeight * 0.5f;
		this.mScaleCenterX = this.mRotationCenterX;
		this.mScaleCenterY = this.mRotationCenterY;
	}

	/** Takes the text and measures it; the size follows. */
	protected void updateText(final String pText) {
		this.mText = pText;
		final String[] lines = pText.split("\n", -1);
		int maximumLineWidth = 0;
		for(final String line : lines) {
			maximumLineWidth = Math.max(maximumLineWidth, this.mFont.getStringWidth(line));
		}
		this.mWidth = maximumLineWidth;
		final int lineCount = lines.length;
		this.mHeight = lineCount * this.mFont.getLineHeight() + (lineCount - 1) * this.mFont.getLineGap();
	}

	public String getText() {
		return this.mText;
	}
}
