/*
 * Opens MemberSelectCallbackActivity as another screen would, with selectType and three id lists
 * in the Intent, and taps members by display name through its ExpandableListView. In multiple mode
 * the tv_modify button returns the ids under MULTIPLE_SELECT with RESULT_OK. In single mode one
 * tap finishes the activity, with the id under SINGLE_SELECT. The ids returned are turned back
 * into display names through MemberDao for the assertions.
 */
package com.telbetia.android.holly.uc_test.colleagues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.ui.MemberSelectCallbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Members picked for another screen come back to it. */
@RunWith(RobolectricTestRunner.class)
public class PickMembersTest {

    @Test
    public void picksTwoColleaguesAndReturnsTheirIds() throws Exception {
        TestAccounts.logIn(TestAccounts.register("挑选公司", "张三"));
        TestAccounts.join("李四", "");
        TestAccounts.join("王五", "");
        TestAccounts.refreshBaseData();

        // As the log screen asks for its readers: several members, none excluded or preset.
        Intent intent = new Intent().putExtra("selectType", 1).putExtra("totalMemberIds", new ArrayList<String>())
                .putExtra("excludeMemberIds", new ArrayList<String>()).putExtra("exitsMemberIds", new ArrayList<String>());
        MemberSelectCallbackActivity select = Robolectric.buildActivity(MemberSelectCallbackActivity.class, intent).setup().get();
        ExpandableListView list = select.findViewById(R.id.epListView_memberSelectCallbackActivity);
        // Waiting for 王五 gives the list time to load both colleagues before any tap.
        TestAccounts.waitFor("the members", () -> Screens.texts(list).contains("王五"));
        tap(list, "李四");
        tap(list, "王五");
        // Confirms the picks. The result code and Intent are then read from the shadow activity.
        select.findViewById(R.id.tv_modify).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        List<String> picked = shadowOf(select).getResultIntent().getStringArrayListExtra(MemberSelectCallbackActivity.MULTIPLE_SELECT);
        MemberDao members = new MemberDao(select);
        List<String> names = new ArrayList<>();
        for (Member member : members.findMembers(picked)) {
            names.add(member.getDisplayname());
        }
        // Sorting in natural order makes the check independent of the order in which the ids came
        // back.
        names.sort(null);
        assertEquals(Arrays.asList("李四", "王五"), names);
    }

    @Test
    public void aSingleMemberPickedReturnsAtOnce() throws Exception {
        TestAccounts.logIn(TestAccounts.register("挑选公司", "张三"));
        TestAccounts.join("李四", "");
        TestAccounts.refreshBaseData();

        // selectType 0 picks a single member, so no confirm button is pressed below.
        Intent intent = new Intent().putExtra("selectType", 0).putExtra("totalMemberIds", new ArrayList<String>())
                .putExtra("excludeMemberIds", new ArrayList<String>()).putExtra("exitsMemberIds", new ArrayList<String>());
        MemberSelectCallbackActivity select = Robolectric.buildActivity(MemberSelectCallbackActivity.class, intent).setup().get();
        ExpandableListView list = select.findViewById(R.id.epListView_memberSelectCallbackActivity);
        TestAccounts.waitFor("the members", () -> Screens.texts(list).contains("李四"));
        tap(list, "李四");

        // The single tap alone must finish the activity.
        assertTrue(select.isFinishing());
        String picked = shadowOf(select).getResultIntent().getStringExtra(MemberSelectCallbackActivity.SINGLE_SELECT);
        assertEquals("李四", new MemberDao(select).findMembers(Arrays.asList(picked)).get(0).getDisplayname());
    }

    private static void tap(ExpandableListView list, String name) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Walks every group and child of the adapter, not just the visible rows, and casts each
        // child to Member.
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                if (name.equals(((Member) adapter.getChild(group, child)).getDisplayname())) {
                    // performItemClick needs a flat position, so the group and child pair is
                    // packed, then flattened. The list itself stands in as the clicked view.
                    int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
                    list.performItemClick(list, position, adapter.getChildId(group, child));
                    return;
                }
            }
        }
        // Reached only if no child has that display name.
        throw new AssertionError("no " + name);
    }
}
