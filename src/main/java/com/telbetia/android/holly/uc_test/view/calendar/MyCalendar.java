package com.telbetia.android.holly.uc_test.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A month's calendar: a row of weekday names (Monday first) and up to six weeks of days. The
 * selected dates (yyyy-MM-dd) are marked; with setSelectDateOpposite(true) it is the other days of
 * the month that are marked, so a list of days off shows the work days. A click on a day of the
 * month is handed to the listener, which changes the selection and calls refreshDate.
 */
public class MyCalendar extends LinearLayout {

    private static final String[] WEEK = {"一", "二", "三", "四", "五", "六", "日"};

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final List<TextView> cells = new ArrayList<>();
    private List<String> selectDates = new ArrayList<>();
    private boolean selectDateOpposite;
    private Calendar current = Calendar.getInstance();
    private OnItemCalendarClickListener onItemCalendarClickListener;

    public MyCalendar(Context context) {
        this(context, null);
    }

    public MyCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(row(true));
        for (int week = 0; week < 6; week++) {
            addView(row(false));
        }
        setCurrentDate(new Date());
    }

    private LinearLayout row(boolean title) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 7; i++) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(14);
            row.addView(cell, new LayoutParams(0, height, 1));
            if (title) {
                cell.setText(WEEK[i]);
                cell.setTextColor(Color.parseColor("#999999"));
            } else {
                cells.add(cell);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemCalendarClickListener != null && v.getTag() != null) {
                            onItemCalendarClickListener.onItemCalendar((Date) v.getTag());
                        }
                    }
                });
            }
        }
        return row;
    }

    public void setSelectDateOpposite(boolean selectDateOpposite) {
        this.selectDateOpposite = selectDateOpposite;
        refreshDate();
    }

    /** Shows the month that holds the date. */
    public void setCurrentDate(Date date) {
        current = Calendar.getInstance();
        current.setTime(date);
        current.set(Calendar.DAY_OF_MONTH, 1);
        current.set(Calendar.HOUR_OF_DAY, 0);
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MILLISECOND, 0);
        refreshDate();
    }

    /** The first day of the month shown. */
    public Date getCurrent() {
        return current.getTime();
    }

    public void lastMonth() {
        current.add(Calendar.MONTH, -1);
        refreshDate();
    }

    public void nextMonth() {
        current.add(Calendar.MONTH, 1);
        refreshDate();
    }

    /** The selected dates; the caller may change this list and then call refreshDate. */
    public List<String> getSelectDates() {
        return selectDates;
    }

    public void setSelectDates(List<String> selectDates) {
        this.selectDates = selectDates;
    }

    public void setOnItemCalendarClickListener(OnItemCalendarClickListener onItemCalendarClickListener) {
        this.onItemCalendarClickListener = onItemCalendarClickListener;
    }

    /** Draws the month shown with the marks of the selection. */
    public void refreshDate() {
        Calendar day = (Calendar) current.clone();
        int month = day.get(Calendar.MONTH);
        // Monday first: step back to the Monday on or before the first of the month.
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        for (TextView cell : cells) {
            if (day.get(Calendar.MONTH) == month) {
                Date date = day.getTime();
                boolean marked = selectDates.contains(format.format(date)) != selectDateOpposite;
                cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                cell.setTag(date);
                cell.setTextColor(marked ? Color.WHITE : Color.parseColor("#333333"));
                cell.setBackgroundColor(marked ? Color.parseColor("#1E88E5") : Color.TRANSPARENT);
            } else {
                cell.setText("");
                cell.setTag(null);
                cell.setBackgroundColor(Color.TRANSPARENT);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public interface OnItemCalendarClickListener {
        void onItemCalendar(Date date);
    }
}
