// Stand-in for AndEngine GLES1 written for this project: IModifier, a change applied to an item over
// time. onUpdate advances it and returns the seconds it used (less than given once it finishes).
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	public void reset();

	public boolean isFinished();

	public boolean isRemoveWhenFinished();

	public float onUpdate(final float pSecondsElapsed, final T pItem);

	public static interface IModifierListener<T> {
		public void onModifierStarted(final IModifier<T> pModifier, final T pItem);

		public void onModifierFinished(final IModifier<T> pModifier, final T pItem);
	}
}
