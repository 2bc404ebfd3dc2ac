/*
 * Lists the current user's archived log templates and opens a details screen for the one that is
 * tapped. initData asks CommonHttpClient for templates in state 2, the value the manager screen
 * sends when archiving, and refills logModels on the UI thread for MyListViewAdapter.
 * MyBroadcastReceiver is registered from onCreate until onDestroy, and it removes the entry whose
 * _id matches the model carried by a "log_template_create" or "log_pigeonhold_template_delete"
 * broadcast.
 */
package com.telbetia.android.holly.uc_test.ui.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.telbetia.android.holly.uc_test.resource.LogModel;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LogTemplatePigeonholeActivity extends UCBaseActivity {

    /**
     * Shared with myListViewAdapter and only changed in place, so the adapter always renders this
     * same instance.
     */
    private List<LogModel> logModels;
    private MyListViewAdapter myListViewAdapter;
    private MyBroadcastReceiver receiver;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_template_pigeonhole);
        init();
        // Registered after init so that the list and adapter exist before any broadcast is
        // handled.
        IntentFilter mIntentFilter = new IntentFilter("log_template_create");
        mIntentFilter.addAction("log_pigeonhold_template_delete");
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        logModels = new ArrayList<>();
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("归档模板");

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView mListView = (ListView) findViewById(R.id.mListView_logTemplatePigenholeActivity);
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), logModels, R.layout.item_logtemplate_standard);
        mListView.setAdapter(myListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast selects putExtra's Serializable overload. The position indexes
                // logModels directly because the adapter is built on this list and no header views
                // are added.
                startActivity(new Intent(LogTemplatePigeonholeActivity.this, LogTemplatePigeonholeDetailsActivity.class)
                        .putExtra("logModel", (Serializable) logModels.get(position)));
            }
        });
    }

    private void initData() {
        showProgress("请稍后...");
        CommonHttpClient.getInstance().queryPigeonHoleLogModelList(mUserInfo.getAccount(), mUserInfo.getId(), 2, new HttpResponseCallback<List<LogModel>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<LogModel> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is replaced in place and the adapter notified before the
                        // progress indicator is dismissed; on failure the list keeps its previous
                        // contents and only a toast is shown.
                        logModels.clear();
                        logModels.addAll(result);
                        myListViewAdapter.notifyDataSetChanged();
                        dismissProgress();
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        showToast("查询失败");
                    }
                });
            }
        });
    }

    /**
     * Binds only the template's name into item_logtemplate_standard; taps are handled by the
     * ListView's item click listener instead.
     */
    private class MyListViewAdapter extends CommonAdapter<LogModel> {

        public MyListViewAdapter(Context context, List<LogModel> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, LogModel item) {
            TextView tv_name = commonViewHolder.getView(R.id.tv_name_item_logTemplate);
            tv_name.setText(item.getLogName());
        }
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("log_template_create".equals(intent.getAction())
                    || "log_pigeonhold_template_delete".equals(intent.getAction())) {
                Serializable extra;
                // Reading the extra is guarded because deserializing it can throw; a broadcast
                // whose extra fails to read is ignored.
                try {
                    extra = intent.getSerializableExtra("logModel");
                } catch (RuntimeException e) {
                    return;
                }
                // The instanceof check also rejects a missing extra, since null is not an instance
                // of any type.
                if (!(extra instanceof LogModel)) {
                    return;
                }
                LogModel logModel = (LogModel) extra;
                // Matches by _id because the broadcast carries a separate instance. The break
                // stops the for-each loop right after the removal, which avoids a
                // ConcurrentModificationException from its iterator.
                for (LogModel tempLogModel : logModels) {
                    if (tempLogModel.get_id().equals(logModel.get_id())) {
                        logModels.remove(tempLogModel);
                        break;
                    }
                }
                // Called even when no id matched, in which case it just redraws the unchanged
                // list.
                myListViewAdapter.notifyDataSetChanged();
            }
        }
    }
}
