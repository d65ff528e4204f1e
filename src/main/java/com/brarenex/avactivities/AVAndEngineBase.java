package com.brarenex.avactivities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.brarenex.games.MoreGames;
import com.brarenex.googleplay.AVGoogleGameService;
import com.brarenex.subwaymotupatluadventures.R;
import com.brarenex.subwaymotupatluadventures.Settings;
import com.brarenex.webaccess.AVDynamicAdvertManager;
import com.brarenex.webaccess.BigAd;
import com.brarenex.webaccess.DynamicAdData;
import com.brarenex.webaccess.PromoView;
import com.brarenex.webaccess.WebAccess;
import com.brarenex.webaccess.WebData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Base of the game's screens: the render view with a banner holder and an overlay above it, the
 * splash, Google Play games, analytics and the maker's own adverts (webaccess). A square advert
 * asked for before the list or its image has arrived shows once they have.
 */
public abstract class AVAndEngineBase extends BaseGameActivity implements IUpdateHandler, Scene.IOnSceneTouchListener {

	private static final String TAG = "AVAndEngineBase";

	/** Slot of the title's promotion window advert. */
	private static final String PROMOTION_SLOT = "PromoAd";
	/** Slot of the big end-level advert. */
	private static final String BIG_AD_SLOT = "BigAd";

	protected AVDynamicAdvertManager adDatabase;
	protected ArrayList<DynamicAdData> ads;
	/** Holds the banner; subclasses set its gravity to place it. */
	protected LinearLayout customAdHolder;

	private RelativeLayout adContainer;
	private View preloader;
	private LinearLayout bigAdHolder;
	private AVGoogleGameService googlePlay;
	private Tracker tracker;

	/** Slot to {x, y, w, h} of each advert asked for with showAd, and the view of those shown. */
	private final HashMap<String, float[]> requestedAds = new HashMap<String, float[]>();
	private final HashMap<String, View> shownAds = new HashMap<String, View>();

