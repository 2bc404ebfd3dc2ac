/*
 * Drives a multi-page flow that binds or replaces the account's mobile number or email. The
 * integer "type" extra picks the title, the prompts and the starting ViewFlipper page. The click
 * listener validates input and starts CommonHttpClient requests, and their callbacks come back as
 * messages to mHandler. For a mobile, a successful code request moves to the code page, a
 * successful code check starts the bind request, and a successful bind updates shared preferences,
 * the in-memory UserInfo and the MemberDao record, then broadcasts a refresh and finishes. An
 * email is bound in a single request, and a dialog then finishes the activity.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

//绑定手机和邮箱界面
public class BindActivity extends UCBaseActivity {
    private int type;//0:绑定手机;1:更改手机;2:绑定邮箱;3:更改邮箱
    /**
     * Currently bound mobile or email, shown only on the first page for types 1 and 3.
     */
    private String content;
    private ViewFlipper viewFlipper;
    private UserInfo mUserInfo;
    private CommonHttpClient mCommonHttpClient;
    private TextView tv_bind_pager3_prompt;//内容会随着手机号的不同而改变
    private EditText et_bind_pager2,et_bind_pager3_verfy;
    /**
     * Set only after the input passes validation, and reused by the later handler steps and the
     * code page, so the number that is checked and bound is the one that received the code.
     */
    private String mobile,email;//上传的手机号或邮箱

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        init();
    }

    private void init() {
        // Defaults to -1 when the extra is absent; then no branch in initView matches and the
        // flipper stays on its first child with the layout's default texts.
        type = getIntent().getIntExtra("type",-1);
        content = getIntent().getStringExtra("content");
        // Shared user object: its id and session id go out with the bind requests, and its flags
        // are updated in place on success.
        mUserInfo = UCApplication.getUserInfo();
        mCommonHttpClient = CommonHttpClient.getInstance();

        initView();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        viewFlipper = (ViewFlipper)findViewById(R.id.viewFlipper_bind);

        TextView tv_bind_pager1_prompt = (TextView) findViewById(R.id.tv_bind_pager1_prompt);
        TextView tv_bind_pager2_prompt = (TextView) findViewById(R.id.tv_bind_pager2_prompt);
        tv_bind_pager3_prompt = (TextView) findViewById(R.id.tv_bind_pager3_prompt);
        et_bind_pager2 = (EditText) findViewById(R.id.et_bind_pager2_mobile);
        et_bind_pager3_verfy = (EditText) findViewById(R.id.et_bind_pager3_verfy);
        Button bt_bind_pager1 = (Button) findViewById(R.id.bt_bind_pager1);
        Button bt_bind_pager2 = (Button) findViewById(R.id.bt_bind_pager2);
        Button bt_bind_pager3 = (Button) findViewById(R.id.bt_bind_pager3);
        TextView tv_bind_pager3_unReceive_verfy = (TextView)findViewById(R.id.tv_bind_pager3_unReceive_verfy);
        tv_bind_pager3_unReceive_verfy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        //根据type的不同,进入不同的绑定页面
        if(type==0){
            titleView.setTitle("绑定手机号");
            tv_bind_pager2_prompt.setText("请绑定一个手机号,提高账号安全");
            et_bind_pager2.setHint("请输入手机号");
            // New bindings skip the page showing the current value and open directly on the input
            // page (child 1); types 1 and 3 start on child 0 and advance through bt_bind_pager1.
            viewFlipper.setDisplayedChild(1);
        }else if(type==1){
            titleView.setTitle("绑定手机号");
            tv_bind_pager1_prompt.setText("您已经绑定手机号:"+content);
            tv_bind_pager2_prompt.setText("您已经绑定手机号:"+content);
            et_bind_pager2.setHint("请输入手机号");
            bt_bind_pager1.setText("更换手机号");
        }else if(type==2){
            titleView.setTitle("绑定邮箱");
            tv_bind_pager2_prompt.setText("请绑定一个邮箱,提高账号安全");
            et_bind_pager2.setHint("请输入邮箱");
            viewFlipper.setDisplayedChild(1);
        }else if(type==3){
            titleView.setTitle("绑定邮箱");
            tv_bind_pager1_prompt.setText("您已经绑定邮箱:"+content);
            tv_bind_pager2_prompt.setText("您已经绑定邮箱:"+content);
            et_bind_pager2.setHint("请输入邮箱");
            bt_bind_pager1.setText("更换邮箱");
        }

        // One listener serves the back button, all three page buttons and the voice-code link,
        // dispatching on the view id.
        MyOnClickListener l = new MyOnClickListener();
        titleView.setBackListener(l);
        bt_bind_pager1.setOnClickListener(l);
        bt_bind_pager2.setOnClickListener(l);
        bt_bind_pager3.setOnClickListener(l);
        tv_bind_pager3_unReceive_verfy.setOnClickListener(l);
    }

    /**
     * Created on the activity's thread, so each callback result is handled there whatever thread
     * the client calls back on; msg.what selects the step and msg.obj carries the server text.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HandlerConstant.VERFYCODE_REQUEST_SUCCESS:
                    dismissProgress();
                    // Only the mobile path requests a code, so the prompt names the number stored
                    // in mobile.
                    tv_bind_pager3_prompt.setText("验证码已发送到手机号为"+mobile+"的手机上,请查收");
                    nextPre();
                    break;
                case HandlerConstant.UN_NET:
                // All failures share one path: the progress dialog closes and the callback's
                // message text is shown.
                case HandlerConstant.REQUEST_EXCEPTION:
                case HandlerConstant.VERFYCODE_REQUEST_FAILURE:
                case HandlerConstant.VERFYCODE_CHECK_FAILURE:
                case HandlerConstant.VOICE_VERFYCODE_CHECK_FAILURE:
                case HandlerConstant.BIND_MOBILE_FAILURE:
                case HandlerConstant.BIND_EMAIL_FAILURE:
                    dismissProgress();
                    showToast((String) msg.obj);
                    break;
                case HandlerConstant.VERFYCODE_CHECK_SUCCESS:
                    // The progress dialog stays open because the code check is only the first
                    // half; the bind request's own success or failure message closes it.
                    mCommonHttpClient.bindMobile(mUserInfo.getId(), mobile, mUserInfo.getMepSessionID(), new MyHttpResponseCallback());
                    break;
                case HandlerConstant.VOICE_VERFYCODE_CHECK_SUCCESS:
                    dismissProgress();
                    break;
                case HandlerConstant.BIND_MOBILE_SUCCESS:
                    dismissProgress();
                    showToast((String) msg.obj);

                    //绑定成功之后,更新本地的mobileIsCheck,更新数据库,发广播刷新我的界面,finish
                    CommonUtils.saveBooleanSharedPreferences("userInfo", "mobileIsCheck", true);
                    mUserInfo.setMobileIsCheck(true);
                    // Writes the number into the local member record for this user id, matching
                    // the value the server just accepted.
                    new MemberDao(getApplicationContext()).updateMobile(mUserInfo.getId(), mobile);
                    sendBroadcast(new Intent("refresh_mine_fragment"));
                    finish();
                    break;
                case HandlerConstant.BIND_EMAIL_SUCCESS:
                    dismissProgress();
                    showToast((String) msg.obj);

                    // Same local updates as the mobile case, but for the email flag and address.
                    CommonUtils.saveBooleanSharedPreferences("userInfo", "emailIsCheck", true);
                    mUserInfo.setEmailIsCheck(true);
                    new MemberDao(getApplicationContext()).updateEmail(mUserInfo.getId(), email);
                    sendBroadcast(new Intent("refresh_mine_fragment"));

                    // Finishing waits until the user presses the dialog's button, so the notice
                    // about the binding email is seen first.
                    DialogUtils.showCustomTextViewDialog(BindActivity.this, "绑定邮箱", "绑定邮件已发送到您的邮箱,请去绑定", false, "知道了", new CommonInterface.PositiveListener() {
                        @Override
                        public void onPositive() {
                            finish();
                        }
                    });
                    break;
            }
        }
    };

    //下一页
    private void nextPre() {
        viewFlipper.showNext();
    }

    //HTTP请求回调
    private class MyHttpResponseCallback implements HttpResponseCallback<String> {
        @Override
        public void onSuccess(int HandlerSuccess, String result) {
            Message msg = mHandler.obtainMessage(HandlerSuccess,result);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onFailure(int HandlerFailure, String error) {
            Message msg = mHandler.obtainMessage(HandlerFailure,error);
            mHandler.sendMessage(msg);
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_pb_title_back:finish();break;
                case R.id.bt_bind_pager1:nextPre();break;//下一页
                case R.id.bt_bind_pager2://绑定手机或邮箱
                    // The same field takes either a mobile number or an email, depending on type.
                    String mobile_or_email = et_bind_pager2.getText().toString();
                    if(type==0||type==1){
                        String checkMobile = CommonUtils.checkMobile(mobile_or_email);
                        // checkMobile returns an error message for bad input; an empty result
                        // means the number is accepted.
                        if(!TextUtils.isEmpty(checkMobile)){showToast(checkMobile);return;}
                        mobile = mobile_or_email;
                        showProgress("发送验证码...");
                        mCommonHttpClient.requestBindMobileVerfyCode(mobile, new MyHttpResponseCallback());
                    }else if(type==2||type==3){
                        String checkEmail = CommonUtils.checkEmail(mobile_or_email);
                        if(!TextUtils.isEmpty(checkEmail)){showToast(checkEmail);return;}
                        email = mobile_or_email;
                        showProgress("绑定邮箱...");
                        // Email binding has no code step: the request goes straight out with the
                        // user's display name and session.
                        mCommonHttpClient.bindEmail(mUserInfo.getId(), email, mUserInfo.getDisplayname(), mUserInfo.getMepSessionID(), new MyHttpResponseCallback());
                    }
                    break;
                case R.id.bt_bind_pager3://提交验证码
                    String verfy = et_bind_pager3_verfy.getText().toString();
                    if(TextUtils.isEmpty(verfy)){showToast("请输入验证码");return;}
                    showProgress("正在绑定...");
                    mCommonHttpClient.checkVerfyCode(mobile,verfy,false,new MyHttpResponseCallback());
                    break;
                case R.id.tv_bind_pager3_unReceive_verfy://未收到短信验证码
                    showProgress("请稍后...");
                    // Requests a voice code for the same number; on success the progress dialog
                    // only closes and the user stays on the code page.
                    mCommonHttpClient.requestVoiceVerfyCode(mobile,"sendVoiceVerifyCode",new MyHttpResponseCallback());
                    break;
            }
        }
    }
}
