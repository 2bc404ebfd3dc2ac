/*
 * Dialog showing one text message and a submit button. The text and close listener come from the
 * four-argument constructor and the view is built in onCreate. Tapping submit reports confirm true
 * to the listener; the dialog does not dismiss itself.
 */
package com.telbetia.android.holly.uc_test.test.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;

public class CustomPointDialog extends Dialog implements View.OnClickListener {
    private TextView tv_content;
    private TextView tv_submit;
    private String contentText;
    private OnCloseListener listener;
    private Context mContext;

    public CustomPointDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Only this constructor sets the message and the listener; with the other two, the text stays
     * unset and submit has no listener to call.
     */
    public CustomPointDialog(@NonNull Context context, int themeResId, String bean, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.contentText=bean;
        this.listener = listener;
    }
    protected CustomPointDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_point_custom);
        // Taps outside do not close it, so closing is left to the listener or to explicit dismiss
        // calls.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.content);
        tv_submit = (TextView) findViewById(R.id.submit);
        tv_submit.setOnClickListener(this);
        tv_content.setText(contentText);//弹框中更改显示的内容
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            if (this.listener != null) {
                this.listener.onClick(this, true);
            }
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
