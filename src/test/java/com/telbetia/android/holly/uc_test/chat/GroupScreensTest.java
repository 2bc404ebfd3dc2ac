/*
 * Drives the group screens under Robolectric as a user would. After each click that starts a
 * screen, next() takes the started intent, checks its target class and builds that activity;
 * confirm() presses OK on the latest dialog. Results are read from GroupDao and the lists'
 * adapters, polled with waitFor because loading and server calls finish later. The steps depend on
 * their order. The group id comes only from the chat intent that ModifyInfoActivity starts after
 * the name is entered. The archived list holds the group only after the details screen has
 * archived it.
 */
package com.telbetia.android.holly.uc_test.chat;

import static com.telbetia.android.holly.uc_test.chat.GroupSmtpSettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.fragment.tabfragment.GroupFragment;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.ui.ArchivedGroupActivity;
import com.telbetia.android.holly.uc_test.ui.ArchivedGroupDetailActivity;
import com.telbetia.android.holly.uc_test.ui.CreateGroupActivity;
import com.telbetia.android.holly.uc_test.ui.GroupDetailActivity;
import com.telbetia.android.holly.uc_test.ui.MemberSelectActivity;
import com.telbetia.android.holly.uc_test.ui.ModifyInfoActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A group made in CreateGroupActivity (as the groups tab opens it, offering the company's own
 * members) and named in ModifyInfoActivity, renamed from GroupDetailActivity (whose remove cell
 * offers neither its creator nor its admins), archived there and restored from
 * ArchivedGroupActivity / ArchivedGroupDetailActivity; the all-staff chat's details count the
 * company's members.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {

    /** Starts the screen that the activity asked for, with the intent it gave. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the starts in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the click started a different screen than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void confirm() {
        // Takes the most recently shown dialog, so call this right after the click that opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_ok_dialogCustom).performClick();
    }

    private static List<String> names(List<Member> members) {
        List<String> names = new ArrayList<>();
        for (Member member : members) {
            names.add(member.getDisplayname());
        }
        // Natural String order makes the comparison independent of adapter order. By UTF-16 code,
        // 张 (U+5F20) < 李 (U+674E) < 王 (U+738B), giving 张三, 李四, 王五.
        names.sort(null);
        return names;
    }

    /**
     * Used both to name a new group and to rename one; the name is entered and tv_modify is
     * tapped.
     */
    private static ModifyInfoActivity name(ModifyInfoActivity modify, String name) {
        ((EditText) modify.findViewById(R.id.et_modifypersonInfo)).setText(name);
        modify.findViewById(R.id.tv_modify).performClick();
        return modify;
    }

    @Test
    public void groupIsMadeRenamedArchivedAndRestored() throws Exception {
        Members company = new Members("李四", "王五");
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        final RecyclerView list = create.findViewById(R.id.mExpandableListView_createGroup);
        // Waits until the three members of the company have loaded.
        waitFor(() -> list.getAdapter().getItemCount() >= 3);
        // The adapter is read as a BaseQuickAdapter to get the Member list behind the rows.
        List<Member> shown = ((com.chad.library.adapter.base.BaseQuickAdapter<Member, ?>) list.getAdapter()).getData();
        // Only the company's own members (not, say, the console company's tester).
        assertEquals(Arrays.asList("张三", "李四", "王五"), names(shown));
        for (int i = 0; i < shown.size(); i++) {
            String id = shown.get(i).get_id();
            // Only 李四 and 王五 are picked; the creator still ends up in the group, which is why
            // three members are expected later.
            if (id.equals(company.id("李四")) || id.equals(company.id("王五"))) {
                // Measures and lays out the RecyclerView first, since it has no child views, and
                // so no view holders, until it has been laid out; 2000 pixels of height leaves
                // room for every row.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 2000);
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // tv_modify here moves on to naming the group.
        create.findViewById(R.id.tv_modify).performClick();
        ModifyInfoActivity modify = name(next(create, ModifyInfoActivity.class), "项目组");
        // Naming ends by opening the new group's chat; wait for that start.
        waitFor(() -> shadowOf(modify).peekNextStartedActivity() != null);
        Intent chat = shadowOf(modify).getNextStartedActivity();
        // chatTo carries the new group's id.
        String groupId = chat.getStringExtra("chatTo");
        assertEquals("Group", chat.getStringExtra("chatType"));
        GroupDao groups = new GroupDao(CommonUtils.getContext());
        // The member list may be null until the group is saved; 3 is the creator plus the two
        // picked.
        waitFor(() -> groups.findGroup(groupId).getMember() != null && groups.findGroup(groupId).getMember().size() == 3);

        // Renamed from the details (the name row), then archived by its creator.
        Intent details = new Intent().putExtra("groupId", groupId).putExtra("groupType", "Group");
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, details).setup().get();
        final ListView rows = detail.findViewById(R.id.lv_group_detail);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        // Removing members (the grid's last cell) offers neither the creator nor an admin.
        GridView grid = detail.findViewById(R.id.gv_groupDetail);
        // The grid's last cell opens removal; no item view is needed for the click.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        MemberSelectActivity remove = next(detail, MemberSelectActivity.class);
        RecyclerView removable = remove.findViewById(R.id.epListView_memberSelect);
        List<Member> offered = ((com.chad.library.adapter.base.BaseQuickAdapter<Member, ?>) removable.getAdapter()).getData();
        // The offered list fills later, so wait for at least two entries.
        waitFor(() -> offered.size() >= 2);
        // The creator 张三 is not offered.
        assertEquals(Arrays.asList("李四", "王五"), names(offered));
        // Row 0 is the name row, which opens ModifyInfoActivity for renaming.
        rows.performItemClick(null, 0, 0);
        name(next(detail, ModifyInfoActivity.class), "新项目组");
        waitFor(() -> "新项目组".equals(groups.findGroup(groupId).getTitle()));
        // The creator is offered 归档群组.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_groupDetail_0).getVisibility());
        // bt_groupDetail_0, shown to the creator, archives after confirmation.
        detail.findViewById(R.id.bt_groupDetail_0).performClick();
        confirm();
        // Once archived, findGroup yields an object with an empty _id.
        waitFor(() -> TextUtils.isEmpty(groups.findGroup(groupId).get_id()));

        // The groups tab's last row, 已归档群组, opens them.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow gives the fragment its views before the list is looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GroupFragment()).commitNow();
        ListView groupList = host.findViewById(R.id.lv_frgament_group);
        // More than one row means rows other than the last one have loaded.
        waitFor(() -> groupList.getCount() > 1);
        // The last row's view is itself the TextView.
        assertEquals("已归档群组", ((TextView) groupList.getAdapter().getView(groupList.getCount() - 1, null, groupList)).getText().toString());
        groupList.performItemClick(null, groupList.getCount() - 1, 0);
        ArchivedGroupActivity archived = next(host, ArchivedGroupActivity.class);
        final ListView archivedList = archived.findViewById(R.id.lv_archivedGroup);
        // Only the group archived above is listed.
        waitFor(() -> archivedList.getAdapter().getCount() == 1);
        archivedList.performItemClick(null, 0, 0);
        ArchivedGroupDetailActivity restore = next(archived, ArchivedGroupDetailActivity.class);
        // On the archived details screen, the same button id restores the group.
        restore.findViewById(R.id.bt_groupDetail_0).performClick();
        confirm();
        // The restored group comes back with its new title.
        waitFor(() -> "新项目组".equals(groups.findGroup(groupId).getTitle()));
    }

    @Test
    public void allStaffAndRootDepartmentDetailsCountTheCompanysMembers() throws Exception {
        new Members("李四", "王五");
        // For the "Staff" type the group id is the company account.
        Intent details = new Intent().putExtra("groupId", UCApplication.getUserInfo().getAccount()).putExtra("groupType", "Staff");
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, details).setup().get();
        TextView number = detail.findViewById(R.id.view_member_num).findViewById(R.id.tv_item_common_50_desc);
        // 3人 is the logged-in user plus 李四 and 王五.
        waitFor(() -> "3人".contentEquals(number.getText()));

        // The root department's chat counts the members of the departments under it too.
        TestAccounts.join("赵六", "研发部");
        TestAccounts.refreshBaseData();
        // The root department is the first one findRootDepartments returns.
        String root = new DepartmentDao(CommonUtils.getContext()).findRootDepartments().get(0).get_id();
        details = new Intent().putExtra("groupId", root).putExtra("groupType", "Department");
        GroupDetailActivity rootDetail = Robolectric.buildActivity(GroupDetailActivity.class, details).setup().get();
        TextView rootNumber = rootDetail.findViewById(R.id.view_member_num).findViewById(R.id.tv_item_common_50_desc);
        // 4人 is the three above plus 赵六 from the department below the root.
        waitFor(() -> "4人".contentEquals(rootNumber.getText()));
    }
}
