/*
 * Builds a settings list from the current user's server profile and routes taps on its rows to
 * edit, password, bind/unbind, invite, leader-setting or version-check screens. Loading runs in
 * two network steps: the user-detail request rebuilds the list through initData, then a bind-state
 * request rewrites the phone and email rows and asks mHandler to refresh the adapter. A broadcast
 * with action "modify_user_info" re-runs that whole load, so a screen opened from here can make
 * this list reload by sending it. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.FunItemAdapter;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.FuncItem;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.test.main.BizFunctionActivity;
import com.telbetia.android.holly.uc_test.test.util.ToastUtil;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DesUtil;
import com.telbetia.android.holly.uc_test.utils.XmVersionUpdateUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设置界面
 */
public class SettingActivity extends UCBaseActivity {
    /**
     * Shared backing list: initData clears and refills it, requestBindState edits entries 3 and 4
     * by index, and the click listener reads by position, so all three depend on the same row
     * order.
     */
    private List<FuncItem> funcItems;
    private FunItemAdapter myFunItemAdapter;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Cached once; initData and initUserDate read this copy, while requestBindState reads the
        // user id from UCApplication again.
        mUserInfo = UCApplication.getUserInfo();
        //广播注册
        receiver = new MyBroadcaseReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("modify_user_info");
        // The receiver is kept in a field so onDestroy can unregister the same instance.
        registerReceiver(receiver, mIntentFilter);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null after unregistering means a repeated onDestroy call skips the
        // unregister.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }
    private SettingActivity.MyBroadcaseReceiver receiver;
    /**
     * Any "modify_user_info" broadcast reloads the profile, which shows progress again and
     * rebuilds every row.
     */
    private class MyBroadcaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("modify_user_info".equals(intent.getAction())) {
                initUserDate();
            }
        }
    }

    /**
     * The list must exist before initView because the adapter is built around it, and the adapter
     * must exist before initData calls notifyDataSetChanged.
     */
    private void init() {
        funcItems = new ArrayList<>();
        initView();
        initUserDate();
    }

    private void requestBindState() {
        CommonHttpClient.getInstance().requestBingState(UCApplication.getUserInfo().getId(), new HttpResponseCallback<Map<String, String>>() {
            @Override
            public void onSuccess(int HandlerSuccess, Map<String, String> result) {
                // Positions 3 and 4 are the phone and email rows because initData always adds them
                // fourth and fifth, before any conditional manager rows; this request is only
                // started after initData has run.
                FuncItem funcItem_mobile = funcItems.get(3);
                FuncItem funcItem_email = funcItems.get(4);
                // Setting click type 1 lets the click listener act on these rows, which initData
                // creates without it.
                funcItem_mobile.setClickType(1);
                funcItem_email.setClickType(1);
                // A missing key means nothing is bound: the row shows "点击绑定" and text-color flag
                // 1, which the click listener reads as "open the bind page" rather than the unbind
                // page.
                if (result.containsKey("mobile")) {
                    funcItem_mobile.setDesc(result.get("mobile"));
                } else {
                    funcItem_mobile.setDesc("点击绑定");
                    funcItem_mobile.setShowTextColor(1);
                }
                if (result.containsKey("email")) {
                    funcItem_email.setDesc(result.get("email"));
                } else {
                    funcItem_email.setDesc("点击绑定");
                    funcItem_email.setShowTextColor(1);
                }
                // The success code chosen by the HTTP client is forwarded as-is; mHandler
                // refreshes the adapter only when it equals REQUEST_BINDINFO_SUCCESS.
                mHandler.sendEmptyMessage(HandlerSuccess);
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                // The error text travels in msg.obj; mHandler shows it only for UN_NET and
                // REQUEST_EXCEPTION and just dismisses progress for REQUEST_BINDINFO_FAILURE.
                Message msg = mHandler.obtainMessage(HandlerFailure, error);
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Tags 0–4 are always added, tag 5 only for managers, tag 6 only when the manager's account
     * also equals EMS_ACCOUNT, and tag 7 last. For example a non-manager gets 6 rows with the
     * version row at index 5, while a manager on that account gets 8. The listener switches on the
     * tag, not the position, so the conditional rows do not change what each row opens.
     */
    private void initData(Member member) {
        funcItems.clear();
        //item实体入栈
        funcItems.add(new FuncItem(1, 0, 0, 0, "个性签名", member.getSignature(), 0));
        funcItems.add(new FuncItem(0, 0, 0, 0, "岗位", member.getJobTypes(), 1));
        funcItems.add(new FuncItem(1, 0, 0, 0, "修改密码", "", 2));
        // The mobile number on Member is decrypted for display; requestBindState later overwrites
        // this text with the server's bind result.
        funcItems.add(new FuncItem(0, 0, 0, 0, "绑定手机", DesUtil.decrypt(member.getMobile()), 3));
        funcItems.add(new FuncItem(0, 0, 0, 0, "绑定邮箱", member.getEmail(), 4));
        if (CommonUtils.checkManager(1, mUserInfo.getRolelist())) {
            funcItems.add(new FuncItem(1, 0, 0, 0, "邀请成员设置", "", 5));
            if (mUserInfo.getAccount().equals(UCApplication.EMS_ACCOUNT)) {
                funcItems.add(new FuncItem(1, 0, 0, 0, "设置领导", "", 6));
            }
        }
        funcItems.add(new FuncItem(1, 0, 0, 0, "检查版本", "当前版本:" + CommonUtils.getVersionInfo(), 7));
        // Needed because the list was changed in place; the adapter holds this same list instance.
        myFunItemAdapter.notifyDataSetChanged();
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.titleView);
        titleView.setTitle("设置");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lv_setting = findViewById(R.id.lv_setting);
        myFunItemAdapter = new FunItemAdapter(getApplicationContext(), funcItems);
        lv_setting.setAdapter(myFunItemAdapter);
        lv_setting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FuncItem funcItem = funcItems.get(position);
                // Rows without click type 1, such as phone and email before bind state arrives,
                // ignore taps.
                if (funcItem.getClickType() == 1) {
                    switch (funcItem.getTagId()) {
                        case 0://个性签名
                            startActivity(new Intent(SettingActivity.this, ModifyInfoActivity.class).putExtra("type", 0).putExtra("content", funcItem.getDesc()));
                            break;
                        case 1://岗位
                            startActivity(new Intent(SettingActivity.this, ModifyInfoActivity.class).putExtra("type", 1).putExtra("content", funcItem.getDesc()));
                            break;
                        case 2://修改密码
                            startActivity(new Intent(SettingActivity.this, RestorePasswordActivity.class).putExtra("isFirstLogin", false));
                            break;
                        case 3://绑定手机、解绑
                            Intent mIntent = new Intent(SettingActivity.this, BindActivity.class);
                            // The text-color flag doubles as the bound state: 0 means a value is
                            // shown, so the unbind page (type 1) opens with the current number; 1
                            // means unbound, so the bind page (type 0) opens. Email uses types 3
                            // and 2 the same way.
                            if (funcItem.getShowTextColor() == 0) {
                                mIntent.putExtra("type", 1);//跳转到解绑页
                                mIntent.putExtra("content", funcItem.getDesc());
                            } else if (funcItem.getShowTextColor() == 1) {
                                mIntent.putExtra("type", 0);//跳转到绑定页
                            }
                            startActivity(mIntent);
                            break;
                        case 4://绑定邮箱、解绑
                            Intent mIntent1 = new Intent(SettingActivity.this, BindActivity.class);
                            if (funcItem.getShowTextColor() == 0) {
                                mIntent1.putExtra("type", 3);
                                mIntent1.putExtra("content", funcItem.getDesc());
                            } else if (funcItem.getShowTextColor() == 1) {
                                mIntent1.putExtra("type", 2);
                            }
                            startActivity(mIntent1);
                            break;
                        case 5://邀请成员设置
                            startActivity(new Intent(SettingActivity.this, InviteMemberSettingActivity.class));
                            break;
                        case 6://设置领导
                            startActivity(new Intent(SettingActivity.this, MamagerSettingActivity.class));
                            break;
                        case 7://检查版本
                            // Progress is shown before the check and dismissed in both callbacks;
                            // only failures show a toast.
                            showProgress("请稍后...");
                            XmVersionUpdateUtils.getInstanece().checkVersion(SettingActivity.this, new CommonInterface.CommonResultCallBack() {
                                @Override
                                public void onSuccess(String success) {
                                    dismissProgress();
                                }

                                @Override
                                public void onFailure(String error) {
                                    dismissProgress();
                                    showToast(error);
                                }
                            });
                            break;
                        case 8:
                            startActivity(new Intent(SettingActivity.this,BizFunctionActivity.class));
                            break;
                    }
                }
            }
        });
    }

    //获取来自服务器的个人信息
    private void initUserDate() {
        // Progress shown here is dismissed by whichever callback runs.
        showProgress("加载中...");
        CommonHttpClient.getInstance().GetDetailUser(mUserInfo.getId() + "", new HttpResponseCallback<Member>() {
            @Override
            public void onSuccess(int HandlerSuccess, final Member result) {
                // The result is handled through runOnUiThread before touching views. initData must
                // run before requestBindState, which indexes rows 3 and 4 of the list that
                // initData fills.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        initData(result);
                        requestBindState();
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        ToastUtil.getInstance().showToast(error);
                    }
                });
            }
        });
    }

    /**
     * Created with the no-argument constructor during field initialisation, so it uses the Looper
     * of the thread building the activity, and handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes not listed below are ignored and leave any progress dialog showing.
            switch (msg.what) {
                case HandlerConstant.REQUEST_BINDINFO_SUCCESS:
                    dismissProgress();
                    myFunItemAdapter.notifyDataSetChanged();
                    break;
                case HandlerConstant.REQUEST_BINDINFO_FAILURE:
                    dismissProgress();
                    break;
                case HandlerConstant.UN_NET:
                case HandlerConstant.REQUEST_EXCEPTION:
                    dismissProgress();
                    showToast((String) msg.obj);
                    break;
            }
        }
    };
}
