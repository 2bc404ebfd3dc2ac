package com.telbetia.android.holly.uc_test.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mob.tools.network.KVPair;
import com.telbetia.android.holly.uc_test.StandInApplication;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

import cn.sharesdk.framework.a.a;

/** The share SDK's network helper records the API event and sends the request, here to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareNetworkHelperTest {

    private static ArrayList<KVPair<String>> bindInfoRequest() {
        ArrayList<KVPair<String>> params = new ArrayList<>();
        params.add(new KVPair<>("Command", "Action"));
        params.add(new KVPair<>("Action", "User"));
        params.add(new KVPair<>("Method", "getBindInfo"));
        // The user id is read at call time, after logIn, so each request names the current user.
        params.add(new KVPair<>("UserId", UCApplication.getUserInfo().getId()));
        return params;
    }

    private static long events() {
        // Only lines under the ShareSDK tag whose message starts with "api event" are counted;
        // other log output does not affect the assertions.
        return ShadowLog.getLogsForTag("ShareSDK").stream().filter(log -> log.msg.startsWith("api event")).count();
    }

    @Test
    public void getAndPostReachTheServerAndOnlyANamedApiOfAPlatformIsRecorded() throws Throwable {
        String mobile = TestAccounts.register("分享公司", "卫五");
        TestAccounts.logIn(mobile);
        String url = StandInApplication.server() + "/interface";

        JSONObject got = JSON.parseObject(a.a().a(url, bindInfoRequest(), "getBindInfo", 1));
        assertEquals(mobile, got.getString("mobile"));
        assertEquals(1, events());
        // Index 0 assumes no earlier ShareSDK line was logged in this test.
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(0).msg.contains("getBindInfo platform 1"));

        JSONObject posted = JSON.parseObject(a.a().b(url, bindInfoRequest(), "", 1));
        assertEquals(mobile, posted.getString("mobile"));
        // The null is cast to KVPair to choose this overload. The answer must only parse, and the
        // event count staying at 1 is the check.
        JSON.parseObject(a.a().a(url, bindInfoRequest(), (KVPair<String>) null, "getBindInfo", 0));
        assertEquals(1, events());
    }
}
