package scrollView;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Horizontal list of items side by side, GAP apart. A drag scrolls it; on release it settles on the
 * nearest item, whose left edge comes to rest at the view's own x 0 (the pack screen shifts the view
 * so that spot centres an item). A tap that did not move clicks the item under it.
 * 
 * The settling item is the "nearest". A drag recomputes it from the scroll position (updateNearest),
 * and update() eases the list towards it a share of the way each frame. setNearest picks it
 * directly (D-pad); setOverride(n) then keeps that choice for the next n update() frames, during
 * which updateNearest leaves it alone, so a touch while the list is still on its way does not pull
 * it back to the item it is passing.
 */
public class ScrollView extends Entity implements Scene.ITouchArea {
	private static final float GAP = 20;
	// Share of the remaining distance covered each frame: past half way within 4 frames.
	private static final float EASE = 0.2f;
	// Movement in either axis beyond which a touch is a drag, not a tap (as the items count it).
	private static final float TAP_SLOP = 10;

	private final ArrayList<ScrollViewItem> items = new ArrayList<ScrollViewItem>();
	private final float height;
	private final float width;
	// The list's x (in the view's space) that sits at the view's x 0.
	private float scroll = 0;
	private int nearest = 0;
	private int override = 0;

	private boolean dragging = false;
	private boolean moved = false;
	private float lastX, downX, downY;
	private ScrollViewItem pressed;

	/** width is the screen's: the view takes touches across it, height tall from its top edge. */
	public ScrollView(float height, float width) {
		this.height = height;
		this.width = width;
	}

	public void addPackSelectItem(ScrollViewItem item) {
		items.add(item);
		attachChild(item);
		layout();
	}

	private float itemOffset(int index) {
		float x = 0;
		for(int i = 0; i < index; i++) {
			x += items.get(i).getWidth() * items.get(i).getScaleX() + GAP;
		}
		return x;
	}

	private void layout() {
		float x = 0;
		for(ScrollViewItem item : items) {
			item.setPosition(x - scroll, 0);
			x += item.getWidth() * item.getScaleX() + GAP;
		}
	}

	public int getNearest() {
		return nearest;
	}

	/** Clamped to the items there are. */
	public void setNearest(int index) {
		nearest = Math.max(0, Math.min(index, items.size() - 1));
	}

	/** For the next `frames` calls of update(), updateNearest keeps the item set by setNearest. */
	public void setOverride(int frames) {
		override = frames;
	}

	/** The nearest becomes the item whose resting place is closest to the scroll position. */
	public void updateNearest() {
		if(override > 0) {
			return;
		}
		float best = Float.MAX_VALUE;
		for(int i = 0; i < items.size(); i++) {
			float distance = Math.abs(itemOffset(i) - scroll);
			if(distance < best) {
				best = distance;
				nearest = i;
			}
		}
	}

	public void clickNearest() {
		if(!items.isEmpty()) {
			items.get(nearest).onClick();
		}
	}

	/** One frame: counts the override down and, unless a finger holds the list, eases it on. */
	public void update() {
		if(override > 0) {
			override--;
		}
		if(!dragging) {
			float diff = itemOffset(nearest) - scroll;
			scroll = Math.abs(diff) < 1 ? itemOffset(nearest) : scroll + diff * EASE;
			layout();
		}
	}

	@Override
	public boolean contains(float pX, float pY) {
		final float[] local = convertSceneToLocalCoordinates(pX, pY);
		return pX >= 0 && pX <= width && local[1] >= 0 && local[1] <= height;
	}

	private ScrollViewItem itemAt(float pX, float pY) {
		for(ScrollViewItem item : items) {
			if(item.contains(pX, pY)) {
				return item;
			}
		}
		return null;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		switch(pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			dragging = true;
			moved = false;
			downX = lastX = x;
			downY = y;
			pressed = itemAt(x, y);
			if(pressed != null) {
				pressed.press(pSceneTouchEvent);
			}
			break;
		case TouchEvent.ACTION_MOVE:
			if(!dragging) {
				break;
			}
			scroll -= x - lastX;
			lastX = x;
			if(Math.abs(x - downX) > TAP_SLOP || Math.abs(y - downY) > TAP_SLOP) {
				moved = true;
			}
			layout();
			if(pressed != null) {
				pressed.move(pSceneTouchEvent);
			}
			updateNearest();
			break;
		case TouchEvent.ACTION_UP:
		case TouchEvent.ACTION_CANCEL:
			if(!dragging) {
				break;
			}
			dragging = false;
			if(pressed != null) {
				pressed.release(pSceneTouchEvent, !moved && pSceneTouchEvent.isActionUp());
				pressed = null;
			}
			updateNearest();
			break;
		}
		return true;
	}
}
