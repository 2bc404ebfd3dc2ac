/*
 * Follows one join application through its life. The manager enables invites, a third person
 * joins, and the manager's helper messages of type approval are fetched into a list. ChatAdapter
 * renders the first message to check the approval card. passJoinApply is then called three times
 * on the same message id: by the colleague (refused), by the manager (accepted, after which
 * reloaded base data holds the new member), and by the manager again (refused). One Answers object
 * carries every reply, and each take consumes one.
 */
package com.telbetia.android.holly.uc_test.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.adapter.ChatAdapter;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A join application in the helper chat: where joining by the invite link waits for approval, the
 * managers' helper chat (queryXmHelperMessage, as the helper chat's filter reads it) holds an
 * approval card; a manager passes it (passJoinApply) and the applicant joins; a plain member may
 * not, and a settled application can't be passed again.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinApplicationTest {
    private final CommonHttpClient client = CommonHttpClient.getInstance();

    @Test
    public void managerPassesApplicationFromHelperChat() throws Exception {
        Members company = new Members("李四");
        String account = UCApplication.getUserInfo().getAccount();
        TestAccounts.Answers<String> answers = new TestAccounts.Answers<>();
        client.setInviteMemberFunction(account, company.id("张三"), 1, answers);
        // The reply text must match exactly, so any change in this call's answer fails here.
        assertEquals("65533 请求成功", answers.take());
        TestAccounts.join("王五", "");

        final List<ChatMessage> helper = new ArrayList<>();
        // The arguments are blank filters, a page of 20 from offset 0, and type approval. The
        // callback copies the results into helper before it releases take, so helper is filled by
        // the time take returns.
        client.queryXmHelperMessage(account, company.id("张三"), CommonUtils.getUserSessionId(company.id("张三"), UCApplication.getXmHelper()),
                "", "", "", null, 20, 0, "approval", new HttpResponseCallback<List<ChatMessage>>() {
                    @Override
                    public void onSuccess(int code, List<ChatMessage> result) {
                        helper.addAll(result);
                        // Passes an empty text on to the shared Answers only to wake the test
                        // thread; the messages themselves travel through helper.
                        answers.onSuccess(code, "");
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        answers.onFailure(code, error);
                    }
                });
        answers.take();
        assertEquals(1, helper.size());
        ListView list = new ListView(CommonUtils.getContext());
        // The adapter renders the card directly, with a ListView as parent, so no activity is
        // needed.
        android.view.View card = new ChatAdapter(CommonUtils.getContext(), helper, null).getView(0, null, list);
        assertEquals("点击同意", ((TextView) card.findViewById(R.id.tv_approve_opeart)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.tv_approve_content)).getText().toString().contains("王五"));

        company.logIn("李四");
        // The argument order is the acting member's id, then the company account, then the
        // application message's id.
        client.passJoinApply(company.id("李四"), account, helper.get(0).get_id(), answers);
        assertEquals("failed 99 403", answers.take());

        company.logIn("张三");
        // Before approval, findMemberByDisplay returns a member whose id is empty, not null, since
        // get_id is called on it.
        assertEquals("", new MemberDao(CommonUtils.getContext()).findMemberByDisplay("王五").get_id());
        client.passJoinApply(company.id("张三"), account, helper.get(0).get_id(), answers);
        assertEquals("98 ", answers.take());
        // Base data must be refreshed before the new member can be found through MemberDao.
        TestAccounts.refreshBaseData();
        assertNotEquals("", new MemberDao(CommonUtils.getContext()).findMemberByDisplay("王五").get_id());
        client.passJoinApply(company.id("张三"), account, helper.get(0).get_id(), answers);
        // A second pass on the same, already settled message is refused with a different code from
        // the colleague's refusal.
        assertEquals("failed 99 404", answers.take());
    }
}
