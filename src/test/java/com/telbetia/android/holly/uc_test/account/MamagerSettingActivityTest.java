/*
 * Tests choosing leaders. pick taps modify, takes the intent started for a result, checks that it
 * targets MemberSelectCallbackActivity, and hands back member ids under multiple_select as the
 * picker would. idOf and leaders both read the local MemberDao, so names map to ids through the
 * local store. The test sets two leaders, then replaces them with one. It refreshes base data from
 * the server to confirm that only the last choice is kept.
 */
package com.telbetia.android.holly.uc_test.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.ui.MamagerSettingActivity;
import com.telbetia.android.holly.uc_test.ui.MemberSelectCallbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Setting the leaders, the screen started as the settings start it (no extras), the members picked by the member picker. */
@RunWith(RobolectricTestRunner.class)
public class MamagerSettingActivityTest {

    /**
     * Linear search by display name; the first match wins, and a missing name fails with an
     * AssertionError naming it.
     */
    private static String idOf(String name) {
        for (Member member : new MemberDao(RuntimeEnvironment.getApplication()).findAllMembers()) {
            if (member.getDisplayname().equals(name)) {
                return member.get_id();
            }
        }
        throw new AssertionError("no member " + name);
    }

    private static List<String> leaders() {
        List<String> names = new ArrayList<>();
        // Names come in the order findDepartmentMamagers returns them, which the list equality
        // checks below depend on.
        for (Member member : new MemberDao(RuntimeEnvironment.getApplication()).findDepartmentMamagers()) {
            names.add(member.getDisplayname());
        }
        return names;
    }

    /** Picks the members as the member picker hands them back to the screen. */
    private static void pick(MamagerSettingActivity activity, String... names) {
        Screens.click(activity, R.id.tv_modify);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MemberSelectCallbackActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> ids = new ArrayList<>();
        for (String name : names) {
            ids.add(idOf(name));
        }
        // receiveResult delivers the ids straight to the screen's result handling without running
        // the picker.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("multiple_select", ids));
    }

    @Test
    public void aLeaderMadeIsListedAndKeptByTheServer() throws Exception {
        TestAccounts.companyWithColleagues("李雷", "韩梅梅", "林涛");
        MamagerSettingActivity activity = Robolectric.buildActivity(MamagerSettingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.mListView_managerSettingActivity);
        Screens.settled();
        // A new company starts with no leaders.
        assertEquals(0, list.getAdapter().getCount());

        pick(activity, "李雷", "林涛");
        Screens.toast("设置成功");
        // Right after the first pick, the local store already lists both leaders, with no refresh.
        assertEquals(List.of("李雷", "林涛"), leaders());

        pick(activity, "韩梅梅");
        Screens.toast("设置成功");
        // Refreshing reloads from the server, so a single leader shows the second pick replaced
        // the first rather than adding to it.
        TestAccounts.refreshBaseData();
        assertEquals(List.of("韩梅梅"), leaders());
    }
}
