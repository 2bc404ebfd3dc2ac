/*
 * Shows one of four project detail tables (paying contracts, receiving contracts, work hours or
 * costs), chosen by the "flag" intent extra, for the project named by the "projectId" extra.
 * onCreate reads both extras and the current user, sets the title, then calls
 * CommonHttpClient.queryProjectCost. On success the callback switches to the UI thread and builds
 * a LockTableView inside ll_projectCostActivity from the "data" rows. Tapping a row opens a
 * contract detail web page, looked up in the "contractList" that comes back alongside the rows. On
 * failure the callback hides the progress and toasts the error.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.Contract;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.tabview.locktableview.LockTableView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 项目的工时明细、费用明细、合同明细。
 */
public class ProjectCostActivity extends UCBaseActivity {
    /**
     * Container that the LockTableView is built into; set in initView and filled later by the
     * success callback.
     */
    private LinearLayout ll_projectCostActivity;
    private String projectId;
    /**
     * getStringExtra replaces this default and may return null; the constant-first equals checks
     * in initView then leave the title unchanged, and the value is also sent to the server as the
     * query type.
     */
    private String flag = "";
    private UserInfo mUserInfo;//当前用户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_cost);
        init();
    }

    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        // The extras must be read before initView, because the title depends on flag, and before
        // initData, because the request needs projectId and flag.
        flag = this.getIntent().getStringExtra("flag");
        projectId =  this.getIntent().getStringExtra("projectId");
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        // A flag matching none of the four values leaves the layout's default title in place.
        if ("fuKuan".equals(flag)) {
            titleView.setTitle("付款合同明细");
        } else if("shouKuan".equals(flag)){
            titleView.setTitle("收款合同明细");
        }else if("workTime".equals(flag)){
            titleView.setTitle("工时明细");
        }else if("cost".equals(flag)){
            titleView.setTitle("费用明细");
        }
        ll_projectCostActivity = (LinearLayout) findViewById(R.id.ll_projectCostActivity);
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
    }

    private void initData() {
        showProgress("请稍后...");
        // Both outcomes post their work to the UI thread before touching views or the progress
        // dialog; the result map is expected to hold "data" and "contractList".
        CommonHttpClient.getInstance().queryProjectCost(mUserInfo.getAccount(), mUserInfo.getId(), projectId, "", "",flag, new HttpResponseCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(final int HandlerSuccess, final Map<String, Object> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // "data" holds rows of cell strings and row 0 is the table header; if
                        // there are no rows, the method returns after dismissing the progress, so
                        // the container stays empty.
                        final ArrayList<ArrayList<String>> list = (ArrayList<ArrayList<String>>) result.get("data");
                        final List<Contract> contractList = (List<Contract>) result.get("contractList");
                        if (list.size() == 0) {
                            return;
                        }
                        LockTableView mLockTableView = new LockTableView(
                                CommonUtils.getContext(), ll_projectCostActivity, list);
                        // The column width comes from the screen height divided by the number of
                        // cells in the first row, passed through px2dip; for example, 1920 px with
                        // 4 columns gives 480 px before conversion, and the maximum is three times
                        // the converted minimum.
                        mLockTableView.setLockFristRow(true)//锁定第一行
                                .setLockFristColumn(false)//锁定第一列
                                .setMinColumnWidth(CommonUtils.px2dip(CommonUtils.getScreenHeight()/list.get(0).size()))//最小列宽，单位dp
                                .setMaxColumnWidth(CommonUtils.px2dip(CommonUtils.getScreenHeight()/list.get(0).size())*3)//最大列宽，单位dp
                                .setMinRowHeight(20) //最小行高，单位dp
                                .setMaxRowHeight(60)//最大行高，单位dp
                                .setTextViewSize(14)//单元格的文本字体大小，单位dp
                                .setFristRowBackGroudColor(R.color.transparent)//第一行背景颜色
                                .setTableHeadTextColor(R.color.XXDeepGrey)//第一行文本颜色
                                .setTableContentTextColor(R.color.DeepGrey)//表格内容文本颜色
                                .setOnItemSeletor(R.color.transparent)//item点击的颜色
                                .setNullableString("")//空值替换成字符
                                .setOnItemClickListenter(new LockTableView.OnItemClickListenter() {
                                    @Override
                                    public void onItemClick(View item, int position) {
                                        // Row 1 (the first data row) maps to contractList index 0.
                                        position --; //第一行是表头，所以这里要-1
                                        // This check skips taps when contractList is empty or has
                                        // fewer entries than the table has rows.
                                        if(contractList.size()!=0 && position < contractList.size()){
                                            // The selected contract's id is appended as the
                                            // contractId query parameter of the H5 detail page,
                                            // which is shown in MyWebActivity.
                                            startActivity(new Intent(ProjectCostActivity.this, MyWebActivity.class).putExtra("url", HollyUrl.WEBSERVICEH5URL + "/contractDetail.html?contractId=" + contractList.get(position).get_id()));
                                        }
                                    }
                                }).show();
                        // The whole table comes from this single response, so pull-to-refresh and
                        // load-more are switched off on its scroll view.
                        mLockTableView.getTableScrollView().setPullRefreshEnabled(false);
                        mLockTableView.getTableScrollView().setLoadingMoreEnabled(false);
                    }
                });
            }

            @Override
            public void onFailure(final int HandlerFailure, final String error) {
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

    /**
     * 点击监听回调类
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Only the title bar's back area is handled; it closes this screen.
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
            }
        }
    }
}
