/*
 * Shows a filterable, paged list of contract receipt records, with a strip of tag labels above it
 * and a counter of rows scrolled past. onCreate runs init, which creates the shared lists, wires
 * views, adapters and listeners in initView, and then calls initData to start the first refresh.
 * The XRefreshView listener calls querySeniorContractCheckin with the current filter fields and a
 * page size of 10. A pull-down refresh replaces both lists with the first page. Load-more appends
 * the next page, using the last loaded contract's _id as the cursor. The filter button sends the
 * current filters to the filter screen, and onActivityResult copies the returned filters back and
 * triggers a new refresh.
 */
package com.telbetia.android.holly.uc_test.ui.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.Contract;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.MyWebActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.MyAutoListView;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 实际回款明细（合同）
 */

public class ActualReceiptDetailsContractActivity extends UCBaseActivity {

    /**
     * Backing list handed by reference to MyListViewAdapter; refresh clears and refills it in
     * place and load-more appends to it, so it must never be reassigned or the adapter would keep
     * showing the old list.
     */
    private List<Contract> contracts;
    /**
     * Backing list of the header tag adapter, kept in place the same way as contracts.
     */
    private List<String> tabNames;
    private UserInfo mUserInfo;
    private MyListViewAdapter myListViewAdapter;
    private MyHeadListViewAdapter myHeadListViewAdapter;
    private XRefreshView xRefreshView;
    private LinearLayout ll_headListView;

    //控件
    private TextView tv_num;

