package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A small stand-in for Android-PickerView's TimePickerView, written from the app's calls only
 * (the screens that pick a date or a time); it is not that library's code.
 *
 * show() opens a pop-up with a wheel for each field of the type (year, month, day, hour, minute,
 * second), starting at the builder's date (now when none is set) and kept within its range when
 * one is set: at the range's first or last year, month, ... the next wheels only offer the values
 * inside it, and a month only offers its own days. Confirm hands the chosen date to the
 * OnTimeSelectListener; fields the type has no wheel for keep the start date's values, and the
 * seconds and milliseconds are 0 unless seconds have a wheel.
 */
public class TimePickerView {

    /**
     * Which fields get a wheel; ALL has them all, down to the second.
     */
    public enum Type {
        ALL(true, true, true, true, true, true),
        YEAR_MONTH_DAY(true, true, true, false, false, false),
        HOURS_MINS(false, false, false, true, true, false),
        MONTH_DAY_HOUR_MIN(false, true, true, true, true, false),
        YEAR_MONTH_DAY_HOUR_MIN(true, true, true, true, true, false);

        private final boolean[] shown;

        Type(boolean... shown) {
            this.shown = shown;
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final Builder builder;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final int[] values = new int[FIELDS.length];

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Context context = builder.context;
        Calendar start = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        if (!builder.type.shown[5]) {
            start.set(Calendar.SECOND, 0);
        }
        start.set(Calendar.MILLISECOND, 0);
        if (builder.startDate != null && start.before(builder.startDate)) {
            start.setTimeInMillis(builder.startDate.getTimeInMillis());
        } else if (builder.endDate != null && start.after(builder.endDate)) {
            start.setTimeInMillis(builder.endDate.getTimeInMillis());
        }
        LinearLayout row = PickerDialog.row(context);
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = fieldValue(start, i);
            if (builder.type.shown[i]) {
                wheels[i] = PickerDialog.wheel(context, values[i], values[i], values[i], builder.cyclic);
                final int index = i;
                wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        values[index] = newVal;
                        updateRanges();
                    }
                });
                if (i > 0) {
                    wheels[i].setFormatter(new NumberPicker.Formatter() {
                        @Override
                        public String format(int value) {
                            return String.format("%02d", value);
                        }
                    });
                }
                PickerDialog.addWheel(row, wheels[i], LABELS[i]);
            }
        }
        updateRanges();
        PickerDialog.show(context, row, builder.outSideCancelable, new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < FIELDS.length; i++) {
                    if (wheels[i] != null) {
                        values[i] = wheels[i].getValue();
                    }
                }
                updateRanges();
                builder.listener.onTimeSelect(toCalendar(values.length).getTime(), null);
            }
        });
    }

    /**
     * Sets each wheel's bounds from the fields before it, and keeps each value within them.
     */
    private void updateRanges() {
        for (int i = 0; i < FIELDS.length; i++) {
            int min;
            int max;
            if (i == 0) {
                min = builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : 1900;
                max = builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : 2100;
            } else {
                Calendar fieldBounds = toCalendar(i);
                min = fieldBounds.getActualMinimum(FIELDS[i]);
                max = fieldBounds.getActualMaximum(FIELDS[i]);
                if (i == 1) {
                    min++;
                    max++;
                }
                if (builder.startDate != null && samePrefix(builder.startDate, i)) {
                    min = Math.max(min, fieldValue(builder.startDate, i));
                }
                if (builder.endDate != null && samePrefix(builder.endDate, i)) {
                    max = Math.min(max, fieldValue(builder.endDate, i));
                }
            }
            values[i] = Math.max(min, Math.min(max, values[i]));
            if (wheels[i] != null) {
                wheels[i].setMinValue(min);
                wheels[i].setMaxValue(max);
                wheels[i].setValue(values[i]);
            }
        }
    }

    /**
     * Whether the fields before index i equal those of the given date.
     */
    private boolean samePrefix(Calendar date, int index) {
        for (int i = 0; i < index; i++) {
            if (fieldValue(date, i) != values[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * The wheel value of a field: months count from 1.
     */
    private static int fieldValue(Calendar date, int index) {
        return date.get(FIELDS[index]) + (index == 1 ? 1 : 0);
    }

    /**
     * A calendar from the first count fields; the later ones are at their lowest.
     */
    private Calendar toCalendar(int count) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        for (int i = 0; i < count; i++) {
            calendar.set(FIELDS[i], values[i] - (i == 1 ? 1 : 0));
        }
        return calendar;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.ALL;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private boolean cyclic;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        /**
         * The date the wheels start at.
         */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /**
         * The first and last date that can be picked; either may be null.
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /**
         * Whether the wheels wrap around from their last value to the first.
         */
        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /**
         * Whether a touch outside the pop-up closes it (without a choice).
         */
        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
