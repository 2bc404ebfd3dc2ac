/*
 * Shows the current user's archived groups and opens a detail screen for the one that is tapped.
 * onCreate calls init, which reads the user and creates the list before it builds the views and
 * starts the request. The adapter and the click handler share that one list. When the request
 * returns, its callback refills the list and posts a status code to mHandler. The handler then
 * hides the progress dialog and either refreshes the adapter or shows the error text.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 归档群列表
 */
public class ArchivedGroupActivity extends UCBaseActivity {

	private MyListViewAdapter myListViewAdapter;
	/**
	 * This one list instance backs the adapter and the item-click lookup. It is refilled in place,
	 * so assigning a new list would leave the adapter showing the old one.
	 */
	private List<Group> archivedGroups;
	private UserInfo mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_archived_group);
		init();
	}

	private void init() {
		mUserInfo = UCApplication.getUserInfo();
		// The list must exist before initView, because the adapter is given this exact reference.
		archivedGroups = new ArrayList<Group>();
		initView();
		initData();
	}

	private void initView() {
		TitleView titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle(CommonUtils.getString(R.string.archivedGroup));

		ListView myListView = (ListView) findViewById(R.id.lv_archivedGroup);
		// Passing the list as parent with attachToRoot set to false gives the empty view matching
		// layout params without adding it to the list.
		View emptyView = LayoutInflater.from(CommonUtils.getContext()).inflate(R.layout.empty_tv_top, myListView, false);
		TextView tv_empty_tv_top = (TextView) emptyView.findViewById(R.id.tv_empty_tv_top);
		tv_empty_tv_top.setText("抱歉,您没有可以还原的群组哦");
		CommonUtils.setAbsListViewEmpty(myListView, emptyView, 2);
		myListViewAdapter = new MyListViewAdapter(getApplicationContext(), archivedGroups, R.layout.item_common_50);
		myListView.setAdapter(myListViewAdapter);

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ArchivedGroupActivity.this, ArchivedGroupDetailActivity.class);
				// Position indexes archivedGroups directly, which is valid because the adapter
				// draws from the same list. The cast works only if Group implements Serializable;
				// otherwise it throws ClassCastException here.
				intent.putExtra("ArchivedGroup", (Serializable) archivedGroups.get(position));
				startActivity(intent);
			}
		});

		MyOnClickListener listener = new MyOnClickListener();
		titleView.setBackListener(listener);
	}

	private void initData() {
		showProgress("请稍后...");
		CommonHttpClient.getInstance().findArchivedGroup(mUserInfo.getId(), mUserInfo.getAccount(), new HttpResponseCallback<List<Group>>() {
			@Override
			public void onSuccess(int HandlerSuccess, List<Group> result) {
				// Only the data is replaced here. The adapter is not told until the handler
				// receives the message below, so the list redraws in handleMessage.
				archivedGroups.clear();
				archivedGroups.addAll(result);
				// The status code supplied by the client becomes msg.what. handleMessage reacts
				// only to the codes in its switch, and for any other code the progress dialog
				// stays open.
				mHandler.sendEmptyMessage(HandlerSuccess);
			}

			@Override
			public void onFailure(int HandlerFailure, String error) {
				// The error text travels as msg.obj and is cast back to String when it is toasted.
				Message msg = mHandler.obtainMessage(HandlerFailure, error);
				mHandler.sendMessage(msg);
			}
		});
	}

	// MyOnClickListener
	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Only the title's back area is handled; clicks from any other view do nothing.
			switch (view.getId()) {
				case R.id.ll_pb_title_back:
					ArchivedGroupActivity.this.finish();
					break;
			}
		}
	}

	// MyListViewAdapter
	private class MyListViewAdapter extends CommonAdapter<Group> {

		public MyListViewAdapter(Context context, List<Group> mDates, int itemLayoutId) {
			super(context, mDates, itemLayoutId);
		}

		@Override
		public void setView(CommonViewHolder commonViewHolder, int position, Group item) {
			TextView tv_title = (TextView) commonViewHolder.getView(R.id.tv_item_common_50_name);
			tv_title.setText(item.getTitle());
		}
	}

	// Handler
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HandlerConstant.FIND_ARCHIVED_GROUP_SUCCESS:
					dismissProgress();
					myListViewAdapter.notifyDataSetChanged();
					break;
				// No network, a request exception and a server-reported failure all take the same
				// path: hide the progress dialog and toast msg.obj.
				case HandlerConstant.UN_NET:
				case HandlerConstant.REQUEST_EXCEPTION:
				case HandlerConstant.FIND_ARCHIVED_GROUP_FAILURE:
					dismissProgress();
					showToast((String) msg.obj);
					break;
			}
		}
	};
}
