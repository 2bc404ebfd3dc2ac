package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A small stand-in for Android-PickerView's OptionsPickerView, written from the app's calls only
 * (the screens that pick one option from a list); it is not that library's code.
 *
 * show() opens a pop-up with one wheel over the options (each shown by its toString, followed by
 * the first label when one is set); confirm hands the chosen position to the
 * OnOptionsSelectListener as options1 (options2 and options3 are 0: the app uses one list).
 * An empty list shows an empty wheel, and confirm then hands nothing on.
 */
public class OptionsPickerView<T> {

    private final Builder builder;
    private List<T> options = new ArrayList<>();
    private int selectOption;

    public OptionsPickerView(Builder builder) {
        this.builder = builder;
        this.selectOption = builder.selectOption;
    }

    public void setPicker(List<T> options) {
        this.options = options;
    }

    /**
     * The position the wheel starts at; one out of range starts it at the first option.
     */
    public void setSelectOptions(int option1) {
        this.selectOption = option1;
    }

    public void show() {
        Context context = builder.context;
        String[] names = new String[Math.max(options.size(), 1)];
        names[0] = "";
        for (int i = 0; i < options.size(); i++) {
            names[i] = String.valueOf(options.get(i));
        }
        int start = selectOption >= 0 && selectOption < options.size() ? selectOption : 0;
        final NumberPicker wheel = PickerDialog.wheel(context, 0, names.length - 1, 0, builder.cyclic1);
        wheel.setDisplayedValues(names);
        wheel.setValue(start);
        LinearLayout row = PickerDialog.row(context);
        PickerDialog.addWheel(row, wheel, builder.label1);
        PickerDialog.show(context, row, builder.outSideCancelable, new Runnable() {
            @Override
            public void run() {
                if (!options.isEmpty()) {
                    builder.listener.onOptionsSelect(wheel.getValue(), 0, 0, null);
                }
            }
        });
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {

        private final Context context;
        private final OnOptionsSelectListener listener;
        private boolean cyclic1;
        private boolean outSideCancelable = true;
        private String label1;
        private int selectOption;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Whether each wheel wraps around; the app's pickers have one wheel.
         */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclic1 = cyclic1;
            return this;
        }

        /**
         * Whether a touch outside the pop-up closes it (without a choice).
         */
        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        /**
         * The text shown after each wheel's value, e.g. a unit; null shows none.
         */
        public Builder setLabels(String label1, String label2, String label3) {
            this.label1 = label1;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            this.selectOption = option1;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
