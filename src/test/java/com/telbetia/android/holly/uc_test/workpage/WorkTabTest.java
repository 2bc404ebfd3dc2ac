package com.telbetia.android.holly.uc_test.workpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.test.fg.TestWorkFragment;
import com.telbetia.android.holly.uc_test.test.inter.JsToAndroidMethod;
import com.telbetia.android.holly.uc_test.test.main.CheckBasicActivity;
import com.telbetia.android.holly.uc_test.ui.MainTabActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J31: the work tab (MainTabActivity's page 2) opens the page at the address log in handed out
 * (userInfo/ems_index_url, under the server's H5 pages), and the page's calls on its JS bridge
 * act. Robolectric's WebView runs no script: the test calls the bridge's @JavascriptInterface
 * methods as the page's buttons (stubs/server/workpage/html/index.html) would.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkTabTest {

    @Test
    public void theWorkTabOpensTheServersPageAndItsBridgeActs() throws Exception {
        TestAccounts.logIn(Company.manager());
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TestWorkFragment work = Tabs.page(tabs, TestWorkFragment.class);
        RecyclerView tiles = (RecyclerView) work.getView().findViewById(R.id.recy_list);
        WebView web = (WebView) work.getView().findViewById(R.id.check_basic_web);
        assertEquals(3, tiles.getAdapter().getItemCount());

        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        String page = CommonUtils.getStringSharedPreferences("netInfo", "webserviceh5url", "") + "/index.html";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, tiles.getVisibility());

        // The page's "保存" button: xm_android.toastMessage('已保存').
        JsToAndroidMethod bridge = (JsToAndroidMethod) shadowOf(web).getJavascriptInterface("xm_android");
        bridge.toastMessage("已保存");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        // Its "帮助" button: xm_android.jumpToOtherHtml(help, help, 'onOpen').
        String help = page.replace("index.html", "help.html");
        bridge.jumpToOtherHtml(help, help, "onOpen");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(help, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theCheckPageOpensWithItsBridge() throws Exception {
        TestAccounts.logIn(Company.colleague());
        CheckBasicActivity check = Robolectric.buildActivity(CheckBasicActivity.class,
                new Intent("com.telbetia.android.holly.uc_test.action.CheckBasicActivity")).setup().get();
        assertNotNull(shadowOf((WebView) check.findViewById(R.id.check_basic_web)).getJavascriptInterface("test_android"));
    }
}
