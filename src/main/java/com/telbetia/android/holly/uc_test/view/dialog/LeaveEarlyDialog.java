package com.telbetia.android.holly.uc_test.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.telbetia.android.holly.uc_test.R;

/**
 * 早退提示: asked before an off-work punch made before the off-work time. "继续工作" only closes
 * it; "早退打卡" closes it and hands on to the listener, which goes on to punch.
 */
public class LeaveEarlyDialog extends Dialog {

    private final OnLeaveEarlyClickListener listener;

    public LeaveEarlyDialog(Context context, OnLeaveEarlyClickListener listener) {
        super(context, R.style.CustomDialogStyle);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_leave_early);
        findViewById(R.id.tv_cancel_dialogLeaveEarly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm_dialogLeaveEarly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onLeaveEarly();
            }
        });
    }

    public interface OnLeaveEarlyClickListener {
        void onLeaveEarly();
    }
}
