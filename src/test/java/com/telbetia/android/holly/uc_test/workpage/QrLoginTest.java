package com.telbetia.android.holly.uc_test.workpage;

import static com.telbetia.android.holly.uc_test.workpage.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.StandInApplication;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.fragment.tabfragment.GroupFragment;
import com.telbetia.android.holly.uc_test.test.zxing.lib_zxing.activity.Zxing_CaptureFragmet;
import com.telbetia.android.holly.uc_test.test.zxing.lib_zxing.activity.Zxing_ScanActivity;
import com.telbetia.android.holly.uc_test.ui.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The groups tab's "扫一扫" opens the scan screen; the camera sees the QR code that the web
 * client shows for logging in (the stand-in's /qrlogin makes it) and the member confirms it.
 * Robolectric has no camera picture: the test hands the camera's preview callback a frame (NV21,
 * as a device's camera gives it) holding that QR code, and, as the system would, tells the screen
 * its preview surface is there. The fragment's camera is private, so the test reads it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {
    private static final int WIDTH = 480;
    private static final int HEIGHT = 360;

    @Test
    public void aScannedLoginCodeIsConfirmed() throws Exception {
        TestAccounts.logIn(Company.colleague());
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Tabs.page(tabs, GroupFragment.class).getView().findViewById(R.id.img0).performClick();
        View menu = shadowOf(tabs.getApplication()).getLatestPopupWindow().getContentView();
        ((View) Tabs.findText(menu, "扫一扫").getParent()).performClick();
        Intent scan = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Zxing_ScanActivity.class.getName(), scan.getComponent().getClassName());

        Zxing_ScanActivity activity = Robolectric.buildActivity(Zxing_ScanActivity.class, scan).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Zxing_CaptureFragmet capture = (Zxing_CaptureFragmet) activity.getSupportFragmentManager().findFragmentById(R.id.fl_zxing_containerr);
        SurfaceHolder holder = shadowOf((SurfaceView) capture.getView().findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        camera.setParameters(parameters);

        String code;
        try (InputStream in = new URL(StandInApplication.server() + "/qrlogin").openStream()) {
            code = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        shadowOf(camera).invokePreviewCallback(frame(code));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(Tabs.findText(confirm.getWindow().getDecorView(), "确认登录醒目PC端"));

        ShadowToast.reset();
        Tabs.findText(confirm.getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("扫码登录成功", ShadowToast.getTextOfLatestToast());
    }

    /** The text as a QR code in the middle of a grey-scale NV21 preview frame, white around it. */
    private static byte[] frame(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        int left = (WIDTH - matrix.getWidth()) / 2;
        int top = (HEIGHT - matrix.getHeight()) / 2;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                boolean inside = x >= left && y >= top && x - left < matrix.getWidth() && y - top < matrix.getHeight();
                frame[y * WIDTH + x] = (byte) (inside && matrix.get(x - left, y - top) ? 0 : 255);
            }
        }
        return frame;
    }
}
