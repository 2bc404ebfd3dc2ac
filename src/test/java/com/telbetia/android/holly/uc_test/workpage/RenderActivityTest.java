package com.telbetia.android.holly.uc_test.workpage;

import static com.telbetia.android.holly.uc_test.workpage.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.ui.ProjectCostActivity;
import com.telbetia.android.holly.uc_test.ui.RenderActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/**
 * Reporting work time on a project chat (RenderActivity, opened from the chat's menu with the
 * chat's name, id and type): the company's rules come from the stand-in
 * (stubs/server/workpage/project-config.txt: 7 days, at most 8 hours a report, 12 a day), and a
 * report the rules allow is kept and counts for the chat's project (the group's id is the project's).
 */
@RunWith(RobolectricTestRunner.class)
public class RenderActivityTest {

    /** Opens the screen for the member, logged in. */
    private RenderActivity open(String member) throws Exception {
        TestAccounts.logIn(member);
        final RenderActivity activity = Robolectric.buildActivity(RenderActivity.class, TestAccounts.byAction(RenderActivity.class)
                .putExtra("groupName", "江北大桥维修").putExtra("sessionId", "p-bridge").putExtra("sessionType", "Group"))
                .setup().get();
        waitFor(() -> activity.findViewById(R.id.tv_prompty_renderActivity).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Fills the form as the pickers and the keyboard would and commits it; returns the toast or "" once done. */
    private static String report(RenderActivity activity, String day, String hours) throws Exception {
        ((TextView) activity.findViewById(R.id.tv_date_renderActivity)).setText(day);
        ((EditText) activity.findViewById(R.id.et_man_work_renderActivity)).setText(hours);
        ((TextView) activity.findViewById(R.id.tv_workType_renderActivity)).setText("开发");
        ((EditText) activity.findViewById(R.id.et_content_renderActivity)).setText("接口联调");
        ShadowToast.reset();
        activity.findViewById(R.id.bt_commit_renderActivity).performClick();
        waitFor(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity.isFinishing() ? "" : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsTheProjectRulesAndKeepsAReport() throws Exception {
        RenderActivity activity = open(Company.manager());
        assertEquals("江北大桥维修", ((TextView) activity.findViewById(R.id.tv_projectName_renderActivity)).getText().toString());
        assertEquals("公司规定只允许对最近7天内进行报工，请及时报工",
                ((TextView) activity.findViewById(R.id.tv_prompty_renderActivity)).getText().toString());
        assertEquals("需选择7天以内的日期", ((TextView) activity.findViewById(R.id.tv_date_renderActivity)).getHint().toString());

        assertEquals("", report(activity, CommonUtils.getDate(new Date(), "yyyy-MM-dd"), "4"));
        // The report counts for the chat's project: its work-time table (工时明细) lists the reporter.
        Activity cost = Robolectric.buildActivity(ProjectCostActivity.class,
                new Intent().putExtra("flag", "workTime").putExtra("projectId", "p-bridge")).setup().get();
        waitFor(() -> Tabs.findText(cost.getWindow().getDecorView(), "张三") != null);
    }

    @Test
    public void hoursWithOneDecimalAreReportedAsTyped() throws Exception {
        RenderActivity activity = open(Company.manager());
        ((TextView) activity.findViewById(R.id.tv_date_renderActivity)).setText(CommonUtils.getDate(new Date(), "yyyy-MM-dd"));
        // Typed as the keyboard does, through the field's input filters.
        ((EditText) activity.findViewById(R.id.et_man_work_renderActivity)).getText().append("1.5");
        ((TextView) activity.findViewById(R.id.tv_workType_renderActivity)).setText("会议");
        ((EditText) activity.findViewById(R.id.et_content_renderActivity)).setText("周例会");
        activity.findViewById(R.id.bt_commit_renderActivity).performClick();
        waitFor(activity::isFinishing);
        // The project's work-time table lists the reporter's 1.5 hours of 会议.
        Activity cost = Robolectric.buildActivity(ProjectCostActivity.class,
                new Intent().putExtra("flag", "workTime").putExtra("projectId", "p-bridge")).setup().get();
        waitFor(() -> Tabs.findText(cost.getWindow().getDecorView(), "1.5") != null);
    }

    @Test
    public void reportsOutsideTheRulesAreRefused() throws Exception {
        RenderActivity activity = open(Company.colleague());
        String today = CommonUtils.getDate(new Date(), "yyyy-MM-dd");
        String tomorrow = CommonUtils.getDate(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L), "yyyy-MM-dd");
        assertEquals("请选择报工日期", report(activity, "", "4"));
        assertEquals("选择的报工日期超过了当前日期", report(activity, tomorrow, "4"));
        assertEquals("单次报工时长不能大于8小时!", report(activity, today, "9"));
        assertFalse(activity.isFinishing());

        RenderActivity second = Robolectric.buildActivity(RenderActivity.class, activity.getIntent()).setup().get();
        waitFor(() -> second.findViewById(R.id.tv_prompty_renderActivity).getVisibility() == View.VISIBLE);
        assertEquals("", report(second, today, "8"));
        assertTrue(second.isFinishing());
        assertEquals("每天累计报工不能大于12小时,您已报工8小时", report(activity, today, "5"));
    }
}
