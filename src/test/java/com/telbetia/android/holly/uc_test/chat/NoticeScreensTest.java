/*
 * Posts and reads notices through NoticeDetailsActivity. notice builds the screen for a session
 * and chat type. post opens that screen, taps the edit button, types the text, confirms, and waits
 * until the screen finishes. The manager posts a group notice and an all-staff notice. The
 * colleague then reads both, checks that the edit button is hidden and the author is shown, and
 * opens the history in NoticeListActivity from the intent the screen starts.
 */
package com.telbetia.android.holly.uc_test.chat;

import static com.telbetia.android.holly.uc_test.chat.GroupSmtpSettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.ui.NoticeDetailsActivity;
import com.telbetia.android.holly.uc_test.ui.NoticeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The group's creator posts a notice in NoticeDetailsActivity (started as the group's details
 * start it) and a member reads it there and in its history (NoticeListActivity); the founder's
 * notice in the all-staff chat is read too.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeScreensTest {

    private static NoticeDetailsActivity notice(String groupId, String chatType) {
        Intent intent = new Intent().putExtra("sessionId", groupId).putExtra("chatType", chatType);
        // The screen is started from a plain intent holding only the session id and chat type.
        // setup() drives it through create, start and resume.
        return Robolectric.buildActivity(NoticeDetailsActivity.class, intent).setup().get();
    }

    private static void post(String sessionId, String chatType, String text) throws Exception {
        NoticeDetailsActivity post = notice(sessionId, chatType);
        // The steps follow a user: tap the edit button, type into the content field, then confirm.
        post.findViewById(R.id.bt_noticeActivity).performClick();
        ((EditText) post.findViewById(R.id.edit_noticeContent_noticeActivity)).setText(text);
        post.findViewById(R.id.tv_modify).performClick();
        // The next post or login does not start until this screen has finished.
        waitFor(post::isFinishing);
    }

    @Test
    public void postedNoticeIsReadByAMember() throws Exception {
        Members company = new Members("李四");
        ArrayList<String> members = new ArrayList<>();
        members.add(company.id("李四"));
        String groupId = GroupSmtpSettingActivityTest.makeGroup("项目组", members);

        post(groupId, "Group", "周五前交周报");
        // The founder posts in the all-staff chat too.
        String account = UCApplication.getUserInfo().getAccount();
        // For the Staff chat type, the company account serves as the session id.
        post(account, "Staff", "全员周一开会");

        company.logIn("李四");
        EditText staffNotice = notice(account, "Staff").findViewById(R.id.edit_noticeContent_noticeActivity);
        // contentEquals compares the Editable's characters directly, and the wait gives the notice
        // time to load.
        waitFor(() -> "全员周一开会".contentEquals(staffNotice.getText()));
        NoticeDetailsActivity read = notice(groupId, "Group");
        final EditText content = read.findViewById(R.id.edit_noticeContent_noticeActivity);
        // The content field's visibility is awaited before its text is checked.
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertEquals("周五前交周报", content.getText().toString());
        // A member who did not create the group sees no edit button.
        assertEquals(View.GONE, read.findViewById(R.id.bt_noticeActivity).getVisibility());
        // The prompt starts with the author's name followed by a space, so only the first token is
        // compared.
        assertEquals("张三", ((TextView) read.findViewById(R.id.tv_prompty_noticeActivity)).getText().toString().split(" ")[0]);

        read.findViewById(R.id.tv0).performClick();
        Intent history = shadowOf(read).getNextStartedActivity();
        // The captured history intent is used to build NoticeListActivity directly.
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class, history).setup().get();
        final ListView notices = list.findViewById(R.id.mListView_noticeListActivity);
        waitFor(() -> notices.getAdapter().getCount() == 1);
    }
}
