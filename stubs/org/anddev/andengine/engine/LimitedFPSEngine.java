// Stand-in for AndEngine GLES1 written for this project: LimitedFPSEngine, an Engine that updates at
// most the given number of times a second.
package org.anddev.andengine.engine;

import org.anddev.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {
	private final int mFramesPerSecond;

	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		super(pEngineOptions);
		if(pFramesPerSecond <= 0) {
			throw new IllegalArgumentException("pFramesPerSecond must be greater than 0.");
		}
		this.mFramesPerSecond = pFramesPerSecond;
	}

	@Override
	protected long getMillisecondsPerUpdate() {
		return Math.max(1, Math.round(1000.0 / this.mFramesPerSecond));
	}
}
