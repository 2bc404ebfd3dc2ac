/*
 * One flow through the work-log screens. It creates a template with Screens.template, starts
 * LogMainActivity by its intent action, fills the template in LogCreateActivity, finds the log in
 * LogMySendActivity and comments on it in LogDetailActivity. It then reads the log back from the
 * server through the client. Finally it opens LogReportActivity, checks its layout, and checks the
 * exported CSV that ChatActivityTest.helperFile finds. Each screen is built from the intent the
 * previous one recorded, via next().
 */
package com.telbetia.android.holly.uc_test.worklogs;

import static com.telbetia.android.holly.uc_test.worklogs.Screens.answer;
import static com.telbetia.android.holly.uc_test.worklogs.Screens.shows;
import static com.telbetia.android.holly.uc_test.worklogs.Screens.toast;
import static com.telbetia.android.holly.uc_test.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.chat.ChatActivityTest;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.LogInfo;
import com.telbetia.android.holly.uc_test.ui.log.LogCreateActivity;
import com.telbetia.android.holly.uc_test.ui.log.LogDetailActivity;
import com.telbetia.android.holly.uc_test.ui.log.LogMainActivity;
import com.telbetia.android.holly.uc_test.ui.log.LogMySendActivity;
import com.telbetia.android.holly.uc_test.ui.log.LogReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** The log screen its host opens by action, a log written from a template, my logs, a comment, the report and its export. */
@RunWith(RobolectricTestRunner.class)
public class LogStartTest {

