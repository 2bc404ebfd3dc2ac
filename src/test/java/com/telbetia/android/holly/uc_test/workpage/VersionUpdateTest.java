/*
 * Robolectric tests of the app's version check and APK download, run against a temporary folder of
 * APKs named by version, whose path goes in the system property standin.apk. The check helper runs
 * checkVersion and waits for its one callback answer while the main looper runs. The tests cover a
 * newer APK offered with its notes and downloaded byte for byte, a download whose APK is deleted
 * before the click, and an app already up to date. Because the property and XmVersionUpdateUtils
 * keep JVM-wide static state, reset clears both after each test.
 */
package com.telbetia.android.holly.uc_test.workpage;

import static com.telbetia.android.holly.uc_test.workpage.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.service.UpDateService;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.XmVersionUpdateUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The version check (app version 6.6): the stand-in offers the newest APK in its folder (the
 * system property standin.apk) named above the app's version, with its notes; "立即更新"
 * downloads it; with nothing newer the app is told it is up to date.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
    /**
     * Each test gets a fresh folder, which the rule deletes after the test, so the APKs of one
     * test never reach the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void reset() {
        // A system property outlives the test, so a later test would otherwise still read this
        // test's folder.
        System.clearProperty("standin.apk");
        // Later tests wait on this static flag going false, so it must not stay true from an
        // earlier download.
        XmVersionUpdateUtils.isUpdateing = false;
        XmVersionUpdateUtils.closeXmVersionUpdateUtils();
    }

    /**
     * Gives the check's single answer as one string, with a failure prefixed by "failed ", so each
     * test can assert either outcome with assertEquals.
     */
    private static String check(Activity activity) throws Exception {
        // The callback may come from another thread; a blocking queue hands the answer to the test
        // thread.
        final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        XmVersionUpdateUtils.getInstanece().checkVersion(activity, new CommonInterface.CommonResultCallBack() {
            @Override
            public void onSuccess(String success) {
                answers.add(success);
            }

            @Override
            public void onFailure(String error) {
                answers.add("failed " + error);
            }
        });
        // waitFor idles the main looper between polls, so answers posted to the main thread still
        // arrive.
        Waits.waitFor(() -> !answers.isEmpty());
        return answers.poll();
    }

    @Test
    public void newerApkIsFoundAndDownloaded() throws Exception {
        File apks = folder.newFolder("apk");
        byte[] apk = new byte[200_000];
        for (int i = 0; i < apk.length; i++) {
            // Each byte is i*31 cut to 8 bits (i=9 gives 279, stored as 23), so a truncated or
            // shifted copy fails the byte comparison.
            apk[i] = (byte) (i * 31);
        }
        Files.write(new File(apks, "uc-6.10.apk").toPath(), apk);
        Files.write(new File(apks, "uc-6.10.txt").toPath(), "考勤统计更快\n修复聊天图片".getBytes(StandardCharsets.UTF_8));
        // 6.10 must win over 6.5 and over the app's 6.6, so versions compare by number: 10 > 6,
        // though "6.10" sorts below "6.6" as text.
        Files.write(new File(apks, "uc-6.5.apk").toPath(), new byte[10]);
        System.setProperty("standin.apk", apks.getPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals("有新版本需要更新", check(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        assertTrue(Tabs.findText(content, "版本更新内容:\n1.考勤统计更快\n2.修复聊天图片") != null);
        // The update notification's service runs as it would on a device once started; started
        // here before the click so that the download's first progress finds its notification.
        Robolectric.buildService(UpDateService.class).create().startCommand(0, 1);
        Tabs.findText(content, "立即更新").performClick();

        assertEquals(UpDateService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        final File downloaded = new File(CommonUtils.getFileDownRootPath() + "/ems.apk");
        // The flag drops once the download ends, and only then is the whole file on disk to
        // compare.
        waitFor(() -> !XmVersionUpdateUtils.isUpdateing);
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void failedDownloadClosesTheProgressDialog() throws Exception {
        File apks = folder.newFolder("apk");
        File apk = new File(apks, "uc-6.10.apk");
        Files.write(apk.toPath(), new byte[10]);
        System.setProperty("standin.apk", apks.getPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("有新版本需要更新", check(activity));
        Robolectric.buildService(UpDateService.class).create().startCommand(0, 1);
        // With its APK gone after the check, the download started by the click fails.
        assertTrue(apk.delete());
        Tabs.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新").performClick();

        waitFor(() -> !XmVersionUpdateUtils.isUpdateing);
        // The dialog is dismissed through the main looper, so it is idled once more before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void upToDateAppIsToldSo() throws Exception {
        File apks = folder.newFolder("apk");
        // 6.6 equals the app's version and 6.5.9 is older, so nothing is newer and the failure
        // callback answers.
        Files.write(new File(apks, "uc-6.6.apk").toPath(), new byte[10]);
        Files.write(new File(apks, "uc-6.5.9.apk").toPath(), new byte[10]);
        System.setProperty("standin.apk", apks.getPath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("failed 您当前使用的已经是最新版本", check(activity));
    }
}
