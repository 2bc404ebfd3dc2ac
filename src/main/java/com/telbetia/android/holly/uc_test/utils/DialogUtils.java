package com.telbetia.android.holly.uc_test.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;

/**
 * 通用对话框.
 */
public class DialogUtils {

    /**
     * Shows a message with a single button that closes the dialog. An empty title hides the title
     * line.
     *
     * @param context    an Activity context
     * @param title      标题, may be empty
     * @param content    内容
     * @param cancelable whether the back key or a touch outside also closes it
     * @param buttonText 按钮文字
     */
    public static void showCustomTextViewDialog(Context context, String title, String content, boolean cancelable, String buttonText) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        dialog.setContentView(R.layout.dialog_custom_textview);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title_dialogCustom);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content_dialogCustom);
        Button bt_ok = (Button) dialog.findViewById(R.id.bt_ok_dialogCustom);
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        tv_content.setText(content);
        bt_ok.setText(buttonText);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
