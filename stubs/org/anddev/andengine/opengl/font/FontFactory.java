// Stand-in for AndEngine GLES1 written for this project: FontFactory, makes fonts from typefaces in
// the assets. The asset must exist; a missing one throws.
package org.anddev.andengine.opengl.font;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.ITexture;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Builds fonts from a typeface in the assets, opening the asset first so that a missing path
 * throws IllegalArgumentException; unlike AndEngine, no asset base path is put in front of the
 * path.
 */
public class FontFactory {
	public static Font createFromAsset(final ITexture pTexture, final Context pContext, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		return new Font(pTexture, typefaceFromAsset(pContext, pAssetPath), pSize, pAntiAlias, pColor);
	}

	public static StrokeFont createStrokeFromAsset(final ITexture pTexture, final Context pContext, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor) {
		return new StrokeFont(pTexture, typefaceFromAsset(pContext, pAssetPath), pSize, pAntiAlias, pColor, pStrokeWidth, pStrokeColor);
	}

	private static Typeface typefaceFromAsset(final Context pContext, final String pAssetPath) {
		try {
			final InputStream in = pContext.getAssets().open(pAssetPath);
			in.close();
		} catch (final IOException e) {
			throw new IllegalArgumentException("Font asset not found: " + pAssetPath, e);
		}
		return Typeface.createFromAsset(pContext.getAssets(), pAssetPath);
	}
}
