/*
 * Builds the recording dialog in code, with a seven-step horizontal bar above a centred label. It
 * switches the dialog among the recording, cancel and too-short states. Every update first checks
 * isShowing, so calls made before showRecordingDialog or after dimissDialog do nothing.
 */
package com.telbetia.android.holly.uc_test.audio;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The dialog shown while a voice message is recorded: the loudness, and what letting go will do.
 */
public class DialogManager {
    /**
     * Matches the range RecorderManager.getVoiceLevel(7) returns: a peak amplitude of 32767 gives
     * 7*32767/32768+1 = 7.
     */
    private static final int MAX_LEVEL = 7;
    private final Context context;
    private Dialog dialog;
    private TextView label;
    private ProgressBar level;

    public DialogManager(Context context) {
        this.context = context;
    }

    public void showRecordingDialog() {
        // Each call builds a new dialog and replaces the reference, so dimissDialog should come
        // before showing again.
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        level = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        level.setMax(MAX_LEVEL);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        layout.addView(level, new LinearLayout.LayoutParams(300, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(label);
        dialog.setContentView(layout);
        dialog.show();
    }

    public void recording() {
        if (isShowing()) {
            level.setVisibility(ProgressBar.VISIBLE);
            label.setText("手指上滑，取消发送");
        }
    }

    public void wantToCancel() {
        if (isShowing()) {
            level.setVisibility(ProgressBar.GONE);
            label.setText("松开手指，取消发送");
        }
    }

    public void tooShort() {
        if (isShowing()) {
            level.setVisibility(ProgressBar.GONE);
            label.setText("录音时间过短");
        }
    }

    public void dimissDialog() {
        if (isShowing()) {
            dialog.dismiss();
        }
        // Clearing the reference turns later updates into no-ops until the next
        // showRecordingDialog.
        dialog = null;
    }

    /** Shows the loudness, from 1 to 7. */
    public void updateVoiceLevel(int voiceLevel) {
        if (isShowing()) {
            level.setProgress(voiceLevel);
        }
    }

    private boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
