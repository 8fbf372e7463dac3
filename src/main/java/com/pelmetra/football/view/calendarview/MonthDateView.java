/*
 * Draws one month as a seven-column, six-row grid of day numbers, Sunday first, and lets a tap
 * pick a day. The shown year and zero-based month and the selected day are kept in mYear, mMonth
 * and mDay, and start at today. onDraw and onTouchEvent map a day to a cell by the same formula,
 * built on firstColumn(). Moving a month rewrites the year and month, clamps the day and redraws.
 */
package com.pelmetra.football.view.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * A month of days in a grid of weeks; tapping a day selects it and tells the DateClick.
 */
public class MonthDateView extends View {

	public interface DateClick {
		void onClickOnDate();
	}

	/**
	 * Six rows fit any month: the last cell used is at most 6 + 30 = 36, which falls in row 5,
	 * counting from zero.
	 */
	private static final int ROWS = 6;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mYear, mMonth, mDay;
	private DateClick mDateClick;
	private TextView mMonthText;

	public MonthDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	public void setDateClick(DateClick dateClick) {
		mDateClick = dateClick;
	}

	/** The selected day as "yyyy-MM-dd". */
	public String getDate() {
		return String.format(Locale.CHINA, "%04d-%02d-%02d", mYear, mMonth + 1, mDay);
	}

	/** The month label shows the month on view; the week label is not used. */
	public void setTextView(TextView monthText, TextView weekText) {
		mMonthText = monthText;
		showMonth();
	}

	public void onLeftClick() {
		moveMonth(-1);
	}

	public void onRightClick() {
		moveMonth(1);
	}

	private void moveMonth(int step) {
		Calendar calendar = Calendar.getInstance();
		// Setting day 1 before adding keeps the step to exactly one month. mDay is clamped
		// afterwards, so day 31 moved into a 30-day month becomes 30.
		calendar.set(mYear, mMonth, 1);
		calendar.add(Calendar.MONTH, step);
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = Math.min(mDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		showMonth();
		invalidate();
	}

	private void showMonth() {
		if (mMonthText != null) {
			mMonthText.setText(String.format(Locale.CHINA, "%d年%d月", mYear, mMonth + 1));
		}
	}

	/** Column of the month's first day, Sunday first. */
	private int firstColumn() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(mYear, mMonth, 1);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the result is 0 to 6. A month
		// starting on a Wednesday gives 3.
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}

	private int daysInMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(mYear, mMonth, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height is six-sevenths of the width, so the cells come out square.
		setMeasuredDimension(width, width * ROWS / 7);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / 7f, cellHeight = getHeight() / (float) ROWS;
		int first = firstColumn();
		for (int day = 1; day <= daysInMonth(); day++) {
			int cell = first + day - 1;
			// This is the centre of the cell. With first 3, day 10 is cell 12, which is column 5
			// of row 1.
			float x = (cell % 7 + 0.5f) * cellWidth, y = (cell / 7 + 0.5f) * cellHeight;
			if (day == mDay) {
				mPaint.setColor(Color.rgb(0x72, 0xbb, 0xe3));
				canvas.drawCircle(x, y, Math.min(cellWidth, cellHeight) / 2.4f, mPaint);
				mPaint.setColor(Color.WHITE);
			} else {
				mPaint.setColor(Color.rgb(0x40, 0x40, 0x40));
			}
			// Subtracting half of ascent plus descent moves the baseline so the digits are centred
			// on y rather than sitting above it.
			canvas.drawText(String.valueOf(day), x, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
			// This is row times seven plus column, the inverse of the mapping in onDraw. Blank
			// cells before day 1 or after the last day give a day out of range and are ignored
			// below.
			int cell = (int) (event.getY() / (getHeight() / (float) ROWS)) * 7 + (int) (event.getX() / (getWidth() / 7f));
			int day = cell - firstColumn() + 1;
			if (day >= 1 && day <= daysInMonth()) {
				mDay = day;
				invalidate();
				if (mDateClick != null) {
					mDateClick.onClickOnDate();
				}
			}
		}
		// Returning true for every event, including ACTION_DOWN, is what lets this view receive
		// the ACTION_UP handled above.
		return true;
	}
}
