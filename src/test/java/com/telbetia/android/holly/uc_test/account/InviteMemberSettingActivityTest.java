/*
 * Tests the invite-member switch. drawable reads the resource id the view's background was created
 * from, which tells open from closed. A new founder's switch starts open. One person joins while
 * it is open, the switch is closed, and another person applies. After refreshBaseData the local
 * member store must hold two members. A new screen must then show the switch closed, as the server
 * keeps it.
 */
package com.telbetia.android.holly.uc_test.account;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.ui.InviteMemberSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The invite-member switch, the screen started as the settings start it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class InviteMemberSettingActivityTest {

    private static int drawable(ImageView view) {
        return Shadows.shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void closingTheInviteMakesTheInvitedWait() throws Exception {
        TestAccounts.logIn(TestAccounts.register("邀请公司", "陈三"));
        InviteMemberSettingActivity activity = Robolectric.buildActivity(InviteMemberSettingActivity.class).setup().get();
        ImageView switchView = activity.findViewById(R.id.img_tv_item_common_switch);
        // settled lets the screen's query answer before the switch is read.
        Screens.settled();
        assertEquals(R.drawable.switch_open, drawable(switchView));
        TestAccounts.join("开放时加入", "");
        Screens.click(activity, R.id.img_tv_item_common_switch);
        Screens.until(() -> drawable(switchView) == R.drawable.switch_close);

        TestAccounts.join("关闭后申请", "");
        TestAccounts.refreshBaseData();
        MemberDao members = new MemberDao(activity.getApplicationContext());
        // Two members, not three: the application made after closing has not made that person a
        // member.
        assertEquals(2, members.findAllMembers().size());

        InviteMemberSettingActivity again = Robolectric.buildActivity(InviteMemberSettingActivity.class).setup().get();
        ImageView shown = again.findViewById(R.id.img_tv_item_common_switch);
        Screens.settled();
        // A screen built afresh reads the state back, so closed here comes from the server, not
        // from the first screen.
        assertEquals(R.drawable.switch_close, drawable(shown));
    }
}
