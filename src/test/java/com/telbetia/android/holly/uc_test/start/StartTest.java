/*
 * Walks the start flow across WelcomeActivity, LoginActivity, IdentifyCodeActivity and
 * MainTabActivity. Robolectric records started activities instead of launching them, so each
 * screen is built by hand from the intent that next() pulls off the previous one. Accounts and SMS
 * codes come from TestAccounts. The refusal tests check the latest toast and drain the started
 * intents to prove that no app screen opened.
 */
package com.telbetia.android.holly.uc_test.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.ui.IdentifyCodeActivity;
import com.telbetia.android.holly.uc_test.ui.LoginActivity;
import com.telbetia.android.holly.uc_test.ui.MainTabActivity;
import com.telbetia.android.holly.uc_test.ui.WelcomeActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The program's start, the login screen, the SMS code and the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The app's screen the activity opens next (system requests such as turning Bluetooth on passed over). */
    private static Intent next(Activity activity) throws InterruptedException {
        // A one-slot array lets the lambda hand the intent back out.
        Intent[] next = new Intent[1];
        // Each poll consumes one recorded intent. An intent without a component, such as a system
        // request, is dropped, and the wait goes on to the next one.
        TestAccounts.waitFor("the next screen", () -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null;
        });
        return next[0];
    }

    @Test
    public void welcomeOpensLoginAndTheSmsCodeLogsInToTheMainTabs() throws Exception {
        String mobile = TestAccounts.register("起步公司", "张三");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Without a saved login, the welcome screen goes to the login screen.
        Intent login = next(welcome);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginScreen.findViewById(R.id.et_login_ID)).setText(mobile);
        loginScreen.findViewById(R.id.bt_login).performClick();
        // Tapping login with only a registered account opens the code screen.
        Intent code = next(loginScreen);
        assertEquals(IdentifyCodeActivity.class.getName(), code.getComponent().getClassName());
        // The code screen receives the account as the "loginName" extra.
        assertEquals(mobile, code.getStringExtra("loginName"));

        IdentifyCodeActivity codeScreen = Robolectric.buildActivity(IdentifyCodeActivity.class, code).setup().get();
        // The registration code is remembered so the wait below can tell when a new code has been
        // sent.
        String registrationCode = TestAccounts.sms(mobile);
        // Asks for a login code from the code screen.
        codeScreen.findViewById(R.id.tv_request).performClick();
        TestAccounts.waitFor("the login code sent", () -> !TestAccounts.sms(mobile).equals(registrationCode));
        ((EditText) codeScreen.findViewById(R.id.edt_identify)).setText(TestAccounts.sms(mobile));
        codeScreen.findViewById(R.id.btn_sure).performClick();
        Intent tabs = next(codeScreen);
        assertEquals(MainTabActivity.class.getName(), tabs.getComponent().getClassName());
        // A successful login saves the account under "loginName" in the "userInfo" preferences.
        assertEquals(mobile, CommonUtils.getStringSharedPreferences("userInfo", "loginName", ""));
    }

    @Test
    public void anEmptyOrUnknownAccountIsRefused() throws Exception {
        // Built with no intent, so it starts with an empty form.
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText account = loginScreen.findViewById(R.id.et_login_ID);
        account.setText("");
        loginScreen.findViewById(R.id.bt_login).performClick();
        // The empty account is refused locally with a toast.
        TestAccounts.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());

        account.setText("13000000000");
        loginScreen.findViewById(R.id.bt_login).performClick();
        // Waits for a toast other than the empty-account one, because the server's refusal arrives
        // later.
        TestAccounts.waitFor("the refusal", () -> !"请输入账号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户名、密码不正确", ShadowToast.getTextOfLatestToast());
        // Drains every recorded start. Each one must lack a component, so no app screen was
        // opened.
        for (Intent started; (started = shadowOf(loginScreen).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }

    @Test
    public void theFixedTesterLogsInByThePasswordTyped() throws Exception {
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) loginScreen.findViewById(R.id.et_login_ID)).setText("tester01@ems.example");
        EditText password = loginScreen.findViewById(R.id.et_login_password);
        password.setText("999");
        loginScreen.findViewById(R.id.bt_login).performClick();
        TestAccounts.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号、密码输入错误", ShadowToast.getTextOfLatestToast());
        // As in the empty-account test, a refusal must open no app screen.
        for (Intent started; (started = shadowOf(loginScreen).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }

        password.setText("123");
        loginScreen.findViewById(R.id.bt_login).performClick();
        assertEquals(MainTabActivity.class.getName(), next(loginScreen).getComponent().getClassName());
    }

    @Test
    public void aSavedLoginOpensTheMainTabs() throws Exception {
        TestAccounts.logIn(TestAccounts.register("起步公司", "李四"));
        // With is_auto_login set for a logged-in user, the welcome screen goes straight to the
        // main tabs.
        CommonUtils.saveBooleanSharedPreferences("userInfo", "is_auto_login", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainTabActivity.class.getName(), next(welcome).getComponent().getClassName());
    }
}
