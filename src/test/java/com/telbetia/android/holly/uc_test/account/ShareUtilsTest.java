package com.telbetia.android.holly.uc_test.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telbetia.android.holly.uc_test.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing through ShareUtils as the share screens do: WeChat and QQ can't be had here, the short message goes by the SMS intent. */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    @Test
    public void wechatAndQqTellTheyAreMissingAndTheMessageGoesBySms() throws Exception {
        ShareUtils share = new ShareUtils();
        share.shareWX("邀请您参加电话会议");
        Screens.toast("目前您的微信版本过低或未安装微信，需要安装微信才能使用!");
        share.shareQQ("会议号 123");
        Screens.toast("QQ版本过低或者没有安装，需要升级或安装QQ才能使用!");

        share.shareSms("会议号 123");
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("会议号 123", sms.getStringExtra("sms_body"));
    }
}
