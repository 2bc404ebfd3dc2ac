/*
 * Shows the log templates the current user may fill in, as a three-column grid, and those they may
 * view, as a list, and opens the matching screen when an item is tapped. init creates the two
 * model lists, initView binds them to their adapters, and initData fetches both lists from the
 * server and refills them on the UI thread. A broadcast receiver registered in onCreate keeps the
 * lists current when a template is created, deleted or edited elsewhere. The "更多" title action
 * opens a dialog that leads to LogMySendActivity.
 */
package com.telbetia.android.holly.uc_test.ui.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.telbetia.android.holly.uc_test.view.MyAutoListView;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.dialog.ListViewDialog;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewAdapter;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewHolder;
import com.telbetia.android.holly.uc_test.view.recycleview.decoration.CommonGridDecoration;
import com.telbetia.android.holly.uc_test.view.recycleview.interf.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 模板日志页面,实现日志的创建、汇报、填写、浏览等操作
 */
public class LogMainActivity extends UCBaseActivity {
    private UserInfo mUserInfo;//用户信息

    private LinearLayout ll_view;//查看view整个布局

    /**
     * Both lists are created once in init and afterwards only cleared and refilled, never
     * reassigned, so they stay the same objects that were handed to the adapters in initView.
     */
    private List<LogModel> use_logModels;//我能填写的日志模板model集合
    private List<LogModel> view_logModels;//我能查看的日志模板model集合

    private MyRecyclerViewAdapter myRecyclerViewAdapter;//我能填写的RecyclerView的adapter
    private MyListViewAdapter myListViewAdapter;//我能查看的ListView的adapter

    /**
     * Registered in onCreate and unregistered in onDestroy; it is set to null after unregistering
     * so the null check lets unregisterReceiver run only once.
     */
    private MyBroadcastReceiver receiver;//日志模板数据更新的广播接收器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_log);

        // init runs before the receiver is registered, so the lists, adapters and ll_view that
        // onReceive touches already exist when any broadcast arrives.
        init();   //项目初始化

        //注册日志模板数据更新的广播接收器
        IntentFilter mIntentFilter = new IntentFilter();    //创建IntentFilter对象
        mIntentFilter.addAction("log_template_delete");//日志模板删除的广播值
        mIntentFilter.addAction("log_template_create");//日志模板创建的广播值
        mIntentFilter.addAction("log_template_edit");//日志模板编辑的广播值
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁广播接收者
        if(receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /*
*项目初始化
*/
    private void init() {
        //获取用户信息
        mUserInfo = UCApplication.getUserInfo();

        use_logModels = new ArrayList<LogModel>();
        view_logModels = new ArrayList<LogModel>();

        // initView must come before initData, because the fetch callback notifies the adapters and
        // toggles ll_view, all of which initView creates.
        initView();
        initData();
    }

    /*
    * 界面初始化
    */
    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);

        titleView.setTitle("表单");
        titleView.setTv_modify("更多");
        titleView.showTv_Modify(true);

