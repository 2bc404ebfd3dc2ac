/*
 * Shows a punch-card result dialog whose time and verdict text come from fields the caller fills
 * with setState and setData. Call both before the dialog is first shown, because onCreate reads
 * them only once.
 */
package com.telbetia.android.holly.uc_test.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 打卡成功: the time of the punch the server recorded and how it judged it, by its punch type
 * (1 on-work on time, 2 late, 3 off-work on time, 4 left early).
 */
public class PushCardCompleteDialog extends Dialog {

    private int state;
    private Date date;

    public PushCardCompleteDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setData(Date date) {
        this.date = date;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_push_card_complete);
        TextView tv_time = (TextView) findViewById(R.id.tv_time_dialogPushCardComplete);
        TextView tv_state = (TextView) findViewById(R.id.tv_state_dialogPushCardComplete);
        // Formats only the hours and minutes in the device locale, so a punch at 9:05 shows as
        // 09:05. Date has to be set by this point.
        tv_time.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date));
        if (state == 1) {
            tv_state.setText("上班打卡成功");
        } else if (state == 2) {
            tv_state.setText("上班打卡成功,您迟到了");
        } else if (state == 3) {
            tv_state.setText("下班打卡成功");
        } else {
            tv_state.setText("下班打卡成功,您早退了");
        }
        // The confirm button is the only control wired here, and all it does is close the dialog.
        findViewById(R.id.tv_confirm_dialogPushCardComplete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
