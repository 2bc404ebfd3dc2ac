package com.telbetia.android.holly.uc_test.view.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.PopupWindow;

import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * A month calendar dropping down under the booking board's day. It opens on the given date;
 * tapping a day closes it and hands that day to the listener. A tap outside only closes it.
 */
public class CalendarPopupwindow extends PopupWindow {

    public interface OnCalendarSelectDateListener {
        void onSelectDate(Date date);
    }

    public CalendarPopupwindow(Activity context, Date date, final OnCalendarSelectDateListener listener) {
        super(context);
        CalendarView calendarView = new CalendarView(context);
        calendarView.setBackgroundColor(Color.WHITE);
        calendarView.setDate(date.getTime(), false, true);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar calendar = CommonUtils.getCalendarZoneTime(new Date());
                calendar.set(year, month, dayOfMonth);
                dismiss();
                listener.onSelectDate(calendar.getTime());
            }
        });
        setContentView(calendarView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
