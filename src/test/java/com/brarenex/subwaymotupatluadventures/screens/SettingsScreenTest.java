package com.brarenex.subwaymotupatluadventures.screens;

import static com.brarenex.subwaymotupatluadventures.Menus.*;
import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.brarenex.subwaymotupatluadventures.settings.SettingsSlider;
import com.brarenex.subwaymotupatluadventures.settings.TickBox;

import textureManager.TextureManager;

/** Settings: sliders and tick box by D-pad and touch, kept for the next visit; the slider's mapping. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SettingsScreenTest {
	private static final float E = 1e-4f;

	@Before
	public void setUp() {
		fresh();
	}

	/** Ghost off and sensitivity up by D-pad, volume dragged by touch, main menu; read back next time. */
	@Test
	public void settingsByKeysAndTouchAreKept() throws Exception {
		ActivityController<SettingsScreen> controller = Robolectric.buildActivity(SettingsScreen.class).setup();
		SettingsScreen settings = controller.get();
		run(100);
		keys(settings, DOWN, CENTRE, DOWN, CENTRE, RIGHT, RIGHT); // ghost, tick; sensitivity, 2 steps
		altBack(settings); // leaves the slider, not the screen
		assertFalse(settings.isFinishing());
		keys(settings, RIGHT); // not the slider any more: selects volume
		keys(settings, CENTRE); // the volume slider; a plain Back pressed and let go leaves it too
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, BACK));
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, BACK));
		assertFalse(settings.isFinishing());
		SettingsSlider sensitivity = field(settings, "sensitivitySlider");
		assertEquals(0.7f, sensitivity.getValue(), 0.01f);
		// The volume knob (x 512-572 at .5) dragged 44 px left: its 146 px travel gives .2.
		touch(settings, MotionEvent.ACTION_DOWN, 542, 270);
		touch(settings, MotionEvent.ACTION_MOVE, 498.2f, 270);
		touch(settings, MotionEvent.ACTION_UP, 498.2f, 270);
		tap(settings, 400, 390); // main menu
		assertTrue(settings.isFinishing());
		controller.pause().stop().destroy();

		assertEquals(0.2f, prefs().getFloat("volume", -1), 0.01f);
		assertEquals(0.7f, prefs().getFloat("sensitivity", -1), 0.01f);
		assertFalse(prefs().getBoolean("ghost", true));
		SettingsScreen again = Robolectric.buildActivity(SettingsScreen.class).setup().get();
		assertEquals(0.2f, ((SettingsSlider) field(again, "volSlider")).getValue(), 0.01f);
		assertEquals(0.7f, ((SettingsSlider) field(again, "sensitivitySlider")).getValue(), 0.01f);
		assertFalse(((TickBox) field(again, "tickBox")).getTick());
	}

	/**
	 * Both slider sizes read back what they are set to from .05 up, read less as 0, clamp to 0..1 and
	 * step by .1; a drag stops the knob at the ends.
	 */
	@Test
	public void sliderMappings() throws Exception {
		SettingsScreen settings = Robolectric.buildActivity(SettingsScreen.class).setup().get();
		TextureManager sheet = field(settings, "settingsScreenTextures");
		SettingsSlider hd = field(settings, "volSlider");
		SettingsSlider small = new SettingsSlider(sheet, settings.getEngine().getScene(), 213, false);
		for(SettingsSlider slider : new SettingsSlider[] { hd, small }) {
			for(float v : new float[] { .06f, .5f, 1 }) {
				slider.setValue(v);
				assertEquals(v, slider.getValue(), E);
			}
			slider.setValue(.04f);
			assertEquals(0, slider.getValue(), 0);
			slider.setValue(1.5f);
			assertEquals(1, slider.getValue(), E);
			slider.setValue(-1);
			assertEquals(0, slider.getValue(), 0);
			slider.setValue(.5f);
			slider.increaseVal();
			assertEquals(.6f, slider.getValue(), E);
			slider.decreaseVal();
			slider.decreaseVal();
			assertEquals(.4f, slider.getValue(), E);
			slider.setValue(1);
			slider.increaseVal();
			assertEquals(1, slider.getValue(), E);
		}
		hd.setValue(.5f);
		touch(settings, MotionEvent.ACTION_DOWN, 542, 270);
		touch(settings, MotionEvent.ACTION_MOVE, 790, 270);
		assertEquals(1, hd.getValue(), E);
		touch(settings, MotionEvent.ACTION_MOVE, 5, 270);
		assertEquals(0, hd.getValue(), 0);
		touch(settings, MotionEvent.ACTION_UP, 5, 270);
	}
}
