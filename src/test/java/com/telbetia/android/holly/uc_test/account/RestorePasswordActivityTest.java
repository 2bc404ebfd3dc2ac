/*
 * Each test registers and logs in a new company's founder, whose password the tests take as
 * "abc123". It then opens the password screen as settings does and types the old password and the
 * new one twice before saving. The expected toast is checked, and Screens.logsInOnlyWith asks the
 * server which of two passwords still logs in.
 */
package com.telbetia.android.holly.uc_test.account;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.ui.RestorePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Changing the password, the screen started as the settings start it (isFirstLogin false). */
@RunWith(RobolectricTestRunner.class)
public class RestorePasswordActivityTest {

    private static RestorePasswordActivity change(String old, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestorePasswordActivity.class).putExtra("isFirstLogin", false);
        RestorePasswordActivity activity = Robolectric.buildActivity(RestorePasswordActivity.class, intent).setup().get();
        Screens.type(activity, R.id.et_restorePassword_old, old);
        Screens.type(activity, R.id.et_restorePassword_new, password);
        // New and confirmation fields are always equal, so only the old-versus-new rules are
        // exercised.
        Screens.type(activity, R.id.et_restorePassword_again, password);
        // Returns without waiting; Screens.click resets toasts first, so the toast each test waits
        // for comes from this save.
        Screens.click(activity, R.id.img0);
        return activity;
    }

    /** A new company's founder, logged in by the SMS code; returns the mobile. */
    private static String loggedIn(String name) throws InterruptedException {
        String mobile = TestAccounts.register("改密公司", name);
        TestAccounts.logIn(mobile);
        return mobile;
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        String mobile = loggedIn("杨九");
        RestorePasswordActivity activity = change("abc123", "Xy7Pq2Lm");
        Screens.toast("修改成功");
        Screens.until(activity::isFinishing);
        Screens.logsInOnlyWith(mobile, "Xy7Pq2Lm", "abc123");
    }

    @Test
    public void theCurrentPasswordIsRefusedAsTheNewOne() throws Exception {
        loggedIn("秦十一");
        // The first change must finish before the second screen opens, so that "Xy7Pq2Lm" is then
        // the current password.
        Screens.until(change("abc123", "Xy7Pq2Lm")::isFinishing);
        RestorePasswordActivity activity = change("Xy7Pq2Lm", "Xy7Pq2Lm");
        Screens.toast("新密码不能与原密码相同");
        // A refused change keeps the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWrongOldPasswordChangesNothing() throws Exception {
        String mobile = loggedIn("朱十");
        RestorePasswordActivity activity = change("abc124", "Xy7Pq2Lm");
        Screens.toast("原始密码错误");
        assertFalse(activity.isFinishing());
        // After the refusal the old password still logs in and the new one does not.
        Screens.logsInOnlyWith(mobile, "abc123", "Xy7Pq2Lm");
    }
}
