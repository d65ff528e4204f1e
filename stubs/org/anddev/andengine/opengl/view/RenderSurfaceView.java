// Stand-in for AndEngine GLES1 written for this project: RenderSurfaceView, the view the game is
// shown in. A plain view here (nothing is drawn) that layouts can inflate; setRenderer binds it to
// the engine, which then gets the view's touch events (view pixels are scene coordinates).
package org.anddev.andengine.opengl.view;

import org.anddev.andengine.engine.Engine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	/** Has no effect: there is no EGL surface. */
	public void setEGLConfigChooser(final boolean pNeedDepth) {
	}

	public void setRenderer(final Engine pEngine) {
		this.mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		if(this.mEngine != null) {
			return this.mEngine.onTouch(this, pMotionEvent);
		}
		return super.onTouchEvent(pMotionEvent);
	}
}
