/*
 * Shows one month as a row of weekday labels above a 6-by-7 grid of TextViews that init builds
 * once. refresh recomputes every cell from shownMonth. Cells outside the month are blanked and
 * made unclickable, and cells inside it get a date and colors. The selected day overrides the
 * highlight and today colors. The month buttons, setLstInterestDate and cell clicks all change
 * state and then call refresh. Days are compared through an integer year-month-day key, so the
 * time of day never matters.
 */
package com.valtetor.conveniencemedical.views.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.zendetro.cma.R;

/**
 * 月历：一行星期名加六行日期格，每周从星期日开始。
 * 日期格是子 TextView，点击本月的某一天回调 OnItemClickListener。
 */
public class CalendarView extends LinearLayout {

	/** 日期点击回调 */
	public interface OnItemClickListener {
		void OnItemClick(Date date);
	}

	private static final int WEEKS = 6;
	private static final int DAYS_OF_WEEK = 7;

	/** 当前显示的月份（日固定为 1 号） */
	private final Calendar shownMonth = Calendar.getInstance();
	/**
	 * dayCells, cellDates and the click index share one numbering: cell i sits in week row i / 7,
	 * column i % 7.
	 */
	private final TextView[] dayCells = new TextView[WEEKS * DAYS_OF_WEEK];
	/** 每个格子对应的日期，不属于本月的格子为 null */
	private final Date[] cellDates = new Date[WEEKS * DAYS_OF_WEEK];
	private final LinearLayout[] weekRows = new LinearLayout[WEEKS];
	/** 高亮的日期（按 年*10000+月*100+日 存） */
	private final Set<Integer> interestDays = new HashSet<Integer>();
	/** 最近一次点击的日期 */
	private Integer selectedDay;
	private OnItemClickListener onItemClickListener;

	public CalendarView(Context context) {
		super(context);
		init(context);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// refresh reads the weekday of shownMonth as the weekday of the 1st, so the day must stay
		// 1. Calendar.add on MONTH keeps it at 1.
		shownMonth.set(Calendar.DAY_OF_MONTH, 1);
		int cellHeight = dip(40);

		// 星期名
		LinearLayout weekNames = new LinearLayout(context);
		// The labels fill the seven columns in array order, and refresh fills those columns
		// starting on Sunday.
		String[] names = getResources().getStringArray(R.array.views_calendar_week_names);
		for (String name : names) {
			TextView label = new TextView(context);
			label.setGravity(Gravity.CENTER);
			label.setText(name);
			label.setTextColor(getResources().getColor(R.color.default_color_hint));
			weekNames.addView(label, new LayoutParams(0, dip(30), 1));
		}
		addView(weekNames, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 日期格
		for (int w = 0; w < WEEKS; w++) {
			LinearLayout row = new LinearLayout(context);
			for (int d = 0; d < DAYS_OF_WEEK; d++) {
				// index is a final per-cell copy, so each click listener keeps its own grid
				// position.
				final int index = w * DAYS_OF_WEEK + d;
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onCellClick(index);
					}
				});
				dayCells[index] = cell;
				row.addView(cell, new LayoutParams(0, cellHeight, 1));
			}
			weekRows[w] = row;
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// Filling the grid here means the current month shows before any other call.
		refresh();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/** 当前显示的年月，如 2013-12 */
	public String getYearAndmonth() {
		// Calendar months are zero-based, hence the + 1. The month is not zero-padded, so March
		// 2014 gives "2014-3".
		return shownMonth.get(Calendar.YEAR) + "-" + (shownMonth.get(Calendar.MONTH) + 1);
	}

	/** 上一个月，返回新的年月 */
	public String clickLeftMonth() {
		shownMonth.add(Calendar.MONTH, -1);
		refresh();
		return getYearAndmonth();
	}

	/** 下一个月，返回新的年月 */
	public String clickRightMonth() {
		shownMonth.add(Calendar.MONTH, 1);
		refresh();
		return getYearAndmonth();
	}

	/** 设置要高亮的日期（如可预约日） */
	public void setLstInterestDate(List<Date> lstInterestDate) {
		// Clearing first makes each call replace the previous set. A null list just removes all
		// highlights and redraws.
		interestDays.clear();
		if (lstInterestDate != null) {
			Calendar c = Calendar.getInstance();
			for (Date date : lstInterestDate) {
				if (date != null) {
					c.setTime(date);
					interestDays.add(dayKey(c));
				}
			}
		}
		refresh();
	}

	private void onCellClick(int index) {
		Date date = cellDates[index];
		// Blank cells outside the month have a null date, so clicks on them do nothing and no
		// callback fires.
		if (date == null) {
			return;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// The selection is stored as a day key, not a cell index, so it is highlighted again
		// whenever its month is shown.
		selectedDay = dayKey(c);
		refresh();
		if (onItemClickListener != null) {
			onItemClickListener.OnItemClick(date);
		}
	}

	/** 按当前月份重填日期格 */
	private void refresh() {
		// Today's key is taken once per refresh, so the today color moves to a new day only when
		// refresh runs again.
		int todayKey = dayKey(Calendar.getInstance());
		Calendar day = (Calendar) shownMonth.clone();
		// Clearing the time fields makes every Date passed to the listener fall at midnight of its
		// day.
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		// DAY_OF_WEEK counts Sunday as 1, so a month whose 1st is a Wednesday (4) gets offset 3
		// and its 1st lands in cell 3.
		int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);

		for (int i = 0; i < dayCells.length; i++) {
			TextView cell = dayCells[i];
			// With offset 3, cells 0 to 2 give day numbers -2 to 0 and are blanked. Cell 3 gives
			// day 1.
			int dayOfMonth = i - offset + 1;
			if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
				cellDates[i] = null;
				cell.setText("");
				cell.setClickable(false);
				cell.setBackgroundColor(Color.TRANSPARENT);
				continue;
			}
			// One Calendar is reused for every cell; getTime returns a new Date each time, so each
			// stored cell date stays separate.
			day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			int key = dayKey(day);
			cellDates[i] = day.getTime();
			cell.setText(String.valueOf(dayOfMonth));
			cell.setClickable(true);
			// selectedDay is an Integer, and comparing it with the int key unboxes it, so this is
			// a value comparison.
			if (selectedDay != null && selectedDay == key) {
				cell.setBackgroundColor(getResources().getColor(R.color.theme_colors));
				cell.setTextColor(getResources().getColor(R.color.white));
			} else {
				cell.setBackgroundColor(interestDays.contains(key)
						? getResources().getColor(R.color.views_calendar_interest_bg) : Color.TRANSPARENT);
				cell.setTextColor(getResources().getColor(key == todayKey
						? R.color.views_calendar_today_text : R.color.default_color));
			}
		}
		// 本月只占五行时隐藏第六行
		weekRows[WEEKS - 1].setVisibility(offset + daysInMonth > (WEEKS - 1) * DAYS_OF_WEEK ? VISIBLE : GONE);
	}

	private static int dayKey(Calendar c) {
		// The key is unique per date and sorts in date order: 3 March 2014 gives 2014 * 10000 + 3
		// * 100 + 3 = 20140303.
		return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}

	private int dip(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
