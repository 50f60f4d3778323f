/*
 * Drives CalendarDialog through real touch events on its CalendarView. The grid is laid out at 700
 * x 800 px so each cell is 100 px, which is what tap and tapDay compute with. A day before today
 * must be refused with a toast while the dialog stays open. Picking today must reach the callback,
 * be written into Info.INSTANCE, and close the dialog.
 */
package com.telvebex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telvebex.AppTestBase;
import com.telvebex.activity.R;
import com.telvebex.bean.DateInfo;
import com.telvebex.bean.Info;
import com.telvebex.calenday.CalendarView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Calendar dialog. */
public class CalendarDialogTest extends AppTestBase {

	/** Taps the centre of a cell of the 7 x 8 grid laid out 100 px a cell. */
	private static void tap(CalendarView grid, int row, int col) {
		// Down and up are sent at the same instant and position, so the grid sees a tap rather
		// than a drag; for example, row 2, column 3 lands at (350, 250).
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, col * 100 + 50, row * 100 + 50, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, col * 100 + 50, row * 100 + 50, 0));
	}

	/** Taps day `day` of the month `month` shown: weeks start on Sunday, below the title and week name rows. */
	private static void tapDay(CalendarView grid, Calendar month, int day) {
		// Works on a clone so the caller's Calendar is not moved to the 1st.
		Calendar first = (Calendar) month.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Counts cells from the Sunday that starts the first week. If the 1st is a Wednesday
		// (DAY_OF_WEEK 4), day 10 gives 3 + 9 = 12, so tap uses row 12 / 7 + 2 = 3 and column 5.
		int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
		tap(grid, cell / 7 + 2, cell % 7);
	}

	@Test
	public void pastDatesAreRefusedAndAPickReachesOnSelect() {
		Info.INSTANCE.setYear(2024);
		Info.INSTANCE.setMonth(6);
		Info.INSTANCE.setDay(1);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DateInfo[] picked = new DateInfo[1];
		new CalendarDialog(activity).show(info -> picked[0] = info);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CalendarView grid = dialog.findViewById(R.id.calendar);
		// Exact specs force the 700 x 800 size, giving 7 columns and 8 rows of 100 px.
		grid.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 700, 800);

		Calendar today = Calendar.getInstance(), last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		// tapDay below is laid out for last month, so this tap on the first title cell is expected
		// to turn the grid back one month.
		tap(grid, 0, 0);
		// Every month has a 28th, and any day of last month lies before today.
		tapDay(grid, last, 28);
		assertEquals("选择时间必须大于当前时间", ShadowToast.getTextOfLatestToast());
		assertNull(picked[0]);
		assertTrue(dialog.isShowing());

		// The last title cell is expected to turn the grid forward again to the current month.
		tap(grid, 0, 6);
		tapDay(grid, today, today.get(Calendar.DAY_OF_MONTH));
		assertEquals(today.get(Calendar.YEAR), picked[0].year);
		assertEquals(today.get(Calendar.MONTH) + 1, picked[0].month);
		assertEquals(today.get(Calendar.DAY_OF_MONTH), picked[0].day);
		// The pick overwrites the values seeded into Info.INSTANCE above, with the month stored
		// 1-based.
		assertEquals(today.get(Calendar.DAY_OF_MONTH), Info.INSTANCE.getDay());
		assertEquals(today.get(Calendar.MONTH) + 1, Info.INSTANCE.getMonth());
		assertFalse(dialog.isShowing());
	}
}
