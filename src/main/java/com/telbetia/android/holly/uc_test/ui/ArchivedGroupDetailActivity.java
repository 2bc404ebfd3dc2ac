/*
 * Shows one archived group handed over by the list screen. It loads the group's members from the
 * local member store and lets the group's creator restore or permanently delete the archive. Each
 * action opens a confirmation dialog first, and confirming shows progress and sends the request.
 * Each request callback posts its status code and text to mHandler. On success the handler opens
 * the main tab screen and closes this one; on failure it only toasts. A restore also writes the
 * group into the local group table and broadcasts "add_group" before posting.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.adapter.GridviewMemberAdapter;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.utils.StringHelper;
import com.telbetia.android.holly.uc_test.view.MyAutoGridView;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.List;

/**
 * 归档群详情
 */
public class ArchivedGroupDetailActivity extends UCBaseActivity {
	private CommonHttpClient mCommonHttpClient;
	private Group archivedGroup;
	private UserInfo mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_detail);
		mCommonHttpClient = CommonHttpClient.getInstance();
		mUserInfo = UCApplication.getUserInfo();
		initView();
	}

	private void initView() {
		// The key must match the one the list screen writes. If the extra is missing,
		// archivedGroup is null and the getTitle call below throws.
		archivedGroup = (Group) getIntent().getSerializableExtra("ArchivedGroup");

		TitleView titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle(archivedGroup.getTitle());

		MyAutoGridView myAutoGridView = (MyAutoGridView) findViewById(R.id.gv_groupDetail);
		// The members come from local storage, keyed by the group's member field, and not from the
		// server. The count shown below is this list's size.
		List<Member> members = new MemberDao(getApplicationContext()).findMembers(archivedGroup.getMember());
		MyGridViewAdapter myGiedViewAdapter = new MyGridViewAdapter(getApplicationContext(), members, 0, 40, R.layout.item_member_gridview);
		myAutoGridView.setAdapter(myGiedViewAdapter);

		View view_member_num = findViewById(R.id.view_member_num);
		TextView tv_name = (TextView) view_member_num.findViewById(R.id.tv_item_common_50_name);
		TextView tv_number = (TextView) view_member_num.findViewById(R.id.tv_item_common_50_desc);
		// For example, a group with three stored members shows "3人".
		tv_number.setText(members.size() + "人");
		tv_name.setText("查看群成员");

		Button bt0 = (Button) findViewById(R.id.bt_groupDetail_0);
		Button bt1 = (Button) findViewById(R.id.bt_groupDetail_1);
		// Only two actions exist here, so the third button is removed from layout entirely.
		findViewById(R.id.bt_groupDetail_2).setVisibility(View.GONE);
		bt0.setText("还原群组");
		bt1.setText("删除群组");
		// The two action buttons are made visible only when the group's creator equals the current
		// user's id. Otherwise they keep whatever visibility the layout gives them.
		if (archivedGroup.getCreator().equals(mUserInfo.getId())) {
			bt0.setVisibility(View.VISIBLE);
			bt1.setVisibility(View.VISIBLE);
		}

		MyOnClickListener listener = new MyOnClickListener();
		titleView.setBackListener(listener);
		view_member_num.setOnClickListener(listener);
		bt0.setOnClickListener(listener);
		bt1.setOnClickListener(listener);
	}

	private void restoreArchivedGroup() {
		// Nothing is sent until the user confirms in the dialog. The request starts from the
		// dialog's listener callback.
		DialogUtils.showCustomTextViewDialog(ArchivedGroupDetailActivity.this, "", "确定还原群组", false, false, true, "取消", "确定", new CommonInterface.NegativeListener() {
			@Override
			public void onNegative() {
				showProgress("请稍后...");
				CommonHttpClient.getInstance().restoreArchivedGroup(mUserInfo.getAccount(), archivedGroup.get_id(), new HttpResponseCallback<String>() {
					@Override
					public void onSuccess(int HandlerSuccess, String result) {
						//归档群保存至群列表
						archivedGroup.setSort_char(StringHelper.getPinYinHeadChar(archivedGroup.getTitle()));
						archivedGroup.setHeader_char(StringHelper.getHeadChar(archivedGroup.getTitle()));
						new GroupDao(getApplicationContext()).addGroup(archivedGroup);
						sendBroadcast(new Intent("add_group"));

						Message msg = mHandler.obtainMessage(HandlerSuccess, result);
						mHandler.sendMessage(msg);
					}

					@Override
					public void onFailure(int HandlerFailure, String error) {
						Message msg = mHandler.obtainMessage(HandlerFailure, error);
						mHandler.sendMessage(msg);
					}
				});
			}
		});
	}

	private void removeArchiveGroup() {
		DialogUtils.showCustomTextViewDialog(ArchivedGroupDetailActivity.this, "", "确定彻底删除群组归档吗", false, false, true, "取消", "确定", new CommonInterface.NegativeListener() {
			@Override
			public void onNegative() {
				showProgress("请稍后...");
				// Deletion uses the same operate call as other archive actions, told apart by the
				// operation code 2.
				CommonHttpClient.getInstance().operateArchivedGroup(mUserInfo.getId(), mUserInfo.getAccount(), archivedGroup.get_id(), 2, new HttpResponseCallback<String>() {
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
				});
			}
		});
	}

	// MyOnClickListener
	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.ll_pb_title_back:
					ArchivedGroupDetailActivity.this.finish();
					break;
				case R.id.view_member_num:
					Intent mIntent = new Intent(ArchivedGroupDetailActivity.this, MemberListActivity.class);
					// The member list screen receives type 0 together with the whole group object.
					mIntent.putExtra("type", 0);
					mIntent.putExtra("ArchverGroup", archivedGroup);
					startActivity(mIntent);
					break;
				case R.id.bt_groupDetail_0:
					restoreArchivedGroup();
					break;
				case R.id.bt_groupDetail_1:
					removeArchiveGroup();
					break;
			}
		}
	}

	// Handler
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HandlerConstant.UN_NET:
				case HandlerConstant.REQUEST_EXCEPTION:
					dismissProgress();
					showToast((String) msg.obj);
					break;
				// Both successes toast the server's result text, reopen the main tab screen and
				// finish this one, so this detail screen does not stay in the back stack.
				case HandlerConstant.OPERATE_ARCHIVED_GROUP_SUCCESS:
				case HandlerConstant.RESTORE_ARCHIVED_GROUP_SUCCESS:
					dismissProgress();
					showToast((String) msg.obj);
					startActivity(new Intent(ArchivedGroupDetailActivity.this, MainTabActivity.class));
					finish();
					break;
				// On a failed restore or delete the screen stays open, so the user can retry.
				case HandlerConstant.OPERATE_ARCHIVED_GROUP_FAILURE:
				case HandlerConstant.RESTORE_ARCHIVED_GROUP_FAILURE:
					dismissProgress();
					showToast((String) msg.obj);
					break;
			}
		}
	};

	/**
	 * This grid adapter shows each member's avatar and display name. The base class is given type
	 * 0 and a limit of 40 by initView.
	 */
	private class MyGridViewAdapter extends GridviewMemberAdapter {

		public MyGridViewAdapter(Context context, List<Member> mDates, int type, int limitCount, int itemLayoutId) {
			super(context, mDates, type, limitCount, itemLayoutId);
		}

		@Override
		public void setView(CommonViewHolder commonViewHolder, Member item) {
			SimpleDraweeView img_item_member_grid = (SimpleDraweeView) commonViewHolder.getView(R.id.img_item_member_grid);
			TextView tv_item_member_grid_0 = (TextView) commonViewHolder.getView(R.id.tv_item_member_grid_0);

			OSSUtils instance = OSSUtils.getInstance(getApplicationContext());
			// The avatar URL is built in two steps: a compressed-picture URL is made from the
			// member's picture (argument 1), then its format is switched to "jpg". The result is
			// parsed into a Uri for the drawee view.
			img_item_member_grid.setImageURI(Uri.parse(instance.changePicFormat(instance.getCompressPictureUrl(1, item.getPicture()),"jpg")));

			tv_item_member_grid_0.setText(item.getDisplayname());
		}
	}
}
