/*
 * Drives three AbWheelViews held in static fields as one date picker. initWheelDatePicker4 fills
 * and positions the wheels and hooks year and month changes to refill the day wheel; the readers
 * later take the chosen date from the same fields. Only one picker can be in use at a time, and
 * isOneMonth and getCurrentTime need the init call first.
 */
package com.telvebex.wheel;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Fills three wheels as a date picker (year, month, day) and reads the chosen date back. The year
 * wheel's index 0 is startYear; the day wheel always holds the days of the chosen month.
 */
public class AbWheelUtil {

	private static AbWheelView mYear, mMonth, mDay;
	private static int mStartYear;

	/**
	 * Years run from startYear to endYear. With initStart the wheels open on today, otherwise on the
	 * default date. The caller sets the ok and cancel buttons' listeners itself.
	 */
	public static void initWheelDatePicker4(Activity activity, TextView mText, AbWheelView mWheelViewY,
			AbWheelView mWheelViewM, AbWheelView mWheelViewD, Button okBtn, Button cancelBtn, int defaultYear,
			int defaultMonth, int defaultDay, int startYear, int endYear, boolean initStart) {
		mYear = mWheelViewY;
		mMonth = mWheelViewM;
		mDay = mWheelViewD;
		mStartYear = startYear;
		if (initStart) {
			Calendar today = Calendar.getInstance();
			defaultYear = today.get(Calendar.YEAR);
			// Calendar months count from 0, while the month wheel's labels count from 1, hence +1
			// here and -1 below.
			defaultMonth = today.get(Calendar.MONTH) + 1;
			defaultDay = today.get(Calendar.DAY_OF_MONTH);
		}
		mYear.setAdapter(new AbObjectWheelAdapter<String>(labels(startYear, endYear, "年")));
		mYear.setCurrentItem(defaultYear - startYear);
		mMonth.setAdapter(new AbObjectWheelAdapter<String>(labels(1, 12, "月")));
		mMonth.setCurrentItem(defaultMonth - 1);
		// Days are filled after year and month are set, so the day list fits the default month
		// before the default day is chosen.
		fillDays();
		mDay.setCurrentItem(defaultDay - 1);
		AbOnWheelChangedListener refill = new AbOnWheelChangedListener() {
			@Override
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
				fillDays();
			}
		};
		// Added after the initial positions, so those setCurrentItem calls don't refill the days a
		// second time.
		mYear.addChangingListener(refill);
		mMonth.addChangingListener(refill);
	}

	private static String[] labels(int from, int to, String unit) {
		String[] labels = new String[to - from + 1];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = (from + i) + unit;
		}
		return labels;
	}

	/** Gives the day wheel the days of the chosen year and month. */
	private static void fillDays() {
		Calendar c = chosen(1);
		// setAdapter clamps the day: with day 31 chosen and the month turned to a 30-day month,
		// the wheel moves to 30.
		mDay.setAdapter(new AbObjectWheelAdapter<String>(labels(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "日")));
	}

	private static Calendar chosen(int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// The month wheel's index already equals the 0-based Calendar month; clear() drops the
		// time of day, so the result is at midnight.
		c.set(mStartYear + mYear.getCurrentItem(), mMonth.getCurrentItem(), day);
		return c;
	}

	/** False when the chosen date lies more than one month after today. */
	public static boolean isOneMonth() {
		// The limit keeps the current time of day while the chosen date is at midnight, so the day
		// exactly one month ahead passes and the day after it fails.
		Calendar limit = Calendar.getInstance();
		limit.add(Calendar.MONTH, 1);
		return !chosen(mDay.getCurrentItem() + 1).after(limit);
	}

	/** The chosen date as "yyyy-MM-dd". */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd").format(chosen(mDay.getCurrentItem() + 1).getTime());
	}
}
