/*
 * Checks who receives a template, as set in LogModelSettingActivity. A company with two colleagues
 * is set up and a template is created through the client. The settings screen is opened from the
 * manager screen's "设置" item. There the whole-staff tag is removed and a member picker's result
 * holding only 李四 is injected with receiveResult, without the picker being built. After saving,
 * the server's use lists must hold the template for 李四 and nothing for 王五.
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

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.LogEditableFields;
import com.telbetia.android.holly.uc_test.resource.LogModel;
import com.telbetia.android.holly.uc_test.ui.log.LogModelSettingActivity;
import com.telbetia.android.holly.uc_test.ui.log.LogTemplateManagerActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Who may use a template, set in LogModelSettingActivity as the manager's "设置" opens it. */
@RunWith(RobolectricTestRunner.class)
public class LogTemplateSettingTest {

    @Test
    public void templateGoesToTheMembersChosen() throws Exception {
        // The calls below act as whichever user UCApplication holds after this setup.
        TestAccounts.companyWithColleagues("李四", "王五");
        CommonHttpClient client = CommonHttpClient.getInstance();
        String account = UCApplication.getUserInfo().getAccount();
        String me = UCApplication.getUserInfo().getId();
        // An empty field list is enough here. answer blocks until the server confirms the
        // template.
        answer((HttpResponseCallback<String> c) -> client.createLogModel(account, me, "周报", 1, 0, 0, 0, 0, 0, 0, 1, 3600000, 0, "",
                new ArrayList<LogEditableFields>(), c));
        // Member ids come from the local member table, looked up by display name.
        String lisi = new MemberDao(CommonUtils.getContext()).findMemberByDisplay("李四").get_id();
        String wangwu = new MemberDao(CommonUtils.getContext()).findMemberByDisplay("王五").get_id();

        Activity manager = Robolectric.buildActivity(LogTemplateManagerActivity.class).setup().get();
        waitFor("the template", () -> shows(manager, "周报"));
        // With one template listed, this finds that template's settings item.
        manager.findViewById(R.id.ll_setting_item_logtemplate_setting).performClick();
        // The intent the click recorded is used to build the settings screen.
        Activity setting = Robolectric.buildActivity(LogModelSettingActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();

        // A new template is for the whole staff: its tag is taken off, and 李四 alone is chosen.
        waitFor("the staff tag", () -> shows(setting, "全体员工"));
        ((View) findText(setting.getWindow().getDecorView(), "全体员工").getParent()).performClick();
        // Tapping the tag's parent removes the tag from the screen.
        assertFalse(shows(setting, "全体员工"));
        setting.findViewById(R.id.tv_add_userMember_logModelsettingActivity).performClick();
        // The add button starts an activity for a result. Its recorded intent is needed so the
        // reply matches the request.
        ShadowActivity.IntentForResult picker = shadowOf(setting).getNextStartedActivityForResult();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(lisi);
        // Delivers RESULT_OK with the chosen member ids under "multiple_select", as the picker's
        // reply.
        shadowOf(setting).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("multiple_select", chosen));
        waitFor("李四 among the users", () -> shows(setting, "李四"));
        // Saving finishes the settings screen once the server has answered.
        setting.findViewById(R.id.tv_modify).performClick();
        waitFor("the settings to be saved", setting::isFinishing);

        // Each useList call is a fresh server query.
        assertEquals(1, useList(client, account, lisi).size());
        assertEquals("周报", useList(client, account, lisi).get(0).getLogName());
        // 王五 was not chosen, so his use list must be empty.
        assertEquals(0, useList(client, account, wangwu).size());
    }

    /**
     * Asks with the member as both ids, an empty list and 0. It returns the "useList" entry, which
     * is null if the reply has no such key.
     */
    private static List<LogModel> useList(CommonHttpClient client, String account, String member) throws InterruptedException {
        Map<String, ArrayList<LogModel>> lists = answer(c -> client.queryUseAndViewLogModelList(account, member, member, new ArrayList<>(), 0, c));
        return lists.get("useList");
    }
}
