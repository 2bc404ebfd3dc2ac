/*
 * These tests start ClipPictureActivity with a picture's path, as the mine tab does, after a fresh
 * manager has logged in. In the first test, a 300 by 200 PNG is written, the screen is opened on
 * it, and the clip view's crop is checked to be square. Clicking the modify button then uploads
 * the picture, and the member's detail is fetched to confirm the stored picture name. The second
 * test removes external storage and expects the screen to close at once.
 */
package com.telbetia.android.holly.uc_test.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.ui.ClipPictureActivity;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.utils.OssFileOpearUtils;
import com.telbetia.android.holly.uc_test.view.clipimage.ClipImageLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** A new avatar cropped and uploaded, the screen started as the mine tab starts it (the picture's path). */
@RunWith(RobolectricTestRunner.class)
public class ClipPictureActivityTest {

    private static ClipPictureActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipPictureActivity.class).putExtra("path", path);
        return Robolectric.buildActivity(ClipPictureActivity.class, intent).setup().get();
    }

    @Test
    public void theCroppedPictureBecomesTheAvatar() throws Exception {
        TestAccounts.logIn(TestAccounts.register("头像公司", "蒋六"));
        // The screen needs mounted external storage; the second test shows that with storage
        // removed it finishes instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        OSSUtils.closeOssUtils();
        OssFileOpearUtils.closeUtils();
        File photo = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // A solid colour at 300 by 200, so a square result from clip() shows the picture was
        // cropped rather than passed through.
        bitmap.eraseColor(Color.rgb(0x1E, 0x88, 0xE5));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric's own bitmap decoder is told the picture's size (a device reads it from the file).
        ShadowBitmapFactory.provideWidthAndHeightHints(photo.getPath(), 300, 200);
        ClipPictureActivity activity = open(photo.getPath());
        ClipImageLayout clip = activity.findViewById(R.id.clipImageLayout_clip_picture);
        Bitmap clipped = clip.clip();
        // For example, a 300 by 200 source yields an equal width and height.
        assertEquals(clipped.getWidth(), clipped.getHeight());

        Screens.click(activity, R.id.tv_modify);
        Screens.toast("上传成功");
        BlockingQueue<Member> detail = new ArrayBlockingQueue<>(1);
        // Only success puts a member in the queue, so on failure the 60-second poll returns null
        // and the test fails.
        CommonHttpClient.getInstance().GetDetailUser(UCApplication.getUserInfo().getId(), new HttpResponseCallback<Member>() {
            @Override
            public void onSuccess(int code, Member result) {
                detail.add(result);
            }

            @Override
            public void onFailure(int code, String error) {
            }
        });
        String picture = detail.poll(60, TimeUnit.SECONDS).getPicture();
        // The stored picture name keeps an image extension.
        assertTrue(picture, picture.endsWith(".jpg") || picture.endsWith(".png"));
        // A successful upload also closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutStorageForTheCopyTheScreenCloses() throws Exception {
        TestAccounts.logIn(TestAccounts.register("头像公司", "沈七"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // An empty file with only size hints is enough, since the screen finishes during setup,
        // before anything is cropped or uploaded.
        File photo = File.createTempFile("photo", ".jpg");
        ShadowBitmapFactory.provideWidthAndHeightHints(photo.getPath(), 300, 200);
        assertTrue(open(photo.getPath()).isFinishing());
    }
}
