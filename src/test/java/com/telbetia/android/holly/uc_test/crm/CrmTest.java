/*
 * Drives the CRM screens under Robolectric against the in-process server and checks what the
 * server and the screens then hold. Each test runs after a manager with one colleague is logged
 * in. It makes clients through Calls.client, then either fills a screen and queries the server, or
 * seeds contacts straight over CommonHttpClient and reads a list screen. Calls.result turns an
 * asynchronous server call into a value the test reads in line. waitFor polls a condition while
 * screens load, save or finish, since their replies come back later.
 */
package com.telbetia.android.holly.uc_test.crm;

import static com.telbetia.android.holly.uc_test.crm.Calls.result;
import static com.telbetia.android.holly.uc_test.crm.Calls.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.fragment.crm.ContactListFragment;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.CRMClient;
import com.telbetia.android.holly.uc_test.resource.CRMContact;
import com.telbetia.android.holly.uc_test.resource.TaskInfo;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.crm.CreateCrmContactActivity;
import com.telbetia.android.holly.uc_test.ui.crm.CrmSignTaskListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * Clients and their contacts, and the task a CRM sign-in is for, through the screens and the
 * in-process stand-in. The models and tasks are its console records (stubs/server/crm-data.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class CrmTest {
    /**
     * Set before each test from whoever TestAccounts left logged in; its account and id go into
     * every server call the helpers make.
     */
    private UserInfo user;

    @Before
    public void logIn() throws Exception {
        // The manager and one colleague: the data file's members 1 and 2.
        TestAccounts.companyWithColleagues("王五");
        // Read only after the log-in above, so it is the manager and not a previous test's user.
        user = UCApplication.getUserInfo();
    }

    /**
     * Makes a client with this name and returns the id the contact screens take as their clientId
     * extra.
     */
    private String client(String name) throws InterruptedException {
        return Calls.client(user, name);
    }

    /**
     * Lists model m1's contacts filtered by client name and contact name; the tests pass empty
     * strings to get every contact of the model.
     */
    private List<CRMContact> contacts(String clientName, String contactName) throws InterruptedException {
        return result(callback -> CommonHttpClient.getInstance().queryCRMContactList(user.getAccount(), user.getId(), "m1",
                clientName, "", contactName, 10, "", callback));
    }

    @Test
    public void aContactMadeOnTheContactScreenIsListed() throws Exception {
        // The client's name, not its id, is what comes back later as the contact's tag name.
        String clientId = client("华东贸易");
        // The model and client ids reach the screen only through its intent; setup() takes it
        // through create, start and resume.
        Activity screen = Robolectric.buildActivity(CreateCrmContactActivity.class, new Intent()
                .putExtra("type", 0).putExtra("crmModelId", "m1").putExtra("clientId", clientId)).setup().get();
        ((EditText) screen.findViewById(R.id.et_nane_createCrmContactActivity)).setText("李四");
        ((EditText) screen.findViewById(R.id.et_office_createCrmContactActivity)).setText("采购经理");
        // The phone number is typed into the first row the number list's adapter gives, not into a
        // field of the screen itself.
        ListView mobiles = screen.findViewById(R.id.myAutoListView_mobile_createCrmContactActivity);
        View row = mobiles.getAdapter().getView(0, null, mobiles);
        ((EditText) row.findViewById(R.id.et_content_item_crmMobileAndEmail)).setText("13812345678");
        // tv_modify saves; the screen finishes only once the save has gone through, so waiting on
        // isFinishing orders the query below after it.
        screen.findViewById(R.id.tv_modify).performClick();
        waitFor(screen::isFinishing);

        List<CRMContact> listed = contacts("", "");
        assertEquals(1, listed.size());
        assertEquals("李四", listed.get(0).getName());
        assertEquals("华东贸易", listed.get(0).getTagName());
        assertEquals("采购经理", listed.get(0).getJob());
        // The number is stored as label|number| with the label 家庭 put in by the screen, though
        // only the bare number was typed.
        assertEquals(Arrays.asList("家庭|13812345678|"), listed.get(0).getMobileData());
    }

    @Test
    public void aContactWithNoNameIsRefused() throws Exception {
        String clientId = client("华东贸易");
        Activity screen = Robolectric.buildActivity(CreateCrmContactActivity.class, new Intent()
                .putExtra("type", 0).putExtra("crmModelId", "m1").putExtra("clientId", clientId)).setup().get();
        // Saving with the name left empty is refused before anything reaches the server.
        screen.findViewById(R.id.tv_modify).performClick();
        // The refusal arrives as a toast, so the test waits until one has been shown.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // The screen stays open and the server holds no contact, so the refusal happened on the
        // screen.
        assertFalse(screen.isFinishing());
        assertTrue(contacts("", "").isEmpty());
    }

    @Test
    public void theContactListShowsTheModelsContactsAndSearches() throws Exception {
        String first = client("华东贸易");
        String second = client("远景科技");
        // Each pair is a client id and a contact name: one contact under the first client and two
        // under the second, all with the same mobile entry.
        for (String[] each : new String[][]{{first, "李四"}, {second, "王五"}, {second, "赵六"}}) {
            Calls.<CRMContact>result(callback -> CommonHttpClient.getInstance().createCRMContact(user.getAccount(), user.getId(), "m1", each[0], each[1], 0,
                    Arrays.asList("手机|1390000000|"), Arrays.<String>asList(), "", "", "", "", "", "", "", "", "", "", "", callback));
        }
        // A bare FragmentActivity hosts the list; the fragment learns its model only from the
        // crmModelId argument.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactListFragment fragment = new ContactListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("crmModelId", "m1");
        fragment.setArguments(arguments);
        // commitNow attaches the fragment at once, so its views can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = host.findViewById(R.id.mListView_contactListFragment);
        // All three seeded contacts must load before searching, or the count of 1 below could be a
        // list still filling.
        waitFor(() -> list.getAdapter().getCount() == 3);

        ((EditText) host.findViewById(R.id.et_search_name_contactListFragment)).setText("远景");
        ((EditText) host.findViewById(R.id.et_search_contact_contactListFragment)).setText("赵");
        // Client 远景 matches 王五 and 赵六 and contact 赵 matches only 赵六, so both filters together
        // leave one row.
        host.findViewById(R.id.tv_search_contactListFragment).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("赵六", ((TextView) row.findViewById(R.id.tv_name_itemContact)).getText().toString());
        // The row puts the prefix 客户： before the client's name.
        assertEquals("客户：远景科技", ((TextView) row.findViewById(R.id.tv_client_itemContact)).getText().toString());
    }

    @Test
    public void theSignTaskListPicksOneOfTheUsersTasks() throws Exception {
        // A client is made although its id is not used.
        client("华东贸易");
        Activity screen = Robolectric.buildActivity(CrmSignTaskListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.mListView_crmSignTaskListActivity);
        // 我负责: the tasks the manager carries out (k1 and k3 of the data file; k2 is the colleague's).
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Switches to the other tab. The wait needs row 1 to be k2, because a count of 2 alone
        // holds for the first tab too.
        screen.findViewById(R.id.rl_myCheck_crmSignTaskListActivity).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2 && ((TaskInfo) list.getAdapter().getItem(1)).get_id().equals("k2"));
        // Tapping row 1 sets the screen's result to that task's id and name, which the shadow's
        // result intent exposes.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent picked = shadowOf(screen).getResultIntent();
        assertEquals("k2", picked.getStringExtra("taskId"));
        assertEquals("远景科技续约", picked.getStringExtra("taskName"));
    }
}
