/*
 * Writes small PNGs into a Trip folder under the Pictures directory of external storage, marks
 * storage mounted, and registers StartApp.DeviceMediaStore under MediaStore.AUTHORITY before
 * opening the picture screens. One test checks the folder listing, and the one-per-page viewer
 * with its selection count. The other picks every picture in PictureSelectActivity and checks the
 * returned paths by file name.
 */
package com.telbetia.android.holly.uc_test.colleagues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.StartApp;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.ui.FileHomeActivity;
import com.telbetia.android.holly.uc_test.ui.FileSelectPictureActivity;
import com.telbetia.android.holly.uc_test.ui.PictureSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pictures in the device's storage show in the file picker and page by page. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    private static File folder() {
        // Writing and listing both go through this one path, so the pictures written are the ones
        // read back.
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/Trip");
    }

    private static List<File> pictures() {
        List<File> pictures = new ArrayList<>();
        // listFiles returns null when the folder is missing, which gives an empty list.
        File[] files = folder().listFiles();
        if (files != null) {
            for (File file : files) {
                pictures.add(file);
            }
        }
        return pictures;
    }

    private static void picture(String name, int color) throws Exception {
        folder().mkdirs();
        // A 40 × 30 bitmap filled with one colour is written as PNG, which is lossless, so the
        // quality value of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // try-with-resources closes the stream, so the file is complete before anything lists it.
        try (FileOutputStream out = new FileOutputStream(new File(folder(), name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void showsThePicturesFoundInStorage() throws Exception {
        // Set before the files are written and the screens open.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        picture("beach.png", 0xFF1E88E5);
        picture("hill.png", 0xFF43A047);
        // Registering the provider under the media store's authority makes content queries for
        // that authority reach StartApp.DeviceMediaStore.
        Robolectric.buildContentProvider(StartApp.DeviceMediaStore.class).create(MediaStore.AUTHORITY);

        // As the chat screen opens the file picker: its first tab lists the picture folders.
        FileHomeActivity home = Robolectric.buildActivity(FileHomeActivity.class, new Intent().putExtra("maxSelectCount", 5)).setup().get();
        RecyclerView folders = home.findViewById(R.id.recycleView_picture_fragment);
        TestAccounts.waitFor("the picture folder", () -> Screens.texts(folders).contains("Trip"));

        // A picture of the folder opens the pictures one a page, as the tab does.
        ArrayList<FileBean> beans = new ArrayList<>();
        // Each bean carries the path, name and size of one stored file, in listFiles order.
        for (File file : pictures()) {
            FileBean bean = new FileBean();
            bean.setLocationPath(file.getPath());
            bean.setFileName(file.getName());
            bean.setFileSize(file.length());
            beans.add(bean);
        }
        FileSelectPictureActivity pages = Robolectric.buildActivity(FileSelectPictureActivity.class, new Intent()
                .putExtra("imageFileBeans", beans).putExtra("selectFileBeans", new ArrayList<FileBean>())
                .putExtra("position", 1).putExtra("maxSelectCount", 5)).setup().get();
        // Position 1 of two beans shows as page 2 of 2, whichever picture listFiles returned
        // second.
        assertTrue(Screens.texts(pages).contains("2/2"));
        pages.findViewById(R.id.img_select_fileSelectPicture).performClick();
        // Selecting one picture makes the send label count 1. The text list is the failure
        // message.
        assertTrue(Screens.texts(pages).toString(), Screens.texts(pages).contains("发送(1)"));
    }

    @Test
    public void picksPicturesFromStorageForALog() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        picture("beach.png", 0xFF1E88E5);
        picture("hill.png", 0xFF43A047);
        Robolectric.buildContentProvider(StartApp.DeviceMediaStore.class).create(MediaStore.AUTHORITY);

        // As the log screen asks for up to five pictures.
        PictureSelectActivity select = Robolectric.buildActivity(PictureSelectActivity.class,
                new Intent().putExtra("type", 1).putExtra("maxSelectCount", 5)).setup().get();
        GridView grid = select.findViewById(R.id.gv_picture_select);
        // Both written pictures must be in the grid before any tap.
        TestAccounts.waitFor("the pictures", () -> grid.getAdapter().getCount() == 2);

        // Sending with none picked is refused.
        select.findViewById(R.id.tv_modify).performClick();
        TestAccounts.waitFor("the refusal", () -> "请选择图片".equals(ShadowToast.getTextOfLatestToast()));

        Screens.texts(grid);
        // Taps the image view of every attached child, both pictures, so that two are selected
        // before sending.
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).findViewById(R.id.img_item_picture_select).performClick();
            Screens.texts(grid);
        }
        select.findViewById(R.id.tv_modify).performClick();
        // The picks come back as file paths under selectImages. Only their names are compared,
        // after sorting.
        List<String> picked = shadowOf(select).getResultIntent().getStringArrayListExtra("selectImages");
        List<String> names = new ArrayList<>();
        for (String path : picked) {
            names.add(new File(path).getName());
        }
        names.sort(null);
        assertEquals(Arrays.asList("beach.png", "hill.png"), names);
    }
}
