/*
 * Lets the current user view and change a meeting time limit made of an on/off state and a number
 * of days. onCreate calls init, which fetches the user, builds the views and then asks the server
 * for the saved config. The load callback fills the fields state and rang and updates the switch
 * and the day field. MyOnClickListener flips state on the switch, while the confirm action in the
 * title bar checks the day count and sends state and rang back to the server before closing. The
 * load callback and the click handler share those two fields.
 */
package com.telbetia.android.holly.uc_test.ui.meet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.Map;

/**
 * 会议限制
 */
public class MeetLimitTimeActivity extends UCBaseActivity {

    private ImageView img_switch;
    private LinearLayout ll_limitDate;
    private EditText et_limitDate;

    private UserInfo mUserInfo;
    /**
     * 0 means the limit is off, with the switch shown closed and the day row hidden; any other
     * value shows it as open. Until the query returns, this field and rang both hold their default
     * of 0.
     */
    private int state;
    /**
     * Day count for the limit, set from the server's "rangeValue" and overwritten by the field
     * text on save whenever that text is not empty.
     */
    private int rang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_limit_time);

        init();
    }

    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        // Views are looked up before initData, since the load callback writes into img_switch,
        // ll_limitDate and et_limitDate.
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.titleView);
        titleView.setTitle("设置时间");
        titleView.setTv_modify("确定");
        titleView.showTv_Modify(true);

        img_switch = findViewById(R.id.img_switch_meetLimitTimeActivity);
        ll_limitDate = findViewById(R.id.ll_limitDate_meetLimitTimeActivity);
        et_limitDate = findViewById(R.id.et_limitDate_meetLimitTimeActivity);
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        img_switch.setOnClickListener(listener);
    }

    private void initData() {
        showProgress("请稍后...");
        CommonHttpClient.getInstance().queryMeetingConfig(mUserInfo.getAccount(), mUserInfo.getId(),
                new HttpResponseCallback<Map<String, Integer>>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, final Map<String, Integer> result) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                // Both keys must be in the result map; a missing one gives null,
                                // and unboxing that into an int throws.
                                state = result.get("rangeState");
                                rang = result.get("rangeValue");
                                img_switch.setBackgroundResource(state == 0 ? R.drawable.switch_close : R.drawable.switch_open);
                                ll_limitDate.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
                                // The number is filled in even when the limit is off, so it waits
                                // in the hidden row and shows up if the user turns the switch on.
                                et_limitDate.setText("" + rang);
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
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.img_switch_meetLimitTimeActivity:
                    // Flips between 0 and 1; a loaded state such as 2 counts as on and becomes 0
                    // on the first tap.
                    state = state == 0 ? 1 : 0;
                    img_switch.setBackgroundResource(state == 0 ? R.drawable.switch_close : R.drawable.switch_open);
                    ll_limitDate.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
                    break;
                case R.id.tv_modify:
                    String tempRang = et_limitDate.getText().toString();
                    // An enabled limit needs a day count, so save stops here with a toast and
                    // sends no request.
                    if (state == 1 && TextUtils.isEmpty(tempRang)) {
                        showToast("请输入限制天数");
                        return;
                    }
                    // 关闭限制时允许天数为空，沿用原值
                    if (!TextUtils.isEmpty(tempRang)) {
                        // Example: with state 0, an empty field and a loaded value of 30, rang
                        // stays 30 and the call sends 0 and 30; with state 1 and "7" typed, rang
                        // becomes 7 before the call.
                        rang = Integer.parseInt(tempRang);
                    }
                    showProgress("请稍后...");
                    // Success shows a toast and closes the screen; on failure the callback's error
                    // message is shown and the screen stays open with the edited values.
                    CommonHttpClient.getInstance().saveMeetingConfig(mUserInfo.getAccount(), mUserInfo.getId(), state,
                            rang, new HttpResponseCallback<String>() {
                                @Override
                                public void onSuccess(int HandlerSuccess, String result) {
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                            showToast("设置成功");
                                            finish();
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

                    break;
            }
        }
    }
}
