/*
 * Drives the CRM client screens under Robolectric and checks their effect through CommonHttpClient
 * queries made with Calls.result. Each test logs in a newly registered company user first. Clients
 * are either made on CreateCrmClientActivity or created directly with Calls.client, which puts
 * them in model m1. The tests fill inputs, click buttons and wait with Calls.waitFor, then read
 * result intents, toasts or query results. The sign-in test also supplies a location fix and a
 * camera result by hand. It then follows the sign through the client info, the sign detail, the
 * uploaded photo's URL and the task list screen.
 */
package com.telbetia.android.holly.uc_test.crm;

import static com.telbetia.android.holly.uc_test.crm.Calls.result;
import static com.telbetia.android.holly.uc_test.crm.Calls.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.CRMClient;
import com.telbetia.android.holly.uc_test.resource.CRMTeamFollowInfo;
import com.telbetia.android.holly.uc_test.resource.SignInfo;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.crm.CreateCrmClientActivity;
import com.telbetia.android.holly.uc_test.ui.crm.CrmSelectActivity;
import com.telbetia.android.holly.uc_test.ui.crm.CrmSignActivity;
import com.telbetia.android.holly.uc_test.ui.crm.CrmSignTaskListActivity;
import com.telbetia.android.holly.uc_test.ui.crm.CrmTaskListActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Making a client on the client screen, picking clients, and signing in at a client (the
 * sign-in then shows in the client's task list as its task's last comment), through
 * the screens and the in-process stand-in (models from stubs/server/crm-data.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class CrmClientsTest {
    private UserInfo user;

    @Before
    public void logIn() throws Exception {
        TestAccounts.logIn(TestAccounts.register("客户公司", "张三"));
        // Read after login because the helper queries and Calls.client take this user's account
        // and id.
        user = UCApplication.getUserInfo();
    }

    private List<CRMClient> clients(String model) throws InterruptedException {
        // Fetches this user's clients of one model id, blocking until the callback answers and
        // failing if it reports failure.
        return result(callback -> CommonHttpClient.getInstance().queryCRMClientList(user.getAccount(), user.getId(), model, "", 10, "", callback));
    }

    /** The client screen for the model m2 (渠道商), whose field 合作区域 is required, once its fields are shown. */
    private Activity clientScreen() throws InterruptedException {
        // Launching with the model's id and name makes the screen load that model's fields. m2 has
        // one, so the wait for a single child row signals that loading is done and the inputs can
        // be filled.
        Activity screen = Robolectric.buildActivity(CreateCrmClientActivity.class, new Intent()
                .putExtra("crmModelId", "m2").putExtra("crmModelName", "渠道商")).setup().get();
        LinearLayout fields = screen.findViewById(R.id.ll_field_createCrmClientActivity);
        waitFor(() -> fields.getChildCount() == 1);
        return screen;
    }

    @Test
    public void aClientMadeOnTheClientScreenIsListed() throws Exception {
        Activity screen = clientScreen();
        ((EditText) screen.findViewById(R.id.et_name_createCrmClientActivity)).setText("南方渠道");
        ((EditText) screen.findViewById(R.id.et_mobile_createCrmClientActivity)).setText("02088886666");
        LinearLayout fields = screen.findViewById(R.id.ll_field_createCrmClientActivity);
        ((EditText) fields.getChildAt(0).findViewById(R.id.et_view_crmEditFields)).setText("华南");
        // tv_modify submits the client. Waiting for isFinishing before querying keeps the list
        // query from running ahead of the save.
        screen.findViewById(R.id.tv_modify).performClick();
        waitFor(screen::isFinishing);

        List<CRMClient> listed = clients("m2");
        assertEquals(1, listed.size());
        assertEquals("南方渠道", listed.get(0).getTagName());
        assertEquals("02088886666", listed.get(0).getMobile());
        // The text typed into the single field row comes back in the client's configMap under key
        // f4.
        assertEquals("华南", listed.get(0).getConfigMap().get("f4"));
        // The client went only to the model the screen was opened with, so m1 stays empty.
        assertTrue(clients("m1").isEmpty());
    }

    @Test
    public void aClientWithoutItsNameOrARequiredFieldIsRefused() throws Exception {
        Activity screen = clientScreen();
        // With nothing filled in, the name check comes first, so its toast is the one shown.
        screen.findViewById(R.id.tv_modify).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请填写客户名称", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_name_createCrmClientActivity)).setText("南方渠道");
        screen.findViewById(R.id.tv_modify).performClick();
        // The wait matches the exact text because the earlier name toast stays the latest until a
        // new one appears. Only the missing required field is refused now.
        waitFor(() -> "请填写合作区域信息".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // Both refusals leave the screen open and create nothing in model m2.
        assertTrue(clients("m2").isEmpty());
    }

    @Test
    public void pickedClientsGoBackToTheCaller() throws Exception {
        // Both clients are made in model m1 before the picker opens, so the model at position 0
        // lists both.
        Calls.client(user, "华东贸易");
        Calls.client(user, "远景科技");
        Activity screen = Robolectric.buildActivity(CrmSelectActivity.class, new Intent().putExtra("target", "log")).setup().get();
        ListView models = screen.findViewById(R.id.mListView_crmModel_crmSelectActivity);
        // Two models must be listed. Clicking position 0 with a null view loads its clients, which
        // the assertion right after reads without a wait.
        waitFor(() -> models.getAdapter().getCount() == 2);
        models.performItemClick(null, 0, 0);
        ListView clients = screen.findViewById(R.id.mListView_crmClient_crmSelectActivity);
        assertEquals(2, clients.getAdapter().getCount());
        ((EditText) screen.findViewById(R.id.et_search_crmClient_crmSelectActivity)).setText("远景");
        // The search is applied by the search button click, leaving one of the two clients.
        screen.findViewById(R.id.tv_search_crmClient_crmSelectActivity).performClick();
        assertEquals(1, clients.getAdapter().getCount());
        // Clicking the row selects that client, and tv_modify confirms. The result carries the
        // selection as a JSON array of CRMClient, parsed back below, plus the launch's target
        // extra.
        clients.performItemClick(null, 0, 0);
        screen.findViewById(R.id.tv_modify).performClick();

        Intent picked = shadowOf(screen).getResultIntent();
        assertEquals("log", picked.getStringExtra("target"));
        List<CRMClient> chosen = JSON.parseArray(picked.getStringExtra("crmClient"), CRMClient.class);
        assertEquals(1, chosen.size());
        assertEquals("远景科技", chosen.get(0).getTagName());
    }

    @Test
    public void aSignInAtAClientIsRecordedAndFollowsItUp() throws Exception {
        // The returned id is kept to query the client's details and open its task list. The
        // CRMClient passed to the sign screen comes from listing m1.
        String id = Calls.client(user, "华东贸易");
        CRMClient client = clients("m1").get(0);
        Activity screen = Robolectric.buildActivity(CrmSignActivity.class, new Intent()
                .putExtra("crmModelName", "客户").putExtra("crmClient", client)).setup().get();
        // A first attempt, before any location is known, is refused with the no-location toast.
        screen.findViewById(R.id.bt_sign_crmSignActivity).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有定位到当前位置", ShadowToast.getTextOfLatestToast());

        // The fix the device would report (AMap's client gives none under Robolectric), handed to
        // the screen's own location listener.
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setCity("上海市");
        fix.setStreet("南京东路");
        fix.setAoiName("100号");
        // The screen's location listener is an anonymous class, which Java names
        // CrmSignActivity$1, $2 and so on. The loop tries them in order until one implements
        // AMapLocationListener. It builds that class with the activity as its outer instance and
        // hands it the fix. If no such class exists, Class.forName throws and the test fails.
        for (int i = 1; ; i++) {
            Class<?> inner = Class.forName(CrmSignActivity.class.getName() + "$" + i);
            if (AMapLocationListener.class.isAssignableFrom(inner)) {
                Constructor<?> constructor = inner.getDeclaredConstructor(CrmSignActivity.class);
                constructor.setAccessible(true);
                ((AMapLocationListener) constructor.newInstance(screen)).onLocationChanged(fix);
                break;
            }
        }
        // The photo the camera screen hands back goes up through OSS before the sign is sent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is marked mounted first. The photo click then starts the camera for a
        // result, and that started intent is kept so receiveResult can answer that request.
        screen.findViewById(R.id.rl_take_photo_crmSignActivity).performClick();
        Intent toCamera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A real 64 by 48 JPEG is written into the app's picture directory, so the path handed
        // back names an actual image file.
        String picture = CommonUtils.getPicturePath() + "/visit.jpg";
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(toCamera, Activity.RESULT_OK, new Intent().putExtra("picture", picture));
        RecyclerView photos = screen.findViewById(R.id.recyclerView_crmSignActivity);
        // One adapter item shows the screen accepted the returned picture.
        waitFor(() -> photos.getAdapter().getItemCount() == 1);
        // The task pick is answered the same way: a result for the task list screen carrying task
        // id k1 and its name.
        screen.findViewById(R.id.ll_task_crmSignActivity).performClick();
        shadowOf(screen).receiveResult(new Intent(screen, CrmSignTaskListActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("taskId", "k1").putExtra("taskName", "拜访华东贸易"));
        ((EditText) screen.findViewById(R.id.et_remark_crmSignActivity)).setText("面谈付款");
        screen.findViewById(R.id.bt_sign_crmSignActivity).performClick();
        // The result's crmSign extra holds the follow-up record as JSON. Its ids are compared
        // below with the copy the server returns.
        waitFor(screen::isFinishing);
        CRMTeamFollowInfo back = JSON.parseObject(shadowOf(screen).getResultIntent().getStringExtra("crmSign"), CRMTeamFollowInfo.class);

        // The client info must list exactly this one follow-up. It must match the same sign and
        // record ids, carry the chosen task, and have content made of street plus AOI name and 签到,
        // then the remark on a new line.
        Map<String, Object> info = result(callback -> CommonHttpClient.getInstance().queryCrmClientInfo(user.getAccount(), user.getId(), id, -3, callback));
        @SuppressWarnings("unchecked")
        List<CRMTeamFollowInfo> follows = (List<CRMTeamFollowInfo>) info.get("followList");
        assertEquals(1, follows.size());
        assertEquals(back.getSignId(), follows.get(0).getSignId());
        assertEquals(back.get_id(), follows.get(0).get_id());
        assertEquals("k1", follows.get(0).getTaskId());
        assertEquals("南京东路100号签到\n备注:面谈付款", follows.get(0).getContent());
        SignInfo sign = result(callback -> CommonHttpClient.getInstance().querySignDetail(user.getAccount(), back.getSignId(), callback));
        assertEquals("面谈付款", sign.getRemark());
        assertEquals("南京东路100号", sign.getLocation().getLocationName());
        // The sign detail's first file URL must answer HTTP 200, which shows the photo was
        // uploaded and can be fetched.
        HttpURLConnection photo = (HttpURLConnection) new URL(sign.getFile().get(0).getFileUrl()).openConnection();
        assertEquals(200, photo.getResponseCode());

        // The client's task list, as the client's 任务 tab opens it: the sign-in is the task's last comment.
        Activity tasks = Robolectric.buildActivity(CrmTaskListActivity.class, new Intent()
                .putExtra("clientId", id).putExtra("clientName", "华东贸易")).setup().get();
        ListView list = tasks.findViewById(R.id.mListView_crmTaskListActivity);
        // Waiting on the list's child count waits for the single task row to be laid out, not just
        // for data in the adapter.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("[进行中]拜访华东贸易", ((TextView) list.getChildAt(0).findViewById(R.id.tv_taskName_itemCrmTask)).getText().toString());
        // The remark line is the follow-up content prefixed with the signer's name in brackets.
        // The time line is the follow-up's creation time formatted as yyyy-MM-dd HH:mm:ss.
        assertEquals("[张三]南京东路100号签到\n备注:面谈付款", ((TextView) list.getChildAt(0).findViewById(R.id.tv_remark_itemCrmTask)).getText().toString());
        assertEquals(CommonUtils.getDate(follows.get(0).getCreateTimeLong(), "yyyy-MM-dd HH:mm:ss"),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_time_itemCrmTask)).getText().toString());
    }
}
