/*
 * Registers an account and opens the task-field list for chat group-1. It follows the add button's
 * intent into the editor, where an empty name is rejected by a toast and a named numeric field is
 * saved. Back on the list it checks the field and its type label 数值. It then taps delete and
 * cancels, checking that the field remains and no progress dialog is left showing. Finally it
 * deletes for real and checks both the screen and the server list are empty.
 */
package com.telbetia.android.holly.uc_test.worklogs;

import static com.telbetia.android.holly.uc_test.worklogs.Screens.answer;
import static com.telbetia.android.holly.uc_test.worklogs.Screens.shows;
import static com.telbetia.android.holly.uc_test.worklogs.Screens.tapInDialog;
import static com.telbetia.android.holly.uc_test.worklogs.Screens.toast;
import static com.telbetia.android.holly.uc_test.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.TaskFields;
import com.telbetia.android.holly.uc_test.ui.TaskCreateFieldsActivity;
import com.telbetia.android.holly.uc_test.ui.TaskCustomFieldsActivity;
import com.telbetia.android.holly.uc_test.view.dialog.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A chat's task custom fields, through TaskCustomFieldsActivity and TaskCreateFieldsActivity. */
@RunWith(RobolectricTestRunner.class)
public class TaskFieldsTest {

    @Test
    public void fieldIsAddedListedAndDeleted() throws Exception {
        TestAccounts.logIn(TestAccounts.register("任务公司", "张三"));
        Activity list = Robolectric.buildActivity(TaskCustomFieldsActivity.class, new Intent().putExtra("sessionId", "group-1")).setup().get();
        // The editor is built from the intent the list started, so it gets whatever extras the
        // list passes, such as the session.
        list.findViewById(R.id.bt_taskCustomFieldsActivity).performClick();
        Activity editor = Robolectric.buildActivity(TaskCreateFieldsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        editor.findViewById(R.id.bt_comfirm_editFiledsActivity).performClick();
        // toast() idles the main looper first, so the toast posted by the click is the one read.
        assertEquals("请填写字段名称", toast());
        ((EditText) editor.findViewById(R.id.et_fieldsName_editFiledsActivity)).setText("客户等级");
        // Chooses the numeric type, which the list later labels 数值.
        editor.findViewById(R.id.ll_numType_editFiledsActivity).performClick();
        editor.findViewById(R.id.bt_comfirm_editFiledsActivity).performClick();
        // The editor finishes only after the field is saved.
        waitFor("the field to be saved", editor::isFinishing);

        waitFor("the field in the list", () -> shows(list, "客户等级") && shows(list, "数值"));
        // Cancelling the delete leaves the field and no progress dialog over the list.
        list.findViewById(R.id.img_delete_viewAddFields).performClick();
        // tapInDialog acts on the latest dialog, the delete confirmation just opened.
        tapInDialog("取消");
        // getShownDialogs also keeps dialogs already dismissed, so only one still showing fails
        // the check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
        assertTrue(shows(list, "客户等级"));
        list.findViewById(R.id.img_delete_viewAddFields).performClick();
        // The second delete click opened a new confirmation, which is now the latest dialog.
        tapInDialog("删除");
        waitFor("the field to go", () -> !shows(list, "客户等级"));
        // Checks the server too, since a row could vanish from the screen without the delete being
        // saved; the new account had no fields before.
        List<TaskFields> left = answer(c -> CommonHttpClient.getInstance().queryTaskCustomFiedsList(
                UCApplication.getUserInfo().getAccount(), "group-1", c));
        assertEquals(0, left.size());
    }
}
