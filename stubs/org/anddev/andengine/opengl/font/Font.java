// Stand-in for AndEngine GLES1 written for this project: Font, a typeface at a size and colour whose
// glyphs would live on a texture. Text is measured with android.graphics.Paint: a string's width is
// the sum of its characters' advances (rounded up), the line height is ascent plus descent.
package org.anddev.andengine.opengl.font;

import org.anddev.andengine.opengl.texture.ITexture;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	protected final Paint mPaint;
	private final int mLineHeight;
	private final int mLineGap;

	public Font(final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mPaint = new Paint();
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
		final Paint.FontMetrics fontMetrics = this.mPaint.getFontMetrics();
		this.mLineHeight = (int) Math.ceil(Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent));
		this.mLineGap = (int) Math.ceil(fontMetrics.leading);
	}

	public int getLineHeight() {
		return this.mLineHeight;
	}

	public int getLineGap() {
		return this.mLineGap;
	}

	public int getStringWidth(final String pText) {
		if(pText.length() == 0) {
			return 0;
		}
		final float[] advances = new float[pText.length()];
		final int count = this.mPaint.getTextWidths(pText, advances);
		int width = 0;
		for(int i = 0; i < count; i++) {
			width += (int) Math.ceil(advances[i]);
		}
		return width;
	}
}
