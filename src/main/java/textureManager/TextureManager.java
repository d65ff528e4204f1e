package textureManager;

import java.util.HashMap;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.xmlpull.v1.XmlPullParser;

/**
 * One sprite sheet: an image from the assets placed at 0,0 of an atlas, and the named regions of it
 * that an xml sheet lists, one element a region:
 * <region name="play button-hd" x="0" y="0" width="200" height="80"/>
 * The atlas still has to be loaded into the engine by the caller.
 */
public class TextureManager {
	private final BitmapTextureAtlas texture;
	private final HashMap<String, TextureRegion> regions = new HashMap<String, TextureRegion>();

	public TextureManager(String assetPath, int xmlId, Context context, int width, int height) {
		this(new BitmapTextureAtlas(width, height), assetPath, xmlId, context);
	}

	public TextureManager(String assetPath, int xmlId, Context context, int width, int height, TextureOptions options) {
		this(new BitmapTextureAtlas(width, height, options), assetPath, xmlId, context);
	}

	private TextureManager(BitmapTextureAtlas texture, String assetPath, int xmlId, Context context) {
		this.texture = texture;
		// The image must fit the atlas; the factory throws when it does not or is missing.
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(texture, context, assetPath, 0, 0);
		XmlResourceParser parser = context.getResources().getXml(xmlId);
		try {
			for(int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if(event == XmlPullParser.START_TAG && parser.getName().equals("region")) {
					regions.put(parser.getAttributeValue(null, "name"), new TextureRegion(texture,
							readInt(parser, "x"), readInt(parser, "y"), readInt(parser, "width"), readInt(parser, "height")));
				}
			}
		} catch(Exception e) {
			throw new IllegalArgumentException("Unreadable sheet for " + assetPath, e);
		} finally {
			parser.close();
		}
	}

	private static int readInt(XmlResourceParser parser, String attribute) {
		return Integer.parseInt(parser.getAttributeValue(null, attribute).trim());
	}

	public BitmapTextureAtlas getTexture() {
		return texture;
	}

	/**
	 * The region of that name, or null when the sheet has none. Every caller gets the same region
	 * object, so a change to its size (the loader bar's repeat) shows wherever it is used.
	 */
	public TextureRegion getTextureRegion(String name) {
		return regions.get(name);
	}
}
