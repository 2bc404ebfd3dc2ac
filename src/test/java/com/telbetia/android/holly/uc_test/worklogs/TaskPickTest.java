/*
 * Registers an account, creates a task list in chat chat-7 and renames it to 本周任务. It then opens
 * TaskListActivity for that chat. By default the picker shows only unfinished tasks for which the
 * user is responsible. After switching to the all-tasks tab, it taps the row of 采购钢材 and checks
 * that the picker returns RESULT_OK with that task name.
 */
package com.telbetia.android.holly.uc_test.worklogs;

import static com.telbetia.android.holly.uc_test.worklogs.Screens.answer;
import static com.telbetia.android.holly.uc_test.worklogs.Screens.findText;
import static com.telbetia.android.holly.uc_test.worklogs.Screens.shows;
import static com.telbetia.android.holly.uc_test.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.ui.TaskListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Picking a task (TaskListActivity) from a chat's task lists: a list the chat made and
 * renamed (as its task tab does) holds the web page's tasks of that title, by tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskPickTest {

    @Test
    public void tasksOfTheChatsListsArePickedByTab() throws Exception {
        TestAccounts.logIn(TestAccounts.register("任务公司", "张三"));
        CommonHttpClient client = CommonHttpClient.getInstance();
        String account = UCApplication.getUserInfo().getAccount();
        String me = UCApplication.getUserInfo().getId();
        // createTaskList answers with the new list's id, which the rename needs.
        String section = answer((HttpResponseCallback<String> c) -> client.createTaskList(account, me, "chat-7", "任务", c));
        answer((HttpResponseCallback<String> c) -> client.updateTaskListTitle(account, me, section, "本周任务", c));

        Activity picker = Robolectric.buildActivity(TaskListActivity.class, new Intent().putExtra("sessionId", "chat-7")).setup().get();
        // Waiting for the new title confirms that the picker loaded the lists after the rename.
        waitFor("my tasks", () -> shows(picker, "本周任务") && shows(picker, "整理验收资料"));
        assertFalse("a task with no one responsible is not mine", shows(picker, "采购钢材"));
        assertFalse("a finished task is not offered", shows(picker, "提交周报"));

        // Switches to the tab listing every task of the chat.
        picker.findViewById(R.id.rl_myAll_taskListActivity).performClick();
        waitFor("all tasks", () -> shows(picker, "采购钢材") && shows(picker, "整理验收资料"));
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.mExpandableListView_taskListActivity);
        // findText returns the TextView inside the row, never null here because the wait above saw
        // the text.
        View row = findText(list, "采购钢材");
        // Climbs to the list's direct child, the row view that performItemClick and
        // getPositionForView expect.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
        // The picker sets its result on the tap; the shadow records it.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("采购钢材", shadowOf(picker).getResultIntent().getStringExtra("taskName"));
    }
}
