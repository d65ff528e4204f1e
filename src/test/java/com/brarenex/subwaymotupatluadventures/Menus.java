package com.brarenex.subwaymotupatluadventures;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.android.gms.games.GamesClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Drives the menu screens as a player would: time passing, touches on the render view, keys. */
public final class Menus {
	public static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN,
			LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT,
			CENTRE = KeyEvent.KEYCODE_DPAD_CENTER, BACK = KeyEvent.KEYCODE_BACK;

	private Menus() {
	}

	/** Resets the shared Settings a menu reads, and leaves the device offline (no advert fetch). */
	public static void fresh() {
		Settings.gameData = null;
		Settings.shownPreloader = false;
		Settings.currentLevel = 1;
		Settings.currentLevelPack = 1;
		Settings.playingVideo = false;
		Settings.skipLevelSelect = false;
		GamesClient.resetAccount();
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0);
	}

	/** Lets ms of game time pass; the engine updates on the main looper. */
	public static void run(long ms) {
		for(long t = 0; t < ms; t += 50)
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
	}

	/** One touch event at screen pixels on the render view. */
	public static void touch(Activity a, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		a.findViewById(R.id.flip_render).dispatchTouchEvent(e);
		e.recycle();
	}

	public static void tap(Activity a, float x, float y) {
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		touch(a, MotionEvent.ACTION_UP, x, y);
		run(100);
	}

	/** A finger put down at fromX, moved to toX and lifted there, all at height y. */
	public static void drag(Activity a, float fromX, float toX, float y) {
		touch(a, MotionEvent.ACTION_DOWN, fromX, y);
		touch(a, MotionEvent.ACTION_MOVE, toX, y);
		touch(a, MotionEvent.ACTION_UP, toX, y);
		run(100);
	}

	/** Key presses, each followed by a few frames. */
	public static void keys(Activity a, int... codes) {
		for(int code : codes) {
			a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
			run(100);
		}
	}

	public static void altBack(Activity a) {
		a.onKeyDown(BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, BACK, 0, KeyEvent.META_ALT_ON));
		run(100);
	}

	/** The activity the screen started last: its class name, or action and address; null if none. */
	public static String started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		if(i == null)
			return null;
		return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getDataString();
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) throws Exception {
		for(Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch(NoSuchFieldException e) {
				// declared further up
			}
		}
		throw new NoSuchFieldException(name);
	}
}
