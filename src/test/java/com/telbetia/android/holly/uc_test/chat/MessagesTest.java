/*
 * Exercises text messages across two logins and the chat tab. send pushes a message through
 * SendMessageUtils and waits for its send flag. receive fetches a session from the server, stores
 * the batch in ChatMessageDao and reads back up to 20 messages, and PictureMessagesTest reuses it.
 * The first test sends a user message and a department message as the manager, logs in as the
 * colleague, receives, and renders the item with ChatAdapter. It then hosts ListFragment in a bare
 * activity and opens the chat from its row. The second test mutes the all-staff chat and checks
 * the row's mark.
 */
package com.telbetia.android.holly.uc_test.chat;

import static com.telbetia.android.holly.uc_test.chat.GroupSmtpSettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.adapter.ChatAdapter;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.ChatMessageDao;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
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
 * message in its conversation, and the other member receives it (loadMessageFromNet), stores it,
 * sees it rendered by its chat item (ChatAdapter) and sees the conversation in the chat tab
 * (ListFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /** Sends the text from the logged-in user to the member and waits until it is stored as sent. */
    static ChatMessage send(String text, String chatType, String sessionId) throws Exception {
        SendMessageUtils.closeSendMessageUtils();
        // Builds an sms-typed message with empty extra fields and 0 as the last argument. The
        // session id decides the conversation.
        final ChatMessage message = SendMessageUtils.getInstance().newChatMessage(text, chatType, "sms", sessionId, "", "", "", 0);
        SendMessageUtils.getInstance().sendMessage(message);
        // The wait ends on any non-zero flag; callers then require exactly 1.
        waitFor(() -> message.getIsSend() != 0);
        return message;
    }

    static List<ChatMessage> receive(String sessionId) throws Exception {
        // An anonymous subclass stores each fetched batch in the local database before releasing
        // take, so the read below sees it.
        TestAccounts.Answers<List<ChatMessage>> answers = new TestAccounts.Answers<List<ChatMessage>>() {
            @Override
            public void onSuccess(int code, List<ChatMessage> result) {
                new ChatMessageDao(CommonUtils.getContext()).addMessages(result);
                super.onSuccess(code, result);
            }
        };
        CommonHttpClient.getInstance().loadMessageFromNet(sessionId, "", UCApplication.getUserInfo().getAccount(), answers);
        // The reply must start with "50 ". The returned list is read from the database, at most 20
        // messages for the session, not from the reply.
        assertTrue(answers.take().startsWith("50 "));
        return new ChatMessageDao(CommonUtils.getContext()).findMessage(sessionId, null, 20);
    }

    @Test
    public void messageSentByOneIsReceivedByTheOtherAndListed() throws Exception {
        Members company = new Members("李四");
        String me = company.id("张三");
        String other = company.id("李四");
        // The one-to-one session id is derived from both member ids.
        String sessionId = CommonUtils.getUserSessionId(me, other);
        assertEquals(1, send("你好[微笑]", "User", sessionId).getIsSend());
        // The founder leads every department: he sends in 研发部's chat too, though not its member.
        TestAccounts.join("王五", "研发部");
        TestAccounts.refreshBaseData();
        // The department id is looked up through the new member's id, so it is the department that
        // member joined.
        String department = new DepartmentDao(CommonUtils.getContext()).findMemberDepartmentId(new MemberDao(CommonUtils.getContext()).findMemberByDisplay("王五").get_id());
        assertEquals(1, send("各位好", "Department", department).getIsSend());

        company.logIn("李四");
        List<ChatMessage> received = receive(sessionId);
        // Only the user message arrives, because the department message belongs to another
        // session.
        assertEquals(1, received.size());
        assertEquals("你好[微笑]", received.get(0).getMessage());
        assertEquals(me, received.get(0).getFrom());
        assertEquals(1, received.get(0).getMessageFromType());

        // The chat shows it as a received text, with the sender's name and the emoticon as a picture.
        ListView chat = new ListView(CommonUtils.getContext());
        android.view.View item = new ChatAdapter(CommonUtils.getContext(), received, null).getView(0, null, chat);
        assertEquals("张三", ((TextView) item.findViewById(R.id.tv_name_chat)).getText().toString());
        TextView text = item.findViewById(R.id.tv_message_chat);
        assertEquals("你好[微笑]", text.getText().toString());
        // The raw text is kept, and one ImageSpan overlays the emoticon tag. It starts at index 2,
        // right after the two-character greeting, where the bracketed tag begins.
        ImageSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, ((Spanned) text.getText()).getSpanStart(spans[0]));

        // A bare FragmentActivity hosts ListFragment in its content view. commitNow adds it
        // synchronously, so its views exist for findViewById.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ListFragment()).commitNow();
        final ListView list = host.findViewById(R.id.lv_fragment_list);
        // The list fills asynchronously; one row means one conversation for this login.
        waitFor(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_item_recent_title)).getText().toString());
        assertEquals("你好[微笑]", ((TextView) row.findViewById(R.id.tv_item_recent_chat)).getText().toString());
        // The unread count is 1 for the single received message.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_item_chat_unReadCount)).getText().toString());

        // Clicking the row starts the chat. getNextStartedActivity captures that intent without
        // launching it, and the intent must carry the sender as chatTo and User as chatType.
        list.performItemClick(row, 0, 0);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(me, opened.getStringExtra("chatTo"));
        assertEquals("User", opened.getStringExtra("chatType"));
    }

    @Test
    public void mutedChatIsMarkedInTheList() throws Exception {
        // Only the manager's company is needed here, so the Members object is not kept.
        new Members();
        String staff = UCApplication.getUserInfo().getAccount();
        // The all-staff chat uses the company account as its session id; this message gives the
        // tab its one conversation.
        send("大家好", "Staff", staff);
        TestAccounts.Answers<String> answers = new TestAccounts.Answers<>();
        // Sets mute to 1 for the Staff chat; take waits for the reply and discards it.
        CommonHttpClient.getInstance().setDisturb(staff, UCApplication.getUserInfo().getId(), staff, "Staff", 1, answers);
        answers.take();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ListFragment()).commitNow();
        final ListView list = host.findViewById(R.id.lv_fragment_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.tv_item_chat_noDisturbing).getVisibility());
    }
}
