/*
 * Lists the custom fields of one session, lets the user delete them, and opens
 * TaskCreateFieldsActivity to edit an existing field or create a new one. The list is fetched from
 * the server in initData when the screen starts. It is fetched again whenever the
 * "add_task_fileds" broadcast arrives, which TaskCreateFieldsActivity sends after a successful
 * save. The receiver is registered in init and unregistered in onDestroy. Deletion first asks for
 * confirmation, calls the server, and drops the row locally only after the server succeeds.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.TaskFields;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class TaskCustomFieldsActivity extends UCBaseActivity {

    private UserInfo mUserInfo;

    private String sessionId;
    /**
     * Backing list of the adapter; it is refilled and trimmed in place so the adapter keeps the
     * same list object.
     */
    private List<TaskFields> taskFieldses;
    private MyListAdapter myListAdapter;

    private MyBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_custom);
        init();
    }

    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        sessionId = getIntent().getStringExtra("sessionId");
        taskFieldses = new ArrayList<>();
        initView();
        initData();
        receiver = new MyBroadcastReceiver();
        // Registered for the lifetime of the activity, so saves made in the edit screen trigger a
        // reload even while this screen is in the background.
        registerReceiver(receiver,new IntentFilter("add_task_fileds"));
    }

    /**
     * The null check and reset ensure the receiver is unregistered at most once.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver!=null){
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.titleView);
        titleView.setTitle("任务字段");
        ListView mListView;
        Button bt_create;
        mListView = findViewById(R.id.mListView_taskCustomFieldsActivity);
        myListAdapter = new MyListAdapter(getApplicationContext(),taskFieldses,R.layout.item_logfields);
        mListView.setAdapter(myListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped TaskFields under the keys that TaskCreateFieldsActivity reads
                // in init.
                startActivity(
                        new Intent(TaskCustomFieldsActivity.this,TaskCreateFieldsActivity.class)
                        .putExtra("sessionId",sessionId)
                        .putExtra("taskCustomFields",taskFieldses.get(position))
                );
            }
        });

        bt_create = findViewById(R.id.bt_taskCustomFieldsActivity);

        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        bt_create.setOnClickListener(listener);
    }

    /**
     * Fetches the full field list for the session; it runs once at startup and again on each
     * broadcast.
     */
    private void initData() {
        showProgress("请稍后...");
        CommonHttpClient.getInstance().queryTaskCustomFiedsList(mUserInfo.getAccount(), sessionId, new HttpResponseCallback<List<TaskFields>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<TaskFields> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // Replaces the contents rather than the list itself, so old rows disappear
                        // and the adapter sees the new data.
                        taskFieldses.clear();
                        taskFieldses.addAll(result);
                        myListAdapter.notifyDataSetChanged();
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

    private class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.bt_taskCustomFieldsActivity:
                    startActivity(
                            new Intent(TaskCustomFieldsActivity.this,TaskCreateFieldsActivity.class)
                                    .putExtra("sessionId",sessionId)
                                    .putExtra("taskCustomFields",new TaskFields())
                    );
                    break;
            }
        }
    }

    private class MyListAdapter extends CommonAdapter<TaskFields> {


        public MyListAdapter(Context context, List<TaskFields> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        /**
         * Binds one field row: the delete button, the name, and a type label derived from the
         * selectoption code.
         */
        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, final TaskFields item) {
            ImageView img_delete = (ImageView) commonViewHolder.getView(R.id.img_delete_viewAddFields);
            TextView tv_fieldsName = (TextView) commonViewHolder.getView(R.id.tv_fieldsName_viewAddFields);
            TextView tv_fieldsDesc = (TextView) commonViewHolder.getView(R.id.tv_fields_desc_viewAddFields);

            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showCustomTextViewDialog(TaskCustomFieldsActivity.this, "提示", "是否删除", false, "删除", "取消", new CommonInterface.PositiveListener() {
                        @Override
                        public void onPositive() {
                            showProgress("请稍后...");
                            // Deletes by the field's _id on the server; the local list is changed
                            // only in onSuccess, so a failed request leaves the row in place.
                            CommonHttpClient.getInstance().deleteTaskCustomFieds(mUserInfo.getAccount(), item.get_id(), new HttpResponseCallback<String>() {
                                @Override
                                public void onSuccess(int HandlerSuccess, String result) {
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                            // Removes the same object the row was bound to, found
                                            // through equals on TaskFields.
                                            taskFieldses.remove(item);
                                            myListAdapter.notifyDataSetChanged();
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
                    });
                }
            });
            tv_fieldsName.setText(item.getFieldname());
            // Codes 1–4 map to labels for text, number, dropdown and date; any other code sets no
            // text.
            if (item.getSelectoption()==1){
                tv_fieldsDesc.setText("文本");
            }else if (item.getSelectoption()==2){
                tv_fieldsDesc.setText("数值");
            }else if (item.getSelectoption()==3){
                tv_fieldsDesc.setText("下拉");
            }else if (item.getSelectoption()==4){
                tv_fieldsDesc.setText("日期");
            }
        }
    }

    /**
     * Reloads the whole list from the server on each broadcast, ignoring the intent's contents.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    }

}
