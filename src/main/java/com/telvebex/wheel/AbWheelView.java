/*
 * Draws the adapter's items around the current index, shifted by offset. It turns finger drags and
 * Scroller flings into doScroll steps that move current by one item per itemHeight pixels. When a
 * drag or fling ends, justify starts a short scroll that brings offset back to 0, and every change
 * of current reaches the changing listeners.
 */
package com.telvebex.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: shows VISIBLE_ITEMS items of its adapter with the current one in the middle, under the
 * centre drawable. Dragging and flinging turn it; when it stops it snaps to the nearest item.
 */
public class AbWheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private final List<AbOnWheelChangedListener> changingListeners = new ArrayList<AbOnWheelChangedListener>();
	private final int itemHeight;
	private AbWheelAdapter adapter;
	private Drawable centerDrawable;
	private int current;
	/** How far, in pixels, the items are moved down from where the current item is centred. */
	private int offset;
	private int lastY;
	private VelocityTracker velocityTracker;

	public AbWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		// 18sp text with rows twice as tall: at scaledDensity 2 the text is 36 px, a row 72 px and
		// the default height 360 px.
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (paint.getTextSize() * 2);
	}

	public void setAdapter(AbWheelAdapter adapter) {
		this.adapter = adapter;
		// Keeps current inside the new list without telling the listeners.
		current = Math.min(current, adapter.getItemsCount() - 1);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return current;
	}

	public void setCurrentItem(int index) {
		// Listeners hear only real changes, and that includes each single step of a drag or fling.
		if (index != current) {
			int old = current;
			current = index;
			for (AbOnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void setCenterSelectDrawable(Drawable drawable) {
		centerDrawable = drawable;
		invalidate();
	}

	public void addChangingListener(AbOnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float width = 0;
		for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
			width = Math.max(width, paint.measureText(adapter.getItem(i)));
		}
		// The widest label plus one row height of margin, and five rows tall unless the parent
		// imposes a size.
		setMeasuredDimension(resolveSize((int) width + itemHeight, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int center = getHeight() / 2;
		if (centerDrawable != null) {
			centerDrawable.setBounds(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2);
			centerDrawable.draw(canvas);
		}
		if (adapter == null) {
			return;
		}
		// Subtracting half of ascent plus descent puts the middle of the text on the middle of the
		// row.
		float baseline = center + offset - (paint.descent() + paint.ascent()) / 2;
		// Three rows on each side, one more than fit, so rows sliding in are drawn; rows the
		// adapter gives null for are skipped.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = adapter.getItem(current + i);
			if (text != null) {
				// Items fade towards the edges; the one in the centre is dark.
				int grey = 80 + Math.min(160, Math.abs(i * itemHeight + offset) * 200 / getHeight());
				paint.setColor(i == 0 ? Color.BLACK : Color.rgb(grey, grey, grey));
				canvas.drawText(text, getWidth() / 2f, baseline + i * itemHeight, paint);
			}
		}
	}

	/** Moves the items by delta pixels, changing the current item for each whole item passed. */
	private void doScroll(int delta) {
		offset += delta;
		// Integer division truncates toward zero: with 72 px rows, offset 0 and delta 100, passed
		// is 1, current moves back one and 28 px remain.
		int passed = offset / itemHeight;
		int position = current - passed;
		int last = adapter.getItemsCount() - 1;
		// At either end current is pinned, offset returns to 0 and any fling stops. A pull past
		// the end smaller than a row is not clamped; it still shows and is later snapped back.
		if (position < 0 || position > last) {
			position = position < 0 ? 0 : last;
			passed = current - position;
			offset = passed * itemHeight;
			scroller.forceFinished(true);
		}
		offset -= passed * itemHeight;
		setCurrentItem(position);
	}

	/** Starts the snap to the nearest item; false when already there. */
	private boolean justify() {
		if (offset == 0) {
			return false;
		}
		// Moves to the nearer item: with 72 px rows, offset 20 scrolls -20, and offset 50 scrolls
		// 22 to reach 72, which doScroll turns into the previous item.
		int distance = Math.abs(offset) <= itemHeight / 2 ? -offset
				: offset > 0 ? itemHeight - offset : -itemHeight - offset;
		// The scroller counts from 0, and computeScroll feeds only the difference from lastY.
		lastY = 0;
		scroller.startScroll(0, 0, 0, distance, 300);
		invalidate();
		return true;
	}

	@Override
	public void computeScroll() {
		if (adapter != null && scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastY);
			lastY = y;
			// When a fling ends, justify starts a snap; when the snap ends, justify finds offset 0
			// and the cycle stops.
			if (scroller.isFinished()) {
				justify();
			} else {
				postInvalidate();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = y;
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			doScroll(y - lastY);
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// Velocity is in px per second; below four rows a second, 288 px/s for 72 px rows, the
			// wheel only snaps.
			if (Math.abs(velocity) > itemHeight * 4) {
				lastY = 0;
				// The bounds are far away, so the fling ends by itself or at the list ends in
				// doScroll.
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
			} else {
				justify();
			}
			break;
		}
		return true;
	}
}
