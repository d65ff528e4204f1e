// Stand-in for AndEngine GLES1 written for this project: MultiTouchException, multi-touch cannot be
// used on this device.
package org.anddev.andengine.extension.input.touch.exception;

public class MultiTouchException extends Exception {
	private static final long serialVersionUID = 1L;
}
