package com.brarenex.subwaymotupatluadventures.engine;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import com.brarenex.subwaymotupatluadventures.LevelXMLIndex;
import com.brarenex.subwaymotupatluadventures.Menus;
import com.brarenex.subwaymotupatluadventures.R;
import com.brarenex.subwaymotupatluadventures.Settings;
import com.brarenex.subwaymotupatluadventures.recorder.BikePosition;
import com.brarenex.subwaymotupatluadventures.recorder.BikeRecordPlayer;
import com.brarenex.subwaymotupatluadventures.recorder.BikeRecorder;

import textureManager.TextureManager;

/** The rules the ride rests on: finish and crash detection, the level files, the recording. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RideRulesTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final TextureManager bikeSheet = new TextureManager("gfx/bikesheet.png", R.xml.bikesheet, context, 1024, 1024);
	private final BikeRecorder recorder = new BikeRecorder();

	/** The level sheets BikeMania loads for a pack (packs 0-8). */
	private TextureManager[] sheets(int pack) {
		int n = pack < 3 ? 1 : (pack + 1) / 2;
		int[] ids = { R.xml.levelpack1, R.xml.levelpack2, R.xml.levelpack3, R.xml.levelpack4 };
		int[] backs = { R.xml.levelpack1back, R.xml.levelpack2back, R.xml.levelpack3back, R.xml.levelpack4back };
		return new TextureManager[] { new TextureManager("gfx/levelpack" + n + ".png", ids[n - 1], context, 1024, 1024),
				new TextureManager("gfx/levelpack" + n + "back.png", backs[n - 1], context, 1024, 512) };
	}

	private BikePhysics build(int pack, int level, TextureManager[] sheets) {
		return build(pack, level, sheets, 0.5f);
	}

	private BikePhysics build(int pack, int level, TextureManager[] sheets, float sensitivity) {
		Settings.currentLevelPack = pack;
		Settings.currentLevel = level;
		return new BikePhysics(new Scene(), 800, 480, context, sheets[0], sheets[1], bikeSheet, new TextureManager[2], sensitivity, recorder);
	}

	private static Level level(BikePhysics physics) throws Exception {
		return Menus.field(physics, "level");
	}

	private static void step(BikePhysics physics, int direction, float lean) {
		physics.setControls(direction);
		physics.setLeanValue(lean);
		physics.update(0);
	}

	/**
	 * Stop backs the bike away; go held with no lean rides pack 1 level 1 without a crash and
	 * finishes at the step the frame passes the line of the level file (7073 px), within the
	 * three-star 20 s.
	 */
	@Test
	public void finishIsReachedWhenTheBikePassesTheLine() throws Exception {
		BikePhysics physics = build(1, 1, sheets(1));
		Bike bike = level(physics).getBike();
		assertEquals(7073, level(physics).getFinishX(), 0);
		for(int i = 0; i < 60; i++)
			step(physics, 1, 0);
		assertTrue(bike.getXPos() < 4.9f);
		int steps = 0;
		while(!physics.isBikeFinished() && steps < 1500) {
			assertTrue(bike.getXPos() * 32 <= 7073);
			step(physics, -1, 0);
			assertFalse(physics.getBikeHasDied());
			steps++;
		}
		assertTrue(bike.getXPos() * 32 > 7073);
		assertTrue("steps " + steps, steps <= 1200);
	}

	/**
	 * Go with a full lean back flips the bike onto the rider's head, sooner at a higher
	 * sensitivity setting; reset puts it back at the start, level and alive.
	 */
	@Test
	public void leaningBackCrashesSoonerWithMoreSensitivityAndResetRestores() throws Exception {
		int[] steps = new int[2];
		BikePhysics physics = null;
		for(int s = 0; s < 2; s++) {
			physics = build(1, 1, sheets(1), 1 - s * 0.5f); // sensitivity 1, then 0.5
			while(!physics.getBikeHasDied() && steps[s] < 120) {
				step(physics, -1, -1);
				steps[s]++;
			}
			assertTrue(physics.getBikeHasDied());
		}
		assertTrue(steps[0] + " < " + steps[1], steps[0] < steps[1]);
		Bike bike = level(physics).getBike();
		assertTrue(Menus.<Body>field(bike, "frame").getAngle() < -1.5f); // over backwards
		physics.resetBike();
		assertFalse(physics.getBikeHasDied());
		assertEquals(5, bike.getXPos(), 0.001f);
		assertEquals(0, Menus.<Body>field(bike, "frame").getAngle(), 0);
		for(int i = 0; i < 120; i++)
			step(physics, 0, 0);
		assertFalse(physics.getBikeHasDied());
		assertEquals(5, bike.getXPos(), 0.2f); // it settles where it stands
	}

	/**
	 * Every level the pack list reaches (packs 0-8) reads from its file: ground body, a finish
	 * beyond the start and before the end wall, and an opening pan that ends.
	 */
	@Test
	public void everyLevelFileBuildsARideableLevel() throws Exception {
		for(int pack = 0; pack <= 8; pack++) {
			TextureManager[] sheets = sheets(pack);
			for(int l = 1; l <= LevelXMLIndex.getPackSize(pack); l++) {
				BikePhysics physics = build(pack, l, sheets);
				Level level = level(physics);
				String name = "pack " + pack + " level " + l;
				assertFalse(name, level.getGroundBody().getFixtureList().isEmpty());
				float[] ground = Menus.field(level, "groundX");
				assertTrue(name, level.getFinishX() > 32 * level.getBike().getXPos() + 400);
				assertTrue(name, level.getFinishX() < ground[ground.length - 1]);
				int pan = 0;
				while(physics.panLevel() && pan < 600)
					pan++;
				assertTrue(name, pan < 600);
				assertFalse(name, physics.isBikeFinished() || physics.getBikeHasDied());
			}
		}
	}

	private static void near(String what, float written, float read, int chars) {
		// A cut to chars characters keeps the digits after the integer part that fit.
		int whole = String.valueOf((long) Math.abs(written)).length() + (written < 0 ? 1 : 0);
		assertEquals(what, written, read, Math.pow(10, whole + 1 - chars) + 1e-6);
	}

	/**
	 * A ride recorded by the bike and saved by BikeRecorder reads back through the ghost player
	 * record by record, equal within the saved precision (tiny values came back wrong once).
	 */
	@Test
	public void recordingReadsBackAsWritten() throws Exception {
		BikePhysics physics = build(1, 1, sheets(1));
		for(int i = 0; i < 300; i++)
			step(physics, i < 200 ? -1 : 1, i < 100 ? 0 : 0.55f);
		// and one of tiny and large values, which Float.toString writes in other forms
		recorder.addValue(new Vector2(-0.00012345f, 123.456f), new Vector2(6.5f, -0.00054321f), new Vector2(0.0009f, 11.25f),
				0.00012345f, -0.000123456f, -123.456789f, -0.26f);
		ArrayList<BikePosition> written = recorder.getPositions();
		assertEquals(301, written.size());
		File file = new File(context.getFilesDir(), "level1.xml");
		recorder.saveToFile(1, new FileOutputStream(file), recorder.getCurrentFrame(), written);

		BikeRecordPlayer player = new BikeRecordPlayer(bikeSheet, null, 800, false);
		player.loadNewPoints(new FileInputStream(file));
		for(int i = 0; i < written.size(); i++) {
			player.update();
			BikePosition w = written.get(i), r = player.getCurrentPosition();
			String at = "record " + i;
			near(at, w.getFrame().x, r.getFrame().x, 5);
			near(at, w.getFrame().y, r.getFrame().y, 5);
			near(at, w.getfWheel().x, r.getfWheel().x, 5);
			near(at, w.getfWheel().y, r.getfWheel().y, 5);
			near(at, w.getbWheel().x, r.getbWheel().x, 5);
			near(at, w.getbWheel().y, r.getbWheel().y, 5);
			near(at, w.getFrameAng(), r.getFrameAng(), 6);
			near(at, w.getfWheelAng(), r.getfWheelAng(), 7);
			near(at, w.getbWheelAng(), r.getbWheelAng(), 7);
			assertEquals(at, w.getlean(), r.getlean(), 0.051f);
		}
		assertFalse(player.getFinished());
		player.update();
		assertTrue(player.getFinished());

		FileOutputStream closed = new FileOutputStream(file);
		closed.close();
		try {
			recorder.saveToFile(1, closed, recorder.getCurrentFrame(), written);
			fail("a failed write passed as saved");
		} catch(IOException e) {
			// the caller learns of it
		}
	}
}
