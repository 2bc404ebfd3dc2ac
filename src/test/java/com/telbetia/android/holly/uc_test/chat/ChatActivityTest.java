package com.telbetia.android.holly.uc_test.chat;

import static com.telbetia.android.holly.uc_test.chat.GroupSmtpSettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.dao.ChatMessageDao;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.ui.ChatActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.SendMessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * J14/J15: a text typed and sent in the chat screen (ChatActivity with its ChatFragment, started
 * as the chat tab starts it) is received by the other member, whose chat screen shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** Opens the chat as the chat tab does. */
    public static ActivityController<ChatActivity> open(String chatTo, String chatType, String title) {
        SendMessageUtils.closeSendMessageUtils();
        Intent intent = new Intent().putExtra("chatTo", chatTo).putExtra("chatType", chatType).putExtra("title", title);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    @Test
    public void typedMessageIsSentAndShownInTheOthersChat() throws Exception {
        Members company = new Members("李四");
        String sessionId = CommonUtils.getUserSessionId(company.id("张三"), company.id("李四"));
        ActivityController<ChatActivity> mine = open(company.id("李四"), "User", "李四");
        ((TextView) mine.get().findViewById(R.id.emotion_chatFragment)).setText("明天见");
        mine.get().findViewById(R.id.tv_send_chatFragment).performClick();
        waitFor(() -> {
            List<ChatMessage> sent = new ChatMessageDao(CommonUtils.getContext()).findMessage(sessionId, null, 20);
            return sent.size() == 1 && sent.get(0).getIsSend() == 1;
        });
        mine.pause().stop().destroy();

        company.logIn("李四");
        ChatActivity theirs = open(company.id("张三"), "User", "张三").get();
        final ListView list = theirs.findViewById(R.id.listView_chatFragment);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        TextView text = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_message_chat);
        assertEquals("明天见", text.getText().toString());
    }
}
