// Stand-in for AndEngine GLES1 written for this project: WakeLockOptions, how the screen is kept on
// while the game runs (the window's keep-screen-on flag).
package org.anddev.andengine.engine.options;

public enum WakeLockOptions {
	SCREEN_ON;
}
