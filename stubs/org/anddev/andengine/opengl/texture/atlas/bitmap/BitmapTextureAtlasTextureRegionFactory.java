// Stand-in for AndEngine GLES1 written for this project: BitmapTextureAtlasTextureRegionFactory,
// places an image from the assets on an atlas and returns its region. The asset must exist and be
// an image: its size is read with BitmapFactory; a missing or unreadable asset throws.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

import android.content.Context;
import android.graphics.BitmapFactory;

public class BitmapTextureAtlasTextureRegionFactory {
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = null;
		try {
			in = pContext.getAssets().open(pAssetPath);
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Asset not found or unreadable: " + pAssetPath, e);
		} finally {
			if(in != null) {
				try {
					in.close();
				} catch (final IOException e) {
					/* nothing more to do */
				}
			}
		}
		if(options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IllegalArgumentException("Asset is not a decodable image: " + pAssetPath);
		}
		pBitmapTextureAtlas.addTextureAtlasSource(pAssetPath, pTexturePositionX, pTexturePositionY, options.outWidth, options.outHeight);
		return new TextureRegion(pBitmapTextureAtlas, pTexturePositionX, pTexturePositionY, options.outWidth, options.outHeight);
	}
}
