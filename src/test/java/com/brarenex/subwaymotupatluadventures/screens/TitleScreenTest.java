package com.brarenex.subwaymotupatluadventures.screens;

import static com.brarenex.subwaymotupatluadventures.Menus.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.brarenex.subwaymotupatluadventures.R;
import com.brarenex.subwaymotupatluadventures.Settings;
import com.brarenex.subwaymotupatluadventures.title.ClownAd;
import com.brarenex.subwaymotupatluadventures.title.RateQuestion;

/** The title menu, more games, the title's rate question and the clown advert. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TitleScreenTest {
	private static final String STORE = "android.intent.action.VIEW market://details?id=";

	@Before
	public void setUp() {
		fresh();
	}

	/** A launch from the start, past the splash. */
	private static TitleScreen start() {
		Settings.shownPreloader = false;
		TitleScreen title = Robolectric.buildActivity(TitleScreen.class).setup().get();
		run(5000);
		return title;
	}

	private static boolean dontAsk() {
		return prefs().getBoolean("dontask", false);
	}

	/** Splash, then the menu with the rate question centred; D-pad and touch work the menu; Alt+Back quits. */
	@Test
	public void titleMenuByKeysAndTouch() throws Exception {
		TitleScreen title = Robolectric.buildActivity(TitleScreen.class).setup().get();
		ViewGroup overlay = title.findViewById(R.id.ad_container);
		run(3000);
		assertEquals("splash still up", 1, overlay.getChildCount());
		run(2000);
		assertEquals(0, overlay.getChildCount());
		RateQuestion rate = field(title, "rateScreen");
		assertSame(title.getEngine().getScene(), rate.getParent());
		assertEquals(120, rate.getX(), 0.5f);
		assertEquals(40, rate.getY(), 0.5f);

		keys(title, DOWN, DOWN, CENTRE); // yes, no: "no" closes it for good
		assertNull(rate.getParent());
		assertTrue(dontAsk());
		keys(title, DOWN, CENTRE); // Play
		assertEquals(PackSelectScreen.class.getName(), started(title));
		tap(title, 200, 435); // Settings
		assertEquals(SettingsScreen.class.getName(), started(title));
		altBack(title);
		assertTrue(title.isFinishing());
	}

	/** More opens the page of the maker's games, named by this game's package. */
	@Test
	public void moreGamesOpensWebPage() throws Exception {
		TitleScreen title = start();
		tap(title, 600, 160);
		android.content.Intent more = shadowOf(title).getNextStartedActivity();
		assertEquals(MoreGameActivity.class.getName(), more.getComponent().getClassName());
		MoreGameActivity page = Robolectric.buildActivity(MoreGameActivity.class, more).setup().get();
		WebView web = page.findViewById(R.id.webView);
		assertEquals("http://www.games-portal.example/android/moregames/applist/" + page.getPackageName(),
				shadowOf(web).getLastLoadedUrl());
	}

	/** Rate question: yes turns the page (no don't-ask there); remind closes it and asks again next time; yes twice rates. */
	@Test
	public void rateQuestionAnswers() throws Exception {
		TitleScreen title = start();
		RateQuestion rate = field(title, "rateScreen");
		tap(title, 490, 245); // yes
		assertSame(title.getEngine().getScene(), rate.getParent());
		assertNull(rate.getDontAsk());
		tap(title, 490, 315); // remind, where no was
		assertNull(rate.getParent());
		assertFalse(dontAsk());
		assertNull(started(title));

		title = start();
		keys(title, UP, CENTRE, CENTRE);
		assertTrue(started(title).startsWith(STORE));
		assertTrue(dontAsk());
		assertNull(((RateQuestion) field(title, "rateScreen")).getParent());

		prefs().edit().clear().commit();
		title = start();
		shadowOf(title.getApplication()).checkActivities(true); // no store app on this device
		keys(title, UP, CENTRE, CENTRE);
		assertNull(started(title));
		assertTrue(dontAsk());
		assertNull(((RateQuestion) field(title, "rateScreen")).getParent());
	}

	/** Clown advert: answered for good and no promotion to show: the clown advert holds Play back, opens the store, quits. */
	@Test
	public void clownAdvertShowsWhenNotAsking() throws Exception {
		prefs().edit().putBoolean("dontask", true).commit();
		TitleScreen title = start();
		assertNull(field(title, "rateScreen"));
		ClownAd ad = field(title, "clownAd");
		assertSame(title.getEngine().getScene(), ad.getParent());
		keys(title, DOWN, CENTRE); // Play selected, but not while the advert is up
		assertNull(started(title));
		tap(title, 300, 300);
		assertTrue(started(title).startsWith(STORE));
		tap(title, 600, 110); // quit
		assertNull(ad.getParent());
		keys(title, CENTRE);
		assertEquals(PackSelectScreen.class.getName(), started(title));
	}
}
