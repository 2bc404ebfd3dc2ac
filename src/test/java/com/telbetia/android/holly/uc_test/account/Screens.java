package com.telbetia.android.holly.uc_test.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.utils.Base64Utils;
import com.telbetia.android.holly.uc_test.utils.MD5Util;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** What the part's screen tests share: typing, waiting for the server's answer, logging in by password. */
final class Screens {
    private Screens() {
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view; the toasts shown before are forgotten, so a toast waited for is one the click brought. */
    static void click(Activity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
    }

    /** Runs the main looper until the condition holds (the server's answer came back and was shown). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        until(condition, "the screen did not get there");
    }

    private static void until(BooleanSupplier condition, String failure) throws InterruptedException {
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail(failure);
    }

    /** The app's screen the activity started next. */
    static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null;
        }, "no screen started");
        return next[0];
    }

    /** Waits until no progress dialog shows: the screen's requests are answered. */
    static void settled() throws InterruptedException {
        until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits for a toast with this text. */
    static void toast(String text) throws InterruptedException {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()), "no toast " + text + ", the last: " + ShadowToast.getTextOfLatestToast());
    }

    /** Logs in by password as the login screen's password path does; returns the answer. */
    static String passwordLogIn(String loginName, String password) throws InterruptedException {
        TestAccounts.Answers<String> answers = new TestAccounts.Answers<>();
        CommonHttpClient.getInstance().mainLogin(loginName, MD5Util.encrypt_jdk(Base64Utils.encodeString(password)),
                "123", "", false, answers);
        return answers.take();
    }

    /** The account logs in by the one password and not by the other. */
    static void logsInOnlyWith(String loginName, String password, String other) throws InterruptedException {
        assertEquals("14 登录成功", passwordLogIn(loginName, password));
        assertEquals("failed 15 账号、密码输入错误", passwordLogIn(loginName, other));
    }
}
