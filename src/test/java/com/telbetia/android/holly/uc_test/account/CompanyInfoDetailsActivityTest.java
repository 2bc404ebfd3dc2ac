/*
 * Drives the company-details entry screen against the server in three steps. logIn gives each test
 * a fresh account. open starts the screen with the extras the company details screen passes. save
 * types a title and a description and taps the button. held reads back what the server keeps. In
 * the first test the server's entries build up across the steps, so the order matters: add one
 * entry, add a second, then delete one. The second test checks that bad input is refused before
 * any request is sent.
 */
package com.telbetia.android.holly.uc_test.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.ui.CompanyInfoDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One entry of the company details, the screen started as the company details start it
 * (type 0 to add, 1 with the position to change; companyName, titleNames, descContentMap).
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyInfoDetailsActivityTest {

    @Before
    public void logIn() throws Exception {
        // A new account per test means the server's form data starts empty, which the exact
        // expected strings below depend on.
        TestAccounts.logIn(TestAccounts.register("详情公司", "冯二"));
    }

    private CompanyInfoDetailsActivity open(int type, int position, HashMap<String, String> entries) {
        // titleNames is built from the map's keys, so it follows HashMap iteration order, not
        // insertion order; position 0 in open(1, 0, ...) is whichever key comes first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyInfoDetailsActivity.class)
                .putExtra("type", type).putExtra("position", position).putExtra("companyName", "详情公司")
                .putExtra("titleNames", new ArrayList<>(entries.keySet())).putExtra("descContentMap", entries);
        return Robolectric.buildActivity(CompanyInfoDetailsActivity.class, intent).setup().get();
    }

    /** The entries the server holds, as the company details screen reads them. */
    private static String held() throws InterruptedException {
        // take blocks until the callback answers and returns its result as text; the expected
        // values show a code, a space, then the map.
        TestAccounts.Answers<Map<String, Object>> answers = new TestAccounts.Answers<>();
        CommonHttpClient.getInstance().queryCompanyInfo(UCApplication.getUserInfo().getAccount(), UCApplication.getUserInfo().getId(), answers);
        return answers.take();
    }

    private static void save(Activity activity, String title, String desc) {
        Screens.type(activity, R.id.edit_title_companyInfoDetails, title);
        Screens.type(activity, R.id.edit_desc_companyInfoDetails, desc);
        Screens.click(activity, R.id.bt_modify_companyInfoDetails);
    }

    @Test
    public void entriesAreAddedChangedAndDeleted() throws Exception {
        CompanyInfoDetailsActivity add = open(0, -1, new HashMap<>());
        save(add, "地址", "北京 & 上海");
        Screens.until(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The & in the description comes back unchanged, so the value survives the request as
        // typed.
        assertEquals("65533 {companyName=详情公司, formData={地址=北京 & 上海}}", held());

        HashMap<String, String> entries = new HashMap<>();
        entries.put("地址", "北京 & 上海");
        // The screen is handed the entries already saved, and the server then holds both of them,
        // so the screen sends the whole set with the new entry added.
        CompanyInfoDetailsActivity second = open(0, -1, entries);
        save(second, "电话", "010-1234");
        Screens.until(second::isFinishing);
        assertEquals("65533 {companyName=详情公司, formData={地址=北京 & 上海, 电话=010-1234}}", held());

        entries.put("电话", "010-1234");
        CompanyInfoDetailsActivity change = open(1, 0, entries);
        assertEquals(View.VISIBLE, change.findViewById(R.id.bt_delete_companyInfoDetails).getVisibility());
        // The title at position 0 is read back from the intent rather than assumed, because the
        // key order is not fixed.
        String first = ((ArrayList<?>) change.getIntent().getSerializableExtra("titleNames")).get(0).toString();
        Screens.click(change, R.id.bt_delete_companyInfoDetails);
        Screens.until(change::isFinishing);
        assertFalse(held().contains(first));
    }

    @Test
    public void anEmptyOrRepeatedTitleIsNotSaved() throws Exception {
        HashMap<String, String> entries = new HashMap<>();
        entries.put("地址", "北京");
        CompanyInfoDetailsActivity activity = open(0, -1, entries);
        // A title of spaces counts as empty, a title already among the entries counts as repeated,
        // and an empty description is refused; each attempt must show its own toast.
        save(activity, "  ", "描述");
        Screens.toast("请输入标题");
        save(activity, "地址", "上海");
        Screens.toast("当前选项标题已经设置");
        save(activity, "邮编", "");
        Screens.toast("请输入描述内容");
        assertFalse(activity.isFinishing());
        // The entry handed to the screen was never saved, so empty form data shows that none of
        // the three attempts reached the server.
        assertEquals("65533 {companyName=详情公司, formData={}}", held());
    }
}
