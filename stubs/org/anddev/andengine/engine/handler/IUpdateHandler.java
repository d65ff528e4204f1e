// Stand-in for AndEngine GLES1 written for this project: IUpdateHandler, something the engine or an
// entity updates once per engine update with the seconds elapsed since the previous update.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
