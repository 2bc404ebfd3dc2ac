/*
 * Extends BaseActivity with a broadcast receiver that onCreate registers and onDestroy
 * unregisters. The receiver finishes the activity on "finish_ucbaseactivity" and refreshes the
 * title's network notice on "net_state". The TitleView is looked up by R.id.titleView in onResume,
 * and showHasNet does nothing while that lookup has found no view.
 */
package com.telbetia.android.holly.uc_test.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.view.TitleView;

/**
 * UC基础类
 */
public class UCBaseActivity extends BaseActivity {

    private TitleView titleView;
    private MyBroadcaseReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加广播
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("finish_ucbaseactivity");
        mIntentFilter.addAction("net_state");
        receiver = new MyBroadcaseReceiver();
        this.registerReceiver(receiver, mIntentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looked up once it is found. While the layout has no view with this id it stays null, and
        // the lookup is tried again on the next resume.
        if (titleView == null)
            titleView = findViewById(R.id.titleView);
        //显示联网通知
        showHasNet();
    }
    /**
     * 界面销毁，释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播
        if (receiver != null) {
            unregisterReceiver(receiver);
            // Cleared so the receiver is not unregistered twice.
            receiver = null;
        }
    }
    /**
     * 广播
     */
    private class MyBroadcaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("finish_ucbaseactivity".equals(intent.getAction())) {
                UCBaseActivity.this.finish();
            } else if ("net_state".equals(intent.getAction())) {
                // 改变网络状态
                showHasNet();
            }
        }
    }

    /**
     * 显示联网通知
     */
    private void showHasNet() {
        if (titleView != null) {
            // The argument is the negation of UCApplication.hasNet, so true means no network.
            titleView.showHasNet(!UCApplication.hasNet);
        }
    }
}
