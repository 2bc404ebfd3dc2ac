/*
 * Walks one day's attendance end to end against the server. First it saves three settings in
 * order: today marked as a work day, a work time of 00:00 to 00:01, and a place named 总部 set from
 * a location fix. Then it opens the punch screen by its manifest action and feeds it a fix near
 * that place. It punches, and checks the punch on the statistics screen and in the exported sheet
 * that arrives in the helper chat. Each step waits on the main looper through Screens.waitFor,
 * because the server's answers arrive on worker threads.
 */
package com.telbetia.android.holly.uc_test.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationListener;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.chat.ChatActivityTest;
import com.telbetia.android.holly.uc_test.ui.attendance.AttendanceDateSettingActivity;
import com.telbetia.android.holly.uc_test.ui.attendance.AttendanceExportStatisticsActivity;
import com.telbetia.android.holly.uc_test.ui.attendance.AttendanceLocationSettingActivity;
import com.telbetia.android.holly.uc_test.ui.attendance.AttendanceStatisticsActivity;
import com.telbetia.android.holly.uc_test.ui.attendance.AttendanceWorkTimeSetttingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;

/** A punch at the place saved in the settings, under the work times saved there, counted in the statistics and exported. */
@RunWith(RobolectricTestRunner.class)
public class PunchTest {

