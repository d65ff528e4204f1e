package com.brarenex.subwaymotupatluadventures;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.brarenex.adserver.AdServer;
import com.brarenex.subwaymotupatluadventures.screens.TitleScreen;

import textureManager.TextureManager;

/**
 * The start: runs the launcher activity through Robolectric on an 800x480 landscape screen, with
 * the ad server stand-in on this machine, lets the engine run past the splash and prints what the
 * title menu shows. Not a test (surefire leaves it out); the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameStart {

	@Test
	public void start() throws Exception {
		AdServer server = new AdServer(0);
		server.start();
		Settings.adServerUrl = server.getListUrl();
		try {
			TitleScreen title = Robolectric.buildActivity(TitleScreen.class).setup().get();
			for (int i = 0; i < 60; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			}
			Map<TextureRegion, String> names = new HashMap<TextureRegion, String>();
			collectNames(title, names);
			System.out.println("Title menu:");
			print(title.getEngine().getScene(), names, "  ");
			android.view.ViewGroup overlay = title.findViewById(R.id.ad_container);
			System.out.println("Advert overlay views: " + overlay.getChildCount());
		} finally {
			server.stop();
		}
	}

	/** Names the regions of every sheet that the object holds, so that sprites print by name. */
	private static void collectNames(Object holder, Map<TextureRegion, String> names) throws Exception {
		for (Class<?> c = holder.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() != TextureManager.class)
					continue;
				f.setAccessible(true);
				Object sheet = f.get(holder);
				if (sheet == null)
					continue;
				Field regions = TextureManager.class.getDeclaredField("regions");
				regions.setAccessible(true);
				@SuppressWarnings("unchecked")
				Map<String, TextureRegion> map = (Map<String, TextureRegion>) regions.get(sheet);
				for (Map.Entry<String, TextureRegion> e : map.entrySet())
					names.put(e.getValue(), e.getKey());
			}
		}
	}

	private static void print(IEntity entity, Map<TextureRegion, String> names, String indent) throws Exception {
		if (!entity.isVisible())
			return;
		collectNames(entity, names);
		float[] at = entity.convertLocalToSceneCoordinates(0, 0);
		String where = " at (" + Math.round(at[0]) + ", " + Math.round(at[1]) + ")";
		if (entity instanceof Text)
			System.out.println(indent + "text \"" + ((Text) entity).getText() + "\"" + where);
		else if (entity instanceof Sprite) {
			Sprite sprite = (Sprite) entity;
			System.out.println(indent + "sprite " + names.get(sprite.getTextureRegion()) + where
					+ " " + Math.round(sprite.getWidthScaled()) + "x" + Math.round(sprite.getHeightScaled()));
		}
		for (int i = 0; i < entity.getChildCount(); i++)
			print(entity.getChild(i), names, indent + "  ");
	}
}
