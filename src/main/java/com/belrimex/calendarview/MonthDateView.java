package com.belrimex.calendarview;

import java.util.Calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 月历: the days of one month in a grid of 6 rows by 7 columns, Sunday first. It starts on today's
 * month with today selected; tapping a day of the shown month selects it and calls the DateClick.
 */
public class MonthDateView extends View {

	/** Called after the user has tapped a day. */
	public interface DateClick {
		void onClickOnDate();
	}

	private static final int COLOR_DAY = Color.parseColor("#333333");
	private static final int COLOR_SELECTED = Color.parseColor("#ff6d3f");

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** The shown month (0-based) and its selected day. */
	private int mSelYear, mSelMonth, mSelDay;
	/** The cell under ACTION_DOWN, or -1. */
	private int mDownCell = -1;
	private TextView mDateView, mWeekView;
	private DateClick mDateClick;

	public MonthDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Calendar today = Calendar.getInstance();
		mSelYear = today.get(Calendar.YEAR);
		mSelMonth = today.get(Calendar.MONTH);
		mSelDay = today.get(Calendar.DAY_OF_MONTH);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** The first day of the shown month. */
	private Calendar monthStart() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(mSelYear, mSelMonth, 1);
		return c;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cw = getWidth() / 7f, ch = getHeight() / 6f, r = Math.min(cw, ch) * 0.4f;
		Calendar c = monthStart();
		int first = c.get(Calendar.DAY_OF_WEEK) - 1, days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		mPaint.setTextSize(r);
		for (int day = 1; day <= days; day++) {
			int cell = first + day - 1;
			float x = (cell % 7 + 0.5f) * cw, y = (cell / 7 + 0.5f) * ch;
			if (day == mSelDay) {
				mPaint.setColor(COLOR_SELECTED);
				canvas.drawCircle(x, y, r, mPaint);
				mPaint.setColor(Color.WHITE);
			} else {
				mPaint.setColor(COLOR_DAY);
			}
			canvas.drawText(String.valueOf(day), x, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		int cell = x < 0 || y < 0 || x >= getWidth() || y >= getHeight() ? -1
				: (int) (y * 6 / getHeight()) * 7 + (int) (x * 7 / getWidth());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownCell = cell;
			break;
		case MotionEvent.ACTION_UP:
			Calendar c = monthStart();
			int day = cell - (c.get(Calendar.DAY_OF_WEEK) - 1) + 1;
			if (cell >= 0 && cell == mDownCell && day >= 1 && day <= c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
				mSelDay = day;
				updateText();
				invalidate();
				if (mDateClick != null) {
					mDateClick.onClickOnDate();
				}
			}
			mDownCell = -1;
			break;
		}
		return true;
	}

	/** Shows "yyyy年M月" in dateView and, if given, the week of the selected day in weekView. */
	public void setTextView(TextView dateView, TextView weekView) {
		mDateView = dateView;
		mWeekView = weekView;
		updateText();
	}

	private void updateText() {
		if (mDateView != null) {
			mDateView.setText(mSelYear + "年" + (mSelMonth + 1) + "月");
		}
		if (mWeekView != null) {
			int week = (monthStart().get(Calendar.DAY_OF_WEEK) - 1 + mSelDay - 1) / 7 + 1;
			mWeekView.setText("第" + week + "周");
		}
	}

	/** 上个月 */
	public void onLeftClick() {
		moveMonth(-1);
	}

	/** 下个月 */
	public void onRightClick() {
		moveMonth(1);
	}

	/** Shows the month delta months away; the selected day is kept within that month. */
	private void moveMonth(int delta) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(mSelYear, mSelMonth + delta, 1);
		mSelYear = c.get(Calendar.YEAR);
		mSelMonth = c.get(Calendar.MONTH);
		mSelDay = Math.min(mSelDay, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		updateText();
		invalidate();
	}

	public void setDateClick(DateClick dateClick) {
		mDateClick = dateClick;
	}

	public int getmSelYear() {
		return mSelYear;
	}

	/** The shown month, 0-based. */
	public int getmSelMonth() {
		return mSelMonth;
	}

	public int getmSelDay() {
		return mSelDay;
	}
}
