/*
 * Logs in a new company's manager and opens the free-days list for the first root department.
 * Adding a day goes through the details screen the list starts for a result. That result is handed
 * back by hand, and the list must then show one row with its date, type and reason. Adding the
 * same date again is refused with a toast, and the details screen stays open.
 */
package com.telbetia.android.holly.uc_test.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.ui.attendance.AttendanceDepartmentAttendanceDetailsActivity;
import com.telbetia.android.holly.uc_test.ui.attendance.AttendanceDepartmentAttendanceSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** A department's days free of attendance, as the department picker opens the screen. */
@RunWith(RobolectricTestRunner.class)
public class DepartmentFreeDaysTest {
    /**
     * The first root department from the local database, so logIn must have filled that database
     * before the lookup.
     */
    private Department department;
    /** How the list opened the details screen last. */
    private Intent toDetails;

    @Before
    public void logInManager() throws Exception {
        TestAccounts.logIn(TestAccounts.register("考勤公司", "王经理"));
        department = new DepartmentDao(RuntimeEnvironment.getApplication()).findRootDepartments().get(0);
    }

    /** Adds the day through the details screen the list opens; returns that screen. */
    private Activity addDay(Activity list, Calendar day, String reason) {
        list.findViewById(R.id.bt_departmentAttendanceTimeSetting).performClick();
        // The intent is kept in a field because receiveResult needs the same request to hand back
        // the result.
        toDetails = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity details = Robolectric.buildActivity(AttendanceDepartmentAttendanceDetailsActivity.class, toDetails).setup().get();
        // Calendar months are zero-based, so one is added; January's value 0 is passed as 1.
        Screens.pick(details.findViewById(R.id.view_date_departmentAttendanceDetails),
                day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        details.findViewById(R.id.view_time_departmentAttendanceDetails).performClick();
        // Takes the first choice of the time dialog; the row's type text asserted below depends on
        // it.
        Screens.pickItem(ShadowDialog.getLatestDialog(), 0);
        ((EditText) details.findViewById(R.id.et_reason_departmentAttendanceDetails)).setText(reason);
        details.findViewById(R.id.bt_departmentAttendanceDetails).performClick();
        // Returns without waiting, so each caller waits for its own outcome: the screen finishing
        // or a refusal toast.
        return details;
    }

    /** A day added is listed with its type and reason; the same day again is refused. */
    @Test
    public void dayAddedIsListedAndTheSameDayAgainIsRefused() throws Exception {
        Activity list = Robolectric.buildActivity(AttendanceDepartmentAttendanceSettingActivity.class, new Intent()
                .putExtra("departmentId", department.get_id()).putExtra("title", department.getName())).setup().get();
        Calendar tomorrow = Calendar.getInstance();
        // Tomorrow, so the date is in the future; add rolls over month and year ends.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);

        Activity details = addDay(list, tomorrow, "年会");
        Screens.waitFor(details::isFinishing);
        // The two activities are built separately, so the details screen's result code is handed
        // to the list by hand, as the system would.
        shadowOf(list).receiveResult(toDetails, shadowOf(details).getResultCode(), null);
        ListView days = list.findViewById(R.id.mListView_departmentAttendanceTimeSetting);
        // The list fills only after its reload is answered, so this polls until one row is there.
        Screens.waitFor(() -> days.getAdapter().getCount() == 1);
        View row = days.getAdapter().getView(0, null, days);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()),
                ((TextView) row.findViewById(R.id.tv_data_item_departmentUnAttendance)).getText().toString());
        assertEquals("全天免打卡", ((TextView) row.findViewById(R.id.tv_type_item_departmentUnAttendance)).getText().toString());
        assertEquals("原因:年会", ((TextView) row.findViewById(R.id.tv_reason_item_departmentUnAttendance)).getText().toString());

        Activity again = addDay(list, tomorrow, "团建");
        // The check waits for the toast text rather than the screen finishing, because a refused
        // day leaves the screen open.
        Screens.waitFor(() -> "当前日期已被设置".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
