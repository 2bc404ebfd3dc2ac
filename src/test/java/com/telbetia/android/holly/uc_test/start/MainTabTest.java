/*
 * Registers a manager, has a colleague join, sends two chat messages as the colleague, then logs
 * back in as the manager to open MainTabActivity. It checks that the attached fragments are
 * exactly the five tab classes and that the unread badge reaches "2" after the message poll. The
 * SendMessageUtils singleton is closed after each account switch before it is used again. badges()
 * walks the window's view tree and badgeText() picks the first visible, non-empty badge.
 */
package com.telbetia.android.holly.uc_test.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.fragment.tabfragment.GroupFragment;
import com.telbetia.android.holly.uc_test.fragment.tabfragment.ListFragment;
import com.telbetia.android.holly.uc_test.fragment.tabfragment.MineFragment;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.test.fg.TestWorkFragment;
import com.telbetia.android.holly.uc_test.test.fg.WorkmateFragment;
import com.telbetia.android.holly.uc_test.ui.MainTabActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.SendMessageUtils;
import com.telbetia.android.holly.uc_test.view.BadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The main tabs, and the unread badge counting what the message poll brings. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

    /**
     * The two messages must be fully sent before the manager logs in again, or the badge count
     * could fall short of two.
     */
    @Test
    public void theFiveTabsOpenAndTheBadgeCountsPolledMessages() throws Exception {
        String manager = TestAccounts.register("主页公司", "张三");
        TestAccounts.logIn(manager);
        String colleague = TestAccounts.join("李四", "");
        // Refreshes the local member data, so that both display names can be found by MemberDao
        // below.
        TestAccounts.refreshBaseData();
        MemberDao members = new MemberDao(CommonUtils.getContext());
        // The session id is built from the manager's id first, then the colleague's id.
        String sessionId = CommonUtils.getUserSessionId(members.findMemberByDisplay("张三").get_id(),
                members.findMemberByDisplay("李四").get_id());

        // 李四 writes twice to 张三.
        TestAccounts.logIn(colleague);
        SendMessageUtils.closeSendMessageUtils();
        for (String text : new String[] {"在吗", "下午开会"}) {
            ChatMessage message = SendMessageUtils.getInstance().newChatMessage(text, "User", "sms", sessionId, "", "", "", 0);
            SendMessageUtils.getInstance().sendMessage(message);
            // Waits until isSend is no longer 0, then sends the next message.
            TestAccounts.waitFor("the message sent", () -> message.getIsSend() != 0);
        }

        TestAccounts.logIn(manager);
        SendMessageUtils.closeSendMessageUtils();
        // setup() takes the activity through create, start, resume and visible.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Runs work posted to the main looper, so the tab fragments are attached before they are
        // listed.
        shadowOf(Looper.getMainLooper()).idle();
        Set<Class<?>> pages = new HashSet<>();
        // Collected as a set of classes, so fragment order does not matter and duplicates count
        // once.
        for (Fragment page : tabs.getSupportFragmentManager().getFragments()) {
            pages.add(page.getClass());
        }
        Set<Class<?>> expected = new HashSet<>();
        expected.add(ListFragment.class);
        expected.add(GroupFragment.class);
        expected.add(TestWorkFragment.class);
        expected.add(WorkmateFragment.class);
        expected.add(MineFragment.class);
        assertEquals(expected, pages);

        // The poll runs a minute after the tabs start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Polled through TestAccounts.waitFor, because the poll's answer arrives off the main
        // thread.
        TestAccounts.waitFor("the unread badge", () -> "2".equals(badgeText(tabs)));
    }

    /**
     * Searches depth first in view order. It returns null when no badge is visible with text.
     */
    private static String badgeText(MainTabActivity tabs) {
        for (TextView badge : badges(tabs.getWindow().getDecorView(), new ArrayList<>())) {
            if (badge.getVisibility() == View.VISIBLE && badge.getText().length() > 0) {
                return badge.getText().toString();
            }
        }
        return null;
    }

    /**
     * Collects every BadgeView, visible or not. Each one is added as a TextView, so this depends
     * on BadgeView being a TextView.
     */
    private static List<TextView> badges(View view, List<TextView> into) {
        if (view instanceof BadgeView) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                badges(group.getChildAt(i), into);
            }
        }
        return into;
    }
}
