/*
 * Creates a special attendance group through its screens, checks the row the group list shows,
 * then deletes it. The group list starts the detail screen for a result. The detail screen opens
 * the member screen, and the member screen opens a member picker. The test builds each screen from
 * the intent the one before it started, and hands each result back by hand with receiveResult. A
 * direct server query at the end confirms the deletion.
 */
package com.telbetia.android.holly.uc_test.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.ui.attendance.AttendanceSpecialAttendanceGroupActivity;
import com.telbetia.android.holly.uc_test.ui.attendance.AttendanceSpecialGroupDetailActivity;
import com.telbetia.android.holly.uc_test.ui.attendance.AttendanceUnAttendanceMembersSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A special attendance group made is listed with its members and times, then removed. */
@RunWith(RobolectricTestRunner.class)
public class SpecialGroupsTest {

    @Test
    public void groupMadeIsListedThenRemoved() throws Exception {
        // Sets up a company with the two named colleagues.
        TestAccounts.companyWithColleagues("李夜班", "周夜班");
        // Collects the ids of every stored member whose display name ends in 夜班; the row below
        // expects two of them.
        ArrayList<String> nightShift = new ArrayList<>();
        for (Member member : new MemberDao(RuntimeEnvironment.getApplication()).findAllMembers()) {
            if (member.getDisplayname().endsWith("夜班")) {
                nightShift.add(member.get_id());
            }
        }
        Activity groups = Robolectric.buildActivity(AttendanceSpecialAttendanceGroupActivity.class).setup().get();
        ListView list = groups.findViewById(R.id.mListView_attendanceSpecialGroup);

        groups.findViewById(R.id.bt_add_attendanceSpecialGroup).performClick();
        // The detail screen is built from the intent the add button started, and later reports its
        // result back against that same intent.
        Intent toDetail = shadowOf(groups).getNextStartedActivityForResult().intent;
        Activity detail = Robolectric.buildActivity(AttendanceSpecialGroupDetailActivity.class, toDetail).setup().get();
        ((EditText) detail.findViewById(R.id.view_specialGroupName_specialAttendanceDetail).findViewById(R.id.et_item_common)).setText("夜班组");
        // Sets on-work to 20:00, and the line below sets off-work to 23:30, which together give
        // the row's "20:00 - 23:30".
        Screens.pick(detail.findViewById(R.id.view_onWorkTime_specialAttendanceDetail), 20, 0);
        Screens.pick(detail.findViewById(R.id.view_offWorkTime_specialAttendanceDetail), 23, 30);

        // The members: the group's member screen, given what its member picker hands back.
        detail.findViewById(R.id.view_specialGroupMemberCount_specialAttendanceDetail).performClick();
        Intent toMembers = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The member screen is built from the intent the detail screen started.
        Activity members = Robolectric.buildActivity(AttendanceUnAttendanceMembersSettingActivity.class, toMembers).setup().get();
        members.findViewById(R.id.tv_addUnAttendanceMmeber_attendanceUnAttendanceMemberSetting).performClick();
        Intent toPicker = shadowOf(members).getNextStartedActivityForResult().intent;
        // Stands in for the member picker's answer: the collected ids under selectMembers, with
        // function 0.
        shadowOf(members).receiveResult(toPicker, Activity.RESULT_OK,
                new Intent().putExtra("function", 0).putStringArrayListExtra("selectMembers", nightShift));
        // The title button ends the member screen, and its result code and intent are forwarded to
        // the detail screen below.
        members.findViewById(R.id.tv_modify).performClick();
        shadowOf(detail).receiveResult(toMembers, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());

        detail.findViewById(R.id.bt_save_specialAttendanceDetails).performClick();
        // The detail screen finishing after the save is the sign that the server accepted the
        // group.
        Screens.waitFor(detail::isFinishing);
        // Only the result code is passed back; the group list is then expected to reload from the
        // server.
        shadowOf(groups).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The count in brackets is the number of ids handed over, so two names give "(2人)".
        assertEquals("夜班组(2人)", ((TextView) row.findViewById(R.id.tv_data_item_departmentUnAttendance)).getText().toString());
        assertEquals("上下班时间：20:00 - 23:30", ((TextView) row.findViewById(R.id.tv_reason_item_departmentUnAttendance)).getText().toString());

        row.findViewById(R.id.img_delete_item_departmentUnAttendance).performClick();
        // Deleting asks first, so the dialog's confirm button has to be clicked.
        Screens.click(ShadowDialog.getLatestDialog(), "确定");
        Screens.waitFor(() -> list.getAdapter().getCount() == 0);
        // The next query no longer has it.
        Map<String, Object> next = Screens.<Map<String, Object>>answer(callback -> CommonHttpClient.getInstance()
                .querySpecialAttendanceGroup(UCApplication.getUserInfo().getAccount(), callback));
        // The server's answer must hold an empty specialAttendanceGroups list, not just a list
        // screen that has cleared its rows.
        assertEquals(0, ((List<?>) next.get("specialAttendanceGroups")).size());
    }
}
