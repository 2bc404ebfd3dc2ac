/*
 * Verifies a login with a code sent to the phone. Tapping the request text asks the server to send
 * a code for the loginName passed in the intent, saves the send time in shared preferences and
 * starts a 60-second countdown. A Timer thread decrements countTime while holding the activity's
 * lock, because clicks on the main thread also reset it, and posts each tick to a main-thread
 * handler that shows the seconds and locks the request text until the count ends. Submitting a
 * code runs checkVerifyCode, login, initBaseData and addUserToDB in turn, each started from the
 * previous one's success, and then opens MainTabActivity; the timer is cancelled in onDestroy.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.BaseActivity;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.Timer;
import java.util.TimerTask;

public class IdentifyCodeActivity extends BaseActivity{
    private TextView tv_explain;//验证码发送到号码信息
    private TextView tv_request;//发送验证码
    private TimerTask timerTask;
    private Timer timer;
    private EditText edt_identify;//验证码输入
    /**
     * Seconds left before another code may be requested; the timer thread decrements it and
     * tv_request resets it to 60, both while holding the activity's lock.
     */
    private int countTime = 60;//验证码发送秒数显示
    /**
     * Becomes true once timerTask is scheduled; a TimerTask can be scheduled only once, so later
     * requests reset countTime instead of scheduling again.
     */
    private boolean isFirst;//第一次点击发送验证码
    /**
     * Set by a tap on tv_request; until then btn_sure rejects any entry without contacting the
     * server.
     */
    private boolean isIdentify;//验证码是否已发送
    private String loginName;
    private CommonHttpClient mCommonHttpClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_code);
        mCommonHttpClient = CommonHttpClient.getInstance();
        loginName = getIntent().getStringExtra("loginName");
        timer = new Timer();
        // Runs once a second on the Timer's thread. Example: after a request countTime is 60, the
        // first tick (delay 0) yields 59 and sends 200 with 59; the sixtieth yields 0 and sends
        // 201, which re-enables the request text. The task keeps running, so countTime goes below
        // zero and every later tick sends 201 again until the next request resets it.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                int current;
                synchronized (IdentifyCodeActivity.this) {
                    current = --countTime;
                }
                // Views may only be changed on the main thread, so the tick is handed to handler
                // instead of touching tv_request here.
                Message message = handler.obtainMessage();
                if (current > 0) {
                    message.what = 200;
                    message.obj = current;
                } else {
                    message.what = 201;
                    message.obj = "再次发送验证码";
                }
                handler.sendMessage(message);
            }
        };
        initView();
    }

    private void initView(){
        TitleView titleView = (TitleView)findViewById(R.id.titleView_identify);
        edt_identify = (EditText)findViewById(R.id.edt_identify);
        tv_explain = (TextView)findViewById(R.id.tv_explain);
        tv_request = (TextView)findViewById(R.id.tv_request);
        TextView tv_noIdentify = (TextView)findViewById(R.id.tv_noIdentify);
        tv_noIdentify.setText(Html.fromHtml("<u>"+"没有收到验证码?" + "<u/>"));
        Button btn_sure = (Button)findViewById(R.id.btn_sure);
        titleView.setTvLeft("返回");
        titleView.showTvLeft(true);
        // One listener serves all four clickable views and dispatches on the view id.
        MyListener listener = new MyListener();
        titleView.setBackListener(listener);
        tv_request.setOnClickListener(listener);
        tv_noIdentify.setOnClickListener(listener);
        btn_sure.setOnClickListener(listener);

    }
    /*
    请求后台验证码
     */
    private void getVerifyCode(){
        // The toast appears before the server answers; on success tv_explain shows the text the
        // server returns, on failure the server's error is toasted, both posted to the main
        // thread.
        showToast("验证码已发送，请稍等...");
        mCommonHttpClient.getLoginCode(loginName, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(int HandlerSuccess, final String result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_explain.setText("验证码已发送到手机:" + result + ",请注意查收");
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, final String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(error);
                    }
                });
            }
        });

    }
    /*
    终端提交验证码到后台
     */
    private void checkVerifyCode(final String verifyCode){
        // Runs with the progress dialog from btn_sure still showing; on success it swaps that
        // dialog's text and moves on to login with the same loginName and code, on failure it
        // closes the dialog and toasts the error.
        mCommonHttpClient.checkLoginCode(loginName, verifyCode, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(int HandlerSuccess, String result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        showProgress("登录及初始化数据中...");
                        login(loginName, verifyCode);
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
     * On success it turns on auto login, starts initBaseData and saves the login moment as a
     * millisecond string; the progress dialog stays open for initBaseData to close.
     */
    private void login(String logName,String verCode){
        mCommonHttpClient.newLogin(logName, verCode, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(int HandlerSuccess, String result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.saveBooleanSharedPreferences("userInfo", "is_auto_login", true);
                        initBaseData();
                        CommonUtils.saveStringSharedPreferences("time", "timer", System.currentTimeMillis()+"");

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
    private void initBaseData(){
        // lastupdate is read from a preference file named by the user id and account, defaulting
        // to an empty string when nothing was saved.
        String lastUpdate = CommonUtils.getStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "lastupdate", "");
        mCommonHttpClient.rquestBaseData(lastUpdate, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(int HandlerSuccess, String result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // addUserToDB only starts its request; this activity opens the main screen
                        // and finishes without waiting for it.
                        addUserToDB();
                        startActivity(new Intent(IdentifyCodeActivity.this, MainTabActivity.class));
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
                        // Undoes the auto-login flag that login set, since the base data did not
                        // load.
                        CommonUtils.saveBooleanSharedPreferences("userInfo", "is_auto_login", false);
                        showToast(error);
                    }
                });
            }
        });
    }
    private void addUserToDB(){

        // Fetches details for the current application user and stores them through MemberDao when
        // a member comes back; a failure is ignored. The DAO uses CommonUtils.getContext() rather
        // than this activity, which finishes right after starting the request.
        mCommonHttpClient.GetDetailUser(UCApplication.getUserInfo().getId(), new HttpResponseCallback<Member>() {
            @Override
            public void onSuccess(int HandlerSuccess, Member member) {
                if(member!=null){
                    new MemberDao(CommonUtils.getContext()).addMember(member);
                }
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {

            }

        });
    }
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_noIdentify:
                    // Resending is allowed only after a first request and once the countdown has
                    // reached zero; before any request this also toasts that a code is being sent.
                    // Unlike tv_request it refreshes the send time without resetting countTime or
                    // clearing the input, so the countdown is not restarted.
                    if (isFirst && countTime <= 0) {
                        CommonUtils.saveLongSharedPreferences("time_task", "sp_get_vercode", System.currentTimeMillis());
                        getVerifyCode();

                    } else {
                        showToast("验证码正在发送中...");
                    }
                    break;
                case R.id.btn_sure:
                    String verifyCode = edt_identify.getText().toString();
                    // Time of the last code send, or 0 if none was saved.
                    long clockTime = CommonUtils.getLongSharedPreferences("time_task", "sp_get_vercode", 0);
                    // Checks run in order: empty input, no code requested in this activity, then
                    // age. Example: a code saved at T and submitted at T+301000 ms gives 301000 >
                    // 300000, so it is reported expired after five minutes.
                    if(!TextUtils.isEmpty(verifyCode)){
                        if (!isIdentify) {
                            showToast("验证码错误");
                            return;
                        }
                        if (System.currentTimeMillis() - clockTime > 300000) {
                            showToast("验证码已失效，请重新获取");
                            return;
                        }
                        showProgress("校验验证码");
                        checkVerifyCode(verifyCode);
                    }else{
                        showToast("请输入验证码");
                    }
                    break;
                case R.id.tv_request:
                    CommonUtils.saveLongSharedPreferences("time_task", "sp_get_vercode", System.currentTimeMillis());
                    if (!isFirst) {
                        // First request: tick at once and then every 1000 ms.
                        timer.schedule(timerTask, 0, 1000);
                        isFirst = true;
                    } else {
                        synchronized (IdentifyCodeActivity.this) {
                            countTime = 60;
                        }
                    }
                    isIdentify = true;
                    edt_identify.setText("");
                    getVerifyCode();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from posting to handler after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    /**
     * Created with the activity on the main thread, so the no-argument Handler delivers messages
     * there. 200 shows the seconds left, such as 59s, and disables the request text; 201 shows the
     * resend label and enables it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    tv_request.setText(msg.obj + "s");
                    tv_request.setEnabled(false);
                    break;
                case 201:
                    tv_request.setText((String) msg.obj);
                    tv_request.setEnabled(true);
                    break;
            }
        }
    };
}
