// Stand-in for AndEngine GLES1 written for this project: Engine. While running it updates on the
// main thread through a Handler, 60 times a second (see LimitedFPSEngine for another rate); the
// seconds elapsed come from System.currentTimeMillis(). Each update runs the queued update-thread
// runnables, then the engine's update handlers, then the scene (its update handlers, entity modifiers
// and children). Touches from the render view go through the touch controller to the scene, with
// view pixels as scene coordinates (offset by the camera's position); they are dropped while the
// engine is stopped.
package org.anddev.andengine.engine;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.controller.ITouchController;
import org.anddev.andengine.input.touch.controller.ITouchController.ITouchEventCallback;
import org.anddev.andengine.input.touch.controller.SingleTouchControler;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

public class Engine implements View.OnTouchListener, ITouchEventCallback {
	private static final int UPDATES_PER_SECOND_DEFAULT = 60;

	protected final EngineOptions mEngineOptions;
	protected final Camera mCamera;
	protected Scene mScene;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private ITouchController mTouchController = new SingleTouchControler();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mRunning = false;
	private long mLastTick;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			Engine.this.onTick();
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
		this.mCamera = pEngineOptions.getCamera();
	}

	public EngineOptions getEngineOptions() {
		return this.mEngineOptions;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public void setTouchController(final ITouchController pTouchController) {
		this.mTouchController = pTouchController;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	/** Runs the runnable at the start of the next update. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized(this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	public void start() {
		if(!this.mRunning) {
			this.mRunning = true;
			this.mLastTick = System.currentTimeMillis();
			this.mHandler.postDelayed(this.mTick, this.getMillisecondsPerUpdate());
		}
	}

	public void stop() {
		if(this.mRunning) {
			this.mRunning = false;
			this.mHandler.removeCallbacks(this.mTick);
		}
	}

	/** Milliseconds from one update to the next while running. */
	protected long getMillisecondsPerUpdate() {
		return 1000 / UPDATES_PER_SECOND_DEFAULT;
	}

	private void onTick() {
		if(!this.mRunning) {
			return;
		}
		final long now = System.currentTimeMillis();
		final float secondsElapsed = Math.max(0, now - this.mLastTick) / 1000f;
		this.mLastTick = now;
		try {
			this.onUpdate(secondsElapsed);
		} finally {
			if(this.mRunning) {
				this.mHandler.postDelayed(this.mTick, this.getMillisecondsPerUpdate());
			}
		}
	}

	/** One engine update: update-thread runnables, the engine's update handlers, then the scene. */
	public void onUpdate(final float pSecondsElapsed) {
		final ArrayList<Runnable> runnables;
		synchronized(this.mUpdateThreadRunnables) {
			runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
			this.mUpdateThreadRunnables.clear();
		}
		for(final Runnable runnable : runnables) {
			runnable.run();
		}
		if(!this.mUpdateHandlers.isEmpty()) {
			final ArrayList<IUpdateHandler> handlers = new ArrayList<IUpdateHandler>(this.mUpdateHandlers);
			for(final IUpdateHandler handler : handlers) {
				if(this.mUpdateHandlers.contains(handler)) {
					handler.onUpdate(pSecondsElapsed);
				}
			}
		}
		final Scene scene = this.mScene;
		if(scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}

	/** A MotionEvent of the render view (view pixels). */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		if(!this.mRunning) {
			return false;
		}
		this.mTouchController.onHandleMotionEvent(pMotionEvent, this);
		return true;
	}

	/** A TouchEvent in view pixels, handed to the scene in scene coordinates. */
	@Override
	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		final Scene scene = this.mScene;
		if(scene == null) {
			return false;
		}
		if(this.mCamera != null) {
			pTouchEvent.offset(this.mCamera.getMinX(), this.mCamera.getMinY());
		}
		return scene.onSceneTouchEvent(pTouchEvent);
	}
}
