/*
 * Shows a chat group's notice and lets users with group permission level 2 edit and publish it.
 * The "type" extra picks the source: 0 fetches the current notice from the server and clears the
 * session's red-dot flag, and 1 shows a NoticeInfo passed in from the history list. setShowLayout
 * moves the title bar and fields between three states (viewing, editing and load error), and it
 * reads noticeInfo, type and isAdmin. Each network callback switches to the UI thread before it
 * touches noticeInfo or any view. Publishing sends the trimmed text, requests a message thread
 * through the receiver, then closes the screen.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.receiver.AliYunMessageReceiver;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.NoticeInfo;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.Date;

public class NoticeDetailsActivity extends UCBaseActivity {

	private TitleView titleView;
	private TextView tv_prompty,tv_empty_notice,tv_error_notice;
	private EditText et_content;
	private Button bt_edit;

	private NoticeInfo noticeInfo;
	/**
	 * Holds the last value passed to setShowLayout: 0 view, 1 edit, 2 error.
	 */
	private int state=0;
	private int type;//0:从服务器获取群公告   1:显示传入的历史公告
	private UserInfo mUserInfo;
	private String sessionId;
	private String chatType;
	/**
	 * Computed once in init and used only in the view state, to decide whether the edit button is
	 * visible.
	 */
	private boolean isAdmin;	
	/**
	 * Used here only to call requestMessageThread after a notice is published.
	 */
	private AliYunMessageReceiver aliReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_details);		
		init();		
	}
	
	private void init(){		
		type=getIntent().getIntExtra("type", 0);
		mUserInfo=UCApplication.getUserInfo();
		sessionId=getIntent().getStringExtra("sessionId");
		chatType=getIntent().getStringExtra("chatType");
		// mUserInfo is dereferenced without a check, so a logged-in user must be present when this
		// screen opens.
		isAdmin= CommonUtils.hasGroupPermission(mUserInfo.getId(),sessionId, chatType, 2);
		aliReceiver= new AliYunMessageReceiver();
		if(type==0){
			// Writing an empty string under the session key in "spname_notice" clears the red dot;
			// a history entry (type 1) leaves it untouched.
			CommonUtils.saveStringSharedPreferences("spname_notice", sessionId, "");//将群公告红点去掉
		}
		// initView must run before initData, because both branches of initData call setShowLayout,
		// which uses the views that initView finds.
		initView();
		initData();
	}
	
	/**
	 * 请求群公告数据
	 */
	private void initData() {
		if(type==0){
			// Both callbacks dismiss this progress dialog, so it cannot stay open after the
			// request ends.
			showProgress("请稍后...");
			CommonHttpClient.getInstance().requeryGroupNotice(mUserInfo.getAccount(), mUserInfo.getId(), sessionId,
					new HttpResponseCallback<NoticeInfo>() {

						@Override
						public void onSuccess(int HandlerSuccess, final NoticeInfo result) {
							CommonUtils.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// If the server returns null, noticeInfo stays null and state
									// 0 shows the empty-notice prompt instead of the text field.
									noticeInfo=result;
									setShowLayout(0);
									dismissProgress();
								}
							});

						}

						@Override
						public void onFailure(int HandlerFailure, final String error) {
							CommonUtils.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The error state shows tv_error_notice; tapping it calls
									// initData again as a retry.
									setShowLayout(2);
									dismissProgress();
									showToast(error);
								}
							});

						}
					});
		}else if(type==1){
			// No request is made here; the notice comes from the Serializable "notice" extra that
			// NoticeListActivity attaches.
			noticeInfo=(NoticeInfo) getIntent().getSerializableExtra("notice");
			setShowLayout(0);//将传递过来的值用于显示
			return;
		}
		
	}
	
	private void initView(){
		titleView=(TitleView) findViewById(R.id.titleView);
		titleView.setTitle("群公告");
		titleView.setTv_left1("取消");
		titleView.setTv_modify("发布");
		titleView.setTv0("历史");
		
		tv_prompty=(TextView) findViewById(R.id.tv_prompty_noticeActivity);		
		et_content=(EditText) findViewById(R.id.edit_noticeContent_noticeActivity);
		tv_empty_notice=(TextView) findViewById(R.id.tv_empty_notice_noticeActivity);
		tv_error_notice=(TextView) findViewById(R.id.tv_error_notice_noticeActivity);
		bt_edit=(Button) findViewById(R.id.bt_noticeActivity);
		// noticeInfo is still null at this point, so the empty-notice prompt shows until the
		// request for type 0 finishes.
		setShowLayout(0);
		
		// One listener serves every clickable view and dispatches on the view id.
		MyOnClickListener listener = new MyOnClickListener();
		titleView.setBackListener(listener);
		titleView.setTvLeft1ClickListener(listener);
		titleView.setTv_ModifyOnClicklistener(listener);
		titleView.setTv0OnClicklistener(listener);
		tv_error_notice.setOnClickListener(listener);
		bt_edit.setOnClickListener(listener);
		
	}
	
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_pb_title_back:
				finish();
				break;
			case R.id.tv_left1:
				// Cancel returns to the view state, which refills et_content from noticeInfo and
				// so drops any unsaved edits.
				setShowLayout(0);
				break;
			case R.id.tv0:
				startActivity(new Intent(NoticeDetailsActivity.this,NoticeListActivity.class).putExtra("sessionId", sessionId));
				break;
			case R.id.tv_modify:
					String content=et_content.getText().toString().trim();
					// Because the text is trimmed first, input made only of spaces is rejected
					// like empty input.
					if(TextUtils.isEmpty(content)){
						showToast("请输入公告内容");
						return;
					}else{
						showProgress("请稍后...");
						CommonHttpClient.getInstance().saveGroupNotice(mUserInfo.getAccount(), mUserInfo.getId(), sessionId, chatType, content,
								new HttpResponseCallback<String>() {

									@Override
									public void onSuccess(int HandlerSuccess, final String result) {
										CommonUtils.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												dismissProgress();
												showToast(result);
												// After a successful save, the notice is requested
												// again, the receiver is asked for the message
												// thread, and the activity finishes.
												initData();//再次请求群公告数据
												//发布公告后请求消息线程
												aliReceiver.requestMessageThread();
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
					}
					break;		
			case R.id.tv_error_notice_noticeActivity:
				initData();
				break;
			case R.id.bt_noticeActivity:
				// Only reachable by admins, since bt_edit is hidden for everyone else in the view
				// state.
				setShowLayout(1);
				break;
			}
		}
		
	}
	
	/*
	 * state: 0:初始状态
	 * 		1：编辑状态
	 * 		2：数据错误状态
	 */
	private void setShowLayout(int state){
		this.state=state;
		//初始状态
		if(state==0){
			titleView.showBack(true);
			titleView.showTvLeft1(false);
			titleView.showTv_Modify(false);
			// The history link shows only for the live notice (type 0) and stays hidden while
			// viewing a history entry.
			titleView.showTv0((type==0)?true:false);

			// Making the field non-focusable, and turning off long-click below, keeps it read-only
			// in the view state.
			et_content.setFocusable(false);
			et_content.setFocusableInTouchMode(false);
			tv_error_notice.setVisibility(View.GONE);	
			
			bt_edit.setVisibility((isAdmin)?View.VISIBLE:View.GONE);			
			et_content.setLongClickable(false);
			
			if(noticeInfo==null){
				//群中无群公告时显示空公告提示
				tv_prompty.setText(CommonUtils.getString(R.string.notice_prompty0));
				et_content.setVisibility(View.GONE);
				tv_empty_notice.setVisibility(View.VISIBLE);
			}else{
				// The updater id is looked up in the local member table to show a display name,
				// followed by the update time formatted as yyyy-MM-dd HH:mm.
				Member member=new MemberDao(getApplicationContext()).findMember(noticeInfo.getUpdateUser());
				tv_prompty.setText(member.getDisplayname()+" 更新于 "+
				CommonUtils.getDate(new Date(noticeInfo.getLastUpdateTime()),"yyyy-MM-dd HH:mm"));
				et_content.setText(noticeInfo.getNotice());//群公告不为空显示群公告
				et_content.setVisibility(View.VISIBLE);
				tv_empty_notice.setVisibility(View.GONE);
			}
			
		}else if(state==1){//编辑状态下
			titleView.showBack(false);
			titleView.showTvLeft1(true);
			titleView.showTv_Modify(true);
			titleView.showTv0(false);
			
			tv_prompty.setText(CommonUtils.getString(R.string.notice_prompty1));
			et_content.setVisibility(View.VISIBLE);//编辑状态下时不管是否为空，都使它可见
			tv_empty_notice.setVisibility(View.GONE);
			tv_error_notice.setVisibility(View.GONE);			
			et_content.setFocusable(true);
			et_content.setFocusableInTouchMode(true);
			et_content.setLongClickable(true);
			et_content.requestFocus();
			// Places the cursor after the existing text, so editing continues from the end of the
			// current notice.
			et_content.setSelection(et_content.length());//光标移到末尾
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(et_content, InputMethodManager.SHOW_IMPLICIT);//弹出软键盘
			bt_edit.setVisibility(View.GONE);//编辑状态下设置编辑图标不可见
		}else if(state==2){//初始数据获取失败的状态
			titleView.showBack(true);
			titleView.showTvLeft1(false);
			titleView.showTv_Modify(false);
			titleView.showTv0((type==0)?true:false);
			
			// The error state reuses the empty-notice prompt text, but shows the error view in
			// place of the empty view.
			tv_prompty.setText(CommonUtils.getString(R.string.notice_prompty0));
			et_content.setVisibility(View.GONE);
			tv_empty_notice.setVisibility(View.GONE);
			tv_error_notice.setVisibility(View.VISIBLE);			
			et_content.setFocusable(false);
			et_content.setFocusableInTouchMode(false);	
			// The edit button is hidden in the error state even for admins, so no edit can start
			// until a load succeeds.
			bt_edit.setVisibility(View.GONE);
		}
	}
}
