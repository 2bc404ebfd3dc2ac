/*
 * A clickable text span that opens the dialer with its stored URI when tapped.
 */
package com.telbetia.android.holly.uc_test.setting;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.telbetia.android.holly.uc_test.utils.CommonUtils;

public class CustomPhoneSpan extends ClickableSpan {

    private String url;

    public CustomPhoneSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // Unlike the email span, this launch is not wrapped in a catch, so a failure to start the
        // dialer reaches the caller.
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_DIAL);
        mIntent.setData(Uri.parse(url));
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonUtils.getContext().startActivity(mIntent);
    }
}
