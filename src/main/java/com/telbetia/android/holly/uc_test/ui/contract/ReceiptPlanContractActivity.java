/*
 * Shows a pull-to-refresh list of receipt-plan contracts for the signed-in user, fetched ten rows
 * at a time from the contract-plan query with the filter criteria held in this activity's fields.
 * A refresh replaces the contract list and the header tab-name list. A load-more appends the next
 * batch, using the id of the last loaded contract as the cursor. The filter screen is opened for a
 * result, and the criteria it returns overwrite the fields before a new refresh starts. Two
 * adapters draw rows from the same list objects that the network callbacks clear and refill on the
 * UI thread.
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
 * 类作用描述 收款计划合同列表界面
 */
public class ReceiptPlanContractActivity extends UCBaseActivity {
    private XRefreshView xRefreshView;
    private MyListViewAdapter myListViewAdapter;
    private MyHeadListViewAdapter myHeadListViewAdapter;
    /**
     * Tab names shown in the header list; the same list object is given to the header adapter and
     * later cleared and refilled in place.
     */
    private List<String> tabNames;
    private TextView tv_num;
    /**
     * Total count reported by the server on each refresh or load-more; it is only used as the
     * denominator of the scroll counter.
     */
    private int total;
    private LinearLayout ll_headListView;

    /**
     * Filter criteria sent with every query; an empty string means no value for that field, and
     * status uses "0" as its default.
     */
    private String beginTime = "", endTime = "", departmentId = "", assigneeId = "";
    private String contractName = "", contractNo = "", status = "0";
    private String typeId = "", contractAmount1 = "", contractAmount2 = "", planNo = "";

