/*
 * Covers the SMS password reset screen against the server. open passes the loginName extra as the
 * login screen does. askCode types a number on page 0 and waits until page 1's prompt shows that
 * number. submit fills in the code and the new password twice, then taps. After askCode, the tests
 * read the real code with TestAccounts.sms and use Screens.logsInOnlyWith to check which of two
 * passwords works afterwards. Each test registers its own account, whose password the assertions
 * expect to be abc123.
 */
package com.telbetia.android.holly.uc_test.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.ui.ForgetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A forgotten password reset by SMS code, the screen started as the login screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    private ForgetPasswordActivity open(String loginName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class).putExtra("loginName", loginName);
        return Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
    }

    /** Asks for the code for the number and waits for page 1. */
    private void askCode(ForgetPasswordActivity activity, String mobile) throws InterruptedException {
        Screens.type(activity, R.id.et_parger0, mobile);
        Screens.click(activity, R.id.bt_pager0);
        TextView prompt = activity.findViewById(R.id.tv_pager1_prompt);
        // substring(7) keeps the characters from index 7 on; for an eleven-digit number that is
        // the last four digits, which the prompt must contain before page 1 is used.
        Screens.until(() -> prompt.getText().toString().contains(mobile.substring(7)));
    }

    private void submit(ForgetPasswordActivity activity, String code, String password) {
        Screens.type(activity, R.id.et_parger1_verify, code);
        Screens.type(activity, R.id.et_parger1_newPassword, password);
        // Both password fields get the same value, so only the code and the password rules decide
        // the outcome.
        Screens.type(activity, R.id.et_parger1_newPassword_next, password);
        Screens.click(activity, R.id.bt_pager1);
    }

    @Test
    public void theResetPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        String mobile = TestAccounts.register("重置公司", "王五");
        // Logging in first proves abc123 works before the reset.
        assertEquals("14 登录成功", Screens.passwordLogIn(mobile, "abc123"));
        ForgetPasswordActivity activity = open(mobile);
        askCode(activity, mobile);

        submit(activity, TestAccounts.sms(mobile), "Ab1Cd2Ef");
        Screens.toast("密码重置成功");
        assertTrue(activity.isFinishing());
        // The new password must log in and the old one must not.
        Screens.logsInOnlyWith(mobile, "Ab1Cd2Ef", "abc123");
    }


    @Test
    public void aWrongCodeIsRefusedAndThePasswordStays() throws Exception {
        String mobile = TestAccounts.register("重置公司", "赵六");
        ForgetPasswordActivity activity = open(mobile);
        askCode(activity, mobile);
        String code = TestAccounts.sms(mobile);

        // Picks a code sure to differ from the real one: if the code sent happens to be 000000,
        // 111111 is used instead.
        submit(activity, code.equals("000000") ? "111111" : "000000", "Ab1Cd2Ef");
        Screens.toast("vercode is error.");
        // After the refusal the original password still logs in and the new one does not.
        Screens.logsInOnlyWith(mobile, "abc123", "Ab1Cd2Ef");
    }

    @Test
    public void aNumberThatIsNotTheAccountsGetsNoCode() throws Exception {
        String mobile = TestAccounts.register("重置公司", "钱七");
        ForgetPasswordActivity activity = open(mobile);
        // A fresh number from TestAccounts.mobile is not the account's, so the server sends no
        // code.
        Screens.type(activity, R.id.et_parger0, TestAccounts.mobile());
        Screens.click(activity, R.id.bt_pager0);
        Screens.toast("用户手机号错误");
    }

    @Test
    public void aPasswordBreakingTheRulesIsNotSent() throws Exception {
        String mobile = TestAccounts.register("重置公司", "孙八");
        ForgetPasswordActivity activity = open(mobile);
        askCode(activity, mobile);
        String code = TestAccounts.sms(mobile);

        // Abcd1234 contains runs such as bcd and 123, which break the first rule; Ab1Ab1Ab uses A
        // and b three times each, which breaks the second.
        submit(activity, code, "Abcd1234");
        Screens.toast("密码不得使用连续3位或以上的英文字母或数字");
        submit(activity, code, "Ab1Ab1Ab");
        Screens.toast("新密码不得使用相同的字母或数字3次以上（含3次）");
        // abc123 still logs in, so neither refused attempt changed the password.
        assertEquals("14 登录成功", Screens.passwordLogIn(mobile, "abc123"));
    }
}
