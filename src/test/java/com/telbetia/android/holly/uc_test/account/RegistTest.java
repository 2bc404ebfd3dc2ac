/*
 * Drives registration under Robolectric, starting from the login screen's link. The helper types a
 * mobile and waits for the flipper to reach the code page. It then enters either the code
 * TestAccounts gives for that mobile or a different six-digit one, and submits. After that, each
 * test either fills the company page and checks password login, checks that a wrong code keeps the
 * code page, or, for a mobile already in two companies, follows the enterprise choice into the
 * main tabs.
 */
package com.telbetia.android.holly.uc_test.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.ui.EnterpriseSelectActivity;
import com.telbetia.android.holly.uc_test.ui.LoginActivity;
import com.telbetia.android.holly.uc_test.ui.MainTabActivity;
import com.telbetia.android.holly.uc_test.ui.RegistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Registering a company from the login screen's link; a manager's number goes on to choosing the enterprise. */
@RunWith(RobolectricTestRunner.class)
public class RegistTest {

    /** Opens registration from the login screen and passes its mobile and code pages (the code sent, or when not right one that differs). */
    private static RegistActivity throughTheCode(String mobile, boolean right) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_regist).performClick();
        // Screens.next polls the main looper up to 1200 times, 50 ms apart, until the login screen
        // has started an intent with a component, so this waits for the click's effect.
        Intent regist = Screens.next(login);
        assertEquals(RegistActivity.class.getName(), regist.getComponent().getClassName());
        // Built from the intent the login screen really sent, so any extras it set reach the
        // registration screen.
        RegistActivity activity = Robolectric.buildActivity(RegistActivity.class, regist).setup().get();
        ViewFlipper pages = activity.findViewById(R.id.viewFlipper_regist);
        Screens.type(activity, R.id.et_parger0, mobile);
        Screens.click(activity, R.id.bt_pager0);
        // Child 1 is the code page, and the flipper moves only after the server answers, so this
        // polls instead of asserting at once.
        Screens.until(() -> pages.getDisplayedChild() == 1);
        String sent = TestAccounts.sms(mobile);
        // A wrong code must differ from the sent one. If the sent code is "000000" it becomes
        // "111111", and any other sent code is replaced by "000000".
        Screens.type(activity, R.id.et_parger1, right ? sent : "000000".equals(sent) ? "111111" : "000000");
        // Returns without waiting, because the callers wait for different outcomes: page 2, an
        // error toast, or the next screen.
        Screens.click(activity, R.id.bt_pager1);
        return activity;
    }

    @Test
    public void aNewCompanyIsRegisteredAndItsAccountLogsIn() throws Exception {
        String mobile = TestAccounts.mobile();
        RegistActivity activity = throughTheCode(mobile, true);
        ViewFlipper pages = activity.findViewById(R.id.viewFlipper_regist);
        // Page 2, the company details, is shown only once the code is accepted.
        Screens.until(() -> pages.getDisplayedChild() == 2);
        Screens.type(activity, R.id.et_parger2_company, "注册公司");
        Screens.type(activity, R.id.et_parger2_name, "王五");
        Screens.type(activity, R.id.et_parger2_password, "abc123");
        // Screens.click clears earlier toasts, so the success toast waited for next comes from
        // this submit.
        Screens.click(activity, R.id.bt_pager2);
        Screens.toast("注册成功");
        Screens.until(activity::isFinishing);
        TestAccounts.logIn(mobile);
        // Proves that the password typed on page 2 was stored: "abc123" is accepted and "abc124"
        // is refused.
        Screens.logsInOnlyWith(mobile, "abc123", "abc124");
    }

    @Test
    public void aWrongCodeStaysOnTheCodePage() throws Exception {
        String mobile = TestAccounts.mobile();
        RegistActivity activity = throughTheCode(mobile, false);
        Screens.toast("vercode is error.");
        // The flipper is still on child 1, so a refused code does not advance the pages.
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.viewFlipper_regist)).getDisplayedChild());
    }

    @Test
    public void aManagersNumberChoosesTheEnterpriseAndLogsIn() throws Exception {
        TestAccounts.logIn(TestAccounts.register("第二公司", "钱七"));
        // Kept to prove, after the enterprise choice, that the session no longer belongs to this
        // first company.
        String second = UCApplication.getUserInfo().getAccount();
        // 赵六 founds a company and also joins the one listed before it by its invite link.
        String mobile = TestAccounts.register("选择公司", "赵六");
        TestAccounts.join("赵六", "", mobile);
        RegistActivity activity = throughTheCode(mobile, true);
        // For a number already in two companies, registration starts the selection screen instead
        // of showing the company page.
        Intent select = Screens.next(activity);
        assertEquals(EnterpriseSelectActivity.class.getName(), select.getComponent().getClassName());
        EnterpriseSelectActivity selectScreen = Robolectric.buildActivity(EnterpriseSelectActivity.class, select).setup().get();
        assertEquals("该账号已加入2个企业，选择企业登录", ((TextView) selectScreen.findViewById(R.id.tv_title)).getText().toString());
        ListView enterprises = selectScreen.findViewById(R.id.listView_enterprise);
        assertEquals("第二公司(2)", ((TextView) enterprises.getAdapter().getView(0, null, enterprises)).getText().toString());
        assertEquals("选择公司(1)", ((TextView) enterprises.getAdapter().getView(1, null, enterprises)).getText().toString());
        // Position 1 is the second row, the company this number founded; no row view is passed.
        enterprises.performItemClick(null, 1, 1);
        Intent tabs = Screens.next(selectScreen);
        assertEquals(MainTabActivity.class.getName(), tabs.getComponent().getClassName());
        assertNotEquals(second, UCApplication.getUserInfo().getAccount());
        assertEquals("赵六", UCApplication.getUserInfo().getDisplayname());
        // 切换企业 from the company he joined, by its login name, lists his own company too.
        TestAccounts.Answers<String> enterprisesOfJoined = new TestAccounts.Answers<>();
        // The login name joins the mobile and the first company's account with "@".
        CommonHttpClient.getInstance().requestUserEnterprise(0, mobile + "@" + second, enterprisesOfJoined);
        // Only checks that the answer text names the company the number founded.
        assertTrue(enterprisesOfJoined.take().contains("选择公司"));
    }
}
