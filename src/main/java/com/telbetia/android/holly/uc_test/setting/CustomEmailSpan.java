/*
 * A clickable text span that, when tapped, opens an app to send to its stored URI through
 * ACTION_SENDTO, and shows a toast if no app can be started.
 */
package com.telbetia.android.holly.uc_test.setting;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.telbetia.android.holly.uc_test.utils.CommonUtils;

public class CustomEmailSpan extends ClickableSpan {

    private String url;

    public CustomEmailSpan(String url) {
        this.url = url;
    }

    @Override
    public
    void onClick(View widget) {
        try {
            Intent mIntent = new Intent(Intent.ACTION_SENDTO);
            mIntent.setData(Uri.parse(url));
            // The new-task flag lets the launch work from the shared context even if it is not an
            // Activity.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonUtils.getContext().startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.showToast("请检查您手机是否具有发送邮件的工具");
        }
    }
}
