// Stand-in for AndEngine GLES1 written for this project: ITouchController, turns a MotionEvent of the
// render view into TouchEvents (view pixels) handed to a callback.
package org.anddev.andengine.input.touch.controller;

import org.anddev.andengine.input.touch.TouchEvent;

import android.view.MotionEvent;

public interface ITouchController {
	public boolean onHandleMotionEvent(final MotionEvent pMotionEvent, final ITouchEventCallback pTouchEventCallback);

	public static interface ITouchEventCallback {
		public boolean onTouchEvent(final TouchEvent pTouchEvent);
	}
}
