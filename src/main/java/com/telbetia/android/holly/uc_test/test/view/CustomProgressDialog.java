/*
 * Builds its content in code, not from XML: a vertical, centred LinearLayout with a spinner above
 * a white text line. The window's look comes from the theme passed in.
 */
package com.telbetia.android.holly.uc_test.test.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The web pages' waiting dialog: a spinner with a line of text ("加载中..." until the page gives
 * its own by setDesc).
 */
public class CustomProgressDialog extends Dialog {
    private final TextView tv_desc;

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp turned into pixels, so at density 2.0 each side gets 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        tv_desc = new TextView(context);
        tv_desc.setText("加载中...");
        tv_desc.setTextColor(0xffffffff);
        layout.addView(tv_desc);
        setContentView(layout);
        // A touch outside does not dismiss it; the back key still cancels it, as the dialog stays
        // cancelable by default.
        setCanceledOnTouchOutside(false);
    }

    public void setDesc(String desc) {
        tv_desc.setText(desc);
    }
}