    private UserInfo mUserInfo;
    /**
     * Loaded contracts in display order; shared with the row adapter, appended by load-more, and
     * its last element's id is the cursor for the next page.
     */
    private List<Contract> contracts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_plan_contract);
        init();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the filter screen that carries data is applied; a cancel
        // or any other request code leaves the current criteria and list as they are.
        if (requestCode == Constant.RequestCode.RECEIPT_CONTRACT_PLAN_FILTRATE && resultCode == RESULT_OK && data != null) {
            beginTime = TextUtils.isEmpty(data.getStringExtra("beginTime")) ? "" : data.getStringExtra("beginTime");
            endTime = TextUtils.isEmpty(data.getStringExtra("endTime")) ? "" : data.getStringExtra("endTime");
            departmentId = TextUtils.isEmpty(data.getStringExtra("departmentId")) ? "" : data.getStringExtra("departmentId");
            assigneeId = TextUtils.isEmpty(data.getStringExtra("assigneeId")) ? "" : data.getStringExtra("assigneeId");
            contractName = TextUtils.isEmpty(data.getStringExtra("contractName")) ? "" : data.getStringExtra("contractName");
            contractNo = TextUtils.isEmpty(data.getStringExtra("contractNo")) ? "" : data.getStringExtra("contractNo");
            // A missing or empty status falls back to "0", matching the field's initial value,
            // while every other criterion falls back to an empty string.
            status = TextUtils.isEmpty(data.getStringExtra("status")) ? "0" : data.getStringExtra("status");
            typeId = TextUtils.isEmpty(data.getStringExtra("typeId")) ? "" : data.getStringExtra("typeId");
            contractAmount1 = TextUtils.isEmpty(data.getStringExtra("contractAmount1")) ? "" : data.getStringExtra("contractAmount1");
            contractAmount2 = TextUtils.isEmpty(data.getStringExtra("contractAmount2")) ? "" : data.getStringExtra("contractAmount2");
            planNo = TextUtils.isEmpty(data.getStringExtra("planNo")) ? "" : data.getStringExtra("planNo");

            // This must come after all fields are assigned, because the refresh callback reads the
            // fields when it builds the query.
            xRefreshView.startRefresh();

        }

    }

    private void init() {
        //获取个人信息
        mUserInfo = UCApplication.getUserInfo();
        // The user info and both lists must exist before initView, since the adapters are built
        // with these lists and the refresh callbacks read the account and id.
        contracts = new ArrayList<>();
        tabNames = new ArrayList<>();
        initView();
        // Runs last so that the refresh listener is already registered when the first refresh is
        // started.
        initData();
    }


    /**
     * 作用描述 初始化默认控件及其事件
     */
    private void initView() {
        //标题
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("收款计划");
        titleView.setTv_modify("筛选");
        titleView.showTv_Modify(true);
        /**
         * 主控件
         */
        xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView_receiptPlanActivity);
        //listView
        ListView mListView = (ListView) findViewById(R.id.mListView_receiptPlanActivity);
        tv_num = (TextView) findViewById(R.id.tv_num_receiptPlanActivity);
        //初始化控件属性
        xRefreshView.setPullLoadEnable(true);
        //头部listView
        View headView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.head_listview, mListView, false);
        ll_headListView = (LinearLayout) headView.findViewById(R.id.ll_headListView);
        MyAutoListView myAutoListView = (MyAutoListView) headView.findViewById(R.id.myAutoListView_headListView);
        myHeadListViewAdapter = new MyHeadListViewAdapter(getApplicationContext(), tabNames, R.layout.item_tv_35);
        myAutoListView.setAdapter(myHeadListViewAdapter);
        // The header becomes row 0 of the ListView, so every contract row's position is one more
        // than its index in contracts.
        mListView.addHeaderView(headView);

        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), contracts, R.layout.item_receiptplan_contract);
        mListView.setAdapter(myListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //头部或尾部的点击不对应合同
                if (position < 1 || position > contracts.size()) {
                    return;
                }
                // Position 1 maps to contracts.get(0); positions 0 and anything past the last
                // contract are rejected just above, so the index is always within range here.
                startActivity(new Intent(ReceiptPlanContractActivity.this, MyWebActivity.class)
                        .putExtra("url",
                                HollyUrl.WEBSERVICEH5URL+"/contractDetail.html?contractId="+contracts.get(position - 1).get_id())
                );
            }

        });
        //空布局
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, mListView, false);
        TextView tv_empty = (TextView) empty.findViewById(R.id.tv_empty_tv_top);
        tv_empty.setText("当前暂无您的合同");
        // The empty view is switched on or off after each refresh according to whether any
        // contracts came back.
        xRefreshView.setEmptyView(empty);
        //下拉
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A refresh asks for the first page: the cursor argument is an empty string and
                // the page size is 10, and it sends the current filter fields.
                super.onRefresh(isPullDown);
                //下拉刷新数据
                CommonHttpClient.getInstance().querySeniorContractPlan(mUserInfo.getAccount(), mUserInfo.getId(),
                        beginTime, endTime, departmentId, assigneeId, contractName, contractNo, status, typeId, contractAmount1, contractAmount2, "1", planNo,
                        "", 10, new HttpResponseCallback<Map<String, Object>>() {
                            @Override
                            public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //刷新得到的Contract集合
                                        List<Contract> contracts1 = (List<Contract>) result.get("contrats");
                                        List<String> tabNames1 = (List<String>) result.get("tabNames");
                                        total = (int) result.get("total");


                                        // Clearing and refilling the existing lists, instead of
                                        // replacing them, keeps the objects the adapters were
                                        // built with, and the notify calls below then redraw both
                                        // lists.
                                        contracts.clear();
                                        tabNames.clear();
                                        contracts.addAll(contracts1);
                                        tabNames.addAll(tabNames1);
                                        // The header strip is hidden when the server returns no
                                        // tab names, so an empty header does not take up space.
                                        ll_headListView.setVisibility(tabNames.size() == 0 ? View.GONE : View.VISIBLE);
                                        myListViewAdapter.notifyDataSetChanged();
                                        myHeadListViewAdapter.notifyDataSetChanged();
                                        xRefreshView.stopRefresh();
                                        // 设置空布局及能否加载更多
                                        xRefreshView.enableEmptyView(contracts.size() == 0);
                                        // Fewer than 10 contracts means the first page already
                                        // holds everything, so further loading is turned off;
                                        // exactly 10 leaves it on.
                                        xRefreshView.setLoadComplete(contracts.size() < 10);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int HandlerFailure, final String error) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure the refresh indicator stops and the
                                        // previously shown rows stay as they were, with the error
                                        // text shown in a toast.
                                        xRefreshView.stopRefresh();
                                        showToast(error);
                                    }
                                });

                            }
                        });

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more passes the id of the last loaded contract as the cursor, or an empty
                // string when the list is empty, with the same filters and page size of 10.
                super.onLoadMore(isSilence);
                //上拉加载更多数据
                CommonHttpClient.getInstance().querySeniorContractPlan(mUserInfo.getAccount(), mUserInfo.getId(),
                        beginTime, endTime, departmentId, assigneeId, contractName, contractNo, status, typeId, contractAmount1, contractAmount2, "1", planNo,
                        contracts.isEmpty() ? "" : contracts.get(contracts.size() - 1).get_id(), 10, new HttpResponseCallback<Map<String, Object>>() {
                            @Override
                            public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //下载更多的Contract集合
                                        List<Contract> contracts1 = (List<Contract>) result.get("contrats");
                                        total = (int) result.get("total");
                                        // New rows are appended after the existing ones; the
                                        // header tab names are not touched on load-more.
                                        contracts.addAll(contracts1);
                                        myListViewAdapter.notifyDataSetChanged();
                                        // Here the batch size decides, not the whole list: a batch
                                        // of 7 ends loading, while a batch of 10 leaves it open
                                        // for another page.
                                        xRefreshView.setLoadComplete(contracts1.size() < 10);
                                    }
                                });

                            }

                            @Override
                            public void onFailure(int HandlerFailure, final String error) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // After a failed load the footer is reset with loading
                                        // still allowed, so the user can pull up again to retry.
                                        xRefreshView.setLoadComplete(false);
                                        showToast(error);
                                    }
                                });
                            }
                        });
            }
        });
        //监听滚动listView【显示角标】
        xRefreshView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header counts as item 0, so the last visible index equals the number of
                // contracts scrolled through; with rows 0 to 4 on screen and total 37, the label
                // reads "4/37".
                tv_num.setText(firstVisibleItem + visibleItemCount - 1 + "/" + total);
            }
        });
        // One listener serves both title actions and tells them apart by the clicked view's id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
    }


    /**
     * 作用描述 初始化listView的数据
     */
    private void initData() {
        // Starting the refresh programmatically goes through the same onRefresh path as a
        // pull-down, so the first page loads without a separate request method.
        xRefreshView.startRefresh();
    }

    //监听事件
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.ll_pb_title_back:  //点击返回的按钮
                    finish();
                    break;
                case R.id.tv_modify: //点击title右上角的按钮 ： 筛选
                    // The current criteria are passed along so the filter screen can open with
                    // them filled in; the edited values come back through onActivityResult under
                    // this request code.
                    startActivityForResult(new Intent(ReceiptPlanContractActivity.this, ReceiptPlanContractFiltrateActivity.class)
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
                                    .putExtra("planNo", planNo),
                            Constant.RequestCode.RECEIPT_CONTRACT_PLAN_FILTRATE
                    );
                    break;
            }
        }
    }

    /**
     * 类作用描述  自定义 '收款计划页面'的HeadListViewAdapter适配器
     */
    private class MyHeadListViewAdapter extends CommonAdapter<String> {

        public MyHeadListViewAdapter(Context context, List<String> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, String item) {
            // Each header cell is a text view with a fixed light-grey background showing one tab
            // name.
            TextView tv_title = commonViewHolder.getView(R.id.tv_item_tv_30);
            tv_title.setBackgroundColor(CommonUtils.getColor(R.color.XXLightGrey));
            tv_title.setText(item);
        }
    }

    /**
     * 类作用描述  自定义 '收款计划页面'适配器
     */

    private class MyListViewAdapter extends CommonAdapter<Contract> {

        public MyListViewAdapter(Context context, List<Contract> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, Contract item) {

            TextView tv_planNo = commonViewHolder.getView(R.id.tv_planNo_item_myReceiptPlanContract);             //计划编号
            TextView tv_planDate = commonViewHolder.getView(R.id.tv_planDate_item_myReceiptPlanContract);            //收款日期
            TextView tv_planMoney = commonViewHolder.getView(R.id.tv_planMoney_item_myReceiptPlanContract);          //计划收款
            TextView tv_payedMoney = commonViewHolder.getView(R.id.tv_payedMoney_item_myReceiptPlanContract);        //已收金额
            TextView tv_bill = commonViewHolder.getView(R.id.tv_bill_item_myReceiptPlanContract);                   //发票

            TextView tv_contractNo = commonViewHolder.getView(R.id.tv_contractNo_item_myReceiptPlanContract);       //合同编号
            TextView tv_contractName = commonViewHolder.getView(R.id.tv_contractName_item_myReceiptPlanContract);    //合同名称
            TextView tv_contractPeople = commonViewHolder.getView(R.id.tv_contractPeople_item_myReceiptPlanContract);//合同责任人
            TextView tv_contractState = commonViewHolder.getView(R.id.tv_contractState_item_myReceiptPlanContract);  //合同状态
            TextView tv_contractdepartment = commonViewHolder.getView(R.id.tv_contractdepartment_item_myReceiptPlanContract);//合同部门
            TextView tv_contractTotalMoney = commonViewHolder.getView(R.id.tv_contractTotalMoney_item_myReceiptPlanContract);   //合同总价
            TextView tv_contractTotalReceipt = commonViewHolder.getView(R.id.tv_contractTotalReceipt_item_myReceiptPlanContract);//合同总收款
            TextView tv_contractTotalBill = commonViewHolder.getView(R.id.tv_contractTotalBill_item_myReceiptPlanContract);//合同总开票


            tv_planNo.setText(item.getPlanNo());
            tv_planDate.setText(item.getPlanTime());
            tv_planMoney.setText(item.getTypeName() + item.getPlanMoney() + "元");
            tv_payedMoney.setText(item.getTypeName() + item.getCheckinMoney() + "元");

            String biList = "";
            // The bill entries are joined with commas; for ["A", "B"] the loop builds "A,B," and
            // the next step drops the trailing comma to give "A,B".
            for (String s : item.getBiList()) {
                biList += s + ",";
            }
            // An empty bill list leaves the string empty, so the substring is skipped and the
            // label is cleared instead.
            biList = TextUtils.isEmpty(biList) ? "" : biList.substring(0, biList.length() - 1);
            tv_bill.setText(biList);

            tv_contractNo.setText(item.getContractNo());
            tv_contractName.setText(item.getContractName());
            tv_contractPeople.setText(item.getMember().getDisplayname());

            // Status codes 1 to 4 map to unsigned, signed, closed and void; other values clear the
            // text.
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

            tv_contractdepartment.setText(item.getDepartment().getName());
            // A contract with no fixed total shows a text label instead of its amount; otherwise
            // the amount is formatted by formart2Double and followed by the currency unit.
            if (!item.isUnfixed()) {
                tv_contractTotalMoney.setText(CommonUtils.formart2Double(item.getContractAmount()) + "元");
            } else {
                tv_contractTotalMoney.setText("非固定总价");
            }
            // Total received and total billed are always shown as formatted amounts, whether or
            // not the contract has a fixed total.
            tv_contractTotalReceipt.setText(CommonUtils.formart2Double(item.getCheckinAmount()) + "元");
            tv_contractTotalBill.setText(CommonUtils.formart2Double(item.getBillAmount()) + "元");




        }
    }

}
