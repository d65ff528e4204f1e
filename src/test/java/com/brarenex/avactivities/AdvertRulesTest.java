/*
 * Robolectric tests of the advert rules. The first test writes a kept advert into the
 * "AVDynamicAdverts" preferences, reads it back through fresh AVDynamicAdvertManager instances and
 * counts image downloads from a local AdServer while addAd meets the same, a newer or a new slot.
 * The second fills a TitleScreen's ads list by hand and checks that slot lookups show nothing for
 * inactive or imageless entries, then show an image once a usable one arrives.
 */
package com.brarenex.avactivities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarenex.adserver.AdServer;
import com.brarenex.subwaymotupatluadventures.R;
import com.brarenex.subwaymotupatluadventures.Settings;
import com.brarenex.subwaymotupatluadventures.screens.TitleScreen;
import com.brarenex.webaccess.AVDynamicAdvertManager;
import com.brarenex.webaccess.BigAd;
import com.brarenex.webaccess.DynamicAdData;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the adverts rest on: the kept list, update marking, the slot lookup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AdvertRulesTest {

	/**
	 * Builds an advert whose adurl comes from its slot, so "SquareAd1" gives
	 * "com.example.SquareAd1".
	 */
	private static DynamicAdData ad(Activity a, String slot, int time, String img, Bitmap bm, boolean active) {
		DynamicAdData ad = new DynamicAdData(a);
		ad.slotid = slot;
		ad.updatetime = time;
		ad.imgurl = img;
		ad.adurl = "com.example." + slot;
		ad.bm = bm;
		ad.setActive(active);
		return ad;
	}

	@Test
	public void keptListIsReadBackAndChangedAdvertsFetchAgain() throws Exception {
		AdServer server = new AdServer(0);
		server.start();
		// The finally stops the server even when an assertion fails.
		try {
			Activity a = Robolectric.buildActivity(Activity.class).create().get();
			// Swaps the list path for the image path in the server's list URL, so the image is
			// fetched from the same server and counted there.
			String img = server.getListUrl().replace(AdServer.LIST_PATH, AdServer.IMAGE_PATH) + "SquareAd1.png";
			// The colour key is not among the eight fields the assertion below checks.
			a.getSharedPreferences("AVDynamicAdverts", 0).edit().putString("SquareAd1", "id=SquareAd1,updatetime=2,"
					+ "adurl=com.example.one,imgurl=" + img + ",hd=true,x=0.25,y=0.75,active=false,colour=red").commit();
			DynamicAdData kept = new AVDynamicAdvertManager(a).getAds().get(0);
			assertEquals(Arrays.asList("SquareAd1", 2, "com.example.one", img, true, 0.25f, 0.75f, false),
					Arrays.asList(kept.slotid, kept.updatetime, kept.adurl, kept.imgurl, kept.hd, kept.x, kept.y, kept.getActive()));

			// First load downloads and keeps the image.
			AVDynamicAdvertManager m = new AVDynamicAdvertManager(a);
			DynamicAdData first = m.getAds().get(0);
			first.forceLoadImage();
			assertEquals(1, server.getImageDownloads());
			// The same update time keeps the known advert and its kept image.
			m.addAd(ad(a, "SquareAd1", 2, img, null, true));
			// Still the very object first, not the one passed in.
			assertEquals(Arrays.asList(first), m.getAds());
			kept = new AVDynamicAdvertManager(a).getAds().get(0);
			assertTrue(kept.getActive());
			kept.forceLoadImage();
			assertNotNull(kept.bm);
			// Still 1: a manager built afresh reuses the kept image instead of downloading it.
			assertEquals(1, server.getImageDownloads());
			// Another update time replaces it, marked updated, so its image is fetched again.
			DynamicAdData changed = ad(a, "SquareAd1", 3, img, null, true);
			m.addAd(changed);
			assertEquals(Arrays.asList(changed), m.getAds());
			changed.forceLoadImage();
			// Now 2: the newer update time forces a second download of the same URL.
			assertEquals(2, server.getImageDownloads());
			assertEquals(3, new AVDynamicAdvertManager(a).getAds().get(0).updatetime);
			// A new slot is added beside it.
			m.addAd(ad(a, "SquareAd2", 1, img, null, true));
			assertEquals(2, new AVDynamicAdvertManager(a).getAds().size());
		} finally {
			server.stop();
		}
	}

	@Test
	public void slotLookupSkipsMissingInactiveAndImagelessAdverts() throws Exception {
		// With no list arriving, t.ads holds only the adverts set below.
		Settings.adServerUrl = "http://127.0.0.1:1/none"; // nothing listens: no list arrives
		Settings.shownPreloader = false;
		TitleScreen t = Robolectric.buildActivity(TitleScreen.class).setup().get();
		Bitmap bm = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		DynamicAdData good = ad(t, "SquareAd1", 1, null, bm, true);
		// Five entries: inactive with an image, active without one, the good one, an imageless
		// PromoAd and an inactive BigAd.
		t.ads = new ArrayList<DynamicAdData>(Arrays.asList(ad(t, "SquareAd1", 1, null, bm, false),
				ad(t, "SquareAd1", 1, null, null, true), good, ad(t, "PromoAd", 1, null, null, true),
				ad(t, "BigAd", 1, null, bm, false)));
		assertFalse(t.showBigAdvert()); // the promotion advert has no image

		View overlay = t.findViewById(R.id.ad_container);
		// Without good, no SquareAd1 entry is both active and has an image, so the lookups below
		// must place nothing.
		t.ads.remove(good);
		t.showAd("SquareAd1", 0, 0, 128, 128);
		t.showBigEndLevelAdvert();
		Thread.sleep(200); // its thread looks for an image first
		// Runs the tasks the advert code posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, TitleAdvertsTest.children(overlay, ImageView.class).size());
		for (LinearLayout holder : TitleAdvertsTest.children(overlay, LinearLayout.class))
			assertEquals(0, TitleAdvertsTest.children(holder, BigAd.class).size());

		// An advert asked for before its image arrived shows once the images have been loaded.
		t.ads.add(ad(t, "SquareAd1", 1, null, bm, true));
		t.processDynamicAds();
		// Polls up to 100 times, 20 ms apart, so about two seconds, for the image view to appear.
		for (int i = 0; i < 100 && TitleAdvertsTest.children(overlay, ImageView.class).isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, TitleAdvertsTest.children(overlay, ImageView.class).size());
		t.removeAd("SquareAd1");
		// The removal is posted too, so the looper must run before the overlay is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, TitleAdvertsTest.children(overlay, ImageView.class).size());
	}
}
