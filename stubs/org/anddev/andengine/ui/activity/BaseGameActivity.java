// Stand-in for AndEngine GLES1 written for this project: BaseGameActivity, the activity that hosts
// the engine. onCreate takes the engine from onLoadEngine(), applies its options (fullscreen,
// orientation, volume keys for sound, keep screen on) and calls onSetContentView(), which by default
// shows a RenderSurfaceView bound to the engine. The first resume calls onLoadResources(),
// onLoadScene() (which becomes the engine's scene) and onLoadComplete(); every resume then starts the
// engine and every pause stops it.
package org.anddev.andengine.ui.activity;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	private boolean mGameLoaded = false;
	private boolean mPaused = true;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mPaused = true;
		this.mEngine = this.onLoadEngine();
		this.applyEngineOptions(this.mEngine.getEngineOptions());
		this.onSetContentView();
	}

	private void applyEngineOptions(final EngineOptions pEngineOptions) {
		if(pEngineOptions.isFullscreen()) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if(pEngineOptions.needsSound() || pEngineOptions.needsMusic()) {
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		switch(pEngineOptions.getScreenOrientation()) {
			case LANDSCAPE:
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
		}
	}

	/** Shows a RenderSurfaceView bound to the engine, filling the window. */
	protected void onSetContentView() {
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setEGLConfigChooser(false);
		this.mRenderSurfaceView.setRenderer(this.mEngine);
		this.setContentView(this.mRenderSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(this.mPaused) {
			this.doResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(!this.mPaused) {
			this.doPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mEngine.stop();
	}

	private void doResume() {
		if(!this.mGameLoaded) {
			this.onLoadResources();
			final Scene scene = this.onLoadScene();
			this.mEngine.setScene(scene);
			this.onLoadComplete();
			this.mGameLoaded = true;
		}
		this.mPaused = false;
		if(this.mEngine.getEngineOptions().getWakeLockOptions() != null) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		this.mEngine.start();
	}

	private void doPause() {
		this.mPaused = true;
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.mEngine.stop();
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	/** Runs the runnable at the engine's next update. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}
}