	/**
	 * True for a screen that shows the splash until it calls removePreloader.
	 */
	public abstract boolean showPreloader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Ready before super.onCreate, which calls onLoadEngine (the title fetches adverts there).
		googlePlay = new AVGoogleGameService(this);
		adDatabase = new AVDynamicAdvertManager(this);
		ads = adDatabase.getAds();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSetContentView() {
		setContentView(R.layout.admainmine);
		mRenderSurfaceView = (RenderSurfaceView) findViewById(R.id.flip_render);
		mRenderSurfaceView.setRenderer(mEngine);
		customAdHolder = (LinearLayout) findViewById(R.id.linearAdLayout);
		adContainer = (RelativeLayout) findViewById(R.id.ad_container);

		// Once the splash has been shown in this run the title builds its menu at once and never
		// removes a preloader, so none is put up then.
		if(showPreloader() && !Settings.shownPreloader) {
			preloader = new View(this);
			preloader.setBackgroundResource(R.drawable.splash);
			// Keeps taps from reaching the game beneath.
			preloader.setClickable(true);
			adContainer.addView(preloader, new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void removePreloader() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(preloader != null) {
					adContainer.removeView(preloader);
					preloader = null;
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		googlePlay.onStart();
		if(getResources().getBoolean(R.bool.ga_autoActivityTracking))
			GoogleAnalyticsSendScreen(getClass().getName());
	}

	@Override
	protected void onStop() {
		googlePlay.onStop();
		super.onStop();
	}

	public AVGoogleGameService getGooglePlay() {
		return googlePlay;
	}

	public void GoogleAnalyticsSendScreen(String screenName) {
		if(tracker == null)
			tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	/**
	 * When online, fetches the advert list from Settings.adServerUrl off the main thread and adds
	 * each advert to adDatabase (which marks changed ones updated); then the images of the active
	 * adverts are loaded, from the kept files or the server, also off the main thread.
	 */
	public void processDynamicAds() {
		if(!isOnline()) {
			loadAdvertImages(showWaitingAdverts);
			return;
		}
		final WebData[] data = { new WebData("game", getPackageName()) };
		final String location = Settings.adServerUrl + "?" + WebData.toQuery(data);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<DynamicAdData> fetched = readAdvertList(WebAccess.sendRequest(data, location));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for(int i = 0; i < fetched.size(); i++)
							adDatabase.addAd(fetched.get(i));
						loadAdvertImages(showWaitingAdverts);
					}
				});
			}
		}, "AdvertList").start();
	}

	/**
	 * The list holds one advert a line in the form AVDynamicAdvertManager keeps in its preferences,
	 * so its own reader parses each line.
	 */
	private ArrayList<DynamicAdData> readAdvertList(String list) {
		ArrayList<DynamicAdData> fetched = new ArrayList<DynamicAdData>(0);
		String[] lines = list.split("\n");
		try {
			for(int i = 0; i < lines.length; i++) {
				DynamicAdData ad = AVDynamicAdvertManager.parseAd(this, lines[i].trim());
				// An advert without an id can't be kept.
				if(ad.slotid != null)
					fetched.add(ad);
			}
		} catch(RuntimeException e) {
			// A bad number makes the reader throw: the list is left out.
			Log.w(TAG, "unreadable advert list", e);
			fetched.clear();
		}
		return fetched;
	}

	/** Loads the images that active adverts lack, off the main thread, then runs then on it. */
	private void loadAdvertImages(final Runnable then) {
		final ArrayList<DynamicAdData> toLoad = new ArrayList<DynamicAdData>();
		for(int i = 0; i < ads.size(); i++) {
			if(ads.get(i).getActive() && ads.get(i).bm == null)
				toLoad.add(ads.get(i));
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				for(int i = 0; i < toLoad.size(); i++)
					toLoad.get(i).forceLoadImage();
				runOnUiThread(then);
			}
		}, "AdvertImages").start();
	}

	private final Runnable showWaitingAdverts = new Runnable() {
		@Override
		public void run() {
			for(Map.Entry<String, float[]> request : requestedAds.entrySet()) {
				if(!shownAds.containsKey(request.getKey()))
					placeAdvert(request.getKey(), request.getValue());
			}
		}
	};

	/**
	 * The first active advert of the slot that has an image, or null.
	 */
	protected DynamicAdData findAdvert(String slot) {
		for(int i = 0; i < ads.size(); i++) {
			DynamicAdData ad = ads.get(i);
			if(slot.equals(ad.slotid) && ad.getActive() && ad.bm != null)
				return ad;
		}
		return null;
	}

	private DisplayMetrics getScreen() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * Shows the slot's advert w x h (scaled by screen height / 480) in the overlay, at the
	 * fractions x and y of the free space; a tap opens its store page.
	 */
	public void showAd(final String slot, final float x, final float y, final float w, final float h) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				requestedAds.put(slot, new float[] { x, y, w, h });
				placeAdvert(slot, requestedAds.get(slot));
			}
		});
	}

	private void placeAdvert(String slot, float[] place) {
		View old = shownAds.remove(slot);
		if(old != null)
			adContainer.removeView(old);
		final DynamicAdData ad = findAdvert(slot);
		if(ad == null)
			return;

		DisplayMetrics screen = getScreen();
		float heightRatio = screen.heightPixels / 480f;
		float w = place[2] * heightRatio;
		float h = place[3] * heightRatio;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) w, (int) h);
		params.leftMargin = (int) ((screen.widthPixels - w) * place[0]);
		params.topMargin = (int) ((screen.heightPixels - h) * place[1]);

		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageBitmap(ad.bm);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreGames.openStore(AVAndEngineBase.this, ad.adurl);
			}
		});
		adContainer.addView(image, params);
		shownAds.put(slot, image);
	}

	public void removeAd(final String slot) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				requestedAds.remove(slot);
				View view = shownAds.remove(slot);
				if(view != null)
					adContainer.removeView(view);
			}
		});
	}

	/**
	 * Shows the promotion window for the promotion advert, placed by the advert's x and y, when
	 * that advert and its image are there; says whether it did.
	 */
	public boolean showBigAdvert() {
		final DynamicAdData ad = findAdvert(PROMOTION_SLOT);
		if(ad == null)
			return false;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DisplayMetrics screen = getScreen();
				float heightRatio = screen.heightPixels / 480f;
				// The image keeps its own size, scaled like the window; an hd image is drawn at
				// half its pixel size.
				float scale = ad.hd ? heightRatio / 2 : heightRatio;
				ad.img = new ImageView(AVAndEngineBase.this);
				ad.img.setScaleType(ImageView.ScaleType.FIT_XY);
				ad.img.setImageBitmap(ad.bm);
				ad.img.setLayoutParams(new LinearLayout.LayoutParams((int) (ad.bm.getWidth() * scale),
						(int) (ad.bm.getHeight() * scale)));
				adContainer.addView(new PromoView(screen.widthPixels, screen.heightPixels, ad.x, ad.y,
						AVAndEngineBase.this, ad, heightRatio, AVAndEngineBase.this, adContainer));
			}
		});
		return true;
	}

	/**
	 * Shows webaccess.BigAd for the big-advert slot in the middle of the overlay; nothing shows
	 * when the slot has no active advert. Images not loaded yet are fetched first, off the UI
	 * thread, as the platform allows no network call on it.
	 */
	public void showBigEndLevelAdvert() {
		loadAdvertImages(new Runnable() {
			@Override
			public void run() {
				if(bigAdHolder == null) {
					bigAdHolder = new LinearLayout(AVAndEngineBase.this);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					adContainer.addView(bigAdHolder, params);
				}
				bigAdHolder.removeAllViews();
				try {
					bigAdHolder.addView(new BigAd(AVAndEngineBase.this, bigAdHolder,
							getScreen().heightPixels / 480f, ads, BIG_AD_SLOT));
				} catch(Exception e) {
					Log.i(TAG, "no big advert", e);
				}
			}
		});
	}
}
