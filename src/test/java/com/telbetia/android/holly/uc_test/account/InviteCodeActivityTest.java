/*
 * Checks the authorisation code screen for a new founder. The test waits for the totals to load as
 * 0, then twice makes a code and confirms it. After each confirmation the total and the account's
 * own count should both go up by one. The make button is disabled after a code is made, so the
 * test enables it again by hand to make the second code.
 */
package com.telbetia.android.holly.uc_test.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.ui.InviteCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login authorisation code, the screen started as the groups tab starts it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeActivityTest {

    @Test
    public void eachCodeMadeIsShownAndCounted() throws Exception {
        TestAccounts.logIn(TestAccounts.register("授权公司", "郑一"));
        InviteCodeActivity activity = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        TextView code = activity.findViewById(R.id.tv_invite);
        TextView total = activity.findViewById(R.id.tv_num_count);
        TextView mine = activity.findViewById(R.id.tv_num_login);
        // Waiting for "0" makes sure the screen's first query has answered before any click, so
        // the later counts start from a loaded screen.
        Screens.until(() -> "0".equals(total.getText().toString()));
        assertEquals("授权公司", ((TextView) activity.findViewById(R.id.tv_province)).getText().toString());

        Screens.click(activity, R.id.btn_invite);
        // A made code is shown as exactly six digits.
        Screens.until(() -> code.getText().toString().matches("\\d{6}"));
        String first = code.getText().toString();
        assertFalse(activity.findViewById(R.id.btn_invite).isEnabled());
        Screens.click(activity, R.id.btn_reference);
        Screens.until(() -> "1".equals(total.getText().toString()) && "1".equals(mine.getText().toString()));

        // The button stays disabled after the first code, so it is enabled directly to request a
        // second one.
        activity.findViewById(R.id.btn_invite).setEnabled(true);
        Screens.click(activity, R.id.btn_invite);
        Screens.until(() -> !first.equals(code.getText().toString()));
        // The second code must differ from the first.
        assertNotEquals(first, code.getText().toString());
        Screens.click(activity, R.id.btn_reference);
        Screens.until(() -> "2".equals(total.getText().toString()) && "2".equals(mine.getText().toString()));
    }
}
