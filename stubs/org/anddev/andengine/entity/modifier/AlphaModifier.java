// Stand-in for AndEngine GLES1 written for this project: AlphaModifier, fades an entity's alpha
// from one value to another over a number of seconds.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class AlphaModifier extends SingleValueSpanEntityModifier {
	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha, final IEaseFunction pEaseFunction) {
		super(pDuration, pFromAlpha, pToAlpha, pEaseFunction);
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pAlpha) {
		pItem.setAlpha(pAlpha);
	}
}
