/*
 * Ties three AbWheelViews to AbWheelUtil.initWheelDatePicker4 and reads the chosen date back as
 * "yyyy-MM-dd" through getCurrentTime. One test checks that isOneMonth accepts a date exactly one
 * month after today and refuses one day more. The other checks that the day is clamped to the
 * length of the chosen month and year, and that a slow two-item drag turns the month wheel.
 */
package com.telvebex.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AbWheelUtilTest {
	private AbWheelView yy, mm, dd;
	private Activity activity;

	@Before
	public void wheels() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout box = new LinearLayout(activity);
		yy = new AbWheelView(activity, null);
		mm = new AbWheelView(activity, null);
		dd = new AbWheelView(activity, null);
		box.addView(yy);
		box.addView(mm);
		box.addView(dd);
	}

	/**
	 * Items are indexes into the configured ranges: years start at 2000, months are 0-based like
	 * Calendar.MONTH, and days start at 1, hence the offsets.
	 */
	private void choose(Calendar c) {
		yy.setCurrentItem(c.get(Calendar.YEAR) - 2000);
		mm.setCurrentItem(c.get(Calendar.MONTH));
		dd.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
	}

	@Test
	public void aDateMoreThanAMonthAheadIsRefused() {
		// Although a start date is passed, getCurrentTime is asserted to report today, so with the
		// final argument true the wheels are expected to begin at today.
		AbWheelUtil.initWheelDatePicker4(activity, null, yy, mm, dd, null, null, 2013, 1, 1, 2000, 2099, true);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		assertEquals(format.format(c.getTime()), AbWheelUtil.getCurrentTime());
		assertTrue(AbWheelUtil.isOneMonth());
		c.add(Calendar.MONTH, 1);
		choose(c);
		assertEquals(format.format(c.getTime()), AbWheelUtil.getCurrentTime());
		assertTrue(AbWheelUtil.isOneMonth());
		c.add(Calendar.DAY_OF_MONTH, 1);
		choose(c);
		assertFalse(AbWheelUtil.isOneMonth());
	}

	@Test
	public void daysFollowTheMonthAndTheWheelTurnsByDrag() {
		AbWheelUtil.initWheelDatePicker4(activity, null, yy, mm, dd, null, null, 2024, 1, 31, 2000, 2099, false);
		assertEquals("2024-01-31", AbWheelUtil.getCurrentTime());
		mm.setCurrentItem(1);
		// Moving from January 31 to February clamps the day to 29 in the leap year 2024.
		assertEquals("2024-02-29", AbWheelUtil.getCurrentTime());
		yy.setCurrentItem(0);
		// 2000 is a leap year because it divides by 400, so the 29th is kept.
		assertEquals("2000-02-29", AbWheelUtil.getCurrentTime());
		yy.setCurrentItem(23);
		// 2023 is not a leap year, so the day drops to 28.
		assertEquals("2023-02-28", AbWheelUtil.getCurrentTime());

		// dragging the month wheel up by two items, slowly, turns it from February to April
		mm.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		mm.layout(0, 0, 300, mm.getMeasuredHeight());
		int item = mm.getMeasuredHeight() / 5;
		long t = SystemClock.uptimeMillis();
		// Each step takes a full second, so the gesture is a slow drag with no fling. Moving up
		// two item heights turns index 1 (February) to 3 (April), and day 28 is kept.
		mm.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		mm.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 300 - item, 0));
		mm.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 10, 300 - 2 * item, 0));
		mm.onTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 300 - 2 * item, 0));
		assertEquals(3, mm.getCurrentItem());
		assertEquals("2023-04-28", AbWheelUtil.getCurrentTime());
	}
}
