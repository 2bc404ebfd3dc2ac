package com.telbetia.android.holly.uc_test.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The group calls the group screens make (createGroup, addGroupMembers, removeGroupMembers,
 * outOfGroup, operateArchivedGroup, restoreArchivedGroup, setExternalMsgConfig) against the
 * in-process stand-in: what they change shows in each member's base data and answers.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupCallsTest {
    private final CommonHttpClient client = CommonHttpClient.getInstance();

    private static String idOf(String name) {
        return new MemberDao(CommonUtils.getContext()).findMemberByDisplay(name).get_id();
    }

    private static List<String> list(String... ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids) {
            list.add(id);
        }
        return list;
    }

    @Test
    public void groupMadeListsBothMembersForEach() throws Exception {
        String manager = TestAccounts.register("测试公司", "张三");
        TestAccounts.logIn(manager);
        String colleague = TestAccounts.join("李四", "");
        TestAccounts.refreshBaseData();
        String me = UCApplication.getUserInfo().getId();
        String other = idOf("李四");
        TestAccounts.Answers<String> answers = new TestAccounts.Answers<>();
        client.createGroup(me, UCApplication.getUserInfo().getAccount(), "项目组", list(other), answers);
        String groupId = answers.take().substring(3);
        TestAccounts.refreshBaseData();
        Group group = new GroupDao(CommonUtils.getContext()).findGroup(groupId);
        assertEquals("项目组", group.getTitle());
        assertTrue(group.getMember().contains(me) && group.getMember().contains(other));

        TestAccounts.logIn(colleague);
        group = new GroupDao(CommonUtils.getContext()).findGroup(groupId);
        assertEquals("项目组", group.getTitle());
        assertEquals(2, group.getMember().size());
    }
}
