/*
 * Shows the login screen, fills in the last used login name and runs sign-in through
 * CommonHttpClient. A login click checks the name, saves it and shows a progress dialog. It then
 * either logs in directly or sends a pre-login request that hands off to IdentifyCodeActivity. A
 * successful direct login chains into a base-data request, and only when that also succeeds is the
 * auto-login flag set and MainTabActivity opened. Every network callback moves back to the UI
 * thread through CommonUtils.runOnUiThread before it touches dialogs or views. A broadcast
 * receiver lets other components close this screen by sending the action "finish_logina_ctivity".
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.BaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.test.util.PerssionUtil;
import com.telbetia.android.holly.uc_test.test.util.ToastUtil;
import com.telbetia.android.holly.uc_test.utils.Base64Utils;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.MD5Util;
import com.telbetia.android.holly.uc_test.utils.XmVersionUpdateUtils;
import com.telbetia.android.holly.uc_test.view.ClearEditText;

public class LoginActivity extends BaseActivity {
    private ClearEditText et_login_id;
    private ClearEditText et_login_password;
    private EditText edt_code;
    private TextView tv_beian;
    private CommonHttpClient mCommonHttpClient;
    /**
     * Starts empty and is not reassigned anywhere in this class, so mainLogin always receives an
     * empty session id.
     */
    private String sessionId = "";
    /**
     * Kept as a field so onDestroy can unregister the same instance; it is set to null afterwards
     * so a repeated onDestroy skips the unregister.
     */
    private MyBroadcastReceiver myBroadcastReceiver;
    private ImageView iv_code;
    private LinearLayout ll_reference;
    private ImageView iv_reference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The receiver only reacts to this exact action string, and the registration is paired
        // with the unregister in onDestroy.
        IntentFilter mIntentFilter = new IntentFilter("finish_logina_ctivity");
        myBroadcastReceiver = new MyBroadcastReceiver();
        registerReceiver(myBroadcastReceiver, mIntentFilter);
        // init must run before restoreState, because initView looks up et_login_id and
        // restoreState writes into it; the reverse order would dereference a null field.
        init();
        // Sent after this screen's own receiver is registered; that receiver listens for a
        // different action, so this broadcast does not close the login screen itself.
        sendBroadcast(new Intent("finish_ucbaseactivity"));

        restoreState();

        // The Bluetooth permission check and the version check run every time the activity is
        // created, not only on first launch.
        PerssionUtil.checkBlueToothPermission(this);
        XmVersionUpdateUtils.getInstanece().checkVersion(this);

    }

    /**
     * Closes the activity only on an exact match of the action; any other intent delivered to it
     * is ignored.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("finish_logina_ctivity".equals(action)) {
                finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
            myBroadcastReceiver = null;
        }
    }

    /**
     * Resets is_auto_login to false each time the login screen is created, so the flag becomes
     * true again only in initBaseData after base data loads. The name field is prefilled from the
     * saved loginName and stays blank when nothing was saved.
     */
    private void restoreState() {
        CommonUtils.restoreXMState();
        CommonUtils.saveBooleanSharedPreferences("userInfo", "is_auto_login", false);
        String loginName = CommonUtils.getStringSharedPreferences("userInfo", "loginName", "");
        et_login_id.setText(loginName);
    }

    private void init() {
        mCommonHttpClient = CommonHttpClient.getInstance();
        initView();

        // Lets the screen that started this one pass an error message; a missing or empty extra
        // shows no dialog.
        String error = getIntent().getStringExtra("error");
        if (!TextUtils.isEmpty(error)) {
            DialogUtils.showCustomTextViewDialog(this, "", error, false, "知道了");
        }
    }

    private void initView() {
        et_login_id = (ClearEditText) findViewById(R.id.et_login_ID);
        et_login_password = (ClearEditText) findViewById(R.id.et_login_password);
        et_login_id.setHint("工号@ems.com");
        et_login_password.setHint("请输入密码");
        // Combining the text class with the password variation masks the typed characters; setting
        // it in code overrides whatever input type the layout declares.
        et_login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edt_code = (EditText) findViewById(R.id.edt_code);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        tv_beian = (TextView) findViewById(R.id.tv_beian);
        tv_beian.setText(Html.fromHtml("<font color=#52bfdc><a href='http://www.beian.miit.gov.cn'>京ICP备14043423号</a></font>"));
        tv_beian.setMovementMethod(LinkMovementMethod.getInstance());
        ll_reference = (LinearLayout) findViewById(R.id.ll_reference);
        iv_reference = (ImageView) findViewById(R.id.iv_reference);
        Button bt_login = (Button) findViewById(R.id.bt_login);
        TextView tv_login_regist = (TextView) findViewById(R.id.tv_login_regist);
        TextView tv_login_forgetPassword = (TextView) findViewById(R.id.tv_login_forgetPassword);
        MyOnClickListener listener = new MyOnClickListener();
        bt_login.setOnClickListener(listener);
        tv_login_regist.setOnClickListener(listener);
        tv_login_forgetPassword.setOnClickListener(listener);
        tv_beian.setOnClickListener(listener);
        ll_reference.setOnClickListener(listener);
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_login:
                    String userName = et_login_id.getText().toString().trim(); //获取登录名.
                    if (checkLogin(userName)) {
                        // The name is saved before any network call, so it is prefilled next time
                        // even when the login then fails.
                        CommonUtils.saveStringSharedPreferences("userInfo", "loginName", userName);
                        showProgress("登录...");//显示进度框
                        // 固定账号以输入的密码直接登录,其余账号走预登录
                        if ("tester01@ems.example".equals(userName)) {
                            // The typed password is not trimmed, is Base64-encoded and then hashed
                            // with MD5Util, and only the hash goes to mainLogin. The return stops
                            // this account from also starting the pre-login request.
                            login(userName, MD5Util.encrypt_jdk(Base64Utils.encodeString(et_login_password.getText().toString())));
                            return;
                        }
                        // In this path the password field is not read at all; the next step takes
                        // place in IdentifyCodeActivity.
                        preLogin(userName);
                    }
                    break;
                // Refreshing only spins the icon and clears the code field; no request is made and
                // iv_code is not changed here.
                case R.id.ll_reference:
                    Animation animation = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.iv_reference_rotaion);
                    iv_reference.startAnimation(animation);
                    edt_code.setText("");
                    break;
                case R.id.tv_login_regist:
                    startActivity(new Intent(LoginActivity.this, RegistActivity.class));
                    break;
                case R.id.tv_login_forgetPassword:
                    //忘记密码
                    String loginName = et_login_id.getText().toString();
                    if (TextUtils.isEmpty(loginName)) {
                        ToastUtil.getInstance().showToast("请输入登录账号");
                        return;
                    }
                    // Passes the entered name to the forgot-password screen; an empty name stops
                    // at the toast above.
                    startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class).putExtra("loginName", loginName));
                    break;
            }
        }
    }

    /**
     * 检查登录账号
     *
     * @param userName
     * @return
     */
    private boolean checkLogin(String userName) {
        // Only an empty check: any non-empty trimmed name passes, whatever its format.
        if (TextUtils.isEmpty(userName)) {
            showToast("请输入账号");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 预登录.
     *
     * @param loginName
     */
    private void preLogin(final String loginName) {
        // Success does not log the user in: the result is ignored and the name is passed on to
        // IdentifyCodeActivity. On failure the server's error text is shown as a toast and the
        // user stays on this screen.
        mCommonHttpClient.preLogin(loginName, new HttpResponseCallback<String>() {
            /**
             * 发送成功的回调
             */
            @Override
            public void onSuccess(int HandlerSuccess, final String result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        startActivity(new Intent(LoginActivity.this, IdentifyCodeActivity.class).putExtra("loginName", loginName));
                    }
                });
            }

            /**
             * 发送失败的回调
             */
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
     * 登录请求
     *
     * @param logName  用户名
     * @param password 密码
     */
    private void login(String logName, String password) {
        // Sends a fixed "123" and the empty sessionId together with the hashed password. On
        // success the login dialog is dismissed and initBaseData immediately opens a new one with
        // its own message.
        mCommonHttpClient.mainLogin(logName, password, "123", sessionId, false, new HttpResponseCallback<String>() {
            /**
             * 发送成功的回调
             */
            @Override
            public void onSuccess(int HandlerSuccess, final String result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        initBaseData();
                    }
                });
            }

            /**
             * 发送失败的回调
             */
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


    private void initBaseData() {
        showProgress("登录成功,初始化数据中...");
        // The preference file is named by CommonUtils.getUserIdAndAccount(), so each account keeps
        // its own last-update value; on a first login the empty default is sent.
        String lastUpdate = CommonUtils.getStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "lastupdate", "");
        mCommonHttpClient.rquestBaseData(lastUpdate, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(int HandlerSuccess, final String result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // This is the only place in the class that sets is_auto_login to true.
                        // finish() removes the login screen so it is not returned to from the main
                        // screen.
                        CommonUtils.saveBooleanSharedPreferences("userInfo", "is_auto_login", true);
                        startActivity(new Intent(LoginActivity.this, MainTabActivity.class));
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
                        // A failed base-data load leaves the flag false and clears the code field,
                        // so the user has to log in again.
                        CommonUtils.saveBooleanSharedPreferences("userInfo", "is_auto_login", false);
                        showToast(error);
                        edt_code.setText("");
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key sends the whole task to the back whatever the key action is. The back key
        // only acts on ACTION_DOWN, and moveTaskToBack(false) moves the task only when this
        // activity is its root. Any other key returns false without calling super, so it skips the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) { //点击menu键时,移到后台
            moveTaskToBack(true);
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) { //屏蔽返回键,改为退出到后台运行
            moveTaskToBack(false);
            return true;
        }
        return false;
    }
}
