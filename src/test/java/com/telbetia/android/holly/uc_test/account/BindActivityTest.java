/*
 * Each test drives BindActivity, which is opened by an explicit intent carrying the "type" and
 * "content" extras, with a company manager who is freshly registered and logged in. The screen
 * moves from page to page through typing and clicks, and the tests wait for prompts or toasts
 * because answers arrive on other threads. Results are read back through requestBingState, whose
 * answer TestAccounts.Answers formats as "code result".
 */
package com.telbetia.android.holly.uc_test.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.ui.BindActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Binding a mobile number or an email, the screen started as the settings start it (type, content). */
@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {
    private String manager;

    @Before
    public void logIn() throws Exception {
        // A new company and number for each test: mobile() hands out a fresh number, so bindings
        // from earlier tests never share this manager's account.
        manager = TestAccounts.register("绑定公司", "周九");
        TestAccounts.logIn(manager);
    }

    private BindActivity open(int type, String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindActivity.class).putExtra("type", type).putExtra("content", content);
        return Robolectric.buildActivity(BindActivity.class, intent).setup().get();
    }

    /** What the settings screen reads back: the bound mobile and email. */
    private static String bound() throws InterruptedException {
        TestAccounts.Answers<Map<String, String>> answers = new TestAccounts.Answers<>();
        // On success the answer is "20 " plus the map's own text, so one bound mobile reads "20
        // {mobile=…}".
        CommonHttpClient.getInstance().requestBingState(UCApplication.getUserInfo().getId(), answers);
        return answers.take();
    }

    /** Types a new mobile number on page 1 and waits for page 2 to tell where its code went. */
    private static String codeSentTo(BindActivity activity) throws InterruptedException {
        String mobile = TestAccounts.mobile();
        Screens.type(activity, R.id.et_bind_pager2_mobile, mobile);
        Screens.click(activity, R.id.bt_bind_pager2);
        TextView prompt = activity.findViewById(R.id.tv_bind_pager3_prompt);
        // The page-3 prompt shows the number only after the code request is answered, so its text
        // marks when the SMS has been printed and can be read.
        Screens.until(() -> prompt.getText().toString().contains(mobile));
        return mobile;
    }

    /** Binds the email on a new screen (type 2) and waits for the toast that answers. */
    private BindActivity bindEmail(String email, String answer) throws InterruptedException {
        BindActivity activity = open(2, null);
        Screens.type(activity, R.id.et_bind_pager2_mobile, email);
        Screens.click(activity, R.id.bt_bind_pager2);
        Screens.toast(answer);
        return activity;
    }

    @Test
    public void aBoundEmailIsReadBack() throws Exception {
        bindEmail("zhou@example.com", "绑定成功");
        String bound = bound();
        // The answer is checked piece by piece, so the test does not depend on the order in which
        // the map prints mobile and email.
        assertTrue(bound, bound.startsWith("20 ") && bound.contains("mobile=" + manager) && bound.contains("email=zhou@example.com"));
        // After a successful bind, the app also records the email as checked in the "userInfo"
        // preferences.
        assertEquals(true, CommonUtils.getBooleanSharedPreferences("userInfo", "emailIsCheck", false));
    }

    @Test
    public void aNewMobileIsBoundByItsCode() throws Exception {
        BindActivity activity = open(1, manager);
        Screens.click(activity, R.id.bt_bind_pager1);
        String mobile = codeSentTo(activity);
        Screens.type(activity, R.id.et_bind_pager3_verfy, TestAccounts.sms(mobile));
        Screens.click(activity, R.id.bt_bind_pager3);
        Screens.toast("绑定成功");
        // The map holds only the new number, so the new mobile replaces the manager's.
        assertEquals("20 {mobile=" + mobile + "}", bound());
    }

    @Test
    public void anEmailOfAnotherAccountIsRefused() throws Exception {
        bindEmail("taken@example.com", "绑定成功");
        // A second manager of a second company logs in, so the same address is now offered by
        // another account.
        TestAccounts.logIn(TestAccounts.register("绑定公司", "吴十"));

        BindActivity second = bindEmail("taken@example.com", "该邮箱已被其他账号绑定");
        // The refused screen is reused; a malformed address is turned away with a local prompt.
        Screens.type(second, R.id.et_bind_pager2_mobile, "not an email");
        Screens.click(second, R.id.bt_bind_pager2);
        Screens.toast("请输入正确的邮箱");
    }

    @Test
    public void aWrongCodeBindsNothing() throws Exception {
        BindActivity activity = open(0, null);
        String mobile = codeSentTo(activity);
        String code = TestAccounts.sms(mobile);
        // Any code other than the printed one will do: "000000" is used, or "111111" if the
        // printed code happens to be "000000".
        Screens.type(activity, R.id.et_bind_pager3_verfy, code.equals("000000") ? "111111" : "000000");
        Screens.click(activity, R.id.bt_bind_pager3);
        Screens.toast("vercode is error.");
        // The manager's own number stays the only one bound.
        assertEquals("20 {mobile=" + manager + "}", bound());
    }
}
