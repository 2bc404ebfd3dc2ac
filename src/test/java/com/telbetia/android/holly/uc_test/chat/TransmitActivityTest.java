/*
 * Drives forwarding end to end across two logins of one company. Messages are sent and read back
 * through MessagesTest, and TransmitActivity is started with a received ChatMessage under the
 * "transmitMessage" extra. The recent-chat list must hold exactly the group and the one-to-one
 * chat with 张三, which is why a greeting is sent first. After the member confirms, the chat that is
 * started must point at 张三, and 张三's view of that session must end with the forwarded text.
 */
package com.telbetia.android.holly.uc_test.chat;

import static com.telbetia.android.holly.uc_test.chat.GroupSmtpSettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.ui.TransmitActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwarding (TransmitActivity, started as a chat's long-press menu starts it, with the message to
 * forward): the member picks a recent chat, confirms, and the message reaches that chat.
 */
@RunWith(RobolectricTestRunner.class)
public class TransmitActivityTest {

    @Test
    public void forwardedMessageReachesTheChosenChat() throws Exception {
        Members company = new Members("李四");
        String zhang = company.id("张三");
        String li = company.id("李四");
        ArrayList<String> members = new ArrayList<>();
        members.add(li);
        String group = GroupSmtpSettingActivityTest.makeGroup("项目组", members);
        // This group message is the one forwarded later, so it must exist before 李四 opens
        // TransmitActivity.
        MessagesTest.send("周五开会", "Group", group);

        // 李四 has the group's message in his recent chats and forwards it to 张三.
        company.logIn("李四");
        List<ChatMessage> groupChat = MessagesTest.receive(group);
        ChatMessage received = groupChat.get(groupChat.size() - 1);
        assertEquals("周五开会", received.getMessage());
        // Creates the second recent chat, so the list below waits for exactly two rows: the group
        // and 张三.
        MessagesTest.send("你好", "User", CommonUtils.getUserSessionId(li, zhang));
        Intent intent = new Intent().putExtra("transmitMessage", received);
        TransmitActivity activity = Robolectric.buildActivity(TransmitActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.mListView_transmitActivity);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Rows are matched by title because the order of the two recent chats is not fixed. If
        // neither title matches, row stays -1 and getView fails.
        int row = -1;
        for (int i = 0; i < 2; i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_item_recent_title);
            if ("张三".equals(title.getText().toString())) {
                row = i;
            }
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // getLatestDialog returns the confirmation that the item click opened. Its OK button
        // starts the chat and the forward.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok_dialogCustom).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(zhang, chat.getStringExtra("chatTo"));

        company.logIn("张三");
        // Two messages are expected: the greeting sent under getUserSessionId(li, zhang) and the
        // forward. So this id, with the arguments swapped, must name the same session.
        waitFor(() -> MessagesTest.receive(CommonUtils.getUserSessionId(zhang, li)).size() == 2);
        List<ChatMessage> chat1 = MessagesTest.receive(CommonUtils.getUserSessionId(zhang, li));
        assertEquals("周五开会", chat1.get(chat1.size() - 1).getMessage());
    }
}
