/*
 * Registers and logs in a founder, then creates a CRM client so the sign-in screen has a tag to
 * choose. The test opens the sign-in screen in the company group's chat and picks that client. It
 * then feeds the screen a location fix through its own listener and hands back a JPEG as the
 * camera screen's result before signing. Finally it reads the sign-ins back from the server and
 * fetches the stored photo by its URL.
 */
package com.telbetia.android.holly.uc_test.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.SignInfo;
import com.telbetia.android.holly.uc_test.ui.SignInActivity;
import com.telbetia.android.holly.uc_test.ui.SignInCameraActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A field sign-in with its place and a photo, as the chat's sign-in menu opens the screen. */
@RunWith(RobolectricTestRunner.class)
public class FieldSignInTest {
    /** The chat the sign-in is made in: the company's group. */
    private String group;

    @Before
    public void logIn() throws Exception {
        TestAccounts.logIn(TestAccounts.register("外勤公司", "赵外勤"));
        // External storage is reported as mounted before the picture file is written under
        // CommonUtils.getPicturePath().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The root department's id is used as the group chat's session id, both for the screen and
        // for the later query.
        group = new DepartmentDao(RuntimeEnvironment.getApplication()).findRootDepartments().get(0).get_id();
    }

    /** The fix the device reports at the client's; AMap's client gives none under Robolectric. */
    private static AMapLocation fix() {
        // Reuses the sibling test's fix at the same coordinates and adds a street and an area
        // name, with an empty point name.
        AMapLocation fix = AttendanceSettingsTest.fix(39.9087, 116.3975);
        fix.setStreet("长安街");
        fix.setAoiName("国贸大厦");
        fix.setPoiName("");
        return fix;
    }

    /** With a place, a photo and a client as its tag. */
    @Test
    public void signInWithPlaceAndPhotoIsCreatedAndItsPhotoStored() throws Exception {
        // A client of the CRM's "客户" model, to be chosen as the sign-in's tag.
        Map<String, String> fields = new HashMap<>();
        fields.put("f1", "零售");
        // Created before the screen opens, so the tag list loaded by the screen can include this
        // client.
        Screens.<String>answer(callback -> CommonHttpClient.getInstance().createCRMClient(UCApplication.getUserInfo().getAccount(),
                UCApplication.getUserInfo().getId(), "m1", "华贸客户", "意向客户", new ArrayList<>(), "", "", "", "", "", "零售", "北京市", "", "", fields, callback));
        ActivityController<SignInActivity> controller = Robolectric.buildActivity(SignInActivity.class, TestAccounts.byAction(SignInActivity.class)
                .putExtra("sessionId", group).putExtra("groupType", "2")).setup();
        Activity screen = controller.get();
        ListView tagTypes = screen.findViewById(R.id.myListView_SignInActivity);
        // The tag types arrive from the server, so this waits until the adapter holds at least
        // one.
        Screens.waitFor(() -> tagTypes.getAdapter().getCount() > 0);
        tagTypes.performItemClick(tagTypes.getAdapter().getView(0, null, tagTypes), 0, 0);
        // The first entry of the dialog is taken; the tag assertion further down shows it is the
        // client created above.
        Screens.pickItem(ShadowDialog.getLatestDialog(), 0);
        // Called directly because the location client reports nothing here; the label asserted
        // next joins the city, street and area name.
        AttendanceSettingsTest.listenerOf(screen, "MyAMapLocationListener").onLocationChanged(fix());
        assertEquals("北京市长安街国贸大厦", ((TextView) screen.findViewById(R.id.tv_location_SignInActivity)).getText().toString());

        // The photo: the camera screen hands back the picture the device took.
        screen.findViewById(R.id.rl_take_photo_SignInActivity).performClick();
        Intent toCamera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SignInCameraActivity.class.getName(), toCamera.getComponent().getClassName());
        // The camera screen is given the area name and city joined by a middle dot.
        assertEquals("国贸大厦·北京市", toCamera.getStringExtra("location"));
        String picture = CommonUtils.getPicturePath() + "/visit.jpg";
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 64 by 48 bitmap saved as JPEG at quality 90, so a real image file exists at the
            // path handed back.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with the path in the "picture" extra, fed back through the intent the screen
        // started.
        shadowOf(screen).receiveResult(toCamera, Activity.RESULT_OK, new Intent().putExtra("picture", picture));
        RecyclerView photos = screen.findViewById(R.id.recyclerView_SignInActivity);
        Screens.waitFor(() -> photos.getAdapter().getItemCount() == 1);

        ((EditText) screen.findViewById(R.id.et_remark_SignInActivity)).setText("拜访客户");
        screen.findViewById(R.id.bt_sign_SignInActivity).performClick();
        Screens.waitFor(screen::isFinishing);
        // Lifecycle ends the screen so its map and location client stop before the query runs.
        controller.pause().stop().destroy();

        List<SignInfo> signs = Screens.<List<SignInfo>>answer(callback -> CommonHttpClient.getInstance()
                .querySignData(UCApplication.getUserInfo().getAccount(), group, -1, -1, callback));
        // Exactly one sign-in in the group, so it is the one just made.
        assertEquals(1, signs.size());
        SignInfo sign = signs.get(0);
        assertEquals("赵外勤", sign.getSignName());
        assertEquals("拜访客户", sign.getRemark());
        // The stored place name joins the street and area name, without the city shown on screen.
        assertEquals("长安街国贸大厦", sign.getLocation().getLocationName());
        assertEquals("客户：华贸客户", sign.getTagsList().get(0).getTypeName() + "：" + sign.getTagsList().get(0).getTagName());
        assertEquals(1, sign.getFile().size());
        HttpURLConnection photo = (HttpURLConnection) new URL(sign.getFile().get(0).getFileUrl()).openConnection();
        assertEquals(200, photo.getResponseCode());
        try (InputStream in = photo.getInputStream()) {
            // A 200 answer with a non-empty body shows that the photo was uploaded and can be
            // fetched from its URL.
            assertTrue(in.readAllBytes().length > 0);
        }
    }
}
