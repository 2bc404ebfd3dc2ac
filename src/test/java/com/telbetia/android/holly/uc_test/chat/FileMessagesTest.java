/*
 * Two file tests run under Robolectric. The first writes a small UTF-8 file into the app's files
 * directory and sends it as a group message through SendMessageUtils, polling until isSend leaves
 * 0. It then logs in as the other member and binds the newest received message through
 * ChatAdapter. Last, it opens the group's files tab with filesTab. The second test logs in a
 * preset account, opens that account's project group files tab and clicks its one folder row. It
 * then builds ChatFileActivity from the intent that click started and checks what the folder
 * holds.
 */
package com.telbetia.android.holly.uc_test.chat;

import static com.telbetia.android.holly.uc_test.chat.GroupSmtpSettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.adapter.ChatAdapter;
import com.telbetia.android.holly.uc_test.dao.ChatMessageDao;
import com.telbetia.android.holly.uc_test.fragment.chatfragment.ChatFileFragment;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.ui.ChatFileActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.OssFileOpearUtils;
import com.telbetia.android.holly.uc_test.utils.SendMessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A file sent into a group chat, as the chat sends a picked local file (SendMessageUtils.
 * sendFileMessage): it is uploaded, gets its file id, reaches the other member as a file item, and
 * shows in the chat's files tab (ChatFileFragment, with the arguments the chat gives it); a
 * folder there (the console's) opens ChatFileActivity listing what it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class FileMessagesTest {

    @Test
    public void fileSentIntoGroupReachesMemberAndFilesTab() throws Exception {
        // Sets up 李四 next to the current user; the current user sends the file, and the files tab
        // later names that user 张三.
        Members company = new Members("李四");
        ArrayList<String> members = new ArrayList<>();
        members.add(company.id("李四"));
        // makeGroup gets one extra member, so the group has the sender and 李四.
        String groupId = GroupSmtpSettingActivityTest.makeGroup("项目组", members);
        // The file goes in the app's own files directory; the message later carries its path and
        // length.
        File file = new File(CommonUtils.getContext().getFilesDir(), "会议纪要.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("周五下午三点，三楼会议室".getBytes(StandardCharsets.UTF_8));
        }
        // Both helpers are closed before the send, so the send does not use state left over from
        // an earlier test.
        OssFileOpearUtils.closeUtils();
        SendMessageUtils.closeSendMessageUtils();
        // The random UUID makes the OSS key under "files/" different on each run. The local path
        // and length tell the sender what to upload.
        final ChatMessage message = SendMessageUtils.getInstance().newChatMessage(file.getName(), "Group", "file", groupId,
                "files/" + UUID.randomUUID() + ".txt", "", file.getPath(), file.length());
        // The message is stored before it is sent, as the chat does with a picked file.
        new ChatMessageDao(CommonUtils.getContext()).addMessage(message);
        SendMessageUtils.getInstance().sendFileMessage(message);
        // isSend starts at 0 and changes once the send finishes; the assertion then requires 1,
        // the sent state.
        waitFor(() -> message.getIsSend() != 0);
        assertEquals(1, message.getIsSend());

        company.logIn("李四");
        List<ChatMessage> chat = MessagesTest.receive(groupId);
        // The newest message is last in what receive returns.
        ChatMessage received = chat.get(chat.size() - 1);
        assertEquals("file", received.getMessagetype());
        // The receiver must see the same file id that the send put on the sender's message.
        assertEquals(message.getFileId(), received.getFileId());
        List<ChatMessage> one = new ArrayList<>();
        one.add(received);
        ListView list = new ListView(CommonUtils.getContext());
        android.view.View item = new ChatAdapter(CommonUtils.getContext(), one, null).getView(0, null, list);
        assertEquals("会议纪要.txt", ((TextView) item.findViewById(R.id.tv_file_name_chat)).getText().toString());

        // The tab is opened while 李四 is logged in, so the creator shown is the sender.
        final ListView fileList = filesTab(groupId).findViewById(R.id.lv_file_chatFileFragment);
        // The adapter fills after loading; exactly one file is expected.
        waitFor(() -> fileList.getAdapter().getCount() == 1);
        android.view.View row = fileList.getAdapter().getView(0, null, fileList);
        assertEquals("会议纪要.txt", ((TextView) row.findViewById(R.id.tv_file_name)).getText().toString());
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_file_creator)).getText().toString());
    }

    @Test
    public void aConsoleFolderOfTheChatOpensListingItsFiles() throws Exception {
        // The data file gives the console company's tester the project group p-bridge, its folder 施工图纸.
        TestAccounts.logIn("13000008653");
        FragmentActivity host = filesTab("p-bridge");
        ListView folders = host.findViewById(R.id.lv_file_chatFileFragment);
        waitFor(() -> folders.getAdapter().getCount() == 1);
        android.view.View row = folders.getAdapter().getView(0, null, folders);
        assertEquals("施工图纸", ((TextView) row.findViewById(R.id.tv_fileFolder_name)).getText().toString());
        assertEquals("测试员", ((TextView) row.findViewById(R.id.tv_fileFolder_creator)).getText().toString());
        // Clicking the folder row starts ChatFileActivity, whose intent the shadow keeps.
        folders.performItemClick(row, 0, 0);

        // getNextStartedActivity takes that intent, so the activity is built with the folder's
        // extras.
        ChatFileActivity folder = Robolectric.buildActivity(ChatFileActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView files = folder.findViewById(R.id.lv_file_chatFileActivity);
        // The folder holds two entries: a subfolder, 桥墩, bound with the folder row layout, then a
        // file, 总平面图.pdf, bound with the file row layout.
        waitFor(() -> files.getAdapter().getCount() == 2);
        assertEquals("桥墩", ((TextView) files.getAdapter().getView(0, null, files).findViewById(R.id.tv_fileFolder_name)).getText().toString());
        assertEquals("总平面图.pdf", ((TextView) files.getAdapter().getView(1, null, files).findViewById(R.id.tv_file_name)).getText().toString());
    }

    /** The chat's files tab, as the chat screen gives it its arguments. */
    private static FragmentActivity filesTab(String sessionId) {
        // A bare FragmentActivity is enough as a host for the fragment.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatFileFragment files = new ChatFileFragment();
        Bundle arguments = new Bundle();
        // sessionId picks the chat whose files are listed; chatType "Group" marks it as a group
        // chat.
        arguments.putString("sessionId", sessionId);
        arguments.putString("chatType", "Group");
        files.setArguments(arguments);
        // commitNow attaches the fragment at once, so the caller can look up its list as soon as
        // this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, files).commitNow();
        return host;
    }
}
