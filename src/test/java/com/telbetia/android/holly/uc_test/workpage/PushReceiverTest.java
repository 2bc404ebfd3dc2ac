/*
 * A single test carries a message from the colleague, through the server, to the manager by way of
 * a simulated push broadcast. It logs in as the manager to look up both members and derive their
 * shared session id. It then switches to the colleague to send into that session, and switches
 * back to the manager before firing the push action. Delivery is checked twice: by a
 * receive_message broadcast naming the session, and by the newest stored message for that session.
 */
package com.telbetia.android.holly.uc_test.workpage;

import static com.telbetia.android.holly.uc_test.workpage.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.dao.ChatMessageDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.SendMessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The push receiver (AliYunMessageReceiver, registered in the manifest): when the push channel
 * broadcasts a message, the receiver fetches what waits on the server and hands it to the app:
 * stored in the chat and announced (receive_message). The test sends the broadcast as the push
 * channel would (the stand-in MessageReceiver's RECEIVE_MESSAGE).
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Test
    public void aPushedMessageReachesTheChat() throws Exception {
        String manager = Company.manager();
        String colleague = Company.colleague();
        TestAccounts.logIn(manager);
        // The lookups below read members by display name from the local member table, so base data
        // is refreshed first.
        TestAccounts.refreshBaseData();
        MemberDao members = new MemberDao(CommonUtils.getContext());
        String sessionId = CommonUtils.getUserSessionId(members.findMemberByDisplay("张三").get_id(),
                members.findMemberByDisplay("李四").get_id());

        TestAccounts.logIn(colleague);
        // Closed after each switch of login, so the sender fetched next by getInstance is made
        // under the member now logged in.
        SendMessageUtils.closeSendMessageUtils();
        ChatMessage sent = SendMessageUtils.getInstance().newChatMessage("推送到了吗", "User", "sms", sessionId, "", "", "", 0);
        SendMessageUtils.getInstance().sendMessage(sent);
        // Any non-zero send state ends the wait; the push only helps once the message is waiting
        // on the server.
        TestAccounts.waitFor("the message sent", () -> sent.getIsSend() != 0);

        TestAccounts.logIn(manager);
        SendMessageUtils.closeSendMessageUtils();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MessageReceiver.ACTION_MESSAGE)
                .putExtra("title", "李四").putExtra("content", "推送到了吗").putExtra("messageId", "m1"));
        ChatMessageDao chats = new ChatMessageDao(CommonUtils.getContext());
        // The receiver fetches from the server off the calling thread, so the announcement is
        // awaited rather than read at once.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "receive_message".equals(intent.getAction())));
        Intent announced = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "receive_message".equals(intent.getAction())).findFirst().get();
        // The mChat extra is matched by substring, since only its containing the session id is
        // checked.
        assertEquals(true, announced.getStringExtra("mChat").contains(sessionId));
        assertEquals("推送到了吗", chats.findNewMessageBySessionId(sessionId).getMessage());
    }
}
