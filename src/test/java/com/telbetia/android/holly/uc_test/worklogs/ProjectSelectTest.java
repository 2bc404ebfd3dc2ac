package com.telbetia.android.holly.uc_test.worklogs;

import static com.telbetia.android.holly.uc_test.worklogs.Screens.shows;
import static com.telbetia.android.holly.uc_test.TestAccounts.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.ui.project.ProjectSelectListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking a project for a log (ProjectSelectListActivity) from the stand-in's project data. */
@RunWith(RobolectricTestRunner.class)
public class ProjectSelectTest {

    /** The picker offers the projects not closed (仓库改造 is 结项, 客户门户开发 执行中), and its search narrows them by name or by number. */
    @Test
    public void searchNarrowsThePicker() throws Exception {
        TestAccounts.logIn(TestAccounts.register("项目公司", "张三"));
        Activity picker = Robolectric.buildActivity(ProjectSelectListActivity.class, new Intent().putExtra("target", "log")).setup().get();
        waitFor("the projects", () -> shows(picker, "江北大桥维修") && shows(picker, "客户门户开发"));
        assertFalse(shows(picker, "仓库改造"));

        ((EditText) picker.findViewById(R.id.et_search_projectActivity)).setText("门户");
        waitFor("the search by name", () -> !shows(picker, "江北大桥维修"));
        assertTrue(shows(picker, "客户门户开发"));

        ((EditText) picker.findViewById(R.id.et_search_projectActivity)).setText("gc");
        waitFor("the search by number", () -> shows(picker, "江北大桥维修") && !shows(picker, "客户门户开发"));
    }
}
