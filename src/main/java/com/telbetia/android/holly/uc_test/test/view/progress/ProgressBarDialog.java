/*
 * Shows a modal dialog holding the number_progress bar from dialog_progress_bar. Both constructors
 * run initLayout, so setProgress can pass values to the bar right after construction, and touches
 * outside the dialog do not dismiss it.
 */
package com.telbetia.android.holly.uc_test.test.view.progress;

import android.app.Dialog;
import android.content.Context;

import com.telbetia.android.holly.uc_test.R;

public class ProgressBarDialog extends Dialog {

    private NumberProgressBar numberProgressBar;

    public ProgressBarDialog(Context context) {
        super(context, R.style.progress_bar_dialog);
        initLayout();
    }

    public ProgressBarDialog(Context context, int theme) {
        super(context, theme);
        initLayout();
    }

    private void initLayout() {
        setContentView(R.layout.dialog_progress_bar);
        // A transparent window background stops the default dialog background from being drawn
        // behind the layout.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //获取实例
        numberProgressBar = (NumberProgressBar) findViewById(R.id.number_progress);
        setCanceledOnTouchOutside(false);
    }

    public void setProgress(int mProgress) {
        numberProgressBar.setProgress(mProgress);
    }
}