    //合同
    private int total;
    /**
     * Filter fields, sent as they are in every query and round-tripped through the filter screen;
     * an empty string is the value used when a filter is not set.
     */
    private String beginTime = "";
    private String endTime = "";
    private String departmentId = "";
    private String assigneeId = "";
    private String contractName = "";
    private String contractNo = "";
    /**
     * Status is the one filter whose unset value is "0" rather than empty, both initially and when
     * the filter screen returns an empty status.
     */
    private String status = "0";
    private String typeId = "";
    private String contractAmount1 = "";
    private String contractAmount2 = "";
    private String planNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actual_receipt_details_contract);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a confirmed result from the filter screen; each extra that is missing or
        // empty becomes "" (status becomes "0"), so the query never receives null.
        if (requestCode == Constant.RequestCode.ACTUAL_RECEIPT_CONTRACT_FILTRATE && resultCode == RESULT_OK && data != null) {
            beginTime = TextUtils.isEmpty(data.getStringExtra("beginTime")) ? "" : data.getStringExtra("beginTime");
            endTime = TextUtils.isEmpty(data.getStringExtra("endTime")) ? "" : data.getStringExtra("endTime");
            departmentId = TextUtils.isEmpty(data.getStringExtra("departmentId")) ? "" : data.getStringExtra("departmentId");
            assigneeId = TextUtils.isEmpty(data.getStringExtra("assigneeId")) ? "" : data.getStringExtra("assigneeId");
            contractName = TextUtils.isEmpty(data.getStringExtra("contractName")) ? "" : data.getStringExtra("contractName");
            contractNo = TextUtils.isEmpty(data.getStringExtra("contractNo")) ? "" : data.getStringExtra("contractNo");
            status = TextUtils.isEmpty(data.getStringExtra("status")) ? "0" : data.getStringExtra("status");
            typeId = TextUtils.isEmpty(data.getStringExtra("typeId")) ? "" : data.getStringExtra("typeId");
            contractAmount1 = TextUtils.isEmpty(data.getStringExtra("contractAmount1")) ? "" : data.getStringExtra("contractAmount1");
            contractAmount2 = TextUtils.isEmpty(data.getStringExtra("contractAmount2")) ? "" : data.getStringExtra("contractAmount2");
            planNo = TextUtils.isEmpty(data.getStringExtra("planNo")) ? "" : data.getStringExtra("planNo");
            // startRefresh fires the onRefresh listener below, which reloads the first page with
            // the new filters.
            xRefreshView.startRefresh();
        }
    }

    /**
     * The user info and both lists must exist before initView, because the adapters capture the
     * list references and the refresh listener reads mUserInfo.
     */
    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        contracts = new ArrayList<>();
        tabNames = new ArrayList<>();
        initView();
        // Must come after initView, since xRefreshView is only assigned there.
        initData();
    }

    private void initView() {
        //初始化自定义标题栏
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("实际回款明细");
        // The title bar's modify text is reused as the filter button; its click is handled in
        // MyOnClickListener by the tv_modify id.
        titleView.setTv_modify("筛选");
        titleView.showTv_Modify(true);

        xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView_actualReceiptDetailsContractActivity);//刷新
        ListView mListView = (ListView) findViewById(R.id.mListView_actualReceiptDetailsContractActivity);//内容
        tv_num = (TextView) findViewById(R.id.tv_num_actualReceiptDetailsContractActivity);//显示数目

        //启用上拉加载功能
        xRefreshView.setPullLoadEnable(true);

        //头部
        View headView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.head_listview, mListView, false);
        // Container of the tag strip; the refresh callback hides it when the server returns no tab
        // names.
        ll_headListView = (LinearLayout) headView.findViewById(R.id.ll_headListView);
        MyAutoListView myAutoListView = (MyAutoListView) headView.findViewById(R.id.myAutoListView_headListView);

        myHeadListViewAdapter = new MyHeadListViewAdapter(getApplicationContext(), tabNames, R.layout.item_tv_35);
        myAutoListView.setAdapter(myHeadListViewAdapter);
        // The header is added before setAdapter, which older ListView versions require, and it
        // takes position 0, so data rows start at position 1.
        mListView.addHeaderView(headView);

        //数据
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), contracts, R.layout.item_actualreceiptdetails_contract);
        mListView.setAdapter(myListViewAdapter);
        // Maps a tapped row back to its contract by subtracting the header row.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //position 0 是头部
                if (position < 1 || position > contracts.size()) {
                    return;
                }
                // Opens the contract's web page by appending its contractId as a query parameter
                // to the H5 base URL.
                startActivity(new Intent(ActualReceiptDetailsContractActivity.this, MyWebActivity.class)
                        .putExtra("url", HollyUrl.WEBSERVICEH5URL + "/contractDetail.html?contractId=" + contracts.get(position - 1).getContractId()));
            }
        });

        //初始化展示空页面
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, mListView, false);
        TextView tv_empty = (TextView) empty.findViewById(R.id.tv_empty_tv_top);
        tv_empty.setText("当前暂无您的合同");
        // Registered once here, but shown only when the refresh callback calls
        // enableEmptyView(true) after a first page comes back with no contracts.
        xRefreshView.setEmptyView(empty);

        //刷新方案
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // First page: an empty cursor argument and a page size of 10, together with the
                // current filters and the logged-in user's account and id.
                CommonHttpClient.getInstance().querySeniorContractCheckin(mUserInfo.getAccount(), mUserInfo.getId(), beginTime, endTime, departmentId, assigneeId, contractName, contractNo, status, typeId, contractAmount1, contractAmount2, "1", planNo, "", 10, new HttpResponseCallback<Map<String, Object>>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                        // All list and view updates are posted through CommonUtils.runOnUiThread,
                        // so the adapters' lists are only changed on the UI thread.
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The key is spelled "contrats" and must match the one the HTTP
                                // client puts in the result map; the total value must be present
                                // as an Integer, or the unboxing cast fails.
                                List<Contract> tempContracts = (List<Contract>) result.get("contrats");
                                List<String> tempTabNames = (List<String>) result.get("tabNames");
                                total = (int) result.get("total");
                                // Clears and refills the existing lists instead of replacing them,
                                // so both adapters keep valid references.
                                contracts.clear();
                                tabNames.clear();
                                contracts.addAll(tempContracts);
                                tabNames.addAll(tempTabNames);
                                ll_headListView.setVisibility(tabNames.size() == 0 ? View.GONE : View.VISIBLE);
                                myListViewAdapter.notifyDataSetChanged();
                                myHeadListViewAdapter.notifyDataSetChanged();
                                // A short page means there is nothing more to load. 7 results set
                                // load-complete to true and stop load-more. Exactly 10 leave it
                                // open, and the next request may return 0.
                                xRefreshView.stopRefresh();
                                xRefreshView.enableEmptyView(contracts.size() == 0);
                                xRefreshView.setLoadComplete(tempContracts.size() < 10);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int HandlerFailure, final String error) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the old rows stay visible; only the spinner stops and
                                // the error text is shown.
                                xRefreshView.stopRefresh();
                                showToast(error);
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                if (contracts.isEmpty()) {
                    // Nothing loaded yet, so there is no cursor to page from.
                    xRefreshView.setLoadComplete(false);
                    return;
                }
                // The cursor is the _id of the last contract already shown, so the server returns
                // the next page after it with the same filters and page size.
                CommonHttpClient.getInstance().querySeniorContractCheckin(mUserInfo.getAccount(), mUserInfo.getId(), beginTime, endTime, departmentId, assigneeId, contractName, contractNo, status, typeId, contractAmount1, contractAmount2, "1", planNo, contracts.isEmpty() ? "" : contracts.get(contracts.size() - 1).get_id(), 10, new HttpResponseCallback<Map<String, Object>>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<Contract> tempContracts = (List<Contract>) result.get("contrats");
                                total = (int) result.get("total");
                                // Appends without clearing, and overwrites total with the newest
                                // value.
                                contracts.addAll(tempContracts);
                                myListViewAdapter.notifyDataSetChanged();
                                // Same short-page test as on refresh: fewer than 10 new contracts
                                // ends paging.
                                xRefreshView.setLoadComplete(tempContracts.size() < 10);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int HandlerFailure, final String error) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Passing false leaves load-more enabled after a failure, so the
                                // user can pull up again to retry.
                                xRefreshView.setLoadComplete(false);
                                showToast(error);
                            }
                        });
                    }
                });
            }
        });

        xRefreshView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the index of the last visible row over the total row count, both including
                // the header. With firstVisibleItem 0, visibleItemCount 5 and totalItemCount 21,
                // it shows "4/21".
                tv_num.setText(firstVisibleItem + visibleItemCount - 1 + "/" + totalItemCount);
            }
        });

        //设置监听
        MyOnClickListener listener = new MyOnClickListener();
        // One listener serves both the back and the filter buttons and tells them apart by view
        // id.
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
    }

    private void initData() {
        xRefreshView.startRefresh();
    }

    //抽出来的类(监听器)
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_pb_title_back://返回
                    // Closes this screen and returns to the previous one.
                    finish();
                    break;
                case R.id.tv_modify://筛选
                    // Sends every current filter so the filter screen can prefill its fields. Its
                    // answer comes back in onActivityResult under the same request code, and only
                    // then are the filters updated.
                    startActivityForResult(new Intent(ActualReceiptDetailsContractActivity.this, ActualReceiptDetailsContractFiltrateActivity.class)
                                    .putExtra("beginTime", beginTime)
                                    .putExtra("endTime", endTime)
                                    .putExtra("departmentId", departmentId)
                                    .putExtra("assigneeId", assigneeId)
                                    .putExtra("contractName", contractName)
                                    .putExtra("contractNo", contractNo)
                                    .putExtra("status", status)
                                    .putExtra("typeId", typeId)
                                    .putExtra("contractAmount1", contractAmount1)
                                    .putExtra("contractAmount2", contractAmount2)
                                    .putExtra("planNo", planNo)
                            , Constant.RequestCode.ACTUAL_RECEIPT_CONTRACT_FILTRATE);
                    break;
            }
        }
    }

    //自定义适配器 ListView
    private class MyListViewAdapter extends CommonAdapter<Contract> {
        /**
         * Binds each Contract in the shared contracts list to one row of the item layout.
         */
        public MyListViewAdapter(Context context, List<Contract> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, Contract item) {
            TextView tv_planNo = (TextView) commonViewHolder.getView(R.id.tv_planNo_item_actualReceiptDetails_contract);
            TextView tv_contractReceiptDate = (TextView) commonViewHolder.getView(R.id.tv_contractReceiptDate_item_actualReceiptDetails_contract);
            TextView tv_contractCurrentReceipt = (TextView) commonViewHolder.getView(R.id.tv_contractCurrentReceipt_item_actualReceiptDetails_contract);
            TextView tv_contractNo = (TextView) commonViewHolder.getView(R.id.tv_contractNo_item_actualReceiptDetails_contract);
            TextView tv_contractName = (TextView) commonViewHolder.getView(R.id.tv_contractName_item_actualReceiptDetails_contract);
            TextView tv_contractPeople = (TextView) commonViewHolder.getView(R.id.tv_contractPeople_item_actualReceiptDetails_contract);
            TextView tv_contractState = (TextView) commonViewHolder.getView(R.id.tv_contractState_item_actualReceiptDetails_contract);
            TextView tv_contractDepartment = (TextView) commonViewHolder.getView(R.id.tv_contractDepartment_item_actualReceiptDetails_contract);
            TextView tv_contractMoney = (TextView) commonViewHolder.getView(R.id.tv_contractMoney_item_actualReceiptDetails_contract);
            TextView tv_contractTotalReceipt = (TextView) commonViewHolder.getView(R.id.tv_contractTotalReceipt_item_actualReceiptDetails_contract);

            tv_planNo.setText(item.getPlanNo());
            tv_contractReceiptDate.setText(item.getCheckinTime());
            // Joins the type name, the receipt amount and the yuan suffix with no separator, so
            // type "A" with amount 500 reads "A500元".
            tv_contractCurrentReceipt.setText(item.getTypeName() + item.getCheckinMoney() + "元");
            tv_contractNo.setText(item.getContractNo());
            tv_contractName.setText(item.getContractName());
            // getMember() and getDepartment() are dereferenced directly, so every contract
            // returned by the server must carry both objects.
            tv_contractPeople.setText(item.getMember().getDisplayname());

            // Status codes 1 to 4 each map to a fixed label; any other code leaves the field
            // blank, so a recycled row never keeps the previous item's label.
            if (item.getStatus() == 1) {
                tv_contractState.setText("未签");
            } else if (item.getStatus() == 2) {
                tv_contractState.setText("已签");
            } else if (item.getStatus() == 3) {
                tv_contractState.setText("关闭");
            } else if (item.getStatus() == 4) {
                tv_contractState.setText("作废");
            } else {
                tv_contractState.setText("");
            }

            tv_contractDepartment.setText(item.getDepartment().getName());

            // A contract flagged as unfixed shows a fixed label instead of its amount; otherwise
            // the amount is formatted through CommonUtils and suffixed with 元.
            if (!item.isUnfixed()) {
                tv_contractMoney.setText(CommonUtils.formart2Double(item.getContractAmount()) + "元");
            } else {
                tv_contractMoney.setText("非固定总价");
            }
            // The total received amount is always shown, whatever the unfixed flag says.
            tv_contractTotalReceipt.setText(CommonUtils.formart2Double(item.getCheckinAmount()) + "元");
        }
    }

    //自定义适配器 头部标签
    private class MyHeadListViewAdapter extends CommonAdapter<String> {
        /**
         * Renders each string of the shared tabNames list as one tag in the header strip.
         */
        public MyHeadListViewAdapter(Context context, List<String> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, String item) {
                TextView tv_title = (TextView) commonViewHolder.getView(R.id.tv_item_tv_30);
                // Each tag's background is set to the light grey color from resources every time a
                // row is bound, so recycled views keep the same look.
                tv_title.setBackgroundColor(CommonUtils.getColor(R.color.XXLightGrey));
                tv_title.setText(item);
        }
    }
}
