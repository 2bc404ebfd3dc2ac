/*
 * Checks which row ChatAdapter picks for each message and what that row binds. Messages are built
 * in memory by message() and handed straight to the adapter. getItemViewType is checked position
 * by position. getView then inflates rows against a throwaway ListView parent, and the test reads
 * the bound TextViews and visibilities. One test passes an already bound row back as convertView
 * to show that the reused row takes the new contract's fields. Another checks that long text is
 * cut to 2000 characters.
 */
package com.telbetia.android.holly.uc_test.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.ChatAdapter;
import com.telbetia.android.holly.uc_test.resource.ChatItemType;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * How the chat shows each kind of message (ChatAdapter, MessageItem and the chat items): the row
 * a message's type and origin pick, and what that row binds.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatItemsTest {

    /** The rows name the OSS addresses the log in hands out. */
    @Before
    public void logIn() throws Exception {
        // Made only for what its constructor does; the instance itself is dropped.
        new Members();
    }

    /**
     * The _id joins type and origin, so type "task7" with origin 1 gives "task71"; two messages
     * with the same type and origin share an id. Sender, chat type and isSend 1 are the same for
     * every message.
     */
    private static ChatMessage message(int fromType, String type, String text, String ossId) {
        ChatMessage message = new ChatMessage();
        message.set_id(type + fromType);
        message.setType("Group");
        message.setMessageFromType(fromType);
        message.setMessagetype(type);
        message.setMessage(text);
        message.setOssId(ossId);
        message.setFrom("u1");
        message.setSenderName("李四");
        message.setIsSend(1);
        return message;
    }

    @Test
    public void eachKindGetsItsRow() {
        List<ChatMessage> messages = new ArrayList<>();
        messages.add(message(0, "sms", "好的", ""));
        // This message and the next differ only in the case of the extension: a lowercase ".jpg"
        // OSS id gets SPECIAL_IMAGE_OTHER, while ".JPG" falls to TASK_OTHER, as the assertions on
        // positions 1 and 2 show.
        messages.add(message(1, "task7", "见附件", "a/b.jpg"));
        messages.add(message(1, "task7", "见附件", "a/b.JPG"));
        // A type the adapter has no row for, from origin 1, is expected to map to UNKNOW_OTHER.
        messages.add(message(1, "whatever", "新功能", ""));
        // Origin 2 gives the SYSTEM row even though the type is "sms".
        messages.add(message(2, "sms", "张三创建了群组", ""));
        ChatMessage failed = message(0, "sms", "发不出去", "");
        // isSend 2 is the state whose row shows img_failure_chat, which is checked at position 5.
        failed.setIsSend(2);
        messages.add(failed);
        ChatAdapter adapter = new ChatAdapter(CommonUtils.getContext(), messages, null);
        assertEquals(ChatItemType.SMS_ME, adapter.getItemViewType(0));
        assertEquals(ChatItemType.SPECIAL_IMAGE_OTHER, adapter.getItemViewType(1));
        assertEquals(ChatItemType.TASK_OTHER, adapter.getItemViewType(2));
        assertEquals(ChatItemType.UNKNOW_OTHER, adapter.getItemViewType(3));
        assertEquals(ChatItemType.SYSTEM, adapter.getItemViewType(4));

        // The ListView only serves as the parent that getView inflates rows into.
        ListView list = new ListView(CommonUtils.getContext());
        View system = adapter.getView(4, null, list);
        assertEquals("张三创建了群组", ((TextView) system.findViewById(R.id.tv_system_chat)).getText().toString());
        View sent = adapter.getView(0, null, list);
        // With isSend 1 the fl_chat frame is GONE; the isSend 2 message below is expected to show
        // img_failure_chat.
        assertEquals(View.GONE, sent.findViewById(R.id.fl_chat).getVisibility());
        View notSent = adapter.getView(5, null, list);
        assertEquals(View.VISIBLE, notSent.findViewById(R.id.img_failure_chat).getVisibility());
        View other = adapter.getView(1, null, list);
        // A row from origin 1 names its sender, here 李四.
        assertEquals("李四", ((TextView) other.findViewById(R.id.tv_name_chat)).getText().toString());
    }

    /** A contract message without '#' shows all of it as the title, even on a row reused from another contract. */
    @Test
    public void contractWithoutDetailsShowsItsOwnTitle() {
        List<ChatMessage> messages = new ArrayList<>();
        messages.add(message(1, "contract1", "合同甲#金额=100", ""));
        messages.add(message(1, "contract2", "合同乙", ""));
        ChatAdapter adapter = new ChatAdapter(CommonUtils.getContext(), messages, null);
        ListView list = new ListView(CommonUtils.getContext());
        // Position 0's row is bound first to "合同甲#金额=100", whose text has a '#'. That row is then
        // reused for position 1, so the assertions check that nothing from the first contract
        // stays on it.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals("合同乙", ((TextView) row.findViewById(R.id.tv_notice_title_chat)).getText().toString());
        // With no '#', the content field is expected to be empty and the whole text to be the
        // title.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_notice_content)).getText().toString());
    }

    /** A text over 2000 characters shows its first 2000 and "...". */
    @Test
    public void longTextIsCut() {
        StringBuilder text = new StringBuilder();
        // 2100 characters is 100 over the 2000 limit.
        for (int i = 0; i < 2100; i++) {
            text.append('字');
        }
        List<ChatMessage> messages = new ArrayList<>();
        messages.add(message(1, "sms", text.toString(), ""));
        View row = new ChatAdapter(CommonUtils.getContext(), messages, null).getView(0, null, new ListView(CommonUtils.getContext()));
        String shown = ((TextView) row.findViewById(R.id.tv_message_chat)).getText().toString();
        // The 2000 kept characters plus the three of "..." give 2003.
        assertEquals(2003, shown.length());
        assertEquals("...", shown.substring(2000));
    }
}
