package com.telbetia.android.holly.uc_test.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.chat.ChatActivityTest;
import com.telbetia.android.holly.uc_test.resource.ChatItemType;
import com.telbetia.android.holly.uc_test.ui.SignDetailActivity;
import com.telbetia.android.holly.uc_test.ui.SignInActivity;
import com.telbetia.android.holly.uc_test.ui.SignListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** After a field sign-in in the all-staff chat, the chat shows it, as does its sign list, and its details open from both; the list's export comes to the helper chat. */
@RunWith(RobolectricTestRunner.class)
public class SignListTest {

    @Test
    public void signInShowsInTheGroupsListAndItsDetails() throws Exception {
        TestAccounts.logIn(TestAccounts.register("签到公司", "钱外勤"));
        // The all-staff chat: its session is the company's account.
        String staffChat = UCApplication.getUserInfo().getAccount();
        ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class, new Intent()
                .putExtra("sessionId", staffChat).putExtra("groupType", "Staff")).setup();
        // AMap gives no fix under Robolectric: the screen's own listener gets the fix a device at the client's reports.
        AMapLocation fix = AttendanceSettingsTest.fix(39.9087, 116.3975);
        fix.setStreet("长安街");
        fix.setAoiName("国贸大厦");
        AttendanceSettingsTest.listenerOf(signIn.get(), "MyAMapLocationListener").onLocationChanged(fix);
        ((EditText) signIn.get().findViewById(R.id.et_remark_SignInActivity)).setText("回访");
        signIn.get().findViewById(R.id.bt_sign_SignInActivity).performClick();
        Screens.waitFor(signIn.get()::isFinishing);
        signIn.pause().stop().destroy();

        // The chat it was made in shows the sign as one's own, and its card opens its details.
        Activity chat = ChatActivityTest.open(staffChat, "Staff", "签到公司").get();
        ListView messages = chat.findViewById(R.id.listView_chatFragment);
        Screens.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        assertEquals(ChatItemType.SIGN_ME, messages.getAdapter().getItemViewType(0));
        View card = messages.getAdapter().getView(0, null, messages);
        assertEquals("长安街国贸大厦", ((TextView) card.findViewById(R.id.tv_location_item_sign)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.tv_content_item_sign)).getText().toString().endsWith("备注：回访"));
        card.findViewById(R.id.ll_item_sign).performClick();
        Intent fromChat = shadowOf(chat).getNextStartedActivity();
        assertEquals(SignDetailActivity.class.getName(), fromChat.getComponent().getClassName());

        // The list, with the extras the all-staff chat's details open it with ("查看群签到", offered to the
        // group's creator and admins as the saved "staff_info" names them).
        Activity list = Robolectric.buildActivity(SignListActivity.class, new Intent()
                .putExtra("sessionId", staffChat).putExtra("sessionName", "全体员工群")).setup().get();
        ListView signs = list.findViewById(R.id.mListView_signListActivity);
        Screens.waitFor(() -> signs.getAdapter().getCount() == 1);
        TextView row = (TextView) signs.getAdapter().getView(0, null, signs).findViewById(R.id.tv_location_item_sign);
        assertEquals("地址:长安街国贸大厦", row.getText().toString());
        signs.performItemClick(signs.getAdapter().getView(0, null, signs), 0, 0);
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals(SignDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(toDetail.getStringExtra("signId"), fromChat.getStringExtra("signId"));

        Activity detail = Robolectric.buildActivity(SignDetailActivity.class, toDetail).setup().get();
        TextView name = detail.findViewById(R.id.tv_memberName_signDetailActivity);
        Screens.waitFor(() -> name.getText().length() > 0);
        assertEquals("钱外勤", name.getText().toString());
        assertEquals("长安街国贸大厦", ((TextView) detail.findViewById(R.id.tv_location_signDetailActivity)).getText().toString());
        assertEquals("回访", ((TextView) detail.findViewById(R.id.tv_remark_signDetailActivity)).getText().toString());

        // The list's export ("导出"): the sheet of its range comes to the helper chat as a file that downloads.
        list.findViewById(R.id.tv_modify).performClick();
        Screens.click(ShadowDialog.getLatestDialog(), "确定");
        Screens.waitFor(() -> Screens.views(ShadowDialog.getLatestDialog(), TextView.class).stream()
                .anyMatch(view -> "后台正在为您生成签到报表,稍后会提供醒目助手发送给您".contentEquals(view.getText())));
        Path sheet = ChatActivityTest.helperFile();
        assertEquals("签到报表" + ((TextView) list.findViewById(R.id.tv_startTime_signListActivity)).getText() + "至"
                + ((TextView) list.findViewById(R.id.tv_endTime_signListActivity)).getText() + ".csv", sheet.getFileName().toString());
        String rows = new String(Files.readAllBytes(sheet), StandardCharsets.UTF_8);
        assertTrue(rows.contains("全体员工群,钱外勤,") && rows.contains(",回访,"));
    }
}
