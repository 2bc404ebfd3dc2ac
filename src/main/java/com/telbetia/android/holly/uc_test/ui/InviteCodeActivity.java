/*
 * Shows a login authorization code screen: the department name saved in the userInfo preferences,
 * a button that requests a new code from the server and then locks itself for a countdown, and
 * three usage counts loaded on open and on refresh. The countdown is a Timer thread that
 * decrements time under the activity's lock and posts each tick to a main-thread handler, which
 * shows the seconds or restores the button. The timer is cancelled in onDestroy.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.BaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.Timer;
import java.util.TimerTask;

public class InviteCodeActivity extends BaseActivity {
    private TitleView title_invite;
    //省份
    private TextView tv_province;
    //授权码
    private TextView tv_invite;
    //生成授权码按钮
    private Button btn_invite;
    private LinearLayout ll_clock;
    private TextView tv_num_count;
    //本省使用
    private TextView tv_use_provice;
    //扫码登录
    private TextView tv_num_login;
    //刷新按钮
    private Button btn_reference;
    private static final long DEFAULT_USER_TIME = 60;
    /**
     * Seconds left in the countdown; decremented by the timer thread and reset to
     * DEFAULT_USER_TIME on later clicks, both under the activity's lock.
     */
    private long time = DEFAULT_USER_TIME;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * True once timerTask is scheduled, because a TimerTask cannot be scheduled twice.
     */
    private boolean isFirst;
    /*倒计时*/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 300:
                    long time = (long) msg.obj;
                    btn_invite.setText(time + "");
                    btn_invite.setEnabled(false);
                    break;
                case 301:
                    btn_invite.setText("生成授权码");
                    btn_invite.setEnabled(true);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        initView();
        // Created after initView, which holds because the button listener that uses timer can only
        // fire after onCreate returns.
        timer = new Timer();
        // Ticks once a second. With time at 60 the first tick, run at once, shows 59; the sixtieth
        // shows 0 and the sixty-first reaches -1 and re-enables the button, so the lock lasts
        // about 60 seconds. The task keeps running below zero, resending 301 each second until the
        // next click.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                long current;
                synchronized (InviteCodeActivity.this) {
                    current = --time;
                }
                Message msg = handler.obtainMessage();
                if (current >= 0) {
                    msg.what = 300;
                    msg.obj = current;
                } else {
                    msg.what = 301;
                }
                handler.sendMessage(msg);
            }
        };
    }

    private void initView() {
        title_invite = (TitleView)findViewById(R.id.title_invite);
        title_invite.setTitle("登录授权码");
        title_invite.setImg0(0);
        title_invite.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_province = (TextView) findViewById(R.id.tv_province);
        String prov = getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("deptName", "");
        // Only a non-empty name replaces the layout's own text.
        if (prov != null && !"".equals(prov)) {
            tv_province.setText(prov);
        }
        tv_invite = (TextView) findViewById(R.id.tv_invite);
        btn_invite = (Button) findViewById(R.id.btn_invite);
        ll_clock = (LinearLayout) findViewById(R.id.ll_clock);
        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First click schedules the task with no delay and a 1000 ms period; later clicks
                // just restart the count.
                if (!isFirst) {
                    timer.schedule(timerTask, 0, 1000);
                    isFirst = true;
                } else {
                    synchronized (InviteCodeActivity.this) {
                        time = DEFAULT_USER_TIME;
                    }
                }
                // requestAuthCode's callbacks close this dialog and either show the code or toast
                // the error.
                showProgress("正在获取授权码");
                requestAuthCode();

            }
        });
        tv_num_count = (TextView) findViewById(R.id.tv_num_count);
        tv_use_provice = (TextView) findViewById(R.id.tv_use_provice);
        tv_num_login = (TextView) findViewById(R.id.tv_num_login);
        btn_reference = (Button) findViewById(R.id.btn_reference);
        btn_reference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgress("刷新数据");
                requestCodeCount();

            }
        });
        // Counts are loaded once on open; btn_reference repeats the request with a progress
        // dialog.
        requestCodeCount();

    }
    /*获取授权码*/
    private void requestAuthCode() {
        CommonHttpClient.getInstance().getFeedBackAuthCode(new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(int HandlerSuccess, final String result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        tv_invite.setText(result);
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
    /*获取授权码使用信息*/
    private void requestCodeCount() {
        CommonHttpClient.getInstance().authCodeTips(new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(int HandlerSuccess, final String result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // The result is parsed as a JSON object; each of total, province and
                        // Myself is shown only when present, so a missing key leaves that field's
                        // previous text.
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if(jsonObject.containsKey("total")){
                            tv_num_count.setText(jsonObject.getInteger("total") + "");
                        }
                        if(jsonObject.containsKey("province")){
                            tv_use_provice.setText(jsonObject.getInteger("province") + "");
                        }
                        if(jsonObject.containsKey("Myself")){
                            tv_num_login.setText(jsonObject.getInteger("Myself") + "");
                        }
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                dismissProgress();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
