/*
 * Calls CommonHttpClient's group methods directly. Each call reports through a callback into
 * TestAccounts.Answers, whose take() yields one answer as a string. As the assertions show, that
 * string puts the code before the text and starts with "failed " when onFailure was called. Group
 * state is then read through GroupDao after refreshBaseData. Members.logIn switches the logged-in
 * member to show each side's view. list() builds member id lists, and hasGroup() tells whether a
 * group is in the current member's base data.
 */
package com.telbetia.android.holly.uc_test.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.NoticeInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The group calls the group screens make (createGroup, addGroupMembers, removeGroupMembers,
 * outOfGroup, operateArchivedGroup, findArchivedGroup, restoreArchivedGroup, saveGroupNotice,
 * requeryGroupNotice) against the in-process stand-in: what they change shows in each member's
 * base data and answers, and who may make each change.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupCallsTest {
    /**
     * One client instance serves every call in this class.
     */
    private final CommonHttpClient client = CommonHttpClient.getInstance();

    private static List<String> list(String... ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids) {
            list.add(id);
        }
        return list;
    }

    /**
     * Refreshes first so GroupDao reflects the server. The object findGroup returns is read
     * without a null check, so a missing group is told apart by an _id that does not match, not by
     * null.
     */
    private static boolean hasGroup(String groupId) throws InterruptedException {
        TestAccounts.refreshBaseData();
        return groupId.equals(new GroupDao(CommonUtils.getContext()).findGroup(groupId).get_id());
    }

    @Test
    public void groupMadeListsBothMembersForEach() throws Exception {
        Members company = new Members("李四");
        String me = company.id("张三");
        String other = company.id("李四");
        TestAccounts.Answers<String> answers = new TestAccounts.Answers<>();
        // Only the other member is passed; the creator's id and account go in the first two
        // arguments.
        client.createGroup(me, UCApplication.getUserInfo().getAccount(), "项目组", list(other), answers);
        // Drops the three characters before the id in the answer, leaving the new group's id.
        String groupId = answers.take().substring(3);
        TestAccounts.refreshBaseData();
        Group group = new GroupDao(CommonUtils.getContext()).findGroup(groupId);
        assertEquals("项目组", group.getTitle());
        // The creator is listed as a member although only the other id was passed.
        assertTrue(group.getMember().contains(me) && group.getMember().contains(other));

        company.logIn("李四");
        group = new GroupDao(CommonUtils.getContext()).findGroup(groupId);
        assertEquals("项目组", group.getTitle());
        // 李四 sees the same two members after logging in.
        assertEquals(2, group.getMember().size());
    }

    /**
     * Only the creator (or an admin) removes members; a member may leave; the creator archives,
     * which takes the group out of the members' lists until it is restored.
     */
    @Test
    public void membersLeaveAndCreatorArchivesAndRestores() throws Exception {
        Members company = new Members("李四", "王五");
        String account = UCApplication.getUserInfo().getAccount();
        String zhang = company.id("张三");
        String liId = company.id("李四");
        String wang = company.id("王五");
        final TestAccounts.Answers<String> answers = new TestAccounts.Answers<>();
        client.createGroup(zhang, account, "项目组", list(liId), answers);
        String groupId = answers.take().substring(3);
        client.addGroupMembers(zhang, account, groupId, list(wang), answers);
        // Adding 王五 succeeds, giving an answer that starts with code 44.
        assertTrue(answers.take().startsWith("44 "));

        company.logIn("李四");
        client.removeGroupMembers(liId, account, groupId, list(wang), answers);
        // 李四 is neither creator nor admin, so removing 王五 is refused.
        assertTrue(answers.take().startsWith("failed 47 "));
        // outOfGroup takes the leaving ids as a fastjson JSONArray; here it holds only the
        // caller's own id.
        com.alibaba.fastjson.JSONArray me = new com.alibaba.fastjson.JSONArray();
        me.add(liId);
        client.outOfGroup(liId, account, groupId, me, answers);
        assertEquals("38 退出群组成功", answers.take());
        // After leaving, the group is gone from 李四's base data.
        assertTrue(!hasGroup(groupId));
        client.operateArchivedGroup(liId, account, groupId, 0, answers);
        // A former member may not archive the group.
        assertEquals("failed 35 归档群组失败", answers.take());

        company.logIn("张三");
        // The creator sees two members: three minus 李四, who left.
        assertEquals(2, new GroupDao(CommonUtils.getContext()).findGroup(groupId).getMember().size());
        client.operateArchivedGroup(zhang, account, groupId, 0, answers);
        assertEquals("34 归档群组成功", answers.take());
        assertTrue(!hasGroup(groupId));
        // Turns the list of archived groups into "count first-id" so that it fits the string
        // Answers.
        client.findArchivedGroup(zhang, account, new HttpResponseCallback<List<Group>>() {
            @Override
            public void onSuccess(int code, List<Group> result) {
                answers.onSuccess(code, result.size() + " " + result.get(0).get_id());
            }

            @Override
            public void onFailure(int code, String error) {
                answers.onFailure(code, error);
            }
        });
        // One archived group, the one made here, after the code 32.
        assertEquals("32 1 " + groupId, answers.take());
        // Restoring takes only the account and group id, with no user id.
        client.restoreArchivedGroup(account, groupId, answers);
        assertEquals("36 还原群组成功", answers.take());
        // Restoring puts the group back into the creator's base data.
        assertTrue(hasGroup(groupId));
    }

    /** The creator posts the group's notice, which the members read back; a plain member may not. */
    @Test
    public void creatorPostsNoticeAndMemberReadsIt() throws Exception {
        Members company = new Members("李四");
        String account = UCApplication.getUserInfo().getAccount();
        TestAccounts.Answers<String> answers = new TestAccounts.Answers<>();
        client.createGroup(UCApplication.getUserInfo().getId(), account, "项目组", list(company.id("李四")), answers);
        String groupId = answers.take().substring(3);
        final TestAccounts.Answers<String> texts = new TestAccounts.Answers<>();
        // Passes on only the notice text, or null when there is no NoticeInfo, so the assertions
        // compare plain strings.
        HttpResponseCallback<NoticeInfo> notices = new HttpResponseCallback<NoticeInfo>() {
            @Override
            public void onSuccess(int code, NoticeInfo result) {
                texts.onSuccess(code, result == null ? null : result.getNotice());
            }

            @Override
            public void onFailure(int code, String error) {
                texts.onFailure(code, error);
            }
        };
        client.requeryGroupNotice(account, UCApplication.getUserInfo().getId(), groupId, notices);
        // Before any post the query still succeeds but carries no notice, giving "65533 null".
        assertEquals("65533 null", texts.take());
        client.saveGroupNotice(account, UCApplication.getUserInfo().getId(), groupId, "Group", "周五 下午开会", answers);
        assertEquals("65533 发布成功", answers.take());

        company.logIn("李四");
        // After logIn, getUserInfo().getId() is 李四's id, so this reads the notice as a member.
        client.requeryGroupNotice(account, UCApplication.getUserInfo().getId(), groupId, notices);
        assertEquals("65533 周五 下午开会", texts.take());
        client.saveGroupNotice(account, UCApplication.getUserInfo().getId(), groupId, "Group", "改期", answers);
        // A plain member's post is refused.
        assertEquals("failed 65532 发布失败", answers.take());
        List<ChatMessage> chat = MessagesTest.receive(groupId);
        // The creator's notice is also expected as the newest chat message, with type "notice".
        assertEquals("notice", chat.get(chat.size() - 1).getMessagetype());
    }
}
