/*
 * Checks the helper chat's filter screen. The manager enables the invite function, a colleague
 * joins, and the filter screen for the manager–helper session loads one entry. Choosing a type on
 * the picker dialog's wheel reloads the list behind a progress dialog, which the test waits out
 * before expecting no rows. find walks a view tree to reach dialog widgets that are looked up by
 * type or label instead of by id.
 */
package com.telbetia.android.holly.uc_test.chat;

import static com.telbetia.android.holly.uc_test.chat.GroupSmtpSettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.ui.XmHelperChatFiltrateActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The helper chat's filter (XmHelperChatFiltrateActivity, started by its manifest action with
 * the extras the helper chat gives it) lists the helper's join application, and filtering by plain text leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperFilterTest {

    /**
     * Searches depth-first, parent before children. It returns the view itself when it is an
     * instance of the type and either text is null or the view's text equals text. Otherwise it
     * tries the children in order and returns the first hit, or null. When text is not null, the
     * type must be TextView or a subclass, because the view is cast to TextView.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void helperChatListsApplicationAndFiltersByType() throws Exception {
        Members company = new Members();
        TestAccounts.Answers<String> answers = new TestAccounts.Answers<>();
        CommonHttpClient.getInstance().setInviteMemberFunction(UCApplication.getUserInfo().getAccount(), company.id("张三"), 1, answers);
        // The reply is discarded; the take only makes the join below wait until the invite setting
        // has been answered.
        answers.take();
        TestAccounts.join("王五", "");

        Intent intent = TestAccounts.byAction(XmHelperChatFiltrateActivity.class).putExtra("chatType", "User")
                .putExtra("sessionId", CommonUtils.getUserSessionId(company.id("张三"), UCApplication.getXmHelper()));
        XmHelperChatFiltrateActivity filter = Robolectric.buildActivity(XmHelperChatFiltrateActivity.class, intent).setup().get();
        final ListView list = filter.findViewById(R.id.mListView_xmHelperChatFiltrateActivity);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("醒目助手", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name_chat)).getText().toString());

        filter.findViewById(R.id.tv_modify).performClick();
        Dialog pickerDialog = ShadowDialog.getLatestDialog();
        View picker = pickerDialog.getWindow().getDecorView();
        NumberPicker wheel = find(picker, NumberPicker.class, null);
        // The wheel's fifth displayed value is the plain-text type, and setValue(4) picks it.
        assertEquals("普通文本", wheel.getDisplayedValues()[4]);
        wheel.setValue(4);
        // The confirm button is found by its label, since the dialog's views are reached by
        // walking its decor view.
        find(picker, TextView.class, "确定").performClick();
        // The list is loaded again under the filter, behind a progress dialog.
        final Dialog progress = ShadowDialog.getLatestDialog();
        // If confirming had shown no new dialog, getLatestDialog would still return the picker and
        // the wait below would watch the wrong dialog.
        assertNotSame(pickerDialog, progress);
        waitFor(() -> !progress.isShowing());
        // After the reload under the plain-text filter, the application entry is gone.
        assertEquals(0, list.getAdapter().getCount());
    }
}
