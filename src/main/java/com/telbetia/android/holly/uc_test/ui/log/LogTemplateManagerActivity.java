/*
 * Shows the current user's log templates in a list and lets each row be edited, configured,
 * archived or deleted. initData fetches the list through CommonHttpClient and refills the shared
 * logModels list on the UI thread, and MyRecycleViewAdapter renders that list directly.
 * MyBroadcastReceiver is registered in onCreate and removed in onDestroy, and it keeps the list in
 * step with other screens: a "log_template_create" broadcast triggers a full reload, and a
 * "log_template_edit" broadcast swaps in the edited model. Archive and delete both ask for
 * confirmation in a dialog, send a state change to the server, then drop the row and broadcast
 * "log_template_delete" with the model.
 */
package com.telbetia.android.holly.uc_test.ui.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.LogModel;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.recycleview.CommonEmptyRecyclerView;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewAdapter;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewHolder;
import com.telbetia.android.holly.uc_test.view.recycleview.decoration.CommonLinearLayoutDecoration;

import java.util.ArrayList;
import java.util.List;

public class LogTemplateManagerActivity extends UCBaseActivity {

    /**
     * The list's empty view text, which doubles as a retry button after a failed load; initData
     * switches its text, underline and clickability between the two roles.
     */
    private TextView tv_empty;
    /**
     * Backing list shared with myRecycleViewAdapter. It is only assigned in init and afterwards
     * changed in place, so the adapter keeps rendering this same instance; every change happens on
     * the UI thread.
     */
    private List<LogModel> logModels;
    private MyRecycleViewAdapter myRecycleViewAdapter;
    /**
     * Held so onDestroy can unregister this same instance; it is set to null there, and the null
     * check then skips a repeated unregister.
     */
    private MyBroadcastReceiver receiver;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_template_manager);
        init();
        // Registered after init so that logModels and the adapter exist before the first broadcast
        // arrives. It stays registered until onDestroy, so broadcasts sent while screens opened
        // from here are on top still reach this list.
        receiver = new MyBroadcastReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("log_template_create");
        mIntentFilter.addAction("log_template_edit");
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
        // Its account is sent with every request made here and its id with the list query, so it
        // must be read before initData runs.
        mUserInfo = UCApplication.getUserInfo();
        // Created before initView because the adapter is built around this list instance.
        logModels = new ArrayList<>();
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("表单管理");
        titleView.setTv_modify("归档还原");
        titleView.showTv_Modify(true);

        CommonEmptyRecyclerView mRecyclerView = (CommonEmptyRecyclerView) findViewById(R.id.recycleView_logTemplateManagerActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.addItemDecoration(new CommonLinearLayoutDecoration(getApplicationContext(), 1, 1, CommonUtils.getColor(R.color.XXDeepGrey)));
        mRecyclerView.setHasFixedSize(true);
        // Inflated with attachToRoot false so the view is not added as a child of the recycler
        // view; it is passed to setEmptyView instead.
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, mRecyclerView, false);
        tv_empty = (TextView) empty.findViewById(R.id.tv_empty_tv_top);
        mRecyclerView.setEmptyView(empty);
        myRecycleViewAdapter = new MyRecycleViewAdapter(getApplicationContext(), R.layout.item_logtemplate_setting, logModels);
        mRecyclerView.setAdapter(myRecycleViewAdapter);

        Button bt_save = (Button) findViewById(R.id.bt_logTemplateManagerActivity);

        // A single listener serves the back button, the title's modify text, the create button and
        // the empty view, and it dispatches on the clicked view's id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        bt_save.setOnClickListener(listener);
        tv_empty.setOnClickListener(listener);
    }

    private void initData() {
        showProgress("请稍后...");
        // Clickability is turned off before the request so the empty view cannot start a second
        // load while this one is pending; only the failure branch turns it back on.
        tv_empty.setClickable(false);
        // Resets the plain no-data text without an underline, which is what stays visible if the
        // request succeeds with an empty list.
        tv_empty.setText("当前暂无数据");
        tv_empty.getPaint().setUnderlineText(false);
        CommonHttpClient.getInstance().queryLogModelList(mUserInfo.getAccount(), mUserInfo.getId(), new HttpResponseCallback<List<LogModel>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<LogModel> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // Clearing and refilling the same list, rather than replacing it, keeps
                        // the adapter's reference valid; a full notifyDataSetChanged follows
                        // because any row may have changed.
                        logModels.clear();
                        logModels.addAll(result);
                        myRecycleViewAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // The empty view is visible only while the list is empty, so a failed
                        // reload over existing rows just dismisses the progress indicator. When it
                        // is visible, the underline and restored clickability turn it into the
                        // retry control handled by the tv_empty_tv_top case.
                        tv_empty.setText("加载失败,点击重新加载");
                        tv_empty.getPaint().setUnderlineText(true);
                        tv_empty.setClickable(true);
                    }
                });
            }
        });
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //返回
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                //归档列表
                case R.id.tv_modify:
                    startActivity(new Intent(LogTemplateManagerActivity.this, LogTemplatePigeonholeActivity.class));
                    break;
                //新建表单
                case R.id.bt_logTemplateManagerActivity:
                    // Type 0 opens the create screen without a model; the edit action in each row
                    // uses type 1 and also passes the model.
                    startActivity(new Intent(LogTemplateManagerActivity.this, LogTemplateCreateActivity.class)
                            .putExtra("type", 0));
                    break;
                //重新加载数据
                case R.id.tv_empty_tv_top:
                    // Reachable only after a failed load, because initData leaves the empty view
                    // unclickable in every other state.
                    initData();
                    break;
                default:
                    break;
            }
        }
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The edited template is matched by _id rather than by reference, because the model
            // read from the broadcast is a separate instance from the one held in the list.
            if ("log_template_edit".equals(intent.getAction())) {
                LogModel tempLogModel = (LogModel) intent.getSerializableExtra("logModel");
                for (LogModel logModel : logModels) {
                    if (logModel.get_id().equals(tempLogModel.get_id())) {
                        // Replacing at the same index keeps the row in its place. For example, an
                        // edit to the third template removes index 2, inserts the new model at
                        // index 2, and redraws only that row. If no id matches, nothing changes.
                        int position = logModels.indexOf(logModel);
                        logModels.remove(position);
                        logModels.add(position, tempLogModel);
                        myRecycleViewAdapter.notifyItemChanged(position);
                        // This break is required: the list was structurally modified inside a
                        // for-each loop, so continuing the loop would make its iterator throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
            } else if ("log_template_create".equals(intent.getAction())) {
                // The intent's extras are not read for creation; the whole list is fetched again
                // instead.
                initData();
            }
        }
    }

    /**
     * Binds each LogModel to item_logtemplate_setting and wires the four row actions. Each click
     * handler captures the row's model rather than its position, so an action still targets the
     * right template after rows shift.
     */
    private class MyRecycleViewAdapter extends CommonRecycleViewAdapter<LogModel> {

        public MyRecycleViewAdapter(Context mContext, int layoutId, List<LogModel> mDatas) {
            super(mContext, layoutId, mDatas);
        }

        @Override
        public void convert(CommonRecycleViewHolder holder, LogModel logModel, int position) {
            ImageView img_item_logtemplate = holder.getView(R.id.img_item_logtemplate_setting);
            TextView tv_name = holder.getView(R.id.tv_name_item_logtemplate_setting);
            LinearLayout ll_edit = holder.getView(R.id.ll_edit_item_logtemplate_setting);
            LinearLayout ll_setting = holder.getView(R.id.ll_setting_item_logtemplate_setting);
            LinearLayout ll_pigeonhole = holder.getView(R.id.ll_pigeonhole_item_logtemplate_setting);
            LinearLayout ll_delete = holder.getView(R.id.ll_delete_item_logtemplate_setting);

            img_item_logtemplate.setBackgroundResource(R.drawable.logmodel_view);
            tv_name.setText(logModel.getLogName());
            // Opens the create screen in edit mode (type 1) with this model; the receiver's
            // log_template_edit branch replaces the row when such a broadcast arrives.
            ll_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LogTemplateManagerActivity.this, LogTemplateCreateActivity.class)
                            .putExtra("type", 1)
                            .putExtra("logModel", logModel));
                }
            });
            ll_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LogTemplateManagerActivity.this, LogModelSettingActivity.class)
                            .putExtra("logModel", logModel));
                }
            });
            ll_pigeonhole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent until the dialog's positive button is pressed. Archiving
                    // sends state 2 for this model's _id, the same value the archived-list screen
                    // passes when it queries.
                    DialogUtils.showCustomTextViewDialog(LogTemplateManagerActivity.this, "是否归档该模板", "", false, "确定", "取消", new CommonInterface.PositiveListener() {
                        @Override
                        public void onPositive() {
                            showProgress("请稍后...");
                            CommonHttpClient.getInstance().updateLogModelState(mUserInfo.getAccount(), logModel.get_id(), 2, new HttpResponseCallback<String>() {
                                @Override
                                public void onSuccess(int HandlerSuccess, String result) {
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                            showToast("归档模板成功");
                                            // The index is looked up when the callback runs
                                            // because rows may have been removed or replaced while
                                            // the request was pending.
                                            myRecycleViewAdapter.delete(logModels.indexOf(logModel));
                                            // Sent through the application context with the
                                            // archived model so that other screens can react; this
                                            // activity's own receiver does not listen for this
                                            // action.
                                            CommonUtils.getContext().sendBroadcast(new Intent("log_template_delete")
                                                    .putExtra("logModel", logModel));
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(int HandlerFailure, String error) {
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                            showToast("归档失败");
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            });
            ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showCustomTextViewDialog(LogTemplateManagerActivity.this, "是否删除该模板", "", false, "确定", "取消", new CommonInterface.PositiveListener() {
                        @Override
                        public void onPositive() {
                            // Deleting uses the same call as archiving but with state 1, and its
                            // success handling is identical.
                            showProgress("请稍后...");
                            //删除模板
                            CommonHttpClient.getInstance().updateLogModelState(mUserInfo.getAccount(), logModel.get_id(), 1, new HttpResponseCallback<String>() {
                                @Override
                                public void onSuccess(int HandlerSuccess, String result) {
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                            showToast("删除模板成功");
                                            myRecycleViewAdapter.delete(logModels.indexOf(logModel));
                                            CommonUtils.getContext().sendBroadcast(new Intent("log_template_delete")
                                                    .putExtra("logModel", logModel));

                                        }
                                    });
                                }

                                @Override
                                public void onFailure(int HandlerFailure, final String error) {
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                            // Unlike archiving, a failed delete shows the error
                                            // text returned by the callback.
                                            showToast(error);
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            });
        }
    }
}
