/*
 * A single-field edit screen whose mode comes from the integer "type" extra. It prefills an
 * EditText from the "content" extra and sets the title and hint. When the title bar's action is
 * clicked, it sends the edited text to the server through CommonHttpClient. Types 0–3 edit the
 * current user's Member record from MemberDao, type 4 renames a group from GroupDao, type 5
 * creates a group from the "memberIds" extra, and type 6 updates a company name. Server results
 * pass through MyHttpResponseCallback to mHandler, which dismisses progress and then reports an
 * error or finishes the screen.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.LogUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;

public class ModifyInfoActivity extends UCBaseActivity {
	private CommonHttpClient mCommonHttpClient;
	private EditText et_modify;
	/**
	 * Set from the "type" extra, with -1 when the extra is absent; -1 matches no branch, so no
	 * title is set and the action button sends nothing.
	 */
	private int type;
	private String content;
	/**
	 * Captured on each action click; kept as a field because the company-name success branch hands
	 * it back as the "companyName" result.
	 */
	private String modify_info;
	private UserInfo mUserInfo;
	/**
	 * Loaded only for types 0–3 and updated in onClick before the matching request is sent.
	 */
	private Member member;
	/**
	 * Loaded only for type 4; its title is changed before the rename request so the success branch
	 * can store the renamed group with addGroup.
	 */
	private Group group;
	
	/**
	 * Built with the no-argument Handler constructor, so messages are handled on the thread that
	 * created the activity, where the progress, toast and finish calls are made.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Every failure code shares one branch; msg.obj carries the error text given to
			// onFailure and is shown as the toast.
			case HandlerConstant.UN_NET:
			case HandlerConstant.REQUEST_EXCEPTION:
			case HandlerConstant.MODIFY_PERSONINFO_FAILURE:
			case HandlerConstant.CREATE_GROUP_FAILURE:
			case HandlerConstant.MODIFY_GROUP_NAME_FAILURE:
			case HandlerConstant.MODIFY_COMPANY_NAME_FAILURE:
				dismissProgress();
				showToast((String) msg.obj);
				break;
			case HandlerConstant.MODIFY_PERSONINFO_SUCCESS:
				// Broadcasts "modify_user_info" before closing so receivers can refresh the edited
				// profile.
				sendBroadcast(new Intent("modify_user_info"));
				dismissProgress();
				showToast((String) msg.obj);
				ModifyInfoActivity.this.finish();
				break;
			case HandlerConstant.MODIFY_GROUP_NAME_SUCCESS:
				// The group already holds the new title set in onClick, so the local record
				// receives the new name.
				GroupDao groupDao = new GroupDao(getApplicationContext());
				groupDao.addGroup(group);
				sendBroadcast(new Intent("modify_group"));
				dismissProgress();
				showToast((String) msg.obj);
				finish();
				break;
			case HandlerConstant.CREATE_GROUP_SUCCESS:
				sendBroadcast(new Intent("add_group"));
				dismissProgress();
				showToast("创建成功");
				// On this code msg.obj is the new group id rather than a message text; the chat
				// opens with the typed name as its title.
				String groupId = (String) msg.obj;
				startActivity(new Intent(ModifyInfoActivity.this,
						ChatActivity.class)
						.putExtra("chatType", "Group")
						.putExtra("chatTo", groupId)
						.putExtra("title", et_modify.getText().toString()));
				// This branch does not call finish directly; it sends the "finish_ucbaseactivity"
				// broadcast after starting ChatActivity.
				sendBroadcast(new Intent("finish_ucbaseactivity"));
				break;
			case HandlerConstant.MODIFY_COMPANY_NAME_SUCCESS:
				dismissProgress();
				// The company-name mode returns the submitted text through setResult and finishes
				// without a broadcast or toast.
				setResult(RESULT_OK, new Intent().putExtra("companyName",
						modify_info));
				
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_info);
		init();
	}

	private void init() {
		type = getIntent().getIntExtra("type", -1);
		content = getIntent().getStringExtra("content");
		mCommonHttpClient = CommonHttpClient.getInstance();
		mUserInfo = UCApplication.getUserInfo();

		initView();
		initData();
	}

	private void initView() {
		TitleView titleView = (TitleView) findViewById(R.id.titleView);
		titleView.showBack(true);
		titleView.showTv_Modify(true);
		et_modify = (EditText) findViewById(R.id.et_modifypersonInfo);
		et_modify.setText(content);
		// Types 0–4 label the action with one text and types 5–6 with another. Only type 3
		// switches the keyboard to phone input.
		if (type == 0) {
			titleView.setTitle("个性签名");
			et_modify.setHint("请输入个性签名");
			titleView.setTv_modify("修改");
		} else if (type == 1) {
			titleView.setTitle("职务");
			et_modify.setHint("请输入职务");
			titleView.setTv_modify("修改");
		} else if (type == 2) {
			titleView.setTitle("邮箱");
			et_modify.setHint("请输入邮箱");
			titleView.setTv_modify("修改");
		} else if (type == 3) {
			titleView.setTitle("手机号");
			et_modify.setHint("请输入手机号");
			titleView.setTv_modify("修改");
			et_modify.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if (type == 4) {
			titleView.setTitle("群名称");
			et_modify.setHint("请输入群名称");
			titleView.setTv_modify("修改");
		} else if (type == 5) {
			titleView.setTitle("群名称");
			et_modify.setHint("请输入群名称");
			titleView.setTv_modify("完成");
		} else if (type == 6) {
			titleView.setTitle("企业名称");
			et_modify.setHint("请输入企业名称");
			titleView.setTv_modify("完成");
		}
		MyOnClickListener listener = new MyOnClickListener();
		titleView.setBackListener(listener);
		titleView.setTv_ModifyOnClicklistener(listener);
	}

	private void initData() {
		// Types 5 and 6 load nothing, because they create a group or send a company name instead
		// of editing a stored record.
		if (type == 0 || type == 1 || type == 2 || type == 3) {
			MemberDao memberDao = new MemberDao(getApplicationContext());
			member = memberDao.findMember(mUserInfo.getId());
		} else if (type == 4) {
			String groupId = getIntent().getStringExtra("groupId");
			GroupDao groupDao = new GroupDao(getApplicationContext());
			group = groupDao.findGroup(groupId);
		}
	}

	/**
	 * The int given to onSuccess or onFailure becomes msg.what and the string becomes msg.obj, so
	 * the caller's code chooses which handler branch runs.
	 */
	private class MyHttpResponseCallback implements
			HttpResponseCallback<String> {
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

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.ll_pb_title_back:
				ModifyInfoActivity.this.finish();
				break;
			case R.id.tv_modify:// 完成
				// Read without trimming, so a whitespace-only name passes the isEmpty checks in
				// types 4–6.
				modify_info = et_modify.getText().toString();
				if (type == 0) {
					showProgress("请稍后...");
					// The member is changed in memory before the request, so it holds the new
					// value whether or not the server accepts it.
					member.setSignature(modify_info);
					mCommonHttpClient.modifySignature(member.get_id(),
							mUserInfo.getAccount(), modify_info,
							new MyHttpResponseCallback());
				} else if (type == 1) {

					showProgress("请稍后...");
					member.setTitle(modify_info);
					mCommonHttpClient.modifyPersonInfo(member,
							mUserInfo.getAccount(), new MyHttpResponseCallback());
				} else if (type == 2) {
					// An empty result from checkEmail lets the update proceed; any other text is
					// shown as a toast and no request is made.
					String status = CommonUtils.checkEmail(modify_info);
					if (TextUtils.isEmpty(status)) {
						showProgress("请稍后...");
						member.setEmail(modify_info);
						mCommonHttpClient.modifyPersonInfo(member,
								mUserInfo.getAccount(),
								new MyHttpResponseCallback());
					} else {
						showToast(status);
					}

				} else if (type == 3) {
					// Same pattern as the email case: an empty checkMobile result allows the
					// update, and any other text is shown as the error.
					String status = CommonUtils.checkMobile(modify_info);
					if (TextUtils.isEmpty(status)) {
						showProgress("请稍后...");
						member.setMobile(modify_info);
						mCommonHttpClient.modifyPersonInfo(member,
								mUserInfo.getAccount(),
								new MyHttpResponseCallback());
					} else {
						showToast(status);
					}
				} else if (type == 4) {
					// The group and company modes only reject empty input; they do no format
					// check.
					if (TextUtils.isEmpty(modify_info)) {
						showToast("请输入群名称");
					} else {
						showProgress("请稍后...");
						group.setTitle(modify_info);
						mCommonHttpClient.modifyGroupName(mUserInfo.getId(),
								mUserInfo.getAccount(), group.get_id(),
								modify_info, new MyHttpResponseCallback());
					}
				} else if (type == 5) {
					if (TextUtils.isEmpty(modify_info)) {
						showToast("请输入群名称");
					} else {
						showProgress("请稍后...");
						LogUtils.e("zzzzzzzzzzzz", mUserInfo.getId() + ";"
								+ mUserInfo.getAccount() + ";" + modify_info);
						// Member ids for the new group come straight from the launching intent's
						// "memberIds" list.
						ArrayList<String> memberIds = getIntent()
								.getStringArrayListExtra("memberIds");
						mCommonHttpClient.createGroup(mUserInfo.getId(),
								mUserInfo.getAccount(), modify_info, memberIds,
								new MyHttpResponseCallback());
					}
				} else if (type == 6) {
					if (TextUtils.isEmpty(modify_info)) {
						showToast("请输入企业名称");
					} else {
						showProgress("请稍后...");
						// This call takes the account before the user id, which is the reverse of
						// the order used by modifyGroupName and createGroup.
						mCommonHttpClient.updateCompanyName(
								mUserInfo.getAccount(), mUserInfo.getId(),
								modify_info, new MyHttpResponseCallback());
					}
				}
				break;
			}
		}
	}

}
