/*
 * Runs a two-page password-reset flow inside a ViewFlipper. Page 0 takes a mobile number and
 * requests a verification code, and page 1 takes the code and the new password twice. Each network
 * call goes through CommonHttpClient with a MyHttpResponseCallback that forwards the result code
 * and string to mHandler, so every screen change happens in handleMessage. A successful code
 * request moves to page 1. A valid form triggers checkVerfyCode, and only a successful check then
 * calls findPassword with the code and password saved on the activity. The activity finishes on a
 * successful reset; failures dismiss the progress dialog and show the server message.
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
import com.telbetia.android.holly.uc_test.base.BaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ForgetPasswordActivity extends BaseActivity {

	private ViewFlipper viewFlipper_forgetPassword;
	private EditText et_parger0;
	private TextView tv_pager0_verify;
	
	private TextView tv_pager1_prompt;
	private EditText et_parger1_verify;
	private EditText et_parger1_newPassword;
	private EditText et_parger1_newPassword_next;
	
	private CommonHttpClient mCommonHttpClient;
	
	/**
	 * Index of the page on show, kept in step with the flipper by selectPager: 0 for the number
	 * page, 1 for the code page.
	 */
	private int pager = 0;
	
	/**
	 * Set only after CommonUtils.checkMobile returns an empty result for the typed number; the
	 * resend link, the code check and findPassword all reuse it.
	 */
	private String mobile;
	
	// 是否是重新获取验证码
	private boolean isReVerfyCode = false;
	
	private String loginName;
    /**
     * The code and password are copied here once the form passes validation, because findPassword
     * is issued later, from the handler, when VERFYCODE_CHECK_SUCCESS arrives.
     */
    private String verfyCode;
    private String newPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		
		mCommonHttpClient = CommonHttpClient.getInstance();
		
		initView();
		
	}
	
	private void initView() {
		TitleView titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle("找回密码");
		
		Intent intent = getIntent();
		// getStringExtra gives null when the launching intent has no "loginName" extra, and that
		// null is then passed to every request.
		loginName = intent.getStringExtra("loginName");
		
		viewFlipper_forgetPassword = (ViewFlipper) findViewById(R.id.viewFlipper_forgetPassword);
		
		et_parger0 = (EditText) findViewById(R.id.et_parger0);
		tv_pager0_verify = (TextView) findViewById(R.id.tv_pager0_verify);
		Button bt_pager0 = (Button) findViewById(R.id.bt_pager0);
		
		tv_pager1_prompt = (TextView) findViewById(R.id.tv_pager1_prompt);
		et_parger1_verify = (EditText) findViewById(R.id.et_parger1_verify);
		et_parger1_newPassword = (EditText) findViewById(R.id.et_parger1_newPassword);
		et_parger1_newPassword_next = (EditText) findViewById(R.id.et_parger1_newPassword_next);
		Button bt_pager1 = (Button) findViewById(R.id.bt_pager1);
		TextView tv_pager1_verify = (TextView) findViewById(R.id.tv_pager1_verify);
		//设置下划线
		tv_pager1_verify.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		// One listener serves the title back button, both page buttons and the resend link;
		// onClick tells them apart by view id.
		MyOnClickListener listener = new MyOnClickListener();
		
		titleView.setBackListener(listener);
		bt_pager0.setOnClickListener(listener);
		bt_pager1.setOnClickListener(listener);
		tv_pager1_verify.setOnClickListener(listener);
		
	}
	
	/**
	 * 切换页面
	 * @param type 类型:0 返回上页;1 下一页
	 */
	private void selectPager(int type) {
		// Type 0 slides right to the previous page and type 1 slides left to the next; any other
		// value changes nothing, pager included.
		if(type == 0) {
			viewFlipper_forgetPassword.setInAnimation(this, R.anim.push_right_in);
			viewFlipper_forgetPassword.setOutAnimation(this, R.anim.push_right_out);
			viewFlipper_forgetPassword.showPrevious();
			pager--;
		} else if(type == 1) {
			viewFlipper_forgetPassword.setInAnimation(this, R.anim.push_left_in);
			viewFlipper_forgetPassword.setOutAnimation(this, R.anim.push_left_out);
			viewFlipper_forgetPassword.showNext();
			pager++;
		}
	}
	
	/**
	 * The checks run in order and stop at the first failure with its own toast, so the user sees
	 * one message at a time; true comes back only when all of them pass.
	 */
	private boolean mofifyPassword(String verfyCode, String password,String nextPassword) {
		// 验证码判断
		if(TextUtils.isEmpty(verfyCode)) {
			showToast("请输入验证码");
			return false;
		}
		// 新密码判断
		if(TextUtils.isEmpty(password)) {
			showToast("请输入新密码");
			return false;
		}
		if(TextUtils.isEmpty(nextPassword)){
			showToast("请再次输入新密码");
			return false;
		}
		if(!password.equals(nextPassword)){
			showToast("两次密码输入不一致，请重新输入");
			return false;
		}
//		新密码长度为8-16位,必须由大写英文字母+小写英文字母+数字构成;
		String res1  = "^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,16}$";
		// 另外密码不得使用连续3位或以上的英文字母或数字;
		String res2 = "^.*([A-Z]{3,}|[a-z]{3,}|\\d{3,}).*$";
	    Pattern pattern = Pattern.compile(res1);
	    pattern.matcher(password);
		// res1 needs at least one digit, one upper-case and one lower-case letter, and 8 to 16
		// characters of any kind; "Ab1Cd2Ef3" (9 characters) passes.
		if(!password.matches(res1)){
		    showLongToast("新密码必须由8-16位大写英文字母加小写英文字母加数字构成");
			return false;
		}
		    // res2 matches any run of three or more upper-case letters, lower-case letters or
		    // digits, not just ascending ones, so "Abcdx123" is rejected for both "bcdx" and
		    // "123".
		    if(password.matches(res2)){
		    showLongToast("密码不得使用连续3位或以上的英文字母或数字");
			return false;
		}	
			// isSingle shows its own toast, so none is shown here.
			if(!isSingle(password)){
		    return false;
			}
		
		return true;
	}
	
	/**验证是否有重复的字母或数字
	 * 同一字母或数字出现3次或以上就不行
	 */
	private boolean isSingle(String password_one){
		
		// Counts every character in a map keyed by its one-character string, with upper and lower
		// case as distinct keys; "Aa1Aa2Aa3" passes both regexes but is rejected here because 'A'
		// occurs three times.
		char[] pass=password_one.toCharArray();
		Map<String,Integer> map=new HashMap<String, Integer>();
		for(int i=0;i<pass.length;i++){
			//map中存入所有字符
			if(!map.keySet().contains(pass[i]+"")){
				map.put(pass[i]+"",1);
				
			}else{
				
				map.put(pass[i]+"", map.get(pass[i]+"")+1);
			}
			
		}
		//判断map中是否有存入的字符出现了大于2次
		for(String keyStr:map.keySet()){
			if(map.get(keyStr)>=3){
				showLongToast("新密码不得使用相同的字母或数字3次以上（含3次）");
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the whole activity from either page instead of returning from page 1 to page
		// 0.
		finish();
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message comes from MyHttpResponseCallback, with what set to the
			// HandlerConstant code the client reported and obj set to the server string.
			switch (msg.what) {
			case HandlerConstant.UN_NET:
			case HandlerConstant.REQUEST_EXCEPTION:
			case HandlerConstant.VERFYCODE_REQUEST_FAILURE:
			case HandlerConstant.VERFYCODE_CHECK_FAILURE:
			case HandlerConstant.VOICE_VERFYCODE_CHECK_SUCCESS:
			case HandlerConstant.VOICE_VERFYCODE_CHECK_FAILURE:
			case HandlerConstant.FIND_USER_PASSWORD_FAILURE:
				// VOICE_VERFYCODE_CHECK_SUCCESS is handled the same way as the failures: the
				// progress dialog is dismissed and any non-empty message is shown.
				dismissProgress();
				String errMesg = (String) msg.obj;
				if(!TextUtils.isEmpty(errMesg)) {
					showToast(errMesg);
				}
				break;
			case HandlerConstant.VERFYCODE_REQUEST_SUCCESS:
				// 验证码获取成功
				dismissProgress();
				//取手机号的前3位和后4位
	            String m0 = mobile.substring(0, 3);
	            // Keeps the first 3 characters and everything from index 7 on, so "12345678901"
	            // shows as "123****8901"; mobile needs at least 7 characters for this.
	            String m1 = mobile.substring(7, mobile.length());
	            StringBuilder baseMobile = new StringBuilder();
	            baseMobile.append(m0).append("****").append(m1);
	            
	            // A resend keeps the user on page 1 and only shows a toast; the first request also
	            // writes the prompt and advances the page.
	            if(!isReVerfyCode) {
	            	tv_pager1_prompt.setText("验证码已发送到手机号为" + baseMobile.toString() + "的手机上,请查收");
	            	
	            	selectPager(1);
	            } else {
	            	showToast("验证码已发送到手机号为" + baseMobile.toString() + "的手机上,请查收");
	            }
				break;
			case HandlerConstant.FIND_USER_PASSWORD_SUCCESS:
				// 找回密码成功
				dismissProgress();
				String successMessage = (String) msg.obj;
				showToast(successMessage);
				finish();
				break;
			// The progress dialog stays up here, because findPassword follows at once and its
			// success or failure case dismisses it.
			case HandlerConstant.VERFYCODE_CHECK_SUCCESS:
				//验证码验证成功后调用修改密码接口
				mCommonHttpClient.findPassword(newPassword, loginName, mobile, verfyCode, new MyHttpResponseCallback());
				break;
			default:
				break;
			}
			
		}
	};
	
	/**
	 * Does no UI work itself: obtainMessage and sendMessage pass results to handleMessage on the
	 * thread that built mHandler, the UI thread here since the Handler is created with the
	 * activity.
	 */
	private class MyHttpResponseCallback implements HttpResponseCallback<String> {

		@Override
		public void onSuccess(int HandlerSuccess, String result) {
			Message msg = mHandler.obtainMessage(HandlerSuccess, result);
			mHandler.sendMessage(msg);
		}

		@Override
		public void onFailure(int HandlerFailure, String error) {
			Message msg = mHandler.obtainMessage(HandlerFailure, error);
			mHandler.sendMessage(msg);
		}
		
	}
	
	/**
	 * Holds the last number typed on page 0 whether or not it was valid; mobile receives it only
	 * after validation.
	 */
	String phone ="";
	
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			
			// Cleared on every click, so the only thing that marks the next code request as a
			// resend is the resend link, which sets the flag again below.
			isReVerfyCode = false;
			
			switch (view.getId()) {
			case R.id.ll_pb_title_back:
				onBackPressed();
				break;
			case R.id.bt_pager0:
				//校验手机号
				phone = et_parger0.getText().toString();
				String result = CommonUtils.checkMobile(phone);
				if(TextUtils.isEmpty(result)) {
					showProgress("获取验证码...");
					mobile = phone;
					//获取验证码
					mCommonHttpClient.requestModifyPasswordVerfyCode(loginName, phone, new MyHttpResponseCallback());
				} else {
					showToast(result);
				}
				break;
			case R.id.bt_pager1:
				//修改密码
				String verfyCode = et_parger1_verify.getText().toString();//验证码
				String password = et_parger1_newPassword.getText().toString();//新密码
				String nextPassword= et_parger1_newPassword_next.getText().toString();//确认密码
				if(mofifyPassword(verfyCode, password,nextPassword)) {
					showProgress("请稍后...");
					//开始验证验证码
					ForgetPasswordActivity.this.verfyCode = verfyCode;
					ForgetPasswordActivity.this.newPassword = password;
					mCommonHttpClient.checkVerfyCode(loginName, mobile, verfyCode, false, new MyHttpResponseCallback());
				}
				break;
			case R.id.tv_pager1_verify:
				//重新获取验证码
				showProgress("请稍后...");
				isReVerfyCode = true;
				// Resends to the stored mobile, not to whatever is now in the page 0 field.
				mCommonHttpClient.requestModifyPasswordVerfyCode(loginName, mobile, new MyHttpResponseCallback());
				break;
			default:
				break;
			}
		}

	}

}
