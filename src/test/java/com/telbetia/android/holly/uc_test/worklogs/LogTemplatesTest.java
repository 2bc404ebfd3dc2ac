/*
 * Three tests on log templates, each with a freshly registered user. The first creates a template
 * through LogTemplateCreateActivity, archives it from LogTemplateManagerActivity, and finds it in
 * the archive screen. The second creates and archives a template through CommonHttpClient, then
 * restores it from LogTemplatePigeonholeDetailsActivity and finds it in the manager's list again.
 * The third checks the recall notice shown in LogCreateActivity. Screens.answer blocks on a client
 * callback, and waitFor polls until a screen shows the expected text.
 */
package com.telbetia.android.holly.uc_test.worklogs;

import static com.telbetia.android.holly.uc_test.worklogs.Screens.answer;
import static com.telbetia.android.holly.uc_test.worklogs.Screens.shows;
import static com.telbetia.android.holly.uc_test.worklogs.Screens.tapInDialog;
import static com.telbetia.android.holly.uc_test.worklogs.Screens.toast;
import static com.telbetia.android.holly.uc_test.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.LogEditableFields;
import com.telbetia.android.holly.uc_test.resource.LogModel;
import com.telbetia.android.holly.uc_test.ui.log.LogCreateActivity;
import com.telbetia.android.holly.uc_test.ui.log.LogMainActivity;
import com.telbetia.android.holly.uc_test.ui.log.LogTemplateCreateActivity;
import com.telbetia.android.holly.uc_test.ui.log.LogTemplateManagerActivity;
import com.telbetia.android.holly.uc_test.ui.log.LogTemplatePigeonholeActivity;
import com.telbetia.android.holly.uc_test.ui.log.LogTemplatePigeonholeDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Log templates, made in LogTemplateCreateActivity, managed in LogTemplateManagerActivity, archived and restored. */
@RunWith(RobolectricTestRunner.class)
public class LogTemplatesTest {

    /** A template made from the manager is listed there, and archiving takes it out of use into the archive. */
    @Test
    public void templateIsCreatedListedAndArchived() throws Exception {
        TestAccounts.logIn(TestAccounts.register("日志公司", "张三"));
        Activity manager = Robolectric.buildActivity(LogTemplateManagerActivity.class).setup().get();
        // A new company has no templates, so the manager first shows its empty-list text.
        waitFor("the empty list", () -> shows(manager, "当前暂无数据"));

        manager.findViewById(R.id.bt_logTemplateManagerActivity).performClick();
        // The add button records the creator's intent, which is built into a screen by hand.
        Intent create = shadowOf(manager).getNextStartedActivity();
        Activity creator = Robolectric.buildActivity(LogTemplateCreateActivity.class, create).setup().get();
        // Confirming without a name is refused with a toast, and the creator stays open.
        creator.findViewById(R.id.bt_comfirm_createLogActivity).performClick();
        assertEquals("请输入模板名称", toast());
        ((EditText) creator.findViewById(R.id.et_createLogTemplateActivity)).setText("周报");
        creator.findViewById(R.id.bt_comfirm_createLogActivity).performClick();
        // The creator finishes only after the server made the template.
        waitFor("the template to be made", creator::isFinishing);

        // The same manager activity must list the new template.
        waitFor("the template in the list", () -> shows(manager, "周报"));
        manager.findViewById(R.id.ll_pigeonhole_item_logtemplate_setting).performClick();
        // Archiving asks for confirmation in a dialog.
        tapInDialog("确定");
        // Both the success toast and the template's removal from the list are required.
        waitFor("the template to leave the list", () -> "归档模板成功".equals(toast()) && !shows(manager, "周报"));

        // A newly built archive screen must list the archived template.
        Activity archive = Robolectric.buildActivity(LogTemplatePigeonholeActivity.class).setup().get();
        waitFor("the template among the archived", () -> shows(archive, "周报"));
    }

    /** An archived template opened from the archive and restored is back in the manager's list. */
    @Test
    public void archivedTemplateIsRestored() throws Exception {
        TestAccounts.logIn(TestAccounts.register("日志公司", "张三"));
        CommonHttpClient client = CommonHttpClient.getInstance();
        String account = UCApplication.getUserInfo().getAccount();
        String me = UCApplication.getUserInfo().getId();
        answer((HttpResponseCallback<String> c) -> client.createLogModel(account, me, "月报", 1, 0, 0, 0, 0, 0, 0, 1, 3600000, 0, "",
                new ArrayList<LogEditableFields>(), c));
        // The explicit type argument tells answer what the callback delivers. Only one template
        // exists, so element 0 is that template.
        String id = Screens.<List<LogModel>>answer(c -> client.queryLogModelList(account, me, c)).get(0).get_id();
        // Sets state 2 on the template, and the archive screen is then expected to list it.
        answer((HttpResponseCallback<String> c) -> client.updateLogModelState(account, id, 2, c));

        Activity archive = Robolectric.buildActivity(LogTemplatePigeonholeActivity.class).setup().get();
        waitFor("the archived template", () -> shows(archive, "月报"));
        ListView list = (ListView) archive.findViewById(R.id.mListView_logTemplatePigenholeActivity);
        // Opens the one archived template's details.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity details = Robolectric.buildActivity(LogTemplatePigeonholeDetailsActivity.class, shadowOf(archive).getNextStartedActivity()).setup().get();
        details.findViewById(R.id.bt_restore_LogTemplatePigeonholeDetailsActivity).performClick();
        // The details screen finishes once the restore is done.
        waitFor("the restore", details::isFinishing);

        // A freshly built manager must list the restored template.
        Activity manager = Robolectric.buildActivity(LogTemplateManagerActivity.class).setup().get();
        waitFor("the template in use again", () -> shows(manager, "月报"));
    }

    /** A template opens with its recall time in hours. */
    @Test
    public void templateOpensWithRecallHours() throws Exception {
        TestAccounts.logIn(TestAccounts.register("日志公司", "张三"));
        List<LogEditableFields> fields = new ArrayList<>();
        // The template gets one field, whose name the create screen shows.
        fields.add(new LogEditableFields());
        fields.get(0).setInfoName("今日工作");
        String account = UCApplication.getUserInfo().getAccount();
        // Recall time is 2 × 3600000 = 7200000 ms, which the create screen must show as 2 hours.
        answer((HttpResponseCallback<String> c) -> CommonHttpClient.getInstance().createLogModel(account, UCApplication.getUserInfo().getId(),
                "日报", 0, 0, 0, 0, 0, 0, 0, 1, 2 * 3600000L, 0, "", fields, c));

        Activity main = Robolectric.buildActivity(LogMainActivity.class).setup().get();
        RecyclerView templates = (RecyclerView) main.findViewById(R.id.mRecycler_tempLogActivity);
        // The main screen lists this one template as a single cell.
        waitFor("the template's cell", () -> templates.getChildCount() == 1);
        templates.getChildAt(0).performClick();
        Activity create = Robolectric.buildActivity(LogCreateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor("the template's fields", () -> shows(create, "今日工作"));
        // The notice names the manager, 张三, and gives the recall limit in hours.
        assertEquals("本表单模板由张三管理,您提交本表单数据2小时内可以撤回",
                ((TextView) create.findViewById(R.id.tv_collect_logCreateActivity)).getText().toString());
    }
}
