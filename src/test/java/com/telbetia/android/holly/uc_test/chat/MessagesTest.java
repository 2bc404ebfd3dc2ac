package com.telbetia.android.holly.uc_test.chat;

import static com.telbetia.android.holly.uc_test.chat.GroupSmtpSettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.ChatMessageDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.fragment.tabfragment.ListFragment;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.SendMessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Text messages end to end: one member sends through SendMessageUtils, the stand-in keeps the
 * message in its conversation, and the other member receives it (loadMessageFromNet), stores it
 * and sees the conversation in the chat tab (ListFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /** Sends the text from the logged-in user to the member and waits until it is stored as sent. */
    static ChatMessage send(String text, String chatType, String sessionId) throws Exception {
        SendMessageUtils.closeSendMessageUtils();
        final ChatMessage message = SendMessageUtils.getInstance().newChatMessage(text, chatType, "sms", sessionId, "", "", "", 0);
        SendMessageUtils.getInstance().sendMessage(message);
        waitFor(() -> message.getIsSend() != 0);
        return message;
    }

    static List<ChatMessage> receive(String sessionId) throws Exception {
        TestAccounts.Answers<List<ChatMessage>> answers = new TestAccounts.Answers<List<ChatMessage>>() {
            @Override
            public void onSuccess(int code, List<ChatMessage> result) {
                new ChatMessageDao(CommonUtils.getContext()).addMessages(result);
                super.onSuccess(code, result);
            }
        };
        CommonHttpClient.getInstance().loadMessageFromNet(sessionId, "", UCApplication.getUserInfo().getAccount(), answers);
        assertTrue(answers.take().startsWith("50 "));
        return new ChatMessageDao(CommonUtils.getContext()).findMessage(sessionId, null, 20);
    }

    @Test
    public void messageSentByOneIsReceivedByTheOtherAndListed() throws Exception {
        String manager = TestAccounts.register("测试公司", "张三");
        TestAccounts.logIn(manager);
        String colleague = TestAccounts.join("李四", "");
        TestAccounts.refreshBaseData();
        String me = UCApplication.getUserInfo().getId();
        String other = new MemberDao(CommonUtils.getContext()).findMemberByDisplay("李四").get_id();
        String sessionId = CommonUtils.getUserSessionId(me, other);
        assertEquals(1, send("你好[微笑]", "User", sessionId).getIsSend());

        TestAccounts.logIn(colleague);
        List<ChatMessage> received = receive(sessionId);
        assertEquals(1, received.size());
        assertEquals("你好[微笑]", received.get(0).getMessage());
        assertEquals(me, received.get(0).getFrom());
        assertEquals(1, received.get(0).getMessageFromType());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ListFragment()).commitNow();
        final ListView list = host.findViewById(R.id.lv_fragment_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_item_recent_title)).getText().toString());
        assertEquals("你好[微笑]", ((TextView) row.findViewById(R.id.tv_item_recent_chat)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_item_chat_unReadCount)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(me, opened.getStringExtra("chatTo"));
        assertEquals("User", opened.getStringExtra("chatType"));
    }
}
