// Stand-in for AndEngine GLES1 written for this project: RenderOptions, renderer switches (not
// kept; nothing is drawn).
package org.anddev.andengine.engine.options;

public class RenderOptions {
	public RenderOptions disableExtensionVertexBufferObjects() {
		return this;
	}
}
