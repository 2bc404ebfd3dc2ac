/*
 * Shows and toggles the SMTP and HTTP external message settings for one group or department, whose
 * type and id come from the launching intent. onCreate reads the current user and the intent
 * extras, builds the views, and locks the switches unless the current user created the group or
 * department. It then asks the server for the current config and fills the switches and the help
 * texts. A click flips one state and sends both states to the server. The stored states change
 * only after the server reports success, and every callback updates views on the UI thread.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.CommonItem;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.Map;

public class GroupSmtpSettingActivity extends UCBaseActivity {
    private String groupType;
    private String sessionId;
    private UserInfo mUserInfo;
    /**
     * Holds the last confirmed server values, where 1 means enabled and 0 disabled. Both fields
     * are written only through setSmtpAndHttpState.
     */
    private int smtpState;//smtp接口状态
    private int httpState;//http接口状态
    private CommonItem view_smtp;
    private CommonItem view_http;
    private TextView tv_smtp_desc;
    private TextView tv_http_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_smtp_setting);
        init();
    }

    /**
     * The extras must be read before initView and initData, because the creator check and the
     * config query both use groupType and sessionId.
     */
    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        groupType = getIntent().getStringExtra("groupType");
        sessionId = getIntent().getStringExtra("sessionId");
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("外部消息");
        view_smtp = (CommonItem) findViewById(R.id.view_smtp_groupSmtpSetting);
        view_smtp.setTv_title("SMTP接口");
        view_smtp.showImgSwitch(true);
        view_http = (CommonItem) findViewById(R.id.view_http_groupSmtpSetting);
        view_http.setTv_title("HTTP接口");
        view_http.showImgSwitch(true);
        tv_smtp_desc = (TextView) findViewById(R.id.tv_smtp_groupSmtpSetting);
        tv_http_desc = (TextView) findViewById(R.id.tv_http_groupSmtpSetting);
        View view_smtp_backgroup = findViewById(R.id.view_smtp_backgroup_groupSmtpSetting);
        View view_http_backgroup = findViewById(R.id.view_http_backgroup_groupSmtpSetting);
        // Runs before the query returns, so both fields still hold their default 0 and both
        // switches start off.
        setSmtpAndHttpState(smtpState, httpState);
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        view_smtp.setOnClickListener(listener);
        view_http.setOnClickListener(listener);

        // Any groupType other than "Group" or "Department" leaves this false, so the switches stay
        // locked.
        boolean isGroupCreator = false;
        if ("Group".equals(groupType)) {
            isGroupCreator = new GroupDao(getApplicationContext()).findGroup(sessionId).getCreator().equals(mUserInfo.getId());
        } else if ("Department".equals(groupType)) {
            isGroupCreator = new DepartmentDao(getApplicationContext()).findDepartment(sessionId).getCreate_user().equals(mUserInfo.getId());
        }
        if (isGroupCreator) {
            view_smtp.setClickable(true);
            view_http.setClickable(true);
        } else {
            // For non-creators the overlay views are shown and both items are made non-clickable,
            // so the toggle cases in the listener cannot run for them.
            view_smtp_backgroup.setVisibility(View.VISIBLE);
            view_http_backgroup.setVisibility(View.VISIBLE);
            view_smtp.setClickable(false);
            view_http.setClickable(false);
        }
    }

    private void initData() {
        // The progress shown here is dismissed in both the success and the failure callback.
        showProgress("请稍后...");
        CommonHttpClient.getInstance().queryExternalMsgConfig(mUserInfo.getAccount(), mUserInfo.getId(), groupType, sessionId, new HttpResponseCallback<Map<String, String>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final Map<String, String> result) {
                // Callbacks may arrive off the main thread, so all view work is posted through
                // runOnUiThread.
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // The config values arrive as strings, so the two states are parsed to
                        // ints before they are applied.
                        String generalId = result.get("generalId");
                        String generalEmail = result.get("generalEmail");
                        String localdomain = result.get("localdomain");
                        //更新smtp和http状态
                        setSmtpAndHttpState(Integer.parseInt(result.get("smtpState")), Integer.parseInt(result.get("httpState")));
                        // The blue span covers indexes 7 to 7 + the email length, because the
                        // prefix before the email is 7 characters long. For a 10-character
                        // address, the colored range is 7 to 17.
                        tv_smtp_desc.setText(CommonUtils.getSpannableString(0, 0, "开启后,通过给" + generalEmail + "发送邮件，即可消息发到群组。(注意：发送邮件不要带上签名)", CommonUtils.getColor(R.color.blue), 7, 7 + generalEmail.length()));
                        // Appends the ID and Message parameters to localdomain exactly as the
                        // server returned it. For localdomain L and generalId 42, this gives
                        // "L&ID=42&Message=…".
                        String requestUrl = localdomain + "&ID=" + generalId + "&Message=需要发送的消息内容";
                        String httpContent = "启用后，使用http协议以get方式发起请求\n请求地址及参数：" + requestUrl + "\n即可将消息发到群组\n外部消息皆可在消息内容里 @群成员姓名或@全体成员，例如：@张三 通知大家开会";
                        // The span bounds are found by locating requestUrl inside the assembled
                        // text, so only the URL is colored, wherever the surrounding wording puts
                        // it.
                        tv_http_desc.setText(CommonUtils.getSpannableString(0, 0, httpContent, CommonUtils.getColor(R.color.blue), httpContent.indexOf(requestUrl), httpContent.indexOf(requestUrl) + requestUrl.length()));
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, final String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        showToast(error);
                    }
                });
            }
        });
    }

    /**
     * 更新smtp和http状态
     */
    private void setSmtpAndHttpState(int smtpState, int httpState) {
        // Stores the values first, so the next click toggles from the latest confirmed state.
        this.smtpState = smtpState;
        this.httpState = httpState;
        // Only the value 1 shows a switch as on, and any other value shows it as off.
        this.view_smtp.setSwitch(smtpState == 1);
        this.view_http.setSwitch(httpState == 1);
    }

    /**
     * 设置smtp和http状态
     *
     * @param tempSmtpState 0表示关闭，1表示开启
     * @param tempHttpState 0表示关闭，1表示开启
     */
    private void setExternalMsgConfig(final int tempSmtpState, final int tempHttpState) {
        showProgress("请稍后...");
        // Sends both states on every call, so the server always receives the full pair even when
        // only one of them changed.
        CommonHttpClient.getInstance().setExternalMsgConfig(mUserInfo.getAccount(), mUserInfo.getId(), groupType, sessionId, tempSmtpState, tempHttpState, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(int HandlerSuccess, String result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // State is applied only on success, so a failed request leaves the fields
                        // and the switches unchanged.
                        setSmtpAndHttpState(tempSmtpState, tempHttpState);
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, final String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        showToast(error);
                    }
                });
            }
        });
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.view_smtp_groupSmtpSetting:
                    // Flips only the SMTP state and resends the current HTTP state. For smtpState
                    // 0 and httpState 1, this sends (1, 1).
                    setExternalMsgConfig(smtpState == 0 ? 1 : 0, httpState);
                    break;
                case R.id.view_http_groupSmtpSetting:
                    // Mirrors the SMTP case: the SMTP state is resent unchanged and only the HTTP
                    // state is flipped.
                    setExternalMsgConfig(smtpState, httpState == 0 ? 1 : 0);
                    break;
            }
        }
    }
}
