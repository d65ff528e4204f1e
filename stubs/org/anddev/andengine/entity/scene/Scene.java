// Stand-in for AndEngine GLES1 written for this project: Scene, the root entity the engine updates
// and hands touches to.
// Touch dispatch (onSceneTouchEvent): with touch-area binding on, a MOVE/UP/CANCEL of a pointer whose
// DOWN an area took goes to that area first (the binding ends with UP/CANCEL). Otherwise the
// registered areas that contain the point are asked in order: by default the first registered first,
// after setOnAreaTouchTraversalFrontToBack() the last registered first. An area is asked through its
// onAreaTouched with scene coordinates turned into its local ones; only when it returns false is the
// scene's IOnAreaTouchListener asked. The first that returns true takes the event. Visibility plays
// no part: hidden areas are asked too.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.input.touch.TouchEvent;

import android.util.SparseArray;

public class Scene extends Entity {
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private final SparseArray<ITouchArea> mTouchAreaBindings = new SparseArray<ITouchArea>();
	private boolean mTouchAreaBindingEnabled = false;
	private boolean mOnAreaTouchTraversalBackToFront = true;
	private IOnAreaTouchListener mOnAreaTouchListener;

	public Scene() {
		super(0, 0);
	}

	/** Has no effect: the background is not kept, as nothing is drawn. */
	public void setBackground(final ColorBackground pBackground) {
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return this.mTouchAreas.remove(pTouchArea);
	}

	public void setTouchAreaBindingEnabled(final boolean pTouchAreaBindingEnabled) {
		if(this.mTouchAreaBindingEnabled && !pTouchAreaBindingEnabled) {
			this.mTouchAreaBindings.clear();
		}
		this.mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
	}

	public void setOnAreaTouchTraversalFrontToBack() {
		this.mOnAreaTouchTraversalBackToFront = false;
	}

	public void setOnAreaTouchListener(final IOnAreaTouchListener pOnAreaTouchListener) {
		this.mOnAreaTouchListener = pOnAreaTouchListener;
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float sceneX = pSceneTouchEvent.getX();
		final float sceneY = pSceneTouchEvent.getY();
		final int pointerID = pSceneTouchEvent.getPointerID();

		if(this.mTouchAreaBindingEnabled && !pSceneTouchEvent.isActionDown()) {
			final ITouchArea boundTouchArea = this.mTouchAreaBindings.get(pointerID);
			if(boundTouchArea != null) {
				if(pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
					this.mTouchAreaBindings.remove(pointerID);
				}
				if(this.onAreaTouchEvent(pSceneTouchEvent, sceneX, sceneY, boundTouchArea)) {
					return true;
				}
			}
		}

		final ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>(this.mTouchAreas);
		final int count = touchAreas.size();
		for(int i = 0; i < count; i++) {
			final ITouchArea touchArea = touchAreas.get(this.mOnAreaTouchTraversalBackToFront ? i : count - 1 - i);
			if(touchArea.contains(sceneX, sceneY)) {
				if(this.onAreaTouchEvent(pSceneTouchEvent, sceneX, sceneY, touchArea)) {
					if(this.mTouchAreaBindingEnabled && pSceneTouchEvent.isActionDown()) {
						this.mTouchAreaBindings.put(pointerID, touchArea);
					}
					return true;
				}
			}
		}

		return false;
	}

	private boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent, final float pSceneX, final float pSceneY, final ITouchArea pTouchArea) {
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneX, pSceneY);
		if(pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
			return true;
		}
		if(this.mOnAreaTouchListener != null) {
			return this.mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, pTouchArea, local[0], local[1]);
		}
		return false;
	}

	public static interface ITouchArea {
		public boolean contains(final float pX, final float pY);

		public float[] convertSceneToLocalCoordinates(final float pX, final float pY);

		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY);
	}

	public static interface IOnAreaTouchListener {
		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY);
	}

	public static interface IOnSceneTouchListener {
		public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent);
	}
}
