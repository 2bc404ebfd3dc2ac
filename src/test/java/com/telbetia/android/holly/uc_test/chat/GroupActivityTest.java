package com.telbetia.android.holly.uc_test.chat;

import static com.telbetia.android.holly.uc_test.chat.GroupSmtpSettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.ui.GroupActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The group list (GroupActivity, started as a log's "send to a group" starts it, function 2): a
 * group made by a colleague shows in the member's list, after the company's and department's
 * groups with their member counts, and picking
 * it hands back the group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest {

    @Test
    public void groupMadeByColleagueIsListedAndPicked() throws Exception {
        Members company = new Members("李四");
        ArrayList<String> members = new ArrayList<>();
        members.add(company.id("李四"));
        String groupId = GroupSmtpSettingActivityTest.makeGroup("项目组", members);

        company.logIn("李四");
        Group group = new GroupDao(CommonUtils.getContext()).findGroup(groupId);
        assertEquals(2, group.getMember().size());
        Intent intent = new Intent().putExtra("function", 2);
        GroupActivity activity = Robolectric.buildActivity(GroupActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.mListView_group);
        // The company's group and 李四's department come first, then the group.
        waitFor(() -> list.getAdapter().getCount() == 3);
        String[] counted = {"全体员工群(2人)", "测试公司(2人)"};
        for (int i = 0; i < counted.length; i++) {
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_item_contactcommon_desc0);
            assertEquals(counted[i], row.getText().toString());
        }
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent picked = shadowOf(activity).getResultIntent();
        assertEquals(groupId, picked.getStringExtra("groupid"));
        assertEquals("项目组", picked.getStringExtra("groupName"));
        assertEquals("Group", picked.getStringExtra("stype"));
    }
}
