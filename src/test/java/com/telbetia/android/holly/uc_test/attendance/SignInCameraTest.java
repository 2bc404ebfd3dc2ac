/*
 * Drives the sign-in camera and its preview under Robolectric. A shadow Camera stands in for the
 * device's shutter, and the setup gives Robolectric one back-facing camera and mounted external
 * storage. The first test takes a photo, checks the watermark and the saved picture file, then
 * keeps the photo and hands the preview's result back to the camera screen. The second test
 * discards the photo and checks that the camera screen stays open.
 */
package com.telbetia.android.holly.uc_test.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.ui.CameraPreviewActivity;
import com.telbetia.android.holly.uc_test.ui.SignInCameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * The sign-in photo: the camera screen as the sign-in screen opens it, on the platform's
 * camera, and the preview that keeps or discards the picture taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignInCameraTest.DeviceCamera.class)
public class SignInCameraTest {

    /** The device's part: Robolectric's camera takes no picture, a device's hands its JPEG to the callback. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Skips the shutter and raw callbacks and calls the JPEG callback at once, on the caller's
         * thread, with a 64×48 bitmap compressed as JPEG at quality 90. The Camera argument it
         * passes is null.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
            jpeg.onPictureTaken(picture.toByteArray(), null);
        }
    }

    @Before
    public void logIn() throws Exception {
        // Runs before each test: registers and logs in a fresh member, adds camera id 0 as
        // back-facing, and marks external storage as mounted.
        TestAccounts.logIn(TestAccounts.register("签到公司", "赵外勤"));
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The photo taken, with its watermark, goes to the preview; kept there, it goes back to the sign-in screen. */
    @Test
    public void photoTakenIsPreviewedAndHandedBack() throws Exception {
        // visible() is called after setup, so the activity's window is attached and shown before
        // the shutter is pressed.
        Activity camera = Robolectric.buildActivity(SignInCameraActivity.class, new Intent()
                .putExtra("memberName", "赵外勤").putExtra("location", "国贸·北京市")).setup().visible().get();
        assertEquals("赵外勤", ((TextView) camera.findViewById(R.id.tv_name_waterMark_signInCameraActivity)).getText().toString());
        assertEquals("国贸·北京市", ((TextView) camera.findViewById(R.id.tv_location_waterMark_signInCameraActivity)).getText().toString());

        camera.findViewById(R.id.bt_take_photo_signInCameraActivity).performClick();
        // Runs the work the shutter click posted, which is where the fake picture arrives and the
        // preview gets started.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult toPreview = shadowOf(camera).getNextStartedActivityForResult();
        assertNotNull("no preview", toPreview);
        String picture = toPreview.intent.getStringExtra("picture");
        // The picture extra is a file path, and a file with some bytes must already be saved
        // there; the path itself is the assertion message.
        assertTrue(picture, new File(picture).length() > 0);

        Activity preview = Robolectric.buildActivity(CameraPreviewActivity.class, toPreview.intent).setup().get();
        preview.findViewById(R.id.img_comfirm_cameraPreviewActivity).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // Forwards the preview's result code and intent to the camera screen, which is how the
        // result reaches it under Robolectric.
        shadowOf(camera).receiveResult(toPreview.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(camera.isFinishing());
        // The camera screen passes on the same path it received from the preview.
        assertEquals(picture, shadowOf(camera).getResultIntent().getStringExtra("picture"));
    }

    /** Discarded in the preview, the camera stays open for another photo. */
    @Test
    public void photoDiscardedKeepsTheCamera() throws Exception {
        Activity camera = Robolectric.buildActivity(SignInCameraActivity.class, new Intent()
                .putExtra("memberName", "赵外勤").putExtra("location", "国贸·北京市")).setup().visible().get();
        camera.findViewById(R.id.bt_take_photo_signInCameraActivity).performClick();
        ShadowActivity.IntentForResult toPreview = shadowOf(camera).getNextStartedActivityForResult();
        Activity preview = Robolectric.buildActivity(CameraPreviewActivity.class, toPreview.intent).setup().get();
        // Discarding sets the preview's result, which is then forwarded as is, so the camera
        // screen gets whatever code the cancel left.
        preview.findViewById(R.id.img_cancel_cameraPreviewActivity).performClick();
        shadowOf(camera).receiveResult(toPreview.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // The camera screen must stay open and its shutter must still be clickable, ready for
        // another photo.
        assertTrue(!camera.isFinishing() && camera.findViewById(R.id.bt_take_photo_signInCameraActivity).isClickable());
    }
}
