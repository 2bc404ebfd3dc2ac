/*
 * Drives CommonHttpClient's registration, verification-code, login and base-data calls against the
 * in-process server, and checks each reply as the string an Answers callback records. System.out
 * is redirected into a buffer for each test so that sms() can read the codes the server prints.
 * register() chains the code request, the code check and the registration for a fresh mobile
 * number, and the login tests build on that account. Replies arrive off the test thread, so every
 * call is followed by take(), which blocks until the answer arrives. The client is the shared
 * getInstance() singleton, and a login leaves its state in UCApplication and shared preferences,
 * which rquestBaseData then reads.
 */
package com.telbetia.android.holly.uc_test.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The network layer end to end: CommonHttpClient's calls reach the in-process stand-in server
 * (StandInApplication points the app at it) and each reply comes back through the call's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonHttpClientTest {
    /**
     * Static, so it keeps counting across tests in one run. It is added to a slice of nanoTime so
     * that each register() call builds a different mobile number.
     */
    private static int next = 1;
    /**
     * JUnit makes a new test instance per test method, so each test scans only its own output.
     * setUp must install it before the first request that makes the server print a code.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream out;
    private CommonHttpClient client;

    /** A callback that keeps each answer as "code result" or "failed code error". */
    private static class Answers<T> implements HttpResponseCallback<T> {
        /**
         * Capacity 4, and add() throws IllegalStateException when the queue is full. The tests
         * take each answer before making the next call, so at most one answer waits at a time.
         */
        final BlockingQueue<String> answers = new ArrayBlockingQueue<>(4);

        @Override
        public void onSuccess(int code, T result) {
            // An empty result leaves only the trailing space, which is why register() expects
            // answers such as "2 ".
            answers.add(code + " " + result);
        }

        @Override
        public void onFailure(int code, String errStr) {
            answers.add("failed " + code + " " + errStr);
        }

        String take() throws InterruptedException {
            // poll returns null after 60 seconds without an answer, and the assert then fails the
            // test with "no answer".
            String answer = answers.poll(60, TimeUnit.SECONDS);
            assertNotNull("no answer", answer);
            return answer;
        }
    }

    @Before
    public void setUp() {
        out = System.out;
        // Autoflush is on, so whatever the server prints lands in console at once and sms() can
        // find it right after the callback.
        System.setOut(new PrintStream(console, true));
        client = CommonHttpClient.getInstance();
    }

    @After
    public void tearDown() {
        // Restores the real stream so later tests and the runner print normally.
        System.setOut(out);
    }

    /** The code the stand-in "sent" to the number: the last one it printed for it. */
    private String sms(String number) {
        // Every code sent to this number matches. The loop keeps the last one, so after a
        // login-code request this returns the new code rather than the registration code.
        Matcher matcher = Pattern.compile("SMS to " + number + ": your code is (\\d+)").matcher(console.toString());
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        assertNotNull("no SMS to " + number, code);
        return code;
    }

    private String register() throws InterruptedException {
        // next++ yields its old value before the addition. For example, next 1 and nanoTime %
        // 1000000 of 123456 give 123457, formatted as "13800123457". The sum stays below 100000000
        // until next passes about 99 million, so the number keeps eight digits after "138".
        String mobile = String.format("138%08d", next++ + System.nanoTime() % 1000000);
        Answers<String> answers = new Answers<>();
        client.requestRegVerfyCode(mobile, answers);
        assertEquals("2 ", answers.take());
        // The code is read only after the request's answer arrives, by which time the server has
        // printed it.
        String code = sms(mobile);
        client.checkVerfyCode(mobile, code, true, answers);
        assertEquals("4 ", answers.take());
        client.registUser(mobile, "测试公司", "张三", "abc123", code, answers);
        assertEquals("10 注册成功", answers.take());
        return mobile;
    }

    @Test
    public void registeredUserPreLogsInAndUnknownOneIsRefused() throws Exception {
        String mobile = register();
        Answers<String> answers = new Answers<>();
        client.preLogin(mobile, answers);
        assertEquals("65455 登录成功", answers.take());
        // The same Answers is reused. Its queue is empty again after the previous take().
        client.preLogin("nobody@nowhere", answers);
        assertEquals("failed 65471 用户名、密码不正确", answers.take());
    }

    @Test
    public void wrongRegistrationCodeIsRefused() throws Exception {
        Answers<String> answers = new Answers<>();
        client.requestRegVerfyCode("13900000000", answers);
        answers.take();
        // Picks a six-digit code guaranteed to differ from the one actually sent.
        String wrong = sms("13900000000").equals("000000") ? "000001" : "000000";
        client.checkVerfyCode("13900000000", wrong, true, answers);
        assertEquals("failed 5 vercode is error.", answers.take());
        // The same wrong code is refused again at registration, not only at the separate code
        // check.
        client.registUser("13900000000", "公司", "李四", "abc123", wrong, answers);
        assertEquals("failed 11 验证码错误", answers.take());
    }

    /** Logging in by SMS code saves the user, and the base data fills the user's database. */
    @Test
    public void loginByCodeSavesUserAndBaseData() throws Exception {
        String mobile = register();
        Answers<String> answers = new Answers<>();
        client.getLoginCode(mobile, answers);
        // The login-code answer carries the mobile number. sms() then returns the login code,
        // because it is the last one printed for that number.
        assertEquals("65487 " + mobile, answers.take());
        client.newLogin(mobile, sms(mobile), answers);
        assertEquals("14 登录成功", answers.take());
        assertEquals(2, UCApplication.isLogin);
        assertEquals(mobile, UCApplication.getUserInfo().getLoginName());
        assertEquals("张三", UCApplication.getUserInfo().getDisplayname());
        assertEquals("[1, 2, 3, 4]", UCApplication.getUserInfo().getRolelist().toString());
        // The web-service address must be built on the base address.
        assertTrue(HollyUrl.WEBSERVICEURL.startsWith(HollyUrl.BASE_URL));

        // The last-update stamp is read from preferences named after the user's id and account. It
        // defaults to "" when nothing was ever stored.
        client.rquestBaseData(CommonUtils.getStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "lastupdate", ""), answers);
        assertEquals("16 初始化数据成功", answers.take());
        // The member row is looked up by the logged-in user's id through MemberDao, so the base
        // data reached the local database.
        assertEquals("张三", new MemberDao(CommonUtils.getContext()).findMember(UCApplication.getUserInfo().getId()).getDisplayname());
    }

    /**
     * The user's database as an earlier version of the app left it (stored version 16, or 17
     * without the department table) is brought up to date as it opens, and takes the base data.
     */
    @Test
    public void baseDataFillsADatabaseLeftByAnEarlierVersion() throws Exception {
        // Each round registers a fresh user, so each round works on its own database file.
        for (int version : new int[]{16, 17}) {
            String mobile = register();
            Answers<String> answers = new Answers<>();
            client.getLoginCode(mobile, answers);
            assertEquals("65487 " + mobile, answers.take());
            client.newLogin(mobile, sms(mobile), answers);
            assertEquals("14 登录成功", answers.take());
            // The file is named by the MD5 of the user id and account. The test expects the app to
            // open the same path for this user.
            File file = CommonUtils.getContext().getDatabasePath(MD5Util.encrypt_string(CommonUtils.getUserIdAndAccount()));
            // The databases directory may not exist before the first open.
            file.getParentFile().mkdirs();
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
            // The member table has only two columns here.
            old.execSQL("CREATE TABLE membertable(_id VARCHAR(50) primary key, displayname VARCHAR(20))");
            // Version 16 also gets the four other tables. Version 17 gets only membertable, so it
            // lacks the department table.
            if (version == 16) {
                for (String table : new String[]{"grouptable", "departmenttable", "chatmsg", "recentchat"}) {
                    old.execSQL("CREATE TABLE " + table + "(_id VARCHAR(50) primary key)");
                }
            }
            // Stores the schema version that the app's later open compares against its own.
            old.setVersion(version);
            // Closed so that the app's next open reads the prepared file.
            old.close();

            client.rquestBaseData(CommonUtils.getStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "lastupdate", ""), answers);
            assertEquals("16 初始化数据成功", answers.take());
            assertEquals("张三", new MemberDao(CommonUtils.getContext()).findMember(UCApplication.getUserInfo().getId()).getDisplayname());
        }
    }

    @Test
    public void usedOrWrongLoginCodeIsRefused() throws Exception {
        String mobile = register();
        Answers<String> answers = new Answers<>();
        client.getLoginCode(mobile, answers);
        answers.take();
        String code = sms(mobile);
        // A wrong code is tried first, then the right code, then the right code a second time,
        // which must fail because it was already used.
        client.newLogin(mobile, code.equals("000000") ? "000001" : "000000", answers);
        assertEquals("failed 15 验证码错误", answers.take());
        client.newLogin(mobile, code, answers);
        assertEquals("14 登录成功", answers.take());
        client.newLogin(mobile, code, answers);
        assertEquals("failed 15 验证码已失效，请重新输入", answers.take());
    }
}
