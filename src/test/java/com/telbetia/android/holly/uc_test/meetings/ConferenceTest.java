/*
 * Runs one whole phone conference under Robolectric. The screen is set up and waited on until the
 * balance and the host's row show, two colleagues are picked on the select screen, the call is
 * started and confirmed, one member is muted from the grid's popup, the number is shared through
 * the share screen, and the meeting is ended. The screen's states change from threads, so each
 * step is awaited with Waits.until and read through the helpers. state() reads a member's status
 * from the grid, pick() searches and taps a colleague, and confirm() taps a dialog button. The two
 * static ConferenceUtils flags are reset after the test because the poll threads run while they
 * are set.
 */
package com.telbetia.android.holly.uc_test.meetings;

import static com.telbetia.android.holly.uc_test.meetings.Waits.text;
import static com.telbetia.android.holly.uc_test.meetings.Waits.toast;
import static com.telbetia.android.holly.uc_test.meetings.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.StandInApplication;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.ui.ConferenceActivity;
import com.telbetia.android.holly.uc_test.ui.ConferenceMemberSelectActivity;
import com.telbetia.android.holly.uc_test.ui.ConferenceShareActivity;
import com.telbetia.android.holly.uc_test.ui.MainTabActivity;
import com.telbetia.android.holly.uc_test.ui.TransmitActivity;
import com.telbetia.android.holly.uc_test.utils.ConferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/** The phone conference, its members picked, called, muted and hung up, and its number shared. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceTest {

    @Before
    public void frameByFrame() {
        // The members' pictures animate without end: let frames come only as the clock goes on.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopPolling() {
        // The conference's poll threads run while the screen shows or a meeting is on.
        ConferenceUtils.isShowConferenceActivity = false;
        ConferenceUtils.isConferenceing = false;
    }

    /** The state the conference grid shows under the member's name, or null while it shows no such member. */
    private static String state(Activity conference, String name) {
        // Looks only at the grid's current child views, so a member not laid out as a child reads
        // as null, the same as an absent one.
        GridView grid = conference.findViewById(R.id.myGv_conference);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            // contentEquals compares the shown CharSequence directly; the status is the second
            // text view of the same item.
            if (name.contentEquals(((TextView) item.findViewById(R.id.tv_item_member_grid_0)).getText())) {
                return ((TextView) item.findViewById(R.id.tv_item_member_grid_1)).getText().toString();
            }
        }
        return null;
    }

    /** Picks the colleague by searching the name and tapping the one found. */
    private static void pick(Activity select, String name) throws InterruptedException {
        EditText search = select.findViewById(R.id.et_conferenceSelectMember_search);
        search.performClick();
        search.setText(name);
        ListView found = select.findViewById(R.id.lv_conferenceMemberSelect_recentConstact_search);
        // Waiting for exactly one match makes the tap on row 0 hit the named colleague and no one
        // else.
        until(name + " found", () -> found.getAdapter().getCount() == 1);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
    }

    private static void confirm(String text) {
        // Looks for a view showing the text anywhere in the latest dialog's window and fails with
        // a message when there is none.
        View button = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", button);
        button.performClick();
    }

    @Test
    public void twoPickedMembersAreCalledMutedAndTheNumberShared() throws Exception {
        // 张三, the host, shows in the grid as 主持人(张三).
        TestAccounts.companyWithColleagues("李四", "王五");
        ActivityController<ConferenceActivity> controller = Robolectric.buildActivity(ConferenceActivity.class).setup();
        Activity conference = controller.get();
        // Both the balance and the host's row come from server replies, so the test waits for both
        // before going on.
        until("the balance", () -> text(conference.getWindow().getDecorView(), "余额128.50元") != null
                && "未入会".equals(state(conference, "主持人(张三)")));
        // The main tabs behind it, started once the conference screen has set itself up (its
        // set-up thread clears the screen's shown flag, so it must run before the screen resumes).
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();

        conference.findViewById(R.id.img_addPerson_conference).performClick();
        Activity select = Robolectric.buildActivity(ConferenceMemberSelectActivity.class,
                shadowOf(conference).getNextStartedActivity()).setup().get();
        pick(select, "李四");
        pick(select, "王五");
        select.findViewById(R.id.tv_modify).performClick();
        assertTrue(select.isFinishing());
        // Pausing and resuming makes the conference screen take in the members picked while the
        // select screen was on top.
        controller.pause().resume();
        until("the picked members", () -> "未入会".equals(state(conference, "李四")) && "未入会".equals(state(conference, "王五")));

        // The same button starts and ends the meeting; its text moves from 发起会议 to 结束会议 and back.
        conference.findViewById(R.id.bt_opeart_conference).performClick();
        confirm("确定");
        until("the call", () -> "外呼成功".equals(toast()));
        // Members reach 会议中 only through the polling, so this wait gets up to 30000 ms.
        until("李四 in the meeting", 30000, () -> "会议中".equals(state(conference, "李四"))
                && "会议中".equals(state(conference, "王五")) && "会议中".equals(state(conference, "主持人(张三)")));
        assertEquals("结束会议", ((TextView) conference.findViewById(R.id.bt_opeart_conference)).getText().toString());
        // The main tabs show the way back to the conference.
        until("the banner", () -> text(tabs.getWindow().getDecorView(), "电话会议进行中,点击返回") != null);
        tabs.findViewById(R.id.tv_meet_mainTab).performClick();
        assertEquals(ConferenceActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        GridView grid = conference.findViewById(R.id.myGv_conference);
        // Child 0 is the host, so child 1 is 李四, the first one picked, as the mute check below
        // confirms.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The member actions open as a popup window, reached through the application's shadow.
        PopupWindow actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView mute = actions.getContentView().findViewById(R.id.bt_buttonSelect_popwindows0);
        assertEquals("禁言", mute.getText().toString());
        mute.performClick();
        // Muting shows only after a later poll, hence the 60000 ms limit; 王五 must stay unmuted.
        until("李四 muted", 60000, () -> "会议中(禁言)".equals(state(conference, "李四")));
        assertEquals("会议中", state(conference, "王五"));

        conference.findViewById(R.id.img_share_conference).performClick();
        Intent share = shadowOf(conference).getNextStartedActivity();
        // The share intent carries the dial-in number, plus copy text with the international
        // number and the conference password.
        assertEquals("4008200100", share.getStringExtra("shareMobile"));
        assertTrue(share.getStringExtra("copyContent"), share.getStringExtra("copyContent")
                .contains("国际参会请呼叫:+861065200100,参会密码:" + share.getStringExtra("conferencePassword")));
        Activity sharing = Robolectric.buildActivity(ConferenceShareActivity.class, share).setup().get();
        ((EditText) sharing.findViewById(R.id.et_conference_share_meetTheme)).setText("季度会");
        // This action finishes the share screen and starts TransmitActivity from the application
        // context, so the next started activity is read from the application's shadow.
        sharing.findViewById(R.id.ll_conference_share_xm).performClick();
        until("the invitation shared", sharing::isFinishing);
        Intent transmit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TransmitActivity.class.getName(), transmit.getComponent().getClassName());
        String invitation = ((ChatMessage) transmit.getSerializableExtra("transmitMessage")).getMessage();
        assertTrue(invitation, invitation.startsWith("张三邀请您参加\"季度会\"电话会议,会议将于"));
        // The invitation ends with a link that starts at its first http. Redirects are turned off,
        // so the 302 and its Location pointing at room=password can be checked directly.
        HttpURLConnection link = (HttpURLConnection) new URL(invitation.substring(invitation.indexOf("http"))).openConnection();
        link.setInstanceFollowRedirects(false);
        assertEquals(302, link.getResponseCode());
        assertTrue(link.getHeaderField("Location").contains("room=" + share.getStringExtra("conferencePassword")));
        // The link points at the server this test runs against.
        assertTrue(invitation.contains(StandInApplication.server()));

        conference.findViewById(R.id.bt_opeart_conference).performClick();
        confirm("确定");
        until("the end", () -> "结束会议成功".equals(toast()));
        // Leaving members read 未入会(离开), and the button returns to 发起会议 once the meeting is over.
        until("everyone gone", 60000, () -> "未入会(离开)".equals(state(conference, "李四"))
                && "发起会议".contentEquals(((TextView) conference.findViewById(R.id.bt_opeart_conference)).getText()));
        // The main tabs hide the way back to the conference when no meeting is on.
        until("the banner gone", () -> tabs.findViewById(R.id.tv_meet_mainTab).getVisibility() == View.GONE);
    }
}
