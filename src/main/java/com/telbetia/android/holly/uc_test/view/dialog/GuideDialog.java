package com.telbetia.android.holly.uc_test.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

/**
 * A first-use guide over the whole screen: a hint placed at the screen point (x, y) of the control
 * it tells of, and 知道了. Type 3 is the phone conference's guide (the share button); once it is
 * closed by 知道了 it is marked as shown ("config"/spkey_conference_prompted) and the callback runs.
 */
public class GuideDialog extends Dialog {

    public GuideDialog(Context context, final int type, int x, int y, final CommonInterface.OnGuideDialogCallBack callBack) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0xAA000000);

        LinearLayout guide = new LinearLayout(context);
        guide.setOrientation(LinearLayout.VERTICAL);
        TextView tv_hint = new TextView(context);
        tv_hint.setText(type == 3 ? "点这里把会议号码和密码分享给参会人" : "");
        tv_hint.setTextColor(Color.WHITE);
        tv_hint.setTextSize(16);
        guide.addView(tv_hint);
        TextView tv_ok = new TextView(context);
        tv_ok.setText("知道了");
        tv_ok.setTextColor(Color.WHITE);
        tv_ok.setTextSize(16);
        tv_ok.setGravity(Gravity.CENTER);
        tv_ok.setBackgroundColor(0xFF1E88E5);
        tv_ok.setPadding(CommonUtils.dip2px(20), CommonUtils.dip2px(8), CommonUtils.dip2px(20), CommonUtils.dip2px(8));
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.topMargin = CommonUtils.dip2px(12);
        guide.addView(tv_ok, okParams);

        // The hint sits just under the control's top left corner, kept on the screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = Math.max(0, Math.min(x, CommonUtils.getScreenWidth() - CommonUtils.dip2px(240)));
        params.topMargin = Math.max(0, y + CommonUtils.dip2px(56));
        root.addView(guide, params);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 3) {
                    CommonUtils.saveBooleanSharedPreferences("config", "spkey_conference_prompted", true);
                }
                dismiss();
                callBack.onGuide();
            }
        });
        setContentView(root);
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
