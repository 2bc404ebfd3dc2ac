/*
 * Lists the log templates the current user may fill in and, on a tap, opens LogCreateActivity for
 * the chosen template. init creates the model list, initView binds it to the ListView with an
 * empty-state view, and initData fetches the templates and refills the list on the UI thread. The
 * session extras this screen was started with are forwarded unchanged to the create screen.
 */
package com.telbetia.android.holly.uc_test.ui.log;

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
import com.telbetia.android.holly.uc_test.resource.LogModel;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择表单页面,列出可填写的日志模板
 */
public class LogModelListActivity extends UCBaseActivity {
    private UserInfo mUserInfo;//用户信息

    /**
     * Created once in init and only cleared and refilled afterwards, so it remains the same list
     * object the adapter was given.
     */
    private List<LogModel> logModels;//可填写的日志模板model集合

    private MyListViewAdapter myListViewAdapter;//可填写模板的ListView的adapter

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logmodel_list);

        init();   //项目初始化
    }


    /*
    *项目初始化
    */
    private void init() {
        //获取用户信息
        mUserInfo = UCApplication.getUserInfo();

        logModels = new ArrayList<LogModel>();
        initView();
        initData();
    }

    /*
    * 界面初始化
    */
    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("选择表单");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogModelListActivity.this.finish();
            }
        });
        ListView mListView = (ListView) findViewById(R.id.mListView_logModelListActivity);
        // The empty view is inflated against the ListView so it gets matching layout params, but
        // it is not attached; setAbsListViewEmpty is left to place it.
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, mListView, false);
        TextView tv_empty = (TextView) empty.findViewById(R.id.tv_empty_tv_top);
        tv_empty.setText("当前暂无可填写的表单");
        CommonUtils.setAbsListViewEmpty(mListView, empty, 2);
        //设置ListView的adapter
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), logModels, R.layout.item_logtemplate_standard);
        mListView.setAdapter(myListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到填写日志界面LogCreateActivity
                LogModel logModel = logModels.get(position);
                LogModelListActivity.this.startActivity(new Intent(LogModelListActivity.this, LogCreateActivity.class)
                        .putExtra("type", 2)
                        .putExtra("logModelId", logModel.get_id())
                        .putExtra("sessionType", getIntent().getStringExtra("sessionType"))
                        .putExtra("sessionId", getIntent().getStringExtra("sessionId"))
                        .putExtra("title", getIntent().getStringExtra("title")));
            }
        });
    }

    /*
    * 数据初始化
    */
    private void initData() {
        showProgress("请稍后...");
        //按照部门id将模板分类
        List<String> myDepartmentIds = CommonUtils.findUserPreDepartMentIds(mUserInfo.getId());
        // Appending "All" to the user's department ids makes the query also cover company-wide
        // templates.
        myDepartmentIds.add("All"); //添加公司全员权限

        CommonHttpClient.getInstance().queryUseAndViewLogModelList(mUserInfo.getAccount(), mUserInfo.getId(), mUserInfo.getId(),
                myDepartmentIds, 3, new HttpResponseCallback<Map<String, ArrayList<LogModel>>>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, final Map<String, ArrayList<LogModel>> result) {
                        // The list and adapter updates are posted with runOnUiThread because they
                        // must run on the main thread.
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                // Only the "useList" entry of the result is read; anything else in
                                // the map is ignored.
                                ArrayList<LogModel> useList = result.get("useList");
                                // Clearing before refilling replaces any earlier content rather
                                // than appending to it.
                                logModels.clear();
                                logModels.addAll(useList);
                                //更新
                                myListViewAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int HandlerFailure, final String error) {
                        // On failure the list keeps its current content, empty on the first load,
                        // so the empty view stays visible behind the error toast.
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
     * 日志管理模板Adapter
     */
    private class MyListViewAdapter extends CommonAdapter<LogModel> {

        public MyListViewAdapter(Context context, List<LogModel> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, LogModel item) {
            //日志表格模板的名称
            TextView tv_name = (TextView) commonViewHolder.getView(R.id.tv_name_item_logTemplate);
            tv_name.setText(item.getLogName());
        }
    }

}
