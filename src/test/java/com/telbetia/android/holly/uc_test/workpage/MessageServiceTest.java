package com.telbetia.android.holly.uc_test.workpage;

import static com.telbetia.android.holly.uc_test.workpage.Waits.waitFor;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.telbetia.android.holly.uc_test.StandInApplication;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.ChatMessageDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.dao.RecentChatMessageDao;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.service.MessageService;
import com.telbetia.android.holly.uc_test.service.RequestDataUtils;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.SendMessageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The message poll: a colleague's message to the user waits on the server; MessageService, started
 * for the logged-in user, polls (GetState), stores it as received and unread, and says so by
 * broadcast. The poll helper (RequestDataUtils) marks the app offline when the server cannot be
 * reached, and applies what the web client has read even when no message is new.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

    @Test
    public void messageSentToTheUserIsStored() throws Exception {
        String colleague = Company.colleague();
        TestAccounts.logIn(Company.manager());
        String me = UCApplication.getUserInfo().getId();
        String other = new MemberDao(CommonUtils.getContext()).findMemberByDisplay("李四").get_id();
        String sessionId = CommonUtils.getUserSessionId(me, other);
        SendMessageUtils.closeSendMessageUtils();
        final ChatMessage sent = SendMessageUtils.getInstance().newChatMessage("明天九点开会", "User", "sms", sessionId, "", "", "", 0);
        SendMessageUtils.getInstance().sendMessage(sent);
        waitFor(() -> sent.getIsSend() != 0);
        assertEquals(1, sent.getIsSend());

        TestAccounts.logIn(colleague);
        // Started before a second login in this run, it polls with the session now held.
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create();
        TestAccounts.logIn(colleague);
        service.startCommand(0, 1);
        final ChatMessageDao dao = new ChatMessageDao(CommonUtils.getContext());
        waitFor(() -> dao.findMessage(sessionId, null, 20).size() == 1);

        List<ChatMessage> stored = dao.findMessage(sessionId, null, 20);
        assertEquals("明天九点开会", stored.get(0).getMessage());
        assertEquals(me, stored.get(0).getFrom());
        assertEquals(1, stored.get(0).getMessageFromType());
    }

    /** The server address and the connection state are the app's own (static): put back for the other tests. */
    @After
    public void resetServerAndConnectionState() {
        HollyUrl.BASE_URL = StandInApplication.server();
        UCApplication.hasNet = true;
        UCApplication.netLinekState = 0;
    }

    @Test
    public void pollThatCannotReachTheServerMarksTheAppOffline() throws Exception {
        TestAccounts.logIn(Company.manager());
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        HollyUrl.BASE_URL = "http://127.0.0.1:" + closed;
        new RequestDataUtils().requestMessageThread();
        waitFor(() -> !UCApplication.hasNet);
        assertEquals(3, UCApplication.netLinekState);
    }

    @Test
    public void sessionReadOnTheWebIsMarkedReadWhenNoMessageIsNew() throws Exception {
        TestAccounts.logIn(Company.manager());
        SendMessageUtils.closeSendMessageUtils();
        ChatMessage waiting = SendMessageUtils.getInstance().newChatMessage("早上好", "User", "sms", "web-read", "", "", "", 0);
        waiting.setIsRead(0);
        waiting.setNotify_date_long(1000);
        ChatMessageDao chats = new ChatMessageDao(CommonUtils.getContext());
        chats.addMessage(waiting);
        RecentChatMessageDao recent = new RecentChatMessageDao(CommonUtils.getContext());
        assertEquals(1, recent.findRecentChat("web-read").getUnReadCount());

        // A server whose poll answers no new message, and the session read on the web client up to 1500.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] reply = "{\"Succeed\":true,\"Response\":{\"Succeed\":true},\"Event\":[],\"WebReadIds\":[\"web-read#1500\"]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            HollyUrl.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
            new RequestDataUtils().requestMessageThread();
            waitFor(() -> recent.findRecentChat("web-read").getUnReadCount() == 0);
        } finally {
            server.stop(0);
        }
        assertEquals(1, chats.findMessage("web-read", null, 20).get(0).getIsRead());
    }
}
