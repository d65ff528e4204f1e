// Stand-in for AndEngine GLES1 written for this project: MultiTouchController, hands on every pointer
// of a MotionEvent: a pointer going down or up becomes a DOWN or UP of that pointer, a move becomes a
// MOVE of each pointer, a cancel a CANCEL of each pointer.
package org.anddev.andengine.extension.input.touch.controller;

import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.controller.ITouchController;

import android.view.MotionEvent;

public class MultiTouchController implements ITouchController {
	public MultiTouchController() throws MultiTouchException {
		/* every Android version this project runs on reports pointers */
	}

	@Override
	public boolean onHandleMotionEvent(final MotionEvent pMotionEvent, final ITouchEventCallback pTouchEventCallback) {
		switch(pMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				return this.onHandlePointer(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_DOWN, pTouchEventCallback);
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				return this.onHandlePointer(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_UP, pTouchEventCallback);
			case MotionEvent.ACTION_MOVE:
				return this.onHandleAllPointers(pMotionEvent, TouchEvent.ACTION_MOVE, pTouchEventCallback);
			case MotionEvent.ACTION_CANCEL:
				return this.onHandleAllPointers(pMotionEvent, TouchEvent.ACTION_CANCEL, pTouchEventCallback);
			case MotionEvent.ACTION_OUTSIDE:
				return this.onHandlePointer(pMotionEvent, 0, TouchEvent.ACTION_OUTSIDE, pTouchEventCallback);
			default:
				return false;
		}
	}

	private boolean onHandleAllPointers(final MotionEvent pMotionEvent, final int pAction, final ITouchEventCallback pTouchEventCallback) {
		boolean handled = false;
		for(int i = 0; i < pMotionEvent.getPointerCount(); i++) {
			handled = this.onHandlePointer(pMotionEvent, i, pAction, pTouchEventCallback) || handled;
		}
		return handled;
	}

	private boolean onHandlePointer(final MotionEvent pMotionEvent, final int pPointerIndex, final int pAction, final ITouchEventCallback pTouchEventCallback) {
		return pTouchEventCallback.onTouchEvent(TouchEvent.obtain(pMotionEvent.getX(pPointerIndex), pMotionEvent.getY(pPointerIndex), pAction, pMotionEvent.getPointerId(pPointerIndex), pMotionEvent));
	}
}
