package com.telbetia.android.holly.uc_test.attendance;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.XmLocation;
import com.telbetia.android.holly.uc_test.ui.attendance.AttendanceLocationSettingActivity;
import com.telbetia.android.holly.uc_test.ui.attendance.AttendanceWorkTimeSetttingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** What a manager saves in the attendance settings screens is what the next query returns. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceSettingsTest {

    @Before
    public void logInManager() throws Exception {
        TestAccounts.logIn(TestAccounts.register("考勤公司", "王经理"));
    }

    /** The work time the server holds, as the settings screens query it. */
    private static Map<String, Object> workTime() throws InterruptedException {
        return Screens.<Map<String, Object>>answer(callback -> CommonHttpClient.getInstance().queryAttendanceWorkTime(
                UCApplication.getUserInfo().getAccount(), new SimpleDateFormat("yyyy-MM").format(new Date()), callback));
    }

    /** The work time screen as the work-time list opens it, with the times it holds. */
    @Test
    public void workTimeSavedIsReadBack() throws Exception {
        Activity screen = Robolectric.buildActivity(AttendanceWorkTimeSetttingActivity.class, new Intent()
                .putExtra("onWorkTimeLimit", 0L).putExtra("offWorkTimeLimit", 0L).putExtra("flexTime", 0)).setup().get();
        Screens.pick(screen.findViewById(R.id.view_onWorkTime_attendanceWorkTimeSetting), 9, 0);
        Screens.pick(screen.findViewById(R.id.view_offWorkTime_attendanceWorkTimeSetting), 18, 30);
        screen.findViewById(R.id.bt_save_attendanceWorkTimeSetting).performClick();
        Screens.waitFor(screen::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = workTime();
        assertEquals(9 * 3600000L, saved.get("onWorkTimeLimit"));
        assertEquals(18 * 3600000L + 30 * 60000L, saved.get("offWorkTimeLimit"));
    }

    /** An off-work time not after the on-work time is refused on the screen and nothing is saved. */
    @Test
    public void offWorkTimeNotAfterOnWorkTimeIsRefused() throws Exception {
        Activity screen = Robolectric.buildActivity(AttendanceWorkTimeSetttingActivity.class, new Intent()
                .putExtra("onWorkTimeLimit", 9 * 3600000L).putExtra("offWorkTimeLimit", 9 * 3600000L)).setup().get();
        screen.findViewById(R.id.bt_save_attendanceWorkTimeSetting).performClick();
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下班时间不能等于或晚于上班时间", ShadowToast.getTextOfLatestToast());
        assertEquals(0L, workTime().get("onWorkTimeLimit"));
    }

    /** The fix the device would report at a place; AMap's client gives none under Robolectric. */
    static AMapLocation fix(double latitude, double longitude) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setCity("北京市");
        fix.setDistrict("东城区");
        fix.setAddress("北京市东城区东长安街");
        return fix;
    }

    /** The screen's own location listener (a private inner class), as its location client calls it. */
    static AMapLocationListener listenerOf(Activity screen, String listenerClass) throws Exception {
        Constructor<?> constructor = Class.forName(screen.getClass().getName() + "$" + listenerClass)
                .getDeclaredConstructor(screen.getClass());
        constructor.setAccessible(true);
        return (AMapLocationListener) constructor.newInstance(screen);
    }

    /** The place set from the punch screen (type 2): the fix marks the map, the name typed is saved. */
    @Test
    public void placeSavedIsReadBack() throws Exception {
        ActivityController<AttendanceLocationSettingActivity> controller = Robolectric.buildActivity(
                AttendanceLocationSettingActivity.class, new Intent().putExtra("type", 2)).setup();
        Activity screen = controller.get();
        listenerOf(screen, "MyAMapLocationListener").onLocationChanged(fix(39.9087, 116.3975));
        screen.findViewById(R.id.tv_modify).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.views(dialog, EditText.class).get(0).setText("总部");
        Screens.click(dialog, "确定");
        Screens.waitFor(screen::isFinishing);
        Map<String, Object> saved = Screens.<Map<String, Object>>answer(callback ->
                CommonHttpClient.getInstance().findAttendanceWifiAndLocation(UCApplication.getUserInfo().getAccount(), callback));
        XmLocation place = (XmLocation) ((List<?>) saved.get("attendanceLocations")).get(0);
        assertEquals("总部", place.getLocationName());
        assertEquals(39.9087, place.getLatitude(), 1e-9);
        assertEquals(116.3975, place.getLongitude(), 1e-9);
        // Its map and location client stop with it, as on a device.
        controller.pause().stop().destroy();
    }
}
