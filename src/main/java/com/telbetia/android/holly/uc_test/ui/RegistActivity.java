/*
 * Registers a new team through a three-page ViewFlipper: page 0 takes the mobile number, page 1
 * the SMS code (with a voice-code link), and page 2 the company, name and password. Each button
 * checks its input, shows a progress dialog and calls CommonHttpClient. Every response goes
 * through MyHttpResponseCallback into mHandler, which switches on the handler constant to move
 * pages, toast errors or finish. The mobile number and code are stored in fields when they are
 * submitted and reused by later requests, so the pages must be completed in order. After a
 * successful code check the handler queries the user's enterprises. A result opens
 * EnterpriseSelectActivity, while a "false" answer moves on to page 2.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.BaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

/**
 * 注册
 */
public class RegistActivity extends BaseActivity {

    /**
     * Holds pages 0 to 2; selectPager moves between them with slide animations.
     */
    private ViewFlipper viewFlipper_regist;
    private EditText et_parger0, et_parger1, et_parger2_company, et_parger2_name, et_parger2_password;

    private TextView tv_pager1_prompt;

    private CommonHttpClient mCommonHttpClient;

    /**
     * Index of the visible page, kept in step with the flipper: +1 forward, -1 back.
     */
    private int pager = 0;

    /**
     * Both are stored when a request is sent, not when it succeeds, and are read by the requests
     * on later pages and by the page 1 prompt.
     */
    private String mobile, verifyCode;//手机号码和用户输入的验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        mCommonHttpClient = CommonHttpClient.getInstance();
        initView();
        // The notice dialog appears every time this activity is created, before any input is
        // entered.
        DialogUtils.showCustomTextViewDialog(this,"提示","您正在创建新团队!如果您的同事已经创建了团队,请他用醒目APP发送注册邀请给您,加入他的团队即可",true,"知道了");
    }

    private void initView() {

        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("注册");

        viewFlipper_regist = (ViewFlipper) findViewById(R.id.viewFlipper_regist);
        //界面0
        et_parger0 = (EditText) findViewById(R.id.et_parger0);
        Button bt_pager0 = (Button) findViewById(R.id.bt_pager0);
        //界面1
        tv_pager1_prompt = (TextView) findViewById(R.id.tv_pager1_prompt);
        et_parger1 = (EditText) findViewById(R.id.et_parger1);
        Button bt_pager1 = (Button) findViewById(R.id.bt_pager1);
        TextView tv_pager1_verify = (TextView) findViewById(R.id.tv_pager1_verify);
        TextPaint paint3 = tv_pager1_verify.getPaint();
        // Underlines the voice-code link so it reads as clickable.
        paint3.setFlags(Paint.UNDERLINE_TEXT_FLAG);    //下划线
        //界面2
        et_parger2_company = (EditText) findViewById(R.id.et_parger2_company);
        et_parger2_name = (EditText) findViewById(R.id.et_parger2_name);
        et_parger2_password = (EditText) findViewById(R.id.et_parger2_password);
        Button bt_pager2 = (Button) findViewById(R.id.bt_pager2);

        // One listener serves every clickable view and dispatches on the view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        bt_pager0.setOnClickListener(listener);
        bt_pager1.setOnClickListener(listener);
        tv_pager1_verify.setOnClickListener(listener);
        bt_pager2.setOnClickListener(listener);
    }

    //切换注册界面,0后退1前进
    private void selectPager(int type) {
        // Any type other than 0 or 1 does nothing, and neither branch checks the flipper's bounds.
        if (0 == type) {
            viewFlipper_regist.setInAnimation(this, R.anim.push_right_in);   //控制动画
            viewFlipper_regist.setOutAnimation(this, R.anim.push_right_out);
            viewFlipper_regist.showPrevious();  //向前滚动
            pager -= 1;
        } else if (1 == type) {
            viewFlipper_regist.setInAnimation(this, R.anim.push_left_in);//控制动画
            viewFlipper_regist.setOutAnimation(this, R.anim.push_left_out);
            viewFlipper_regist.showNext();//向下一个滚动
            pager += 1;
        }
    }

    //检查获取的验证码合不合法
    private boolean checkVerfyCode(String verfyCode) {
        // Only emptiness is checked; the server decides whether the code is correct.
        if (TextUtils.isEmpty(verfyCode)) {
            showToast("请输入验证码");
            return false;
        } else {
            return true;
        }
    }

    //检查注册信息是否合法
    private boolean checkRegist(String companyName, String displayName, String password) {
        if (TextUtils.isEmpty(companyName)) {
            showToast("请输入公司名");
            return false;
        } else if (TextUtils.isEmpty(displayName)) {
            showToast("请输入姓名");
            return false;
        }
        //不支持全数字|全字母
        String res = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,18}$";
        if (!password.matches(res)) {
            showToast("密码应该为6到18位的数字和字母组合");
            return false;
        }
        return true;
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    onBackPressed();
                    break;
                case R.id.bt_pager0:
                    String mobile0 = et_parger0.getText().toString();
                    // checkMobile returns an empty message for a valid number; any other text is
                    // the error to show.
                    String message0 = CommonUtils.checkMobile(mobile0);
                    if (TextUtils.isEmpty(message0)) {
                        // Saved before the request so the handler's prompt and the later code,
                        // voice and register requests all use this number.
                        mobile = mobile0;//保存手机号码
                        showProgress("获取验证码...");
                        mCommonHttpClient.requestRegVerfyCode(mobile0, new MyHttpResponseCallback());
                    } else {
                        showToast(message0);
                    }
                    break;
                case R.id.bt_pager1:
                    // Despite its name, this variable holds the verification code typed on page 1.
                    String mobile1 = et_parger1.getText().toString();
                    if (checkVerfyCode(mobile1)) {
                        verifyCode = mobile1;//保存验证码
                        showProgress("检验验证码...");
                        mCommonHttpClient.checkVerfyCode(mobile, mobile1, true, new MyHttpResponseCallback());
                    }
                    break;
                case R.id.tv_pager1_verify:
                    showProgress("请稍后...");
                    // Sends a voice code to the number saved on page 0; its success result is
                    // handled only by showing the returned message.
                    mCommonHttpClient.requestVoiceVerfyCode(mobile, "sendRegVoiceVerifyCode", new MyHttpResponseCallback());
                    break;
                case R.id.bt_pager2:
                    String company = et_parger2_company.getText().toString();
                    String displayName = et_parger2_name.getText().toString();
                    String password = et_parger2_password.getText().toString();
                    if (checkRegist(company, displayName, password)) {
                        showProgress("正在注册...");
                        // Registration combines this page's fields with the mobile and code saved
                        // on the earlier pages.
                        mCommonHttpClient.registUser(mobile, company, displayName, password, verifyCode, new MyHttpResponseCallback());
                    }
                    break;
            }
        }
    }

    /**
     * Created on the main thread with the no-argument constructor, so handleMessage runs on the UI
     * thread even when responses arrive from network threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerConstant.VERFYCODE_REQUEST_SUCCESS: //验证码已发送
                    dismissProgress();
                    selectPager(1);
                    tv_pager1_prompt.setText("验证码已发送到手机号为" + mobile + "的手机上,请查收");
                    break;
                case HandlerConstant.UN_NET:
                case HandlerConstant.REQUEST_EXCEPTION:
                case HandlerConstant.VERFYCODE_REQUEST_FAILURE:
                case HandlerConstant.VERFYCODE_CHECK_FAILURE:
                // Voice-code success is grouped with the failures: it only dismisses the progress
                // and toasts any message, and the page stays where it is.
                case HandlerConstant.VOICE_VERFYCODE_CHECK_SUCCESS:
                case HandlerConstant.VOICE_VERFYCODE_CHECK_FAILURE:
                case HandlerConstant.REGIST_USER_FAILURE:
                    dismissProgress();
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        showToast(message);
                    }
                    break;
                // The progress dialog is left up here and is dismissed by either enterprise-query
                // result.
                case HandlerConstant.VERFYCODE_CHECK_SUCCESS: //注册成功,查询用户所在企业
                    mCommonHttpClient.requestUserEnterprise(1,mobile,new MyHttpResponseCallback());
                    break;
                case HandlerConstant.REQUEST_USER_ENTERPRISE_SUCCESS:
                    dismissProgress();
                    //存储登录的账号
                    CommonUtils.saveStringSharedPreferences("userInfo","loginName",mobile);
                    String enterpriseJson = (String)msg.obj;
                    Intent mIntent = new Intent(RegistActivity.this,EnterpriseSelectActivity.class);
                    mIntent.putExtra("enterpriseJson",enterpriseJson);
                    startActivity(mIntent);
                    // Sends a broadcast with this action so any screen listening for it can close
                    // itself, then this activity finishes as well.
                    sendBroadcast(new Intent("finish_logina_ctivity"));
                    finish();
                    break;
                case HandlerConstant.REGIST_USER_SUCCESS:
                    dismissProgress();
                    // The success message from the server is shown, and the activity closes
                    // without opening another screen.
                    showToast((String)msg.obj);
                    finish();
                    break;
                case HandlerConstant.REQUEST_USER_ENTERPRISE_FAILURE:
                    dismissProgress();
                    String messageQuery = (String)msg.obj;
                    // The literal text "false" moves the flow forward to page 2 instead of being
                    // treated as an error; any other text is shown as a toast.
                    if("false".equals(messageQuery)){
                        selectPager(1);
                    }else{
                        showToast(messageQuery);
                    }
                    break;
            }
        }
    };

    /**
     * Passes the client's result code as msg.what and the payload or error text as msg.obj, so the
     * client's code alone decides which handler case runs.
     */
    private class MyHttpResponseCallback implements HttpResponseCallback {

        @Override
        public void onSuccess(int HandlerSuccess, Object result) {
            Message msg = mHandler.obtainMessage(HandlerSuccess, result);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onFailure(int HandlerFailure, String error) {
            Message msg = mHandler.obtainMessage(HandlerFailure, error);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
