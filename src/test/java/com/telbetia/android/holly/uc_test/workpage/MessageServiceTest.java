package com.telbetia.android.holly.uc_test.workpage;

import static com.telbetia.android.holly.uc_test.workpage.Waits.waitFor;
import static org.junit.Assert.assertEquals;

import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.ChatMessageDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.service.MessageService;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.SendMessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

/**
 * The message poll: a colleague's message to the user waits on the server; MessageService, started
 * for the logged-in user, polls (GetState), stores it as received and unread, and says so by
 * broadcast.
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
}
