package com.brarenex.subwaymotupatluadventures;

import static com.brarenex.subwaymotupatluadventures.Menus.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.brarenex.subwaymotupatluadventures.screens.PackSelectScreen;

import scrollView.ScrollView;
import textureManager.TextureManager;

/** Rules the menus rest on: regions of a sheet by name, kept results, and the pack list's snapping. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuRulesTest {
	@Before
	public void setUp() {
		fresh();
	}

	/** A region by its sheet's name and place, null for a name the sheet lacks; pack art missing from the main sheet comes from the backup. */
	@Test
	public void regionLookup() throws Exception {
		TextureManager title = new TextureManager("gfx/titlescreen.png", R.xml.titlescreen,
				RuntimeEnvironment.getApplication(), 1024, 1024);
		TextureRegion play = title.getTextureRegion("play button-hd");
		assertSame(title.getTexture(), play.getTexture());
		assertEquals("202,644 220x70", play.getTexturePositionX() + "," + play.getTexturePositionY() + " "
				+ play.getWidth() + "x" + play.getHeight());
		assertNull(title.getTextureRegion("no such region"));

		PackSelectScreen packs = Robolectric.buildActivity(PackSelectScreen.class).setup().get();
		TextureManager main = field(packs, "packSelectTextures"), backup = field(packs, "packSelectTextures2");
		ScrollView sv = field(packs, "sv");
		assertNull(main.getTextureRegion("gamepack2"));
		assertSame(backup.getTextureRegion("gamepack2"), ((Sprite) field(sv.getChild(4), "back")).getTextureRegion()); // pack 3
		assertSame(main.getTextureRegion("gamepack1"), ((Sprite) field(sv.getChild(3), "back")).getTextureRegion()); // pack 2
	}

	/** The first result is kept; a faster one replaces time and stars at once; a slower one does not. */
	@Test
	public void resultsKeepTheBest() {
		GameData data = new GameData(RuntimeEnvironment.getApplication());
		assertTrue(data.setLevelTime(1, 30000, 1));
		assertTrue(data.setLevelTime(1, 20000, 2));
		assertEquals(20000, data.getLevelData(1).getTime());
		assertEquals(2, data.getLevelData(1).getStars());
		assertFalse(data.setLevelTime(1, 25000, 1));
	}

	/**
	 * A drag under half an item returns to it; the D-pad stops at the list's first item (an
	 * advert tile, which opens the store only where there is one); back from a ride the list holds the pack it is told against its position.
	 */
	@Test
	public void scrollSnapsToNearest() throws Exception {
		ActivityController<PackSelectScreen> controller = Robolectric.buildActivity(PackSelectScreen.class).setup();
		PackSelectScreen packs = controller.get();
		run(1000);
		ScrollView sv = field(packs, "sv");
		drag(packs, 500, 300, 150); // 200 px: under half of the 416 between items
		run(1000);
		assertEquals(1, sv.getNearest());
		assertEquals(202, sv.getChild(1).convertLocalToSceneCoordinates(0, 0)[0], 0.5f);

		keys(packs, LEFT, LEFT);
		assertEquals(0, sv.getNearest());
		keys(packs, CENTRE);
		assertTrue(started(packs).startsWith("android.intent.action.VIEW market://details?id="));
		shadowOf(packs.getApplication()).checkActivities(true); // no store app on this device
		keys(packs, CENTRE);
		assertNull(started(packs));

		keys(packs, RIGHT, RIGHT, CENTRE); // pack 1's levels
		Settings.skipLevelSelect = true; // as a ride leaves it
		controller.pause().resume();
		run(1000);
		assertEquals(PackSelectScreen.screen.PACK, packs.getScreen());
		assertFalse(Settings.skipLevelSelect);
		sv = field(packs, "sv");
		assertEquals(3, sv.getNearest());
		assertEquals(202, sv.getChild(3).convertLocalToSceneCoordinates(0, 0)[0], 0.5f);
	}
}
