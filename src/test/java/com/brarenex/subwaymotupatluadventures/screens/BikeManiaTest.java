package com.brarenex.subwaymotupatluadventures.screens;

import static com.brarenex.subwaymotupatluadventures.Menus.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.brarenex.subwaymotupatluadventures.GameData;
import com.brarenex.subwaymotupatluadventures.LevelData;
import com.brarenex.subwaymotupatluadventures.Menus;
import com.brarenex.subwaymotupatluadventures.R;
import com.brarenex.subwaymotupatluadventures.Settings;
import com.brarenex.subwaymotupatluadventures.engine.Bike;
import com.brarenex.subwaymotupatluadventures.engine.ControlEntity;
import com.brarenex.subwaymotupatluadventures.engine.Level;
import com.brarenex.subwaymotupatluadventures.recorder.BikeRecordPlayer;
import com.brarenex.subwaymotupatluadventures.recorder.BikeRecorder;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.GamesClient;

import textureManager.TextureManager;

/** The ride, played from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BikeManiaTest {
	private static final float START_X = 5; // the bike's frame starts at 160 px = 5 m

	@Before
	public void setUp() {
		fresh();
	}

	/** Starts the ride as the level grid does and lets the loader's thread and the bar finish. */
	private static BikeMania start(int pack, int level) throws Exception {
		Settings.currentLevelPack = pack;
		Settings.currentLevel = level;
		BikeMania m = Robolectric.buildActivity(BikeMania.class).setup().get();
		for(int i = 0; i < 1000 && is(m, "loading"); i++) {
			Thread.sleep(5);
			run(50);
		}
		assertFalse(is(m, "loading"));
		return m;
	}

	private static boolean is(Object o, String name) throws Exception {
		return Menus.<Boolean>field(o, name);
	}

	private static Level level(BikeMania m) throws Exception {
		return field(field(m, "physics"), "level");
	}

	private static float bikeX(BikeMania m) throws Exception {
		return level(m).getBike().getXPos();
	}

	/** A touch at the middle of what the player sees. */
	private static void tapOn(BikeMania m, IEntity e) {
		float[] p = centre(e);
		tap(m, p[0], p[1]);
	}

	private static float[] centre(IEntity e) {
		Sprite s = (Sprite) e;
		return s.convertLocalToSceneCoordinates(s.getWidth() / 2, s.getHeight() / 2);
	}

	/** Puts a finger on the go control and leaves it there. */
	private static void holdGo(BikeMania m) throws Exception {
		float[] p = centre(field(field(m, "controls"), "goButton"));
		touch(m, MotionEvent.ACTION_DOWN, p[0], p[1]);
	}

	/** Game time in ms until the finish panel is up (or max). */
	private static long untilFinished(BikeMania m, long max) throws Exception {
		long t = 0;
		for(; t < max && !is(m, "finished"); t += 50)
			run(50);
		return t;
	}

	private static void key(BikeMania m, int code, boolean down) {
		if(down)
			m.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		else
			m.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		run(50);
	}

	/** Repeat or next on the finish panel (their touch area reaches above and left of the art). */
	private static void tapPanel(BikeMania m, String button) throws Exception {
		IEntity b = field(field(m, "levelComplete"), button);
		float[] p = b.convertLocalToSceneCoordinates(20, 10);
		tap(m, p[0], p[1]);
	}

	private static int bannerGravity(BikeMania m) {
		LinearLayout holder = m.findViewById(R.id.linearAdLayout);
		assertTrue(holder.getChildAt(0) instanceof AdView);
		return holder.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
	}

	/**
	 * A level (with the banner and the Play games finish): the bar fills, the pan runs and a tap skips it, go
	 * held rides to the finish, the panel shows time and stars, the result is kept and reaches Play
	 * games; repeat pans again, reset puts the bike back, next opens level 2, home leaves.
	 */
	@Test
	public void packOneLevelOneFromStartToFinish() throws Exception {
		Settings.currentLevelPack = 1;
		Settings.currentLevel = 1;
		BikeMania m = Robolectric.buildActivity(BikeMania.class).setup().get();
		Rectangle mask = field(m, "loadingMask");
		float last = 0;
		int steps = 0;
		while(is(m, "loading") && steps++ < 1000) {
			assertTrue(mask.getX() >= last); // the black mask slides right off the tyre bar
			last = mask.getX();
			Thread.sleep(5);
			run(50);
		}
		assertFalse(is(m, "loading"));
		assertTrue(last >= 780);
		assertEquals(Arrays.asList(1, 1), Arrays.asList(prefs().getInt("levelpack", 0), prefs().getInt("level", 0)));
		assertEquals("Level 1", ((Text) field(m, "panLevelText")).getText());
		float view = level(m).getX();
		run(1000);
		assertTrue(is(m, "panning"));
		assertNotEquals(view, level(m).getX(), 1); // the view travels from the finish to the bike
		assertEquals(Gravity.TOP, bannerGravity(m));
		tap(m, 400, 240);
		assertFalse(is(m, "panning"));

		holdGo(m);
		long t = untilFinished(m, 25000);
		assertTrue("finished after " + t, t < 20000);
		Object panel = field(m, "levelComplete");
		assertTrue(((IEntity) panel).isVisible());
		LevelData best = Settings.gameData.getLevelData(1);
		assertEquals(3, best.getStars());
		assertEquals(t, best.getTime(), 300);
		assertEquals(String.format("%02d:%02d", best.getTime() / 1000, best.getTime() % 1000 / 10),
				((Text) field(panel, "timeText")).getText());
		Object stars = field(panel, "starHolder");
		assertTrue(((IEntity) field(stars, "goldStar3")).isVisible());
		assertFalse(((IEntity) field(stars, "blueStar3")).isVisible());
		assertEquals(Gravity.BOTTOM, bannerGravity(m));
		assertTrue(GamesClient.getUnlockedAchievements().contains(m.getString(R.string.achievement_complete_level_1_with_3_stars)));
		assertEquals(Long.valueOf(3), GamesClient.getSubmittedScores().get(m.getString(R.string.leaderboard_total_stars)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog()); // the rate question is for level 3
		for(int i = 0; i < 100 && new GameData(m).getLevelData(1) == null; i++)
			Thread.sleep(20); // written by a thread of its own
		assertEquals(best.getTime(), new GameData(m).getLevelData(1).getTime()); // kept in the database

		tapPanel(m, "repeatBtn");
		assertTrue(is(m, "panning"));
		assertFalse(((IEntity) panel).isVisible());
		assertEquals(Gravity.TOP, bannerGravity(m));
		tap(m, 400, 240);
		holdGo(m);
		run(2000);
		assertTrue(bikeX(m) > START_X + 3);
		tapOn(m, field(field(m, "controls"), "resetButton"));
		assertEquals(START_X, bikeX(m), 0.5f);
		untilFinished(m, 25000);
		assertEquals(3, prefs().getInt("Dynad", 0)); // the panel's square advert rotates 1, 2, 3

		tapPanel(m, "nextBtn");
		assertEquals(2, Settings.currentLevel);
		assertEquals(2, prefs().getInt("level", 0)); // kept for a resume
		assertTrue(is(m, "panning"));
		assertEquals("Level 2", ((Text) field(m, "panLevelText")).getText());
		tap(m, 400, 240);
		tapOn(m, field(field(m, "controls"), "homeButton"));
		assertTrue(m.isFinishing());
	}

	/**
	 * The finish panel: a ride past a minute shows all its seconds; centre with nothing selected
	 * (finished by touch) leaves the panel up.
	 */
	@Test
	public void slowFinishShowsWholeSeconds() throws Exception {
		BikeMania m = start(1, 1);
		tap(m, 400, 240);
		run(60000);
		holdGo(m);
		untilFinished(m, 25000);
		long slow = Settings.gameData.getLevelData(1).getTime();
		assertTrue(slow > 60000);
		IEntity panel = field(m, "levelComplete");
		assertEquals(String.format("%d:%02d", slow / 1000, slow % 1000 / 10), ((Text) field(panel, "timeText")).getText());
		assertEquals(2, Settings.gameData.getLevelData(1).getStars());
		key(m, CENTRE, true);
		key(m, CENTRE, false);
		assertTrue(panel.isVisible());
	}

	/** A crash (and the keys): centre skips the pan and holds go, left leans back; the flip crashes. */
	@Test
	public void leaningBackFlipsOntoTheHead() throws Exception {
		BikeMania m = start(1, 1);
		key(m, CENTRE, true);
		assertFalse(is(m, "panning"));
		key(m, CENTRE, true);
		key(m, LEFT, true);
		run(100);
		Bike bike = level(m).getBike();
		assertEquals(0, (int) Menus.<Integer>field(field(field(bike, "look"), "rider"), "currentFrame")); // leaning right back
		int t = 0;
		for(; t < 3000 && !is(m, "fade"); t += 50)
			run(50);
		assertTrue("no crash after " + t, t <= 1500);
		assertTrue(shadowOf((SoundPool) field(field(m, "sound"), "sounds")).wasResourcePlayed(R.raw.fall));
		key(m, CENTRE, false);
		key(m, LEFT, false);
		Rectangle mask = field(m, "loadingMask");
		boolean black = false;
		for(int i = 0; i < 40 && is(m, "fade"); i++) {
			ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS); // one engine update
			if(mask.getAlpha() == 1) {
				black = true;
				assertEquals(START_X, bikeX(m), 0.05f); // reset while black
			}
		}
		assertTrue(black);
		assertFalse(is(m, "fade"));
		assertEquals(0, mask.getAlpha(), 0);
		assertFalse(level(m).getBikeHasDied());
	}

	/**
	 * Pause: Back and the pause button pause, resume and restart by touch; Start with the D-pad
	 * resumes and goes to the menu; paused time is left out of the finish time.
	 */
	@Test
	public void pauseResumeRestartAndMenu() throws Exception {
		BikeMania m = start(1, 1);
		tap(m, 400, 240);
		holdGo(m);
		run(2000);
		keys(m, BACK);
		IEntity pause = field(m, "pauseScreen");
		assertTrue(pause.hasParent());
		float x = bikeX(m);
		run(3000);
		assertEquals(x, bikeX(m), 0);
		tapOn(m, field(pause, "resumeBtn"));
		assertFalse(pause.hasParent());
		run(1000);
		assertTrue(bikeX(m) > x + 1);

		tapOn(m, field(field(m, "controls"), "pauseButton"));
		assertTrue(pause.hasParent());
		tapOn(m, field(pause, "restartBtn"));
		assertFalse(pause.hasParent());
		assertEquals(START_X, bikeX(m), 0.5f);

		long restart = SystemClock.uptimeMillis();
		run(5000);
		long paused = SystemClock.uptimeMillis();
		keys(m, KeyEvent.KEYCODE_BUTTON_START);
		assertTrue(pause.hasParent());
		run(10000);
		keys(m, DOWN, DOWN, UP, UP, CENTRE); // resume, restart, menu, restart, resume: click
		assertFalse(pause.hasParent());
		paused = SystemClock.uptimeMillis() - paused;
		untilFinished(m, 25000);
		long time = Settings.gameData.getLevelData(1).getTime();
		assertEquals(SystemClock.uptimeMillis() - restart - paused, time, 300);
		assertTrue(time < 20000); // still three stars

		tapPanel(m, "repeatBtn");
		tap(m, 400, 240);
		keys(m, KeyEvent.KEYCODE_BUTTON_START, DOWN, DOWN);
		assertFalse(m.isFinishing());
		keys(m, CENTRE);
		assertTrue(m.isFinishing());
	}

	/**
	 * Ghost: the first finish is saved as level1.xml; the next ride replays it as the ghost, and a
	 * slower finish keeps the saved best; with the ghost setting off no ghost rides.
	 */
	@Test
	public void bestRunIsSavedAndReplayedAsGhost() throws Exception {
		BikeMania m = start(1, 1);
		tap(m, 400, 240);
		holdGo(m);
		untilFinished(m, 25000);
		File saved = new File(m.getFilesDir(), "level1.xml");
		String written = "";
		for(int i = 0; i < 100 && !written.endsWith("</recording>"); i++) { // written by a thread
			Thread.sleep(20);
			written = saved.exists() ? new String(Files.readAllBytes(saved.toPath()), "UTF-8").trim() : "";
		}
		byte[] best = Files.readAllBytes(saved.toPath());
		int records = written.split("<record ").length - 1;
		assertEquals(Settings.gameData.getLevelData(1).getTime() / 1000f * 60, records, 40);
		m.finish();

		m = start(1, 1);
		assertTrue(is(m, "playingGhost"));
		BikeRecordPlayer ghost = field(m, "recordPlayer");
		tap(m, 400, 240);
		run(2000);
		assertTrue(ghost.isVisible());
		assertTrue(ghost.getCurrentPosition().getFrame().x > bikeX(m) + 2); // the ghost rides on ahead
		holdGo(m);
		untilFinished(m, 25000);
		Thread.sleep(300);
		assertArrayEquals(best, Files.readAllBytes(saved.toPath()));
		m.finish();

		prefs().edit().putBoolean("ghost", false).commit();
		m = start(1, 1);
		assertFalse(is(m, "playingGhost"));
		tap(m, 400, 240);
		run(1000);
		assertFalse(((IEntity) field(m, "recordPlayer")).isVisible());
	}

	/** Tutorial 1's overlay stays through a lean and leaves once the player goes. */
	@Test
	public void tutorialOneOverlayLeavesOnGo() throws Exception {
		BikeMania m = start(0, 1);
		assertEquals("Tutorial 1", ((Text) field(m, "panLevelText")).getText());
		tap(m, 400, 240);
		IEntity overlay = field(m, "tutorial");
		assertTrue(overlay.hasParent());
		drag(m, 200, 10, 440); // the slider: a lean is not what stage 1 asks for
		run(1000);
		assertTrue(overlay.hasParent());
		holdGo(m);
		run(100);
		assertFalse(overlay.hasParent());
	}

	/** Tutorial 2 with the video plays its recording with instructions, then hands over. */
	@Test
	public void tutorialTwoVideoPlaysThenHandsOver() throws Exception {
		Settings.playingVideo = true;
		BikeMania m = start(0, 2);
		ControlEntity controls = field(m, "controls");
		BikeRecordPlayer video = field(m, "recordPlayer");
		Bike bike = level(m).getBike();
		assertTrue(is(m, "playingVideo"));
		assertTrue(((IEntity) field(controls, "video")).isVisible());
		assertFalse(((IEntity) field(controls, "goButton")).isVisible());
		tap(m, 400, 240);
		run(100);
		assertEquals("Hold go to ride", ((Text) field(video, "instructionText")).getText());
		assertFalse(bike.isVisible());
		String seen = "";
		int leaning = 0;
		for(int t = 0; t < 6500; t += 50) {
			run(50);
			Text text = field(video, "instructionText");
			if(text != null && !seen.contains(text.getText()))
				seen += text.getText() + ";";
			if(video.getCurrentPosition().getlean() < -0.5f && leaning++ >= 0) // the slider shows it
				assertEquals(video.getCurrentPosition().getlean(), controls.getSliderVal(), 0.01f);
		}
		assertEquals("Hold go to ride;Lean back up a hill;Lean forward going down;", seen);
		assertTrue(leaning > 0);
		assertTrue(is(m, "playingVideo")); // 432 updates (7.2 s) with the holds
		run(1500);
		assertFalse(is(m, "playingVideo"));
		assertFalse(video.isVisible());
		assertTrue(bike.isVisible());
		assertTrue(((IEntity) field(controls, "goButton")).isVisible());
		holdGo(m);
		run(1000);
		assertTrue(bikeX(m) > START_X + 1);
	}

	private static String sheet(Sprite s) {
		return ((org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas) s.getTextureRegion().getTexture())
				.getTextureAtlasSources().get(0);
	}

	/** Weather: pack 3 rains, pack 5 snows, pack 7 rides on its own sheets with its background. */
	@Test
	public void weatherAndSheetsByPack() throws Exception {
		String[] weather = { "rain", "snow", null };
		String[] sheets = { "gfx/levelpack2", "gfx/levelpack3", "gfx/levelpack4" };
		for(int i = 0; i < 3; i++) {
			BikeMania m = start(3 + 2 * i, 1);
			TextureManager levelSheet = field(m, "levelTextures");
			Level level = level(m);
			IEntity particles = field(level, "particles");
			if(weather[i] == null)
				assertNull(particles);
			else {
				Sprite drop = (Sprite) particles.getChild(0);
				assertSame(levelSheet.getTextureRegion(weather[i]), drop.getTextureRegion());
				float y = drop.getY();
				run(100);
				assertNotEquals(y, drop.getY(), 0.5f); // it falls
			}
			Sprite back = ((Sprite[]) field(level, "backgrounds"))[0];
			assertEquals(sheets[i] + "back.png", sheet(back));
			assertEquals(sheets[i] + ".png", sheet(Menus.<java.util.List<Sprite>>field(level, "groundSprites").get(0)));
			m.finish();
		}
	}

	/** Rating and Play games: finishing pack 1 level 3 asks for a rating, and the stars reach Play games. */
	@Test
	public void rateQuestionAfterPackOneLevelThree() throws Exception {
		BikeMania m = start(1, 3);
		tap(m, 400, 240);
		holdGo(m);
		untilFinished(m, 30000);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		assertEquals(Long.valueOf(Settings.gameData.getTotalStars()),
				GamesClient.getSubmittedScores().get(m.getString(R.string.leaderboard_total_stars)));
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(50);
		assertEquals("android.intent.action.VIEW market://details?id=com.brarenex.subwaymotupatluadventures", started(m));
		assertTrue(m.getSharedPreferences("AVAds", 0).getBoolean("rated", false));
	}

	/** Big advert: after pack 3's last level an unpaid player gets the big advert; its quit leaves. */
	@Test
	public void bigAdvertAfterPackThree() throws Exception {
		BikeMania m = start(3, 10);
		tap(m, 400, 240);
		holdGo(m);
		untilFinished(m, 30000);
		assertEquals(Gravity.BOTTOM, bannerGravity(m));
		tapPanel(m, "nextBtn");
		IEntity bigAd = field(m, "bigAd");
		assertTrue(bigAd.hasParent());
		assertEquals(0, ((LinearLayout) m.findViewById(R.id.linearAdLayout)).getChildCount());
		tapOn(m, bigAd.getChild(1)); // the image asks to buy; billing answers unpaid
		assertEquals(Integer.valueOf(2), shadowOf(m).getLastShownDialogId());
		assertFalse(m.isFinishing());
		tapOn(m, bigAd.getChild(2));
		assertTrue(m.isFinishing());
		assertTrue(Settings.skipLevelSelect);
	}

	/**
	 * The fixed-step catch-up: a second of play is about 60 physics steps, a long stall runs at
	 * most 10 steps a frame, and none run during the pan.
	 */
	@Test
	public void fixedStepsCatchUpWithACap() throws Exception {
		BikeMania m = start(1, 1);
		BikeRecorder steps = field(m, "bikeRecorder");
		run(1000);
		assertEquals(0, steps.getCurrentFrame());
		tap(m, 400, 240);
		int before = steps.getCurrentFrame();
		run(1000);
		assertEquals(60, steps.getCurrentFrame() - before, 2);
		before = steps.getCurrentFrame();
		ShadowSystemClock.advanceBy(5, TimeUnit.SECONDS);
		ShadowLooper.idleMainLooper(); // one late frame
		assertEquals(10, steps.getCurrentFrame() - before);
	}
}
