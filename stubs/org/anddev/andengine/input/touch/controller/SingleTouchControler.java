// Stand-in for AndEngine GLES1 written for this project: SingleTouchControler (the engine's default
// touch controller), hands on the first pointer of each MotionEvent.
package org.anddev.andengine.input.touch.controller;

import org.anddev.andengine.input.touch.TouchEvent;

import android.view.MotionEvent;

public class SingleTouchControler implements ITouchController {
	@Override
	public boolean onHandleMotionEvent(final MotionEvent pMotionEvent, final ITouchEventCallback pTouchEventCallback) {
		final int action = pMotionEvent.getActionMasked();
		switch(action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				return pTouchEventCallback.onTouchEvent(TouchEvent.obtain(pMotionEvent.getX(), pMotionEvent.getY(), action, pMotionEvent.getPointerId(0), pMotionEvent));
			default:
				return false;
		}
	}
}
