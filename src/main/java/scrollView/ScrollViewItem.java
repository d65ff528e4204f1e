package scrollView;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * One entry of a ScrollView. The view hands it the touches that start on it: press, moves and
 * release, then a click when the touch was a tap. touchX and touchY hold where the touch went down
 * (scene coordinates) and touching stays true while it still counts as a tap; an item may clear it
 * in onMove to cancel the click.
 */
public abstract class ScrollViewItem extends Entity {
	protected float touchX;
	protected float touchY;
	protected boolean touching = false;

	public abstract void setState(boolean locked);

	/** Whether the scene point lies on the item. */
	public abstract boolean contains(float pX, float pY);

	/** Unscaled width; the view multiplies it by the item's scale. */
	public abstract float getWidth();

	protected abstract void onPress(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);

	protected abstract void onMove(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);

	protected abstract void onRelease(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);

	protected abstract void onClick(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);

	/** A click without a touch, e.g. from the D-pad. */
	protected abstract void onClick();

	void press(TouchEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		touching = true;
		final float[] local = convertSceneToLocalCoordinates(event.getX(), event.getY());
		onPress(event, local[0], local[1]);
	}

	void move(TouchEvent event) {
		final float[] local = convertSceneToLocalCoordinates(event.getX(), event.getY());
		onMove(event, local[0], local[1]);
	}

	/** tap: the view did not scroll during the touch. */
	void release(TouchEvent event, boolean tap) {
		final float[] local = convertSceneToLocalCoordinates(event.getX(), event.getY());
		onRelease(event, local[0], local[1]);
		if(touching && tap) {
			onClick(event, local[0], local[1]);
		}
		touching = false;
	}
}
