package com.telbetia.android.holly.uc_test.worklogs;

import static com.telbetia.android.holly.uc_test.worklogs.Screens.shows;
import static com.telbetia.android.holly.uc_test.worklogs.Screens.tapInDialog;
import static com.telbetia.android.holly.uc_test.worklogs.Screens.toast;
import static com.telbetia.android.holly.uc_test.worklogs.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.ui.log.LogTemplateCreateActivity;
import com.telbetia.android.holly.uc_test.ui.log.LogTemplateManagerActivity;
import com.telbetia.android.holly.uc_test.ui.log.LogTemplatePigeonholeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J26: log templates, made in LogTemplateCreateActivity and managed in LogTemplateManagerActivity. */
@RunWith(RobolectricTestRunner.class)
public class LogTemplatesTest {

    /** A template made from the manager is listed there, and archiving takes it out of use into the archive. */
    @Test
    public void templateIsCreatedListedAndArchived() throws Exception {
        TestAccounts.logIn(TestAccounts.register("日志公司", "张三"));
        Activity manager = Robolectric.buildActivity(LogTemplateManagerActivity.class).setup().get();
        waitFor("the empty list", () -> shows(manager, "当前暂无数据"));

        manager.findViewById(R.id.bt_logTemplateManagerActivity).performClick();
        Intent create = shadowOf(manager).getNextStartedActivity();
        Activity creator = Robolectric.buildActivity(LogTemplateCreateActivity.class, create).setup().get();
        creator.findViewById(R.id.bt_comfirm_createLogActivity).performClick();
        assertEquals("请输入模板名称", toast());
        ((EditText) creator.findViewById(R.id.et_createLogTemplateActivity)).setText("周报");
        creator.findViewById(R.id.bt_comfirm_createLogActivity).performClick();
        waitFor("the template to be made", creator::isFinishing);

        waitFor("the template in the list", () -> shows(manager, "周报"));
        manager.findViewById(R.id.ll_pigeonhole_item_logtemplate_setting).performClick();
        tapInDialog("确定");
        waitFor("the template to leave the list", () -> "归档模板成功".equals(toast()) && !shows(manager, "周报"));

        Activity archive = Robolectric.buildActivity(LogTemplatePigeonholeActivity.class).setup().get();
        waitFor("the template among the archived", () -> shows(archive, "周报"));
    }
}