        RecyclerView myRecyclerView = (RecyclerView) findViewById(R.id.mRecycler_tempLogActivity);
        ll_view = (LinearLayout) findViewById(R.id.ll_view_tempLogActivity);
        MyAutoListView mListView = (MyAutoListView) findViewById(R.id.mListView_tempLogActivity);
        //设置RecyclerView的布局管理器和分割线
        myRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),3,LinearLayoutManager.VERTICAL,false));
        // Lays the fill-in templates out three per row, scrolling vertically, with 1dp grid lines
        // between cells.
        myRecyclerView.addItemDecoration(new CommonGridDecoration(CommonUtils.getColor(R.color.XXDeepGrey),
                CommonUtils.dip2px(1), CommonUtils.dip2px(1)));
        //设置RecyclerView的adapter
        myRecyclerViewAdapter = new MyRecyclerViewAdapter(getApplicationContext(),R.layout.item_logmodel_vertical,use_logModels);
        myRecyclerView.setAdapter(myRecyclerViewAdapter);
        // position indexes use_logModels, the same list the grid shows, so the tapped cell maps to
        // its model; only the template id is passed on.
        myRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转到填写日志界面LogCreateActivity
                LogMainActivity.this.startActivity(new Intent(LogMainActivity.this,LogCreateActivity.class)
                        .putExtra("logModelId",use_logModels.get(position).get_id()));
            }
        });

        //设置ListView的adapter
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(),view_logModels,R.layout.item_logtemplate_standard);
        mListView.setAdapter(myListViewAdapter);
        // Unlike the grid, this passes the whole LogModel as an extra rather than just its id.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到浏览填写日志界面LogReportActivity
                LogMainActivity.this.startActivity(new Intent(LogMainActivity.this,LogReportActivity.class)
                        .putExtra("logModel",view_logModels.get(position)));
            }
        });

        TextView tv_manage = (TextView) findViewById(R.id.tv_manager_tempLogActivity);
        tv_manage.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        // One listener serves the back button, the "更多" action and the manage link; onClick tells
        // them apart by view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        tv_manage.setOnClickListener(listener);
    }

    /*
    * 数据初始化
    */
    private void initData() {
        // The progress dialog is dismissed in both the success and the failure callback.
        showProgress("请稍后...");
        //按照部门id将模板分类
        List<String> myDepartmentIds = CommonUtils.findUserPreDepartMentIds(mUserInfo.getId());
        // "All" is appended after the user's own department ids, so the query also covers
        // company-wide templates.
        myDepartmentIds.add("All"); //添加公司全员权限

        CommonHttpClient.getInstance().queryUseAndViewLogModelList(mUserInfo.getAccount(),mUserInfo.getId(),mUserInfo.getId(),
                myDepartmentIds,0,new HttpResponseCallback<Map<String, ArrayList<LogModel>>>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, final Map<String, ArrayList<LogModel>> result) {
                        // The view and adapter updates are posted with runOnUiThread because they
                        // must run on the main thread.
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                ArrayList<LogModel> useList = result.get("useList");
                                ArrayList<LogModel> viewlist = result.get("viewList");

                                // Clearing and then refilling in place replaces any earlier
                                // content, so calling initData again, as the create broadcast
                                // does, yields no duplicates.
                                use_logModels.clear();
                                view_logModels.clear();
                                use_logModels.addAll(useList);
                                view_logModels.addAll(viewlist);
                                //更新
                                myListViewAdapter.notifyDataSetChanged();
                                myRecyclerViewAdapter.notifyDataSetChanged();
                                //设置显示与否
                                if (view_logModels.size() == 0) {
                                    ll_view.setVisibility(View.GONE);
                                } else {
                                    ll_view.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int HandlerFailure, final String error) {
                        // On failure the lists are left untouched, so the previous content stays
                        // on screen and only the error text is shown.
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

    /*
     * 控件的事件点击实现
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.ll_pb_title_back) {
                LogMainActivity.this.finish();

            } else if (i == R.id.tv_manager_tempLogActivity) {
                //跳转到LogTemplateManagerActivity
                LogMainActivity.this.startActivity(new Intent(LogMainActivity.this, LogTemplateManagerActivity.class));

            } else if (i == R.id.tv_modify) {
                // The dialog order fixes the type sent on: "我填写的" at position 0 becomes type 1 and
                // "我发送的" at position 1 becomes type 2.
                List<String> tabNames = new ArrayList<>();
                tabNames.add("我填写的");
                tabNames.add("我发送的");
                new ListViewDialog.Builder(LogMainActivity.this)
                        .setTitle("选择")//设置标题
                        .setDatas(tabNames) //添加集合对象的全部数据
                        .setOnItemClickListener(new ListViewDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                LogMainActivity.this.startActivity(new Intent(LogMainActivity.this,LogMySendActivity.class).putExtra("type",position + 1));
                            }
                        })
                        .onCreate().show();

            }
        }
    }

    /*
 * 我所填写的，表格模板自定义Adapter
 */
    private class MyRecyclerViewAdapter extends CommonRecycleViewAdapter<LogModel> {
        /**
         * @param context    上下文对象
         * @param layoutId   该item布局ID
         * @param mDatas   item所要填充的数据源
         */
        public MyRecyclerViewAdapter(Context context, int layoutId, List<LogModel> mDatas) {
            super(context, layoutId, mDatas);
        }

        /**
         * Only the template name is bound into each grid cell.
         */
        @Override
        public void convert(CommonRecycleViewHolder holder, LogModel logModel, int position) {
            //日志表格模板的名称
            TextView tv_name = (TextView) holder.getView(R.id.tv_name_item_logmodel);
            tv_name.setText(logModel.getLogName());
        }
    }

    /*
     * 日志管理模板Adapter
     */
    private class MyListViewAdapter extends CommonAdapter<LogModel> {

        public MyListViewAdapter(Context context, List<LogModel> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        /**
         * Each list row shows just the template name.
         */
        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, LogModel item) {
            //日志表格模板的名称
            TextView tv_name = (TextView) commonViewHolder.getView(R.id.tv_name_item_logTemplate);
            tv_name.setText(item.getLogName());
        }
    }

    /*
     * 自定义广播接收器中onReceive方法，用于接收日志模板的创建、删除、编辑
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        /**
         * A receiver registered with registerReceiver runs onReceive on the main thread, so the
         * views and adapters are updated here directly, without runOnUiThread.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast for a new template carries no model that this code reads, so both
            // lists are fetched again through initData, which also shows the progress dialog
            // again.
            if ("log_template_create".equals(intent.getAction())) {
                //重新加载模板
                initData();
            } else if ("log_template_delete".equals(intent.getAction())) {
                //删除表格，更新列表
                LogModel logModel = (LogModel) intent.getSerializableExtra("logModel");
                // Copies of both lists are edited first; in each copy only the first entry whose
                // id matches is removed, and a list with no match stays as it was.
                List<LogModel> tempUselogModels = new ArrayList<>();
                List<LogModel> tempViewLogModels = new ArrayList<>();
                tempUselogModels.addAll(use_logModels);
                tempViewLogModels.addAll(view_logModels);
                for (int i = 0; i < tempUselogModels.size(); i++) {
                    if (tempUselogModels.get(i).get_id().equals(logModel.get_id())) {
                        tempUselogModels.remove(tempUselogModels.get(i));
                        break;
                    }
                }
                for (int i = 0; i < tempViewLogModels.size(); i++) {
                    if (tempViewLogModels.get(i).get_id().equals(logModel.get_id())) {
                        tempViewLogModels.remove(tempViewLogModels.get(i));
                        break;
                    }
                }
                // The filtered copies are written back into the original list objects so the
                // adapters keep seeing the same lists.
                use_logModels.clear();
                view_logModels.clear();
                use_logModels.addAll(tempUselogModels);
                view_logModels.addAll(tempViewLogModels);
                myListViewAdapter.notifyDataSetChanged();
                myRecyclerViewAdapter.notifyDataSetChanged();
                //设置显示与否
                if (view_logModels.size() == 0) {
                    ll_view.setVisibility(View.GONE);
                } else {
                    ll_view.setVisibility(View.VISIBLE);
                }
            } else if ("log_template_edit".equals(intent.getAction())) {
                //用编辑后的模板替换列表中的旧模板
                LogModel logModel = (LogModel) intent.getSerializableExtra("logModel");
                // The edited model replaces the old entry at the same index, so the order is kept;
                // only the first id match in each list is replaced, the adapter is notified only
                // when a match is found, and a template not already in a list is not added to it.
                for (int i = 0; i < use_logModels.size(); i++) {
                    LogModel tempLogModel = use_logModels.get(i);
                    if (logModel.get_id().equals(tempLogModel.get_id())) {
                        use_logModels.remove(i);
                        use_logModels.add(i, logModel);
                        myRecyclerViewAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                for (int j = 0; j < view_logModels.size(); j++) {
                    LogModel tempLogModel = view_logModels.get(j);
                    if (logModel.get_id().equals(tempLogModel.get_id())) {
                        view_logModels.remove(j);
                        view_logModels.add(j, logModel);
                        myListViewAdapter.notifyDataSetChanged();
                        break;
                    }
                }

            }
        }
    }
}
