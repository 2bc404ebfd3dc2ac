package com.telbetia.android.holly.uc_test.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

/**
 * Shares a piece of text (setContent) to 微信, QQ or 短信, from a panel at the bottom of the screen
 * that shows what is shared. The chosen app gets the text as a plain-text share; one that isn't
 * installed gets the message the app's other share paths give. 取消, a tap outside or back only
 * closes the panel.
 */
public class CustomShareDialog extends Dialog {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final Activity activity;
    private final int type;
    private String content = "";

    /**
     * @param type what is shared: 1 a company information entry, 2 a meeting room booking
     */
    public CustomShareDialog(Activity activity, int type) {
        super(activity, R.style.CustomDialogStyle);
        this.activity = activity;
        this.type = type;
    }

    /**
     * The text to share.
     */
    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    @Override
    public void show() {
        setContentView(R.layout.dialog_custom_share);
        setCanceledOnTouchOutside(true);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_customShareDialog);
        tv_title.setText(type == 2 ? "分享会议预定" : type == 1 ? "分享企业信息" : "分享");
        TextView tv_content = (TextView) findViewById(R.id.tv_content_customShareDialog);
        tv_content.setText(content);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                dismiss();
                if (id == R.id.tv_wechat_customShareDialog) {
                    share(WECHAT_PACKAGE, "目前您的微信版本过低或未安装微信，需要安装微信才能使用!");
                } else if (id == R.id.tv_qq_customShareDialog) {
                    share(QQ_PACKAGE, "QQ版本过低或者没有安装，需要升级或安装QQ才能使用!");
                } else if (id == R.id.tv_sms_customShareDialog) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                    intent.putExtra("sms_body", content);
                    start(intent, "分享失败");
                }
            }
        };
        findViewById(R.id.tv_wechat_customShareDialog).setOnClickListener(listener);
        findViewById(R.id.tv_qq_customShareDialog).setOnClickListener(listener);
        findViewById(R.id.tv_sms_customShareDialog).setOnClickListener(listener);
        findViewById(R.id.tv_cancel_customShareDialog).setOnClickListener(listener);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.show();
    }

    private void share(String packageName, String notInstalled) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setPackage(packageName);
        start(intent, notInstalled);
    }

    private void start(Intent intent, String failure) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CommonUtils.showToast(failure);
        }
    }
}
