package com.brarenex.subwaymotupatluadventures.screens;

import static com.brarenex.subwaymotupatluadventures.Menus.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.brarenex.subwaymotupatluadventures.GameData;
import com.brarenex.subwaymotupatluadventures.Settings;
import com.brarenex.subwaymotupatluadventures.levelselectitems.LevelPanel;
import com.brarenex.subwaymotupatluadventures.screens.PackSelectScreen.screen;

import scrollView.ScrollView;
import textureManager.TextureManager;

/** The pack list, the level grid and the locking of packs and levels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PackSelectScreenTest {
	private static final String RIDE = BikeMania.class.getName();

	@Before
	public void setUp() {
		fresh();
	}

	static PackSelectScreen start() {
		PackSelectScreen packs = Robolectric.buildActivity(PackSelectScreen.class).setup().get();
		run(1000);
		return packs;
	}

	/** Scene x of the list's item i (items are 416 px apart; the settled one sits at 202, centred). */
	static float itemX(PackSelectScreen packs, int i) throws Exception {
		return ((ScrollView) field(packs, "sv")).getChild(i).convertLocalToSceneCoordinates(0, 0)[0];
	}

	static int nearest(PackSelectScreen packs) throws Exception {
		return ((ScrollView) field(packs, "sv")).getNearest();
	}

	/** Pack list: settles on pack 0; a drag and the D-pad move it; a locked pack asks to buy; centre opens; Back leaves. */
	@Test
	public void packListScrollsAndOpens() throws Exception {
		PackSelectScreen packs = start();
		assertEquals(1, nearest(packs));
		assertEquals(202, itemX(packs, 1), 0.5f);
		drag(packs, 500, 200, 150); // starts on pack 0: a drag, not a click
		run(1000);
		assertEquals(screen.PACK, packs.getScreen());
		assertEquals(2, nearest(packs));
		assertEquals(202, itemX(packs, 2), 0.5f);
		keys(packs, RIGHT);
		run(1000);
		assertEquals(202, itemX(packs, 3), 0.5f);

		tap(packs, 400, 150); // pack 2, locked: billing is asked and answers unsupported
		assertEquals(screen.PACK, packs.getScreen());
		assertEquals(Integer.valueOf(2), shadowOf(packs).getLastShownDialogId());
		assertFalse(prefs().getBoolean("PURCHASED_UNLOCK_LEVELS", false));

		keys(packs, LEFT, LEFT, CENTRE);
		assertEquals(screen.LEVEL, packs.getScreen());
		assertEquals(0, Settings.currentLevelPack);
		keys(packs, BACK);
		assertEquals(screen.PACK, packs.getScreen());
		keys(packs, BACK);
		assertTrue(packs.isFinishing());
	}

	/**
	 * Level grid: pack 0 opened by touch; tutorial 1 starts the ride; the D-pad then moves to tutorial 2
	 * (this crashed when a touch had opened the pack), which asks about the video; Back returns.
	 */
	@Test
	public void levelGridStartsRideOrAsksVideo() throws Exception {
		Settings.gameData = new GameData(RuntimeEnvironment.getApplication());
		Settings.gameData.setLevelTime(-9, 15000, 3); // tutorial 1 done
		PackSelectScreen packs = start();
		tap(packs, 400, 150);
		assertEquals(screen.LEVEL, packs.getScreen());
		assertEquals(0, Settings.currentLevelPack);
		tap(packs, 250, 210); // tutorial 1
		assertEquals(RIDE, started(packs));
		assertEquals(1, Settings.currentLevel);
		assertFalse(Settings.playingVideo);

		keys(packs, RIGHT, CENTRE);
		assertEquals(screen.QUESTION, packs.getScreen());
		assertEquals(2, Settings.currentLevel);
		assertNull(started(packs));
		keys(packs, CENTRE); // yes
		assertEquals(RIDE, started(packs));
		assertTrue(Settings.playingVideo);
		altBack(packs);
		assertEquals(screen.LEVEL, packs.getScreen());
		keys(packs, BACK);
		assertEquals(screen.PACK, packs.getScreen());
	}

	private static String packLocks(PackSelectScreen packs) throws Exception {
		ScrollView sv = field(packs, "sv");
		Boolean[] locked = new Boolean[9];
		for(int i = 0; i < 9; i++)
			locked[i] = field(sv.getChild(i + 1), "locked");
		return Arrays.toString(locked);
	}

	/**
	 * Locking: a new player has packs 0-1 and their first levels; a locked level does nothing; a done
	 * level shows time and stars and opens the next; level 10 done opens pack 2.
	 */
	@Test
	public void packsAndLevelsUnlockWithProgress() throws Exception {
		PackSelectScreen packs = start();
		assertEquals("[false, false, true, true, true, true, true, true, true]", packLocks(packs));
		keys(packs, RIGHT, CENTRE); // pack 1: panels 150 px wide from x 25, top row y 10-150
		tap(packs, 250, 80); // level 2
		assertNull(started(packs));

		Settings.gameData.setLevelTime(1, 21000, 2);
		keys(packs, BACK, CENTRE); // Back leaves the list on pack 1
		LevelPanel done = ((LevelPanel[]) field(packs, "levelPanelItems"))[0];
		TextureManager sheet = field(packs, "levelSelectTextures");
		String shown = "";
		for(int i = 0; i < done.getChildCount(); i++) {
			Object part = done.getChild(i);
			if(part instanceof Text)
				shown += ((Text) part).getText() + " ";
			else if(part instanceof Sprite && ((Sprite) part).getTextureRegion() == sheet.getTextureRegion("level_cleared_star"))
				shown += "* ";
			else if(part instanceof Sprite && ((Sprite) part).getTextureRegion() == sheet.getTextureRegion("level_cleared_star_blue"))
				shown += "o ";
		}
		assertEquals("1 21:00 * * o ", shown); // label, time, 2 of 3 stars
		tap(packs, 400, 80); // level 3, still locked
		assertNull(started(packs));
		tap(packs, 250, 80); // level 2
		assertEquals(RIDE, started(packs));
		assertEquals(2, Settings.currentLevel);
		keys(packs, BACK, LEFT, CENTRE); // pack 0: no panel at (100, 80), and pack 1's are gone
		tap(packs, 100, 80);
		assertNull(started(packs));
		keys(packs, RIGHT, RIGHT, RIGHT); // the focus stops on tutorial 3, not on pack 1's old panels
		assertSame(((LevelPanel[]) field(packs, "levelPanelItems"))[2], field(packs, "currentPanel"));

		Settings.gameData.setLevelTime(10, 30000, 1);
		assertEquals("[false, false, false, true, true, true, true, true, true]", packLocks(start()));
	}
}
