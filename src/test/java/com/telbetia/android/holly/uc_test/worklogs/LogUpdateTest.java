/*
 * Registers and logs in a new account, saves a one-field template through Screens.template,
 * submits a log from it and reads that log's detail back. It then opens LogUpdateActivity with the
 * detail and the template id, as the details screen does. It drives the screen twice: first a
 * blank must-fill field, which a toast rejects, then new text, which is saved. Every server step
 * goes through Screens.answer, which blocks up to 60 seconds for the callback, so each step
 * finishes before the next begins.
 */
package com.telbetia.android.holly.uc_test.worklogs;

import static com.telbetia.android.holly.uc_test.worklogs.Screens.answer;
import static com.telbetia.android.holly.uc_test.worklogs.Screens.shows;
import static com.telbetia.android.holly.uc_test.worklogs.Screens.toast;
import static com.telbetia.android.holly.uc_test.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.LogInfo;
import com.telbetia.android.holly.uc_test.resource.LogModel;
import com.telbetia.android.holly.uc_test.ui.log.LogUpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A log written from a template and changed in LogUpdateActivity, as its details screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class LogUpdateTest {

    @Test
    public void updatedLogReadsBackChanged() throws Exception {
        // Must run before the reads below, since account and id come from the logged-in user.
        TestAccounts.logIn(TestAccounts.register("日志公司", "张三"));
        CommonHttpClient client = CommonHttpClient.getInstance();
        String account = UCApplication.getUserInfo().getAccount();
        String me = UCApplication.getUserInfo().getId();
        Screens.template("日报", "今日工作");
        // get(0) expects the template saved just above to come first in the returned list.
        LogModel model = Screens.<List<LogModel>>answer(c -> client.queryLogModelList(account, me, c)).get(0);
        // Fills the template's single must-fill field, 今日工作, before the log is submitted.
        model.getInfoList().get(0).setInfoContent("写代码");
        // The remark 备注一 is submitted only here, so the last assertion checks that the update
        // keeps it.
        answer((HttpResponseCallback<String> c) -> client.submitLogsInfo(account, me, model.get_id(), "张三", "日报", "", "", new ArrayList<>(),
                null, "", "", new ArrayList<>(), new ArrayList<>(), model.getInfoList(), "备注一", c));
        // Takes the first listed log, the one just submitted, for its id; the detail query below
        // returns the full LogInfo the update screen takes as its extra.
        List<LogInfo> mine = answer(c -> client.queryLogsList(account, me, 1, null, 0, 0, "", 10, "", c));
        LogInfo log = answer(c -> client.queryLogInfoDetail(account, me, mine.get(0).get_id(), c));

        Activity update = Robolectric.buildActivity(LogUpdateActivity.class, new Intent()
                .putExtra("logInfo", log).putExtra("logModelId", model.get_id())).setup().get();
        // Waits for the field label to render before the screen's views are read.
        waitFor("the log's fields", () -> shows(update, "今日工作"));
        EditText content = (EditText) update.findViewById(R.id.et_desc_view_editableFields);
        assertEquals("写代码", content.getText().toString());
        // A blank must-fill field makes confirm show the toast and leaves the activity open.
        content.setText("");
        update.findViewById(R.id.bt_comfirm_logUpdateActivity).performClick();
        assertEquals("请填写今日工作信息", toast());
        content.setText("写文档 & 测试");
        update.findViewById(R.id.bt_comfirm_logUpdateActivity).performClick();
        // isFinishing turns true once the save succeeds and the screen closes.
        waitFor("the change to be saved", update::isFinishing);

        // Re-reads by the original id, so this passes only if the update changed that same log.
        LogInfo changed = answer(c -> client.queryLogInfoDetail(account, me, log.get_id(), c));
        assertEquals("写文档 & 测试", changed.getInfoList().get(0).getInfoContent());
        assertEquals("备注一", changed.getRemark());
    }
}