    @Test
    public void punchAtTheSavedPlaceIsRecordedAndCounted() throws Exception {
        // Registers a new company and member and logs in as them, so every count below starts from
        // an empty record.
        TestAccounts.logIn(TestAccounts.register("打卡公司", "孙考勤"));
        // The rules: today's day of the week a work day, as the date settings mark it.
        Activity dates = Robolectric.buildActivity(AttendanceDateSettingActivity.class).setup().get();
        ListView week = dates.findViewById(R.id.autoListView_attendanceTimeRuleSetting);
        Screens.waitFor(() -> week.getAdapter().getCount() == 7);
        // Calendar numbers the days from Sunday as 1 to Saturday as 7, while the rows are counted
        // with Monday as 0. Monday gives (2+5)%7=0, Saturday gives (7+5)%7=5, and Sunday gives
        // (1+5)%7=6.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Clicks today's row, passing the adapter's own view for that position as the clicked
        // view, since the list has no laid-out children to hand over.
        week.performItemClick(week.getAdapter().getView(today, null, week), today, today);
        dates.findViewById(R.id.bt_save_attendanceTimeRuleSetting).performClick();
        // The screen finishing is the sign that the save went through; the work-time and place
        // settings below come after it.
        Screens.waitFor(dates::isFinishing);
        // A work day of 00:00-00:01, so that any later hour is past the off-work time.
        Activity times = Robolectric.buildActivity(AttendanceWorkTimeSetttingActivity.class, new Intent()
                .putExtra("onWorkTimeLimit", 0L).putExtra("offWorkTimeLimit", 0L).putExtra("flexTime", 0)).setup().get();
        // The wheels are set in order, hour then minute, so (0, 0) is 00:00 and (0, 1) below is
        // 00:01.
        Screens.pick(times.findViewById(R.id.view_onWorkTime_attendanceWorkTimeSetting), 0, 0);
        Screens.pick(times.findViewById(R.id.view_offWorkTime_attendanceWorkTimeSetting), 0, 1);
        times.findViewById(R.id.bt_save_attendanceWorkTimeSetting).performClick();
        Screens.waitFor(times::isFinishing);
        ActivityController<AttendanceLocationSettingActivity> placeScreen = Robolectric.buildActivity(
                AttendanceLocationSettingActivity.class, new Intent().putExtra("type", 2)).setup();
        // The place is saved from this fix. The punch later reports a point 0.0001 degree off in
        // each coordinate.
        AttendanceSettingsTest.listenerOf(placeScreen.get(), "MyAMapLocationListener").onLocationChanged(AttendanceSettingsTest.fix(39.9087, 116.3975));
        placeScreen.get().findViewById(R.id.tv_modify).performClick();
        Dialog naming = ShadowDialog.getLatestDialog();
        // The first text field in the naming dialog takes the place's name, and this name is what
        // the punch record must show further down.
        Screens.views(naming, EditText.class).get(0).setText("总部");
        Screens.click(naming, "确定");
        Screens.waitFor(placeScreen.get()::isFinishing);
        // The place screen's lifecycle is run to its end before the punch screen is built.
        placeScreen.pause().stop().destroy();

        // Nothing in the app opens the punch screen: it is started by its manifest action.
        Intent open = new Intent("com.telbetia.android.holly.uc_test.action.AttendanceMainActivity");
        // Looks up which activity class declares the action, and builds that class by name with
        // the same intent.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(found.activityInfo.name).asSubclass(Activity.class), open).setup();
        Activity screen = controller.get();
        TextView button = screen.findViewById(R.id.tv_record_attendance_main);
        // Feeds no fix until the button shows its waiting text, so the listener is already in
        // place when the fix comes.
        Screens.waitFor(() -> "定位中...".contentEquals(button.getText()));
        // AMap gives no fix under Robolectric: the screen's own listener gets the fix a device at the place reports (20 m off).
        AMapLocationListener location = AttendanceSettingsTest.listenerOf(screen, "MyAMapLocationListener");
        location.onLocationChanged(AttendanceSettingsTest.fix(39.9088, 116.3976));
        // A single fix is enough for the button to offer the off-work punch, because the time is
        // already past 00:01.
        assertEquals("下班打卡", button.getText().toString());
        button.performClick();
        // After the click, the same point is reported again, which is the fix the punch goes
        // through with.
        location.onLocationChanged(AttendanceSettingsTest.fix(39.9088, 116.3976));
        TextView state = screen.findViewById(R.id.tv_state_attendanceRecode2_attendance_main);
        Screens.waitFor(() -> "正常打卡".contentEquals(state.getText()));
        assertEquals("总部", ((TextView) screen.findViewById(R.id.tv_location_attendanceRecode2_attendance_main)).getText().toString());
        // Only the off-work punch was made, so the first record shows the on-work punch as
        // missing.
        assertEquals("上班缺卡", ((TextView) screen.findViewById(R.id.tv_state_attendanceRecode1_attendance_main)).getText().toString());

        // The statistics, opened from the punch screen's title: the day lacks its on-work punch.
        screen.findViewById(R.id.tv_modify).performClick();
        Intent toStatistics = shadowOf(screen).getNextStartedActivity();
        // The intent the title started is reused to build the statistics screen, so any extras the
        // punch screen put in it reach that screen.
        assertEquals(AttendanceStatisticsActivity.class.getName(), toStatistics.getComponent().getClassName());
        Activity statistics = Robolectric.buildActivity(AttendanceStatisticsActivity.class, toStatistics).setup().get();
        TextView abnormal = statistics.findViewById(R.id.tv_abnormalAttendance_attendanceStatistics);
        Screens.waitFor(() -> abnormal.getText().length() > 0);
        // Today counts as one abnormal day because of its missing on-work punch, and there are no
        // normal days.
        assertEquals("异常考勤：1天", abnormal.getText().toString());
        assertEquals("正常考勤：0天", ((TextView) statistics.findViewById(R.id.tv_normalAttendance_attendanceStatistics)).getText().toString());
        // The punch screen is ended only now, after the statistics screen has been built from its
        // intent.
        controller.pause().stop().destroy();

        // The export of this period, opened from the statistics' title: the sheet comes to the helper chat as a file that downloads.
        statistics.findViewById(R.id.tv_modify).performClick();
        Activity export = Robolectric.buildActivity(AttendanceExportStatisticsActivity.class, shadowOf(statistics).getNextStartedActivity()).setup().get();
        // The arrow is clicked once before the period text is read, so the file-name check uses
        // whichever period the screen then shows.
        export.findViewById(R.id.rl_next_attendanceWeek_exportStatistics).performClick();
        String period = ((TextView) export.findViewById(R.id.tv_exprotStatistics)).getText().toString();
        export.findViewById(R.id.bt_exprotStatistics).performClick();
        Screens.waitFor(() -> Screens.views(ShadowDialog.getLatestDialog(), TextView.class).stream()
                .anyMatch(view -> "后台正在为您生成考勤报表,稍后会提供醒目助手发送给您".contentEquals(view.getText())));
        Path file = ChatActivityTest.helperFile();
        // The file is named from the period text with " - " changed to "至": a period shown as "A -
        // B" gives "考勤报表A至B.csv".
        assertEquals("考勤报表" + period.replace(" - ", "至") + ".csv", file.getFileName().toString());
        String sheet = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        // Checks the CSV for the member's name, an off-work row, and the saved place name followed
        // by a normal state.
        assertTrue(sheet.contains("孙考勤,") && sheet.contains(",offWork,") && sheet.contains(",总部,normal"));
    }
}
