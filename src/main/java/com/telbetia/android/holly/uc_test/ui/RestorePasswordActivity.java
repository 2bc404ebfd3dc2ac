/*
 * Change-password screen, used both from settings and, with the "isFirstLogin" extra, as a forced
 * step after first login. The confirm icon in the title bar runs checkPassword, which checks the
 * old password against the stored hash in UserInfo and enforces the complexity rules on the new
 * one (isSingle among them) before modifyPassword is called. The request callbacks post their code
 * and text to mHandler, which shows the message and, on success, stores the new hash. After a
 * successful first-login change it opens MainTabActivity.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.Base64Utils;
import com.telbetia.android.holly.uc_test.utils.MD5Util;
import com.telbetia.android.holly.uc_test.view.ClearEditText;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 修改密码界面
 */
public class RestorePasswordActivity extends UCBaseActivity{
    private ClearEditText et_restorePassword_old;
    private ClearEditText et_restorePassword_new;
    private ClearEditText et_restorePassword_again;

    private UserInfo mUserInfo;

    /**是否首次登陆 */
    private boolean isFirstLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_password);

        mUserInfo = UCApplication.getUserInfo();

        // Defaults to false, so the normal settings flow shows the back button.
        isFirstLogin = getIntent().getBooleanExtra("isFirstLogin", false);
        initView();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("修改密码");
        titleView.showImg0(true);
        titleView.setImg0(R.drawable.comfirm);
        // On first login the back button is hidden, so the user has to finish the change before
        // reaching the main screen.
        if (isFirstLogin) {
            titleView.showBack(false);
        } else {
            titleView.showBack(true);
        }
        et_restorePassword_old = (ClearEditText) findViewById(R.id.et_restorePassword_old);
        et_restorePassword_new = (ClearEditText) findViewById(R.id.et_restorePassword_new);
        et_restorePassword_again = (ClearEditText) findViewById(R.id.et_restorePassword_again);

        et_restorePassword_old.setHint(getResources().getString(R.string.oldPassword));
        et_restorePassword_new.setHint(getResources().getString(R.string.newPassword));
        et_restorePassword_again.setHint(getResources().getString(R.string.agaginNewPassword));

        et_restorePassword_old.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
        et_restorePassword_new.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
        et_restorePassword_again.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);

        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setImg0OnClicklistener(listener);
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.img0:
                    String oldPassword = et_restorePassword_old.getText().toString();
                    String newPassword = et_restorePassword_new.getText().toString();
                    String againPassword = et_restorePassword_again.getText().toString();

                    // The old password is hashed the same way as the stored one, Base64 first and
                    // then encrypt_jdk, so checkPassword can compare hashes; an empty entry is
                    // passed as "" so the first check catches it.
                    if (checkPassword(TextUtils.isEmpty(oldPassword) ? "" : MD5Util.encrypt_jdk(Base64Utils.encodeString(oldPassword)), newPassword, againPassword)) {
                        showProgress("请稍后...");
                        CommonHttpClient.getInstance().modifyPassword(mUserInfo.getId(), mUserInfo.getAccount(), oldPassword,
                                Base64Utils.encodeString(newPassword), new HttpResponseCallback<String>() {
                                    @Override
                                    public void onSuccess(int HandlerSuccess, String result) {
                                        dismissProgress();
                                        Message msg = mHandler.obtainMessage(HandlerSuccess, result);
                                        mHandler.sendMessage(msg);
                                    }

                                    @Override
                                    public void onFailure(int HandlerFailure, String error) {
                                        dismissProgress();
                                        Message msg = mHandler.obtainMessage(HandlerFailure, error);
                                        mHandler.sendMessage(msg);
                                    }
                                });
                    }

                    break;
            }
        }
    }

    /**
     * oldPassword here is already hashed, while newPassowrd and againPassword are plain text; the
     * checks stop at the first failure and each shows its own toast.
     */
    private boolean checkPassword(String oldPassword, String newPassowrd, String againPassword) {
        if (TextUtils.isEmpty(oldPassword)) {
            showToast("请输入原始密码");
            return false;
        }

        if (TextUtils.isEmpty(newPassowrd)) {
            showToast("请输入新密码");
            return false;
        }

        if (TextUtils.isEmpty(againPassword)) {
            showToast("请再一次输入新密码");
            return false;
        }

        if (!mUserInfo.getPassword().equals(oldPassword)) {
            showToast("原始密码错误");
            return false;
        }
        // The new password is hashed before the comparison because oldPassword is in hashed form.
        if (oldPassword.equals(MD5Util.encrypt_jdk(Base64Utils.encodeString(newPassowrd)))) {
            showToast("新密码不能与原密码相同");
            return false;
        }

        // res1 needs at least one digit, one uppercase and one lowercase letter, with a length of
        // 8 to 16; res2 matches any run of three or more uppercase letters, lowercase letters or
        // digits. For example, "aB3cD4eF" passes both, while "Abcd1234" fails on "bcd".
        String res1 = "^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,16}$";
        String res2 = "^.*([A-Z]{3,}|[a-z]{3,}|\\d{3,}).*$";
        Pattern pattern = Pattern.compile(res1);
        pattern.matcher(newPassowrd);
        if (!newPassowrd.matches(res1)) {
            showLongToast("新密码必须由8-16位大写英文字母加小写英文字母加数字构成");
            return false;
        }
        if (newPassowrd.equals(UCApplication.getUserInfo().getUserName())) {
            showLongToast("新密码不能与用户名相同,请重新输入");
            return false;
        }
        if (newPassowrd.matches(res2)) {
            showLongToast("新密码不得使用连续3位或以上的英文字母或数字");
            return false;
        }
        if (!isSingle(newPassowrd)) {
            return false;
        }

        if (!newPassowrd.equals(againPassword)) {
            showLongToast("两次确认密码不一致");
            return false;
        }
        return true;
    }

    /**
     * Counts each character case-sensitively; if any character appears three or more times the
     * password is rejected, for example "aB1aC2aD" has 'a' three times.
     */
    private boolean isSingle(String password) {
        char[] pass = password.toCharArray();
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < pass.length; i++) {
            if (!map.keySet().contains("" + pass[i])) {
                map.put("" + pass[i], 1);
            } else {
                map.put("" + pass[i], map.get("" + pass[i]) + 1);
            }
        }
        for (String keyStr : map.keySet()) {
            if (map.get(keyStr) >= 3) {
                showLongToast("新密码不得使用相同的字母或数字3次以上（含3次）");
                return false;
            }
        }
        return true;
    }

    /**
     * Receives the what code and text sent from the modifyPassword callbacks; network, request and
     * server failures all just show the text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerConstant.UN_NET:
                case HandlerConstant.REQUEST_EXCEPTION:
                case HandlerConstant.MODIFY_PASSWORD_FAILURE:
                    dismissProgress();
                    showToast((String) msg.obj);
                    break;
                case HandlerConstant.MODIFY_PASSWORD_SUCCESS:
                    dismissProgress();
                    showToast((String) msg.obj);
                    // Stores the new hash in the shared UserInfo so a later change in the same
                    // session checks against the updated password.
                    mUserInfo.setPassword(MD5Util.encrypt_jdk(Base64Utils.encodeString(et_restorePassword_new.getText().toString())));
                    if (isFirstLogin) {
                        startActivity(new Intent(RestorePasswordActivity.this, MainTabActivity.class));
                    }
                    finish();
                    break;
            }
        }
    };
}
