package com.telbetia.android.holly.uc_test.chat;

import static com.telbetia.android.holly.uc_test.chat.GroupSmtpSettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.StandInApplication;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.ChatMessageDao;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.ui.ChatActivity;
import com.telbetia.android.holly.uc_test.ui.FileOpearDetailsActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.SendMessageUtils;
import com.telbetia.android.holly.uc_test.view.HtmlPageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A text typed and sent in the chat screen (ChatActivity with its ChatFragment, started
 * as the chat tab starts it) is received by the other member, whose chat screen shows it;
 * a project group's chat has a projects tab that loads the project's page; when its poll cannot
 * reach the server, the app is marked offline and the poll waits before it tries again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** Opens the chat as the chat tab does. */
    public static ActivityController<ChatActivity> open(String chatTo, String chatType, String title) {
        SendMessageUtils.closeSendMessageUtils();
        Intent intent = new Intent().putExtra("chatTo", chatTo).putExtra("chatType", chatType).putExtra("title", title);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    /** Opens the helper chat's only message, a file, and downloads it: where it is saved, under the file's name. */
    public static Path helperFile() throws Exception {
        ListView messages = open(UCApplication.getXmHelper(), "User", "醒目助手").get().findViewById(R.id.listView_chatFragment);
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        messages.getAdapter().getView(0, null, messages).findViewById(R.id.ll_file).performClick();
        Intent toFile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TextView download = Robolectric.buildActivity(FileOpearDetailsActivity.class, toFile).setup().get().findViewById(R.id.tv_fileOpeartDetails_opeart);
        download.performClick();
        waitFor(() -> "用其他应用打开".contentEquals(download.getText()));
        return Paths.get(CommonUtils.getFileDownPath(toFile.getStringExtra("fileName")));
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

    @Test
    public void aProjectGroupsChatLoadsItsProjectPageInTheProjectsTab() throws Exception {
        // The data file gives the console company's tester the project group p-bridge.
        TestAccounts.logIn("13000008653");
        ChatActivity chat = open("p-bridge", "Group", "江北大桥维修").get();
        ViewPager pager = chat.findViewById(R.id.viewPager_chatActivity);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        HtmlPageView page = chat.findViewById(R.id.webView_fragment_project_chat);
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertEquals(HollyUrl.WEBSERVICEH5URL + "/project_chat.html?projectId=p-bridge", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("projectId"));
        }
    }

    /** The server address and the connection state are the app's own (static): put back for the other tests. */
    @After
    public void resetServerAndConnectionState() {
        HollyUrl.BASE_URL = StandInApplication.server();
        UCApplication.hasNet = true;
        UCApplication.netLinekState = 0;
    }

    @Test
    public void aPollThatFailsMarksTheAppOfflineAndIsNotRepeatedAtOnce() throws Exception {
        Members company = new Members("李四");
        ListView list = open(company.id("李四"), "User", "李四").get().findViewById(R.id.listView_chatFragment);
        waitFor(() -> list.getAdapter() != null);
        // A server that drops each connection unanswered: each poll fails.
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            AtomicInteger polls = new AtomicInteger();
            Thread dropping = new Thread(() -> {
                try {
                    while (true) {
                        Socket connection = server.accept();
                        polls.incrementAndGet();
                        connection.close();
                    }
                } catch (IOException closed) {
                }
            });
            dropping.start();
            HollyUrl.BASE_URL = "http://127.0.0.1:" + server.getLocalPort();
            waitFor(() -> !UCApplication.hasNet);
            int failed = polls.get();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(failed, polls.get());
        }
    }
}
