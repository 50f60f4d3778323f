/*
 * Draws and handles one month on an eight-row, seven-column grid. month, held at its first day, is
 * the only navigation state: the arrows move it and redraw. onDraw and onTouchEvent both place
 * days through firstCell, so drawn cells and touched cells agree. drawPlayDate swaps the marked
 * dates, and listeners hear about arrow taps and taps on real days.
 */
package com.telvebex.calenday;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telvebex.activity.R;
import com.telvebex.bean.DateInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * A month grid that opens on the current month: a title row with the previous / next month arrows
 * at its ends, the week day names, then six rows of days. Dates given to drawPlayDate (tagged true)
 * are marked with a disc, and today's number is red. Months in DateInfo run from 1.
 */
public class CalendarView extends View {

	public interface OnCellClickListener {
		void OnCellClick(DateInfo info);
	}

	public interface OnButtonClickListener {
		void OnButtonClick(boolean isLeft, Date clickDate);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Holds seven week names from Sunday on, and month names indexed by Calendar.MONTH, which
	 * starts at 0.
	 */
	private final String[] weekNames, monthNames;
	/** The first day of the month shown. */
	private final Calendar month = Calendar.getInstance();
	private final Calendar today = Calendar.getInstance();
	private ArrayList<DateInfo> playDates = new ArrayList<DateInfo>();
	private OnCellClickListener cellListener;
	private OnButtonClickListener buttonListener;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		weekNames = getResources().getStringArray(R.array.weekName);
		monthNames = getResources().getStringArray(R.array.monthName);
		paint.setTextAlign(Paint.Align.CENTER);
		// Pinning day 1 is what keeps firstCell correct after every month step.
		month.set(Calendar.DAY_OF_MONTH, 1);
	}

	public void setOnCellClickListener(OnCellClickListener listener) {
		cellListener = listener;
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		buttonListener = listener;
	}

	public void drawPlayDate(ArrayList<DateInfo> dates) {
		playDates = dates;
		invalidate();
	}

	private float cellWidth() {
		return getWidth() / 7f;
	}

	private float rowHeight() {
		return getHeight() / 8f;
	}

	/** Grid index of the month's first day (weeks start on Sunday). */
	private int firstCell() {
		// E.g. a month starting on Wednesday: DAY_OF_WEEK 4 minus SUNDAY 1 gives 3, so day 1 sits
		// in the fourth column.
		return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for a height equal to the width unless the parent's spec limits it, so on a square
		// view each row is an eighth of the width.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// eight rows: title, week names and six rows of days
		setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cw = cellWidth(), rh = rowHeight();
		canvas.drawColor(Color.WHITE);
		paint.setColor(Color.DKGRAY);
		// Two triangles in the title row, one inside column 0 and one inside column 6, the same
		// cells the touch test treats as arrows.
		Path arrows = new Path();
		arrows.moveTo(cw * 0.35f, rh / 2);
		arrows.lineTo(cw * 0.65f, rh * 0.3f);
		arrows.lineTo(cw * 0.65f, rh * 0.7f);
		arrows.moveTo(getWidth() - cw * 0.35f, rh / 2);
		arrows.lineTo(getWidth() - cw * 0.65f, rh * 0.3f);
		arrows.lineTo(getWidth() - cw * 0.65f, rh * 0.7f);
		canvas.drawPath(arrows, paint);
		paint.setTextSize(rh * 0.45f);
		canvas.drawText(month.get(Calendar.YEAR) + "年 " + monthNames[month.get(Calendar.MONTH)], getWidth() / 2f,
				rh * 0.65f, paint);
		paint.setTextSize(rh * 0.35f);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(weekNames[i], cw * (i + 0.5f), rh * 1.6f, paint);
		}
		int year = month.get(Calendar.YEAR), m = month.get(Calendar.MONTH) + 1;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int day = 1; day <= days; day++) {
			int cell = firstCell() + day - 1;
			// E.g. firstCell 3 and day 10 give cell 12: column 5, with y at 3.5 rows, in the
			// second row of days.
			float x = cw * (cell % 7 + 0.5f), y = rh * (cell / 7 + 2.5f);
			for (DateInfo d : playDates) {
				if (d.tag && d.year == year && d.month == m && d.day == day) {
					paint.setColor(0xFF4A90D9);
					canvas.drawCircle(x, y, rh * 0.4f, paint);
				}
			}
			boolean isToday = year == today.get(Calendar.YEAR) && m == today.get(Calendar.MONTH) + 1
					&& day == today.get(Calendar.DAY_OF_MONTH);
			paint.setColor(isToday ? Color.RED : Color.BLACK);
			canvas.drawText(String.valueOf(day), x, y + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the finger lifting acts; returning true for the down event is what makes the up
		// event arrive.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		float cw = cellWidth(), rh = rowHeight();
		int col = (int) (event.getX() / cw), row = (int) (event.getY() / rh);
		if (row == 0 && (col == 0 || col == 6)) {
			month.add(Calendar.MONTH, col == 0 ? -1 : 1);
			invalidate();
			if (buttonListener != null) {
				// The listener gets the new month's first day, since month has already moved.
				buttonListener.OnButtonClick(col == 0, month.getTime());
			}
		} else if (row >= 2) {
			// Inverse of the drawing formula: row 3, column 5 with firstCell 3 gives 7 + 5 - 3 + 1
			// = 10.
			int day = (row - 2) * 7 + col - firstCell() + 1;
			// Cells before day 1 or after the last day report nothing.
			if (day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH) && cellListener != null) {
				DateInfo info = new DateInfo();
				info.setYear(month.get(Calendar.YEAR));
				info.setMonth(month.get(Calendar.MONTH) + 1);
				info.setDay(day);
				cellListener.OnCellClick(info);
			}
		}
		return true;
	}
}
