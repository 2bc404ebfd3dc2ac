package com.telbetia.android.holly.uc_test.workpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telbetia.android.holly.uc_test.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.test.fg.TestWorkFragment;
import com.telbetia.android.holly.uc_test.test.inter.JsToAndroidMethod;
import com.telbetia.android.holly.uc_test.test.inter.SmartJsToAndroid;
import com.telbetia.android.holly.uc_test.test.main.CheckBasicActivity;
import com.telbetia.android.holly.uc_test.ui.MainTabActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The work tab (MainTabActivity's page 2) opens the page at the address log in handed out
 * (userInfo/ems_index_url, under the server's H5 pages), and the page's calls on its JS bridge
 * act, the inspection pages' permission query, their host path and the file upload among them.
 * Robolectric's WebView runs no script: the test calls the bridge's @JavascriptInterface methods
 * as the pages' buttons (stubs/server/workpage/html/) would.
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
        // 智能跟单, 客服 and its menu's 时限查询 open pages the server has, at the addresses log in handed out.
        for (int tile = 1; tile <= 3; tile++) {
            if (tile < 3) {
                tiles.findViewHolderForAdapterPosition(tile).itemView.performClick();
            } else {
                work.getView().findViewById(R.id.img1).performClick();
                ViewGroup menu = shadowOf(tabs.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_menu_menuPopwindow);
                menu.getChildAt(0).performClick();
            }
            URL address = new URL(shadowOf(web).getLastLoadedUrl());
            assertEquals(200, ((HttpURLConnection) address.openConnection()).getResponseCode());
        }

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
        // With key-value params the same address opens.
        bridge.jumpToOtherHtml(help, "id=1", "onOpen");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(help, shadowOf(web).getLastLoadedUrl());

        // The inspection pages ask whether the user may check points (the founder may), and open
        // each other under the host path log in handed out, which the server serves.
        assertEquals("1", JSON.parseObject(bridge.findPermission()).getString("user_isCheck"));
        bridge.startWeb("/inspectionCheck/inspection_check.html");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, ((HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection()).getResponseCode());

        // A file the page asks for goes up to the upload address log in handed out; its type, name and address come back to the page.
        bridge.uploadImageOrFile("onFile", "c1", 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(tabs.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popup_file).performClick();
        File report = new File(tabs.getFilesDir(), "report.txt");
        Files.write(report.toPath(), "巡检记录".getBytes(StandardCharsets.UTF_8));
        FileBean chosen = new FileBean();
        chosen.setFileName("report.txt");
        chosen.setLocationPath(report.getPath());
        shadowOf(tabs).receiveResult(shadowOf(tabs).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("files", new ArrayList<>(Collections.singletonList(chosen))));
        TestAccounts.waitFor("the uploaded file", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onFile("));
        String uploaded = "http://" + URI.create(page).getAuthority() + "/file/files/";
        JSONObject file = JSON.parseObject(argument(shadowOf(web).getLastLoadedUrl()));
        assertEquals("2", file.getString("fileType"));
        assertEquals("report.txt", file.getString("fileName"));
        assertTrue(file.getString("filePath").startsWith(uploaded) && file.getString("filePath").endsWith("/report.txt"));
        assertEquals("c1", file.getString("id"));

        // A picture the page asks for (uploadImageSingle) goes up to the other upload address; the page gets the addresses, its column last.
        bridge.uploadImageSingle("onSingle", "col2");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(tabs.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        File photo = new File(tabs.getFilesDir(), "after.jpg");
        Files.write(photo.toPath(), "整改后".getBytes(StandardCharsets.UTF_8));
        shadowOf(tabs).receiveResult(shadowOf(tabs).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        TestAccounts.waitFor("the uploaded picture", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onSingle("));
        JSONArray pictures = JSON.parseArray(argument(shadowOf(web).getLastLoadedUrl()));
        assertEquals(2, pictures.size());
        assertTrue(pictures.getString(0).startsWith(uploaded) && pictures.getString(0).endsWith("/after.jpg"));
        assertEquals("col2", pictures.getString(1));
    }

    @Test
    public void backClosesThePagesPopupThenGoesBackAndOnlyTheServersPagesGetTheBridges() throws Exception {
        TestAccounts.logIn(Company.manager());
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TestWorkFragment work = Tabs.page(tabs, TestWorkFragment.class);
        RecyclerView tiles = (RecyclerView) work.getView().findViewById(R.id.recy_list);
        WebView web = (WebView) work.getView().findViewById(R.id.check_basic_web);
        View.OnKeyListener back = keyListener(web);
        KeyEvent press = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // 智能跟单's page opens its pop-up (smart_android.openSwitchAction): back closes it, the next back leaves the page.
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((SmartJsToAndroid) shadowOf(web).getJavascriptInterface("smart_android")).openSwitchAction();
        back.onKey(web, KeyEvent.KEYCODE_BACK, press);
        assertEquals("javascript:workorderCreatExport.popupHidden()", shadowOf(web).getLastLoadedUrl());
        back.onKey(web, KeyEvent.KEYCODE_BACK, press);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, tiles.getVisibility());

        // A site the page links to gets none of the three bridges; back on the server's page they are there again.
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        String order = shadowOf(web).getLastLoadedUrl();
        // (Robolectric's WebView keeps no history of its own: each page shown is pushed as a WebView records it.)
        shadowOf(web).pushEntryToHistory(order);
        String list = order.substring(0, order.indexOf("smart_order")) + "order_list.html?returnUrl=O'Neil.html&returnSrc=O'Neil";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, list);
        shadowOf(web).pushEntryToHistory(list);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/news.html");
        shadowOf(web).pushEntryToHistory("http://example.org/news.html");
        assertNull(shadowOf(web).getJavascriptInterface("xm_android"));
        assertNull(shadowOf(web).getJavascriptInterface("smart_android"));
        assertNull(shadowOf(web).getJavascriptInterface("move_service"));
        back.onKey(web, KeyEvent.KEYCODE_BACK, press);
        assertNotNull(shadowOf(web).getJavascriptInterface("xm_android"));
        assertNotNull(shadowOf(web).getJavascriptInterface("smart_android"));
        assertNotNull(shadowOf(web).getJavascriptInterface("move_service"));

        // Back from the list hands its returnSrc and returnUrl to the page as strings.
        back.onKey(web, KeyEvent.KEYCODE_BACK, press);
        assertEquals("javascript:window['O\\u0027Neil'].returnAndroidSrc()", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, order);
        assertEquals("javascript:checkpointBoardAndroid.returnUrlBack('O\\u0027Neil.html')", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/news.html");
        assertNull(shadowOf(web).getJavascriptInterface("xm_android"));
    }

    /** The view's key listener (Robolectric's WebView hands no key to it). */
    private static View.OnKeyListener keyListener(View view) throws Exception {
        Method info = View.class.getDeclaredMethod("getListenerInfo");
        info.setAccessible(true);
        Object listeners = info.invoke(view);
        Field key = listeners.getClass().getDeclaredField("mOnKeyListener");
        key.setAccessible(true);
        return (View.OnKeyListener) key.get(listeners);
    }

    /** What the page's callback gets: the text inside javascript:callback('...'). */
    private static String argument(String url) {
        return url.substring(url.indexOf("('") + 2, url.length() - 2);
    }

    @Test
    public void theCheckPageOpensWithItsBridge() throws Exception {
        TestAccounts.logIn(Company.colleague());
        CheckBasicActivity check = Robolectric.buildActivity(CheckBasicActivity.class,
                TestAccounts.byAction(CheckBasicActivity.class)).setup().get();
        assertNotNull(shadowOf((WebView) check.findViewById(R.id.check_basic_web)).getJavascriptInterface("test_android"));
    }
}
