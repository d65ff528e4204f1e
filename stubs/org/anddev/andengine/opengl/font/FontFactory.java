// Stand-in for AndEngine GLES1 written for this project: FontFactory, makes fonts from typefaces in
// the assets. The asset must exist; a missing one throws.
package org.anddev.andengine.opengl.font;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.ITexture;

import android.content.Context;
import android.graphics.Typeface;

public class FontFactory {
	private static String sAssetBasePath = "";

	/** @param pAssetBasePath empty, or a folder ending with '/', e.g. "font/". */
	public static void setAssetBasePath(final String pAssetBasePath) {
		if(pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
			sAssetBasePath = pAssetBasePath;
		} else {
			throw new IllegalArgumentException("pAssetBasePath must end with '/' or be of length zero.");
		}
	}

	public static Font create(final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		return new Font(pTexture, pTypeface, pSize, pAntiAlias, pColor);
	}

	public static Font createFromAsset(final ITexture pTexture, final Context pContext, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		return new Font(pTexture, typefaceFromAsset(pContext, pAssetPath), pSize, pAntiAlias, pColor);
	}

	public static StrokeFont createStrokeFromAsset(final ITexture pTexture, final Context pContext, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor) {
		return new StrokeFont(pTexture, typefaceFromAsset(pContext, pAssetPath), pSize, pAntiAlias, pColor, pStrokeWidth, pStrokeColor);
	}

	public static StrokeFont createStrokeFromAsset(final ITexture pTexture, final Context pContext, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor, final boolean pStrokeOnly) {
		return new StrokeFont(pTexture, typefaceFromAsset(pContext, pAssetPath), pSize, pAntiAlias, pColor, pStrokeWidth, pStrokeColor, pStrokeOnly);
	}

	private static Typeface typefaceFromAsset(final Context pContext, final String pAssetPath) {
		final String assetPath = sAssetBasePath + pAssetPath;
		try {
			final InputStream in = pContext.getAssets().open(assetPath);
			in.close();
		} catch (final IOException e) {
			throw new IllegalArgumentException("Font asset not found: " + assetPath, e);
		}
		return Typeface.createFromAsset(pContext.getAssets(), assetPath);
	}
}
