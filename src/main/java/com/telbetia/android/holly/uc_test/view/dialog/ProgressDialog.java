package com.telbetia.android.holly.uc_test.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;

/**
 * 加载框: a spinning progress bar with one line of text under it. It cannot be closed by touching
 * outside, only by dismiss() or the back key.
 */
public class ProgressDialog extends Dialog {

    private String message;

    public ProgressDialog(Context context, String message) {
        super(context, R.style.ProgressDialogStyle);
        this.message = message;
    }

    /** The same, closed by the back key only when cancelable. */
    public ProgressDialog(Context context, String message, boolean cancelable) {
        this(context, message);
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        setCanceledOnTouchOutside(false);
        TextView tv_message = (TextView) findViewById(R.id.tv_message_dialogProgress);
        tv_message.setText(message);
    }
}
