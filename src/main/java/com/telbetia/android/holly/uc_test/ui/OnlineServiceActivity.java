/*
 * Hosts the customer-service web page in HtmlPageView, loading the "url" extra. Other parts of the
 * app can run JavaScript in that page by sending an "onlineservicemethod" broadcast. The receiver
 * is registered in onCreate and unregistered in onDestroy. Back moves the task to the background
 * instead of finishing, so the page stays loaded.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.view.HtmlPageView;
import com.telbetia.android.holly.uc_test.view.TitleView;

public class OnlineServiceActivity extends UCBaseActivity {

	private String url;
	private HtmlPageView htmlPageView;

	private MyBroadcastReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_service);
		url=getIntent().getStringExtra("url");
		initView();
		receiver=new MyBroadcastReceiver();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("onlineservicemethod");
		// The broadcast carries a script for the page, so only this app may send it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Before API 33, only senders that hold the app's broadcast permission are delivered
			// to this receiver.
			registerReceiver(receiver, mIntentFilter, Constant.BroadcaseReceiverConstant.APP_BROADCAST_PERMISSION, null);
		}
	}
	
	@Override
	public void onBackPressed() {
 		// super is not called, so the activity is not finished; the whole task goes to the
 		// background and the page session survives.
 		moveTaskToBack(false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check and reset ensure that unregisterReceiver runs at most once.
		if(receiver!=null){
			unregisterReceiver(receiver);
			receiver=null;
		}
	}
	
	private void initView(){
		TitleView titleView=(TitleView) findViewById(R.id.titleView);
		titleView.setTitle("在线客服");
		titleView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		htmlPageView=(HtmlPageView) findViewById(R.id.view_HtmlPage);
		htmlPageView.loadUrl(url);
	}
	
	private class MyBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {

			if("onlineservicemethod".equals(intent.getAction())){
				String method=intent.getStringExtra("method");
				// The "method" extra runs as script in the current page; for example, "foo()"
				// becomes the URL javascript:foo().
				htmlPageView.loadUrl("javascript:"+method);//调用JavaScript方法
			}
		}

	}
}