    /** The screen the activity opened last, of the expected class. */
    private static Intent next(Activity activity, Class<?> expected) throws InterruptedException {
        // A one-slot array carries the intent out of the lambda.
        Intent[] next = new Intent[1];
        // Takes the first recorded start, whatever it is. The following assert then requires it to
        // be the expected class.
        waitFor("the next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void logWrittenFromTemplateIsListedAndCommented() throws Exception {
        TestAccounts.logIn(TestAccounts.register("日志公司", "张三"));
        CommonHttpClient client = CommonHttpClient.getInstance();
        String account = UCApplication.getUserInfo().getAccount();
        String me = UCApplication.getUserInfo().getId();
        // Creates a template named "日报" with the single field "今日工作" before any screen opens.
        Screens.template("日报", "今日工作");

        Intent start = new Intent("com.telbetia.android.holly.uc_test.action.LogMainActivity");
        // With flags 0, the action must resolve to LogMainActivity, so the manifest has to map
        // this action to that activity.
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(start, 0);
        assertEquals(LogMainActivity.class.getName(), resolved.activityInfo.name);
        Activity main = Robolectric.buildActivity(LogMainActivity.class, start).setup().get();
        waitFor("the templates I can fill", () -> shows(main, "日报"));
        RecyclerView templates = (RecyclerView) main.findViewById(R.id.mRecycler_tempLogActivity);
        // Only one template exists, so its list has exactly one cell.
        waitFor("the template's cell", () -> templates.getChildCount() == 1);
        templates.getChildAt(0).performClick();

        Activity create = Robolectric.buildActivity(LogCreateActivity.class, next(main, LogCreateActivity.class)).setup().get();
        waitFor("the template's fields", () -> shows(create, "今日工作"));
        // Confirming with the field empty is refused with a toast naming the field, and the
        // activity stays open.
        create.findViewById(R.id.bt_comfirm_logCreateActivity).performClick();
        assertEquals("请填写今日工作信息", toast());
        ((EditText) create.findViewById(R.id.et_desc_view_editableFields)).setText("写代码");
        ((EditText) create.findViewById(R.id.et_remark_logCreateActivity)).setText(" 明天继续 ");
        // The remark was entered with spaces around it, and both later checks expect it trimmed.
        create.findViewById(R.id.bt_comfirm_logCreateActivity).performClick();
        // The activity finishes only after the server accepted the log.
        waitFor("the log sent", create::isFinishing);
        assertEquals("创建成功", toast());

        // After sending, the create screen opens the list of logs this user wrote.
        Activity mine = Robolectric.buildActivity(LogMySendActivity.class, next(create, LogMySendActivity.class)).setup().get();
        ListView logs = (ListView) mine.findViewById(R.id.mListView_logMySendActivity);
        // Waits for the screen's title, exactly one log, and the template's name in that row.
        waitFor("my logs", () -> shows(mine, "我填写的") && logs.getAdapter().getCount() == 1 && shows(mine, "日报"));
        logs.performItemClick(logs.getChildAt(0), 0, 0);

        // The intent is kept, because its "logId" extra is used below to fetch the log from the
        // server.
        Intent read = next(mine, LogDetailActivity.class);
        Activity detail = Robolectric.buildActivity(LogDetailActivity.class, read).setup().get();
        waitFor("the log's details", () -> shows(detail, "写代码") && shows(detail, "明天继续"));
        ((EditText) detail.findViewById(R.id.et_comment_logDetailActivity)).setText("  不错  ");
        // The comment was typed with spaces around it, and the check after this click expects the
        // spaces gone.
        detail.findViewById(R.id.bt_sendComment_logDetailActivity).performClick();
        waitFor("the comment shown", () -> shows(detail, "不错"));
        // After sending, the comment box is cleared.
        assertEquals("", ((EditText) detail.findViewById(R.id.et_comment_logDetailActivity)).getText().toString());

        // answer blocks until the callback delivers the log. The server's copy holds the remark
        // and the comment trimmed of surrounding spaces.
        LogInfo held = answer(c -> client.queryLogInfoDetail(account, me, read.getStringExtra("logId"), c));
        assertEquals("写代码", held.getInfoList().get(0).getInfoContent());
        assertEquals("明天继续", held.getRemark());
        assertEquals("不错", held.getComment().get(0).getComment());

        // The report, as the templates I may view open it: each header name lies inside its 40dp header.
        ListView viewable = (ListView) main.findViewById(R.id.mListView_tempLogActivity);
        // Opens the report from the first template this user may view, on the still-open main
        // screen.
        viewable.performItemClick(viewable.getChildAt(0), 0, 0);
        Activity report = Robolectric.buildActivity(LogReportActivity.class, next(main, LogReportActivity.class)).setup().get();
        waitFor("the report's header", () -> shows(report, "今日工作"));
        // Each header title must fit between the top and the bottom of its parent.
        for (String name : new String[]{"填报人", "填报时间", "今日工作"}) {
            View title = Screens.findText(report.getWindow().getDecorView(), name);
            assertTrue(name, title.getTop() >= 0 && title.getBottom() <= ((View) title.getParent()).getHeight());
        }
        // The log's cells sit side by side in its 40dp row, level with its writer's row on the left.
        View cell = Screens.findText(report.getWindow().getDecorView(), "写代码");
        // First row of the report's left-hand list.
        View left = ((ListView) report.findViewById(R.id.mListView_content_left_logReprotActivity)).getChildAt(0);
        // The cell must have a real height, and its row, two parents up, must be exactly as tall
        // as the left row.
        assertTrue(cell.getHeight() > 0 && ((View) cell.getParent().getParent()).getHeight() == left.getHeight());

        // Its export: the sheet of the report's range comes to the helper chat as a file that downloads.
        report.findViewById(R.id.tv_export_logReport).performClick();
        // The export shows a dialog with a notice, and the wait is for that notice's text.
        waitFor("the export's notice", () -> ShadowDialog.getLatestDialog() != null && Screens.findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "后台正在为您生成表单报表,稍后会提供醒目助手发送给您") != null);
        Path sheet = ChatActivityTest.helperFile();
        // The file name is "表单报表", the report's start text, "至", the end text, and ".csv".
        assertEquals("表单报表" + ((TextView) report.findViewById(R.id.tv_startTime_logReportActivity)).getText() + "至"
                + ((TextView) report.findViewById(R.id.tv_endTime_logReportActivity)).getText() + ".csv", sheet.getFileName().toString());
        // The sheet is read as UTF-8 so that the Chinese cells compare as written.
        String rows = new String(Files.readAllBytes(sheet), StandardCharsets.UTF_8);
        // Its time as the sign export writes it.
        assertTrue(rows.matches("(?s).*\"张三\",\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d(:\\d\\d)?,.*") && rows.contains(",\"写代码\"\n"));
    }
}
