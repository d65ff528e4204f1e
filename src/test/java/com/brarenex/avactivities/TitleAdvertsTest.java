/*
 * Starts TitleScreen the way the launcher does and checks the title's behaviour against a local
 * AdServer. It checks the advert overlay and its store links, and that adverts are kept when the
 * activity is rebuilt. It also checks the Play games sign-in path behind the achievements and
 * leaderboards buttons, and the analytics screen-view hits. setUp points the static Settings at
 * the server and clears state left by earlier tests. startTitle is the shared entry point: it
 * polls until five advert bitmaps are loaded, then moves the clock past the splash.
 */
package com.brarenex.avactivities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarenex.adserver.AdServer;
import com.brarenex.subwaymotupatluadventures.R;
import com.brarenex.subwaymotupatluadventures.Settings;
import com.brarenex.subwaymotupatluadventures.screens.PackSelectScreen;
import com.brarenex.subwaymotupatluadventures.screens.TitleScreen;
import com.brarenex.ui.PressButton;
import com.brarenex.webaccess.PromoView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesClient;

import java.util.*;
import java.util.concurrent.TimeUnit;

import org.anddev.andengine.entity.scene.Scene;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The maker's adverts, Play games and analytics from the start: the title screen as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TitleAdvertsTest {
	/**
	 * Each test gets a new server, started in setUp and stopped in tearDown, so its image download
	 * count starts from this test alone.
	 */
	private AdServer server;

	@Before
	public void setUp() throws Exception {
		server = new AdServer(0);
		server.start();
		// adServerUrl is static, so this makes every title built in the test fetch its list from
		// this server.
		Settings.adServerUrl = server.getListUrl();
		// These lines clear static state that an earlier test could leave behind: the preloader
		// flag, the Play games account and the recorded analytics hits. Because the hits are
		// cleared, sent sees only this test's hits.
		Settings.shownPreloader = false;
		GamesClient.resetAccount();
		GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getSentHits().clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts the title, waits (clock held) for the advert threads, then runs past the splash. */
	static ActivityController<TitleScreen> startTitle() throws Exception {
		// setup() takes the activity through create, start and resume.
		ActivityController<TitleScreen> c = Robolectric.buildActivity(TitleScreen.class).setup();
		// Advert images arrive from other threads. This polls up to 250 times at 20 ms real time,
		// about 5 s in all, and idles the main looper each time so results posted back to it are
		// applied.
		for (int i = 0; i < 250 && !loaded(c.get()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails here if the five bitmaps never all arrived, rather than letting a later assertion
		// fail.
		assertTrue(loaded(c.get()));
		// Five seconds of looper time run the title past its splash.
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		return c;
	}

	private static boolean loaded(AVAndEngineBase a) {
		int n = 0;
		for (int i = 0; i < a.ads.size(); i++)
			if (a.ads.get(i).bm != null)
				n++;
		// Exactly five adverts must hold a bitmap; four or six both count as not loaded.
		return n == 5;
	}

	/**
	 * Only the direct children of root are examined, with no nesting. root must be a ViewGroup or
	 * the cast throws.
	 */
	static <T> List<T> children(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		ViewGroup g = (ViewGroup) root;
		for (int i = 0; i < g.getChildCount(); i++)
			if (type.isInstance(g.getChildAt(i)))
				found.add(type.cast(g.getChildAt(i)));
		return found;
	}

	private static void assertTitleAdverts(TitleScreen t) {
		View overlay = t.findViewById(R.id.ad_container);
		assertEquals(3, children(overlay, ImageView.class).size());
		assertEquals(1, children(overlay, PromoView.class).size());
	}

	@Test
	public void squareAdvertsAndPromotionShowAndAreKept() throws Exception {
		ActivityController<TitleScreen> c = startTitle();
		TitleScreen first = c.get();
		assertTitleAdverts(first);
		while (shadowOf(first).getNextStartedActivity() != null);
		Set<String> pages = new HashSet<String>();
		for (ImageView square : children(first.findViewById(R.id.ad_container), ImageView.class)) {
			square.performClick();
			pages.add(shadowOf(first).getNextStartedActivity().getDataString());
		}
		// The pages are compared as a set, so the order of the squares does not matter. Two
		// squares opening the same page would shrink the set and fail.
		assertEquals(new HashSet<String>(Arrays.asList("market://details?id=com.brarenex.toptruckfree",
				"market://details?id=com.brarenex.clowningaroundfree",
				"market://details?id=com.brarenex.sherwoodshooter")), pages);

		// After the activity is destroyed and rebuilt, the download count must be unchanged, which
		// shows the images were kept rather than fetched again.
		int downloads = server.getImageDownloads();
		assertTrue(downloads > 0);
		c.pause().stop().destroy();
		assertTitleAdverts(startTitle().get());
		assertEquals(downloads, server.getImageDownloads());
	}

	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void achievementsButtonSignsInThenOpensAchievements() throws Exception {
		// This is set before start, so the sign-in the menu attempts by itself fails.
		GamesClient.setSignInResult(ConnectionResult.SIGN_IN_REQUIRED);
		TitleScreen t = startTitle().get();
		// The menu's own sign-in fails: the player is told and stays signed out.
		assertEquals(t.getString(R.string.gamehelper_sign_in_failed),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(t.getGooglePlay().isSignedIn());

		// The achievements button sits in the top right corner of the scene.
		int width = t.getResources().getDisplayMetrics().widthPixels;
		Scene scene = t.getEngine().getScene();
		PressButton button = null;
		for (int i = 0; i < scene.getChildCount(); i++) {
			if (scene.getChild(i) instanceof PressButton) {
				PressButton b = (PressButton) scene.getChild(i);
				// The button is found by its right edge lying within 1 px of the screen width and
				// its top lying within 10 px of the top. At w800dp mdpi, widthPixels is 800.
				if (Math.abs(b.getX() + b.getWidthScaled() - width) < 1 && b.getY() < 10)
					button = b;
			}
		}
		assertNotNull(button);
		// The button's centre in scene coordinates is used as the touch point on the render view.
		float x = button.getX() + button.getWidthScaled() / 2, y = button.getY() + button.getHeightScaled() / 2;
		View render = t.findViewById(R.id.flip_render);

		// The next sign-in attempt succeeds.
		GamesClient.setSignInResult(ConnectionResult.SUCCESS);
		tap(render, x, y);
		// The first tap only starts the sign-in; its result is applied once the looper idles, so
		// no activity has started yet.
		assertNull(shadowOf(t).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(t.getGooglePlay().isSignedIn());
		// Now signed in, the same tap opens achievements through startActivityForResult.
		tap(render, x, y);
		Intent screen = shadowOf(t).getNextStartedActivityForResult().intent;
		assertEquals(GamesClient.ACTION_SHOW_ACHIEVEMENTS, screen.getAction());
		tap(render, x - button.getWidthScaled(), y); // the leaderboards button, beside it
		screen = shadowOf(t).getNextStartedActivityForResult().intent;
		assertEquals(GamesClient.ACTION_SHOW_LEADERBOARDS, screen.getAction());
	}

	private static boolean sent(String screen) {
		// A hit counts only when its screen name, its tracking id from resources and its hit type
		// "screenview" all match.
		String id = RuntimeEnvironment.getApplication().getString(R.string.ga_trackingId);
		for (Map<String, String> hit : GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getSentHits())
			if (screen.equals(hit.get("&cd")) && id.equals(hit.get("&tid")) && "screenview".equals(hit.get("&t")))
				return true;
		return false;
	}

	@Test
	public void screenNamesReachAnalytics() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).edit().putBoolean("dontask", true).commit();
		TitleScreen t = startTitle().get();
		assertTrue(sent("Title"));
		// Pack Select has not been sent yet, so the later hit must come from the screen started
		// below.
		assertFalse(sent("Pack Select"));
		// Down selects Play, centre presses it.
		t.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		t.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		Intent next = shadowOf(t).getNextStartedActivity();
		assertEquals(PackSelectScreen.class.getName(), next.getComponent().getClassName());
		// The title's own intent starts PackSelectScreen, and setup runs it far enough to send its
		// screen view.
		Robolectric.buildActivity(PackSelectScreen.class, next).setup();
		assertTrue(sent("Pack Select"));
	}
}
