/*
 * Lists a group's past notices, loading them from the server in pages of ten. A header pull passes
 * the id of the first held notice as the paging key and adds the returned page to the front of
 * noticeInfos. The adapter shares that list, so each change is followed by notifyDataSetChanged.
 * Tapping a row opens NoticeDetailsActivity in history mode (type 1), with that NoticeInfo
 * attached.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.telbetia.android.holly.uc_test.resource.NoticeInfo;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.PullToRefreshView;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeListActivity extends UCBaseActivity {

	private PullToRefreshView pullToRefreshView;
	/**
	 * The adapter holds this same list object, so it must be changed in place and never replaced,
	 * or the adapter would keep showing the old list.
	 */
	private List<NoticeInfo> noticeInfos;
	private MyListViewAdapter myListViewAdapter;
	
	private UserInfo mUserInfo;
	private String sessionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_list);		
		init();
	}
	
	private void init(){
		mUserInfo=UCApplication.getUserInfo();
		sessionId=getIntent().getStringExtra("sessionId");
		noticeInfos=new ArrayList<NoticeInfo>();
		initView();
		// The blocking progress dialog is shown only for the first load; later pulls rely on the
		// header indicator, and both callbacks dismiss the dialog.
		showProgress("请稍后...");
		// An empty id asks for the first page.
		initData("");
	}
	
	private void initView(){
		TitleView titleView=(TitleView) findViewById(R.id.titleView);
		titleView.setTitle("历史公告");		
		titleView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		pullToRefreshView=(PullToRefreshView) findViewById(R.id.pullToRefresh_noticeListActivity);
		pullToRefreshView.setPrompty("以下是所有公告信息");
		ListView mListView=(ListView) findViewById(R.id.mListView_noticeListActivity);
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// After a first load of 10 items, the id of noticeInfos.get(0) is sent; with an
				// empty list an empty id is sent again, as on the first load.
				initData((noticeInfos.size()==0)?"":noticeInfos.get(0).get_id());
			}
		});		
		myListViewAdapter=new MyListViewAdapter(getApplicationContext(),noticeInfos,R.layout.item_notice);
		mListView.setAdapter(myListViewAdapter);
		LayoutInflater inflater1 = LayoutInflater.from(getApplicationContext());
		View empty = inflater1.inflate(R.layout.empty_tv_top, mListView, false);
		TextView tv_empty_tv_top = (TextView) empty.findViewById(R.id.tv_empty_tv_top);
		tv_empty_tv_top.setText("当前暂无数据");
		// Shows the inflated placeholder view whenever the adapter has no rows.
		CommonUtils.setAbsListViewEmpty(mListView, empty,1);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NoticeInfo noticeInfo=noticeInfos.get(position);
				// The detail screen's permission check uses getType as the chat type; the notice
				// itself is passed as a Serializable extra.
				startActivity(new Intent(NoticeListActivity.this,NoticeDetailsActivity.class)
				.putExtra("type", 1).putExtra("sessionId", noticeInfo.getSessionId())
				.putExtra("chatType", noticeInfo.getType()).putExtra("notice", noticeInfo));				
			}
		});
		
	}
	
	private void initData(String noticeId){
		// The page size of 10 here must match the `< 10` test in onSuccess that detects the last
		// page.
		CommonHttpClient.getInstance().queryMoreGroupNotice(mUserInfo.getAccount(), sessionId,
				noticeId, 10, new HttpResponseCallback<List<NoticeInfo>>(){

					@Override
					public void onSuccess(int HandlerSuccess, final List<NoticeInfo> result) {
						CommonUtils.runOnUiThread(new Runnable() {							
							@Override
							public void run() {
								dismissProgress();
								// Each page is inserted at index 0, ahead of the items already
								// held.
								noticeInfos.addAll(0,result);
								myListViewAdapter.notifyDataSetChanged();								
								// A short page means nothing is left. For example, 7 results end
								// the header with no further pull, while 10 results keep pulling
								// enabled and stamp the current time.
								if(result.size()<10){
									pullToRefreshView.onHeaderRefreshCompleteNoPull();
								}else{
									pullToRefreshView.onHeaderRefreshComplete(CommonUtils.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
								}
							}
						});																
					}

					@Override
					public void onFailure(int HandlerFailure, String error) {
						CommonUtils.runOnUiThread(new Runnable() {							
							@Override
							public void run() {
								dismissProgress();
								NoticeListActivity.this.showToast("加载失败");
								// On failure the list is left unchanged and the header is reset,
								// so the user can pull again.
								pullToRefreshView.onHeaderRefreshComplete(CommonUtils.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
							}
						});						
					}}
				);
	}
	
	/**
	 * 公告列表数据适配器 继承 CommonAdapter
	 */
	private class MyListViewAdapter extends CommonAdapter<NoticeInfo> {

		/**
		 * 构造方法
		 * 
		 * @param context
		 *            : 上下文
		 * @param mDates
		 *            : 数据源
		 * @param itemLayoutId
		 *            : 布局id
		 */
		public MyListViewAdapter(Context context,
								 List<NoticeInfo> mDates, int itemLayoutId) {
			super(context, mDates, itemLayoutId);
		}

		@Override
		public void setView(CommonViewHolder commonViewHolder, int position, NoticeInfo item) {
			TextView tv_content=(TextView)commonViewHolder.getView(R.id.tv_content_item_notice);
			TextView tv_name=(TextView)commonViewHolder.getView(R.id.tv_name_item_notice);
			TextView tv_time=(TextView)commonViewHolder.getView(R.id.tv_time_item_notice);
			tv_content.setText(item.getNotice());
			tv_name.setText(item.getSenderName());
			// Unlike the detail screen, only the date is shown, and the raw update time is passed
			// to getDate directly.
			tv_time.setText(CommonUtils.getDate(item.getLastUpdateTime(),"yyyy-MM-dd"));
		}


	}

}
