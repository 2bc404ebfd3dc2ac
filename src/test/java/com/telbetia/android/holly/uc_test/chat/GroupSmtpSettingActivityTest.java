/*
 * Drives the group mail setting screen under Robolectric. A group is created through
 * CommonHttpClient and the screen is started with its extras, then the test waits on the main
 * looper until the group's address appears. A click turns mail on, and the server config is polled
 * until it reports smtpState=1. The test then logs in as the other member: that member's read
 * succeeds and its write is refused. Other tests in the package reuse waitFor and makeGroup.
 */
package com.telbetia.android.holly.uc_test.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.ui.GroupSmtpSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;

/**
 * The group mail settings (GroupSmtpSettingActivity, started by its manifest action with the
 * extras the group details give it): the creator turns the mail interface on, and the setting is
 * read back; other members only read it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSmtpSettingActivityTest {

    /**
     * Polls the condition up to 1200 times, 50 ms apart, which is at least 60 seconds of sleep.
     * The main looper is idled after each sleep so posted callbacks, such as view updates, run.
     * The extra call after the loop turns a timeout into a failed assertion instead of a silent
     * return.
     */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Creates a group owned by the logged-in user, so call it only after a login, and blocks on
     * take(). For example, a reply of "58 g1" passes the prefix check and substring(3) returns
     * "g1" as the group id.
     */
    static String makeGroup(String title, ArrayList<String> members) throws Exception {
        TestAccounts.Answers<String> answers = new TestAccounts.Answers<>();
        CommonHttpClient.getInstance().createGroup(UCApplication.getUserInfo().getId(), UCApplication.getUserInfo().getAccount(), title, members, answers);
        String answer = answers.take();
        assertTrue(answer, answer.startsWith("58 "));
        return answer.substring(3);
    }

    @Test
    public void creatorTurnsMailOnAndItIsReadBack() throws Exception {
        Members company = new Members("李四");
        ArrayList<String> members = new ArrayList<>();
        members.add(company.id("李四"));
        final String groupId = makeGroup("项目组", members);
        Intent intent = TestAccounts.byAction(GroupSmtpSettingActivity.class).putExtra("groupType", "Group").putExtra("sessionId", groupId);
        final GroupSmtpSettingActivity activity = Robolectric.buildActivity(GroupSmtpSettingActivity.class, intent).setup().get();
        final TextView smtp = activity.findViewById(R.id.tv_smtp_groupSmtpSetting);
        // The address text holds the group id followed by "@". Waiting for it makes sure the
        // screen has loaded before the click below.
        waitFor(() -> smtp.getText().toString().contains(groupId + "@"));

        activity.findViewById(R.id.view_smtp_groupSmtpSetting).performClick();
        TestAccounts.Answers<Map<String, String>> answers = new TestAccounts.Answers<>();
        String state = "";
        // The server state may lag behind the click, so the query is repeated up to 100 times, 50
        // ms apart. state starts empty, so the first pass always runs. One Answers object is
        // reused, and each take() consumes one reply.
        for (int i = 0; i < 100 && !state.contains("smtpState=1"); i++) {
            Thread.sleep(50);
            CommonHttpClient.getInstance().queryExternalMsgConfig(UCApplication.getUserInfo().getAccount(), UCApplication.getUserInfo().getId(), "Group", groupId, answers);
            state = answers.take();
        }
        // The loop can also end because it ran out of tries; in that case the assertion message
        // shows the last state that was read.
        assertTrue(state, state.contains("smtpState=1") && state.contains("httpState=0"));

        // Only the creator may change it: the other member reads it, but is refused a change.
        company.logIn("李四");
        // After the login switch, the account comes from the new login and the member's own id is
        // passed explicitly.
        CommonHttpClient.getInstance().queryExternalMsgConfig(UCApplication.getUserInfo().getAccount(), company.id("李四"), "Group", groupId, answers);
        assertTrue(answers.take().contains("smtpState=1"));
        TestAccounts.Answers<String> set = new TestAccounts.Answers<>();
        // The member who did not create the group tries to set the values 0 and 1 and must get
        // exactly this failure text.
        CommonHttpClient.getInstance().setExternalMsgConfig(UCApplication.getUserInfo().getAccount(), company.id("李四"), "Group", groupId, 0, 1, set);
        assertEquals("failed 65532 设置失败", set.take());
    }
}
