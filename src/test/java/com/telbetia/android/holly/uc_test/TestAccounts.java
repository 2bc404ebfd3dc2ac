package com.telbetia.android.holly.uc_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the tests do as people do it, through the app's own CommonHttpClient and the in-process
 * stand-in: register a company, read the SMS code the stand-in printed, log in with it and take
 * the base data, and join the company by its invite link as an invited colleague would.
 */
public final class TestAccounts {
    private static final AtomicInteger NEXT = new AtomicInteger(1);
    private static final ByteArrayOutputStream CONSOLE = new ByteArrayOutputStream();

    static {
        // The stand-in prints each SMS code on the console: keep a copy of what it prints.
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (CONSOLE) {
                    CONSOLE.write(b);
                }
            }

            @Override
            public void write(byte[] bytes, int offset, int length) {
                // A line's bytes at once: the console decodes what it is handed, so a character
                // split across calls would not print.
                out.write(bytes, offset, length);
                synchronized (CONSOLE) {
                    CONSOLE.write(bytes, offset, length);
                }
            }
        }, true));
    }

    private TestAccounts() {
    }

    /** A callback that keeps each answer as "code result" or "failed code error". */
    public static class Answers<T> implements HttpResponseCallback<T> {
        private final BlockingQueue<String> answers = new ArrayBlockingQueue<>(16);

        @Override
        public void onSuccess(int code, T result) {
            answers.add(code + " " + result);
        }

        @Override
        public void onFailure(int code, String errStr) {
            answers.add("failed " + code + " " + errStr);
        }

        public String take() throws InterruptedException {
            String answer = answers.poll(60, TimeUnit.SECONDS);
            assertNotNull("no answer", answer);
            return answer;
        }
    }

    /** Runs the main looper until the condition holds (the stand-in answers on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The intent by which a host starts the screen: its manifest action, which must reach it. */
    public static Intent byAction(Class<? extends Activity> screen) {
        Intent intent = new Intent("com.telbetia.android.holly.uc_test.action." + screen.getSimpleName());
        assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    /** A new mobile number. */
    public static String mobile() {
        return String.format("137%08d", (NEXT.getAndIncrement() * 7919 + System.nanoTime()) % 100000000);
    }

    /** The code the stand-in "sent" to the number: the last one it printed for it. */
    public static String sms(String number) {
        String console;
        synchronized (CONSOLE) {
            console = CONSOLE.toString();
        }
        Matcher matcher = Pattern.compile("SMS to " + number + ": your code is (\\d+)").matcher(console);
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        assertNotNull("no SMS to " + number, code);
        return code;
    }

    /** Registers a company with its first member (a manager) and returns that member's mobile. */
    public static String register(String company, String name) throws InterruptedException {
        CommonHttpClient client = CommonHttpClient.getInstance();
        String mobile = mobile();
        Answers<String> answers = new Answers<>();
        client.requestRegVerfyCode(mobile, answers);
        assertEquals("2 ", answers.take());
        client.registUser(mobile, company, name, "abc123", sms(mobile), answers);
        assertEquals("10 注册成功", answers.take());
        return mobile;
    }

    /** Logs the app in as the member by the SMS code and takes the base data, as the login screen does. */
    public static void logIn(String mobile) throws InterruptedException {
        CommonHttpClient client = CommonHttpClient.getInstance();
        Answers<String> answers = new Answers<>();
        client.getLoginCode(mobile, answers);
        assertEquals("65487 " + mobile, answers.take());
        client.newLogin(mobile, sms(mobile), answers);
        assertEquals("14 登录成功", answers.take());
        refreshBaseData();
    }

    /** Takes the base data that changed since the last update, as the app does after log in. */
    public static void refreshBaseData() throws InterruptedException {
        Answers<String> answers = new Answers<>();
        CommonHttpClient.getInstance().rquestBaseData(
                CommonUtils.getStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "lastupdate", ""), answers);
        assertEquals("16 初始化数据成功", answers.take());
    }

    /**
     * Joins the logged-in user's company by its invite link, as an invited colleague does in the
     * browser (department optional, made if new); returns the new member's mobile.
     */
    public static String join(String name, String department) throws IOException {
        return join(name, department, mobile());
    }

    /** The same, for the given mobile (a member of another company may join this one too). */
    public static String join(String name, String department, String mobile) throws IOException {
        String form = "account=" + UCApplication.getUserInfo().getAccount()
                + "&name=" + URLEncoder.encode(name, "UTF-8") + "&mobile=" + mobile
                + "&department=" + URLEncoder.encode(department, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(StandInApplication.server()
                + "/register/invite-register/register/invite-register.html").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        String page = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertNotNull(page);
        return mobile;
    }

    /** Registers a company, logs its manager in, joins the named colleagues and takes the base data again. */
    public static String companyWithColleagues(String... names) throws Exception {
        String manager = register("测试公司", "张三");
        logIn(manager);
        for (String name : names) {
            join(name, "");
        }
        refreshBaseData();
        return manager;
    }
}
