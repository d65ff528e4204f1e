// Stand-in for AndEngine GLES1 written for this project: RenderOptions, renderer switches (kept;
// nothing is drawn).
package org.anddev.andengine.engine.options;

public class RenderOptions {
	private boolean mDisableExtensionVertexBufferObjects = false;

	public RenderOptions disableExtensionVertexBufferObjects() {
		this.mDisableExtensionVertexBufferObjects = true;
		return this;
	}

	public boolean isDisableExtensionVertexBufferObjects() {
		return this.mDisableExtensionVertexBufferObjects;
	}
}
