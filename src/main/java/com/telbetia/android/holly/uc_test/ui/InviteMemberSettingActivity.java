/*
 * Lets the user turn the invite-colleagues function on or off with one switch. initData loads the
 * current state from the server into switchState, and the switch is shown on when that state is 0.
 * A tap sends the opposite state and flips switchState only after the server accepts it, so the
 * local value follows the server; a failure leaves the switch as it was and shows a toast.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.os.Bundle;
import android.view.View;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.CommonItem;
import com.telbetia.android.holly.uc_test.view.TitleView;

public class InviteMemberSettingActivity extends UCBaseActivity {

    private CommonItem commonItem;
    /**
     * Server value for the function: 0 shows the switch on, any other value shows it off. It stays
     * 0 until initData's reply arrives.
     */
    private int switchState;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_member_setting);
        mUserInfo = UCApplication.getUserInfo();
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView)findViewById(R.id.titleView);
        titleView.setTitle("邀请成员设置");
        commonItem = (CommonItem)findViewById(R.id.commonItem);
        commonItem.setTv_title("开放邀请同事功能");
        commonItem.showImgSwitch(true);
        // Shown on before loading, matching the default switchState of 0.
        commonItem.setSwitch(true);
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        commonItem.setSwitchClickListener(listener);
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.img_tv_item_common_switch:
                    showProgress("请稍后...");
                    // Sends the opposite of the current state: 0 sends 1, and any other value,
                    // such as 1, sends 0.
                    CommonHttpClient.getInstance().setInviteMemberFunction(mUserInfo.getAccount(), mUserInfo.getId(), switchState == 0 ? 1 : 0,  new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, String Item) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    // Flipped only here, after success, so a failed request leaves
                                    // both the value and the switch unchanged.
                                    switchState = switchState == 0 ? 1 : 0;
                                    commonItem.setSwitch(switchState == 0);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int HandlerFailUre, String failure) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    showToast("设置失败");
                                }
                            });
                        }
                    });
                    break;
            }
        }
    }

    private void initData() {
        showProgress("请稍后...");
        CommonHttpClient.getInstance().findInviteMemberFunction(mUserInfo.getAccount(), mUserInfo.getId(), new HttpResponseCallback<Integer>() {
            @Override
            public void onSuccess(int HandlerSuccess, final Integer Item) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        switchState = Item;
                        commonItem.setSwitch(switchState == 0);
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailUre, String failure) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the default state of 0 stays, so the switch keeps showing on
                        // and no message appears.
                        dismissProgress();
                    }
                });
            }
        });
    }
}
