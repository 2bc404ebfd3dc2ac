/*
 * Shows a paged list of the user's contracts fetched from the server, filtered by criteria kept in
 * this activity's fields. onCreate runs init, which prepares the views and then starts a refresh;
 * the refresh listener sends the current filters with an empty cursor and replaces the list.
 * Load-more sends the same filters with the last loaded contract's id as the cursor and appends
 * the rows it gets back. The title's modify button opens ReceiptContractFiltrateActivity with the
 * current filters, and its result overwrites them and starts a new refresh. Tapping a row opens
 * the contract's detail page in MyWebActivity.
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
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReceiptContractActivity extends UCBaseActivity {

    /**
     * Shows a position counter of the form "last visible / total rows", updated by the scroll
     * listener.
     */
    private TextView tv_num;

    /**
     * Filter criteria sent unchanged in every query and handed to the filter screen. They start
     * empty, except status, which starts as "0" but becomes "" if a filter result leaves it blank.
     */
    private String beginTime = "";
    private String endTime = "";
    private String status = "0";
    private String departmentId = "";
    private String typeId = "";
    private String contractNo = "";
    private String contractName = "";
    private String assigneeId = "";
    private String signCompany = "";
    private String customerName = "";
    private String contractAmount1 = "";
    private String contractAmount2 = "";
    /**
     * These two have no initializer, so they stay null until the first filter result sets them,
     * and are passed as null to queries and to the filter screen until then.
     */
    private String createStartTime;
    private String createEndTime;

    /**
     * Integer filter value sent with each query; it defaults to 0 both here and when read back
     * from a filter result.
     */
    private int rang = 0;

    private UserInfo mUserInfo;

    /**
     * Holds the total count reported by the latest successful refresh or load-more response.
     */
    private int total;

    private XRefreshView xRefreshView;

    /**
     * The one list instance shared by the adapter, both query callbacks and the item click
     * handler. Refresh clears and refills it, and load-more appends to it, so the adapter always
     * sees the current rows.
     */
    private List<Contract> contracts;

    private MyListViewAdapter myListViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_contract);
        this.init();
    }

    /**
     * Only a successful result for the filter request that carries data is handled. Every filter
     * field is then overwritten, and a missing or empty extra becomes "" rather than null, so this
     * also clears criteria the user removed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == Constant.RequestCode.RECEIPT_CONTRACT_FILTRATE && data != null) {
            beginTime = TextUtils.isEmpty(data.getStringExtra("beginTime")) ? "" : data.getStringExtra("beginTime");
            endTime = TextUtils.isEmpty(data.getStringExtra("endTime")) ? "" : data.getStringExtra("endTime");
            status = TextUtils.isEmpty(data.getStringExtra("status")) ? "" : data.getStringExtra("status");
            departmentId = TextUtils.isEmpty(data.getStringExtra("departmentId")) ? "" : data.getStringExtra("departmentId");
            createStartTime = TextUtils.isEmpty(data.getStringExtra("createStartTime")) ? "" : data.getStringExtra("createStartTime");
            createEndTime = TextUtils.isEmpty(data.getStringExtra("createEndTime")) ? "" : data.getStringExtra("createEndTime");
            typeId = TextUtils.isEmpty(data.getStringExtra("typeId")) ? "" : data.getStringExtra("typeId");
            customerName = TextUtils.isEmpty(data.getStringExtra("customerName")) ? "" : data.getStringExtra("customerName");
            contractNo = TextUtils.isEmpty(data.getStringExtra("contractNo")) ? "" : data.getStringExtra("contractNo");
            contractName = TextUtils.isEmpty(data.getStringExtra("contractName")) ? "" : data.getStringExtra("contractName");
            assigneeId = TextUtils.isEmpty(data.getStringExtra("assigneeId")) ? "" : data.getStringExtra("assigneeId");
            signCompany = TextUtils.isEmpty(data.getStringExtra("signCompany")) ? "" : data.getStringExtra("signCompany");
            customerName = TextUtils.isEmpty(data.getStringExtra("customerName")) ? "" : data.getStringExtra("customerName");
            contractAmount1 = TextUtils.isEmpty(data.getStringExtra("contractAmount1")) ? "" : data.getStringExtra("contractAmount1");
            contractAmount2 = TextUtils.isEmpty(data.getStringExtra("contractAmount2")) ? "" : data.getStringExtra("contractAmount2");

            // An absent "rang" extra resets the value to 0.
            rang = data.getIntExtra("rang",0);

            // Starting a refresh triggers the onRefresh listener, which reloads the first page
            // with the new filters and replaces the old rows.
            xRefreshView.startRefresh();
        }
    }

    /**
     * The user info and the list must exist before initView, because the adapter and the query
     * listeners use them. initData comes last because its refresh relies on the listener that
     * initView installs.
     */
    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        contracts = new ArrayList<>();
        this.initView();
        this.initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) this.findViewById(R.id.titleView);
        titleView.setTitle("合同列表");
        titleView.setTv_modify("筛选");
        titleView.showTv_Modify(true);

        xRefreshView = (XRefreshView) this.findViewById(R.id.xRefreshView_receiptContractActivity);
        ListView mListView = (ListView) this.findViewById(R.id.mListView_receiptContractActivity);
        tv_num = (TextView) this.findViewById(R.id.tv_num_receiptContractActivity);
        // Pull-to-load has to be enabled, otherwise onLoadMore is never called and only the first
        // page can be shown.
        xRefreshView.setPullLoadEnable(true);

        // The adapter wraps the contracts list itself, so changing that list and then calling
        // notifyDataSetChanged is how the rows get updated.
        myListViewAdapter = new MyListViewAdapter(this.getApplicationContext(), contracts, R.layout.item_receiptcontract);
        mListView.setAdapter(myListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes contracts directly. A contract with id "abc" opens the web
                // base URL followed by "/contractDetail.html?contractId=abc".
                startActivity(new Intent(ReceiptContractActivity.this,MyWebActivity.class).putExtra("url",HollyUrl.WEBSERVICEH5URL+"/contractDetail.html?contractId="+contracts.get(position).get_id()));

            }
        });
        // The empty-state view is inflated against the list without being attached to it. The
        // refresh view shows it only when enableEmptyView is passed true after a refresh.
        View view_emptyListView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.empty_tv_top,mListView,false);
        ((TextView)view_emptyListView.findViewById(R.id.tv_empty_tv_top)).setText("当前暂无您的合同");
        xRefreshView.setEmptyView(view_emptyListView);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // The refresh passes "" where load-more passes the last contract id, so this query
                // asks for the first page. The page size is 10, and the "1" argument is sent the
                // same way on both paths.
                CommonHttpClient.getInstance().queryContract(mUserInfo.getAccount(),
                        mUserInfo.getId(),
                        beginTime,
                        endTime,
                        status,
                        departmentId,
                        createStartTime,
                        createEndTime,
                        typeId,
                        contractNo,
                        contractName,
                        assigneeId,
                        signCompany,
                        customerName,
                        contractAmount1,
                        contractAmount2,
                        rang,
                        "1",
                        "",
                        10,
                        new HttpResponseCallback<Map<String, Object>>() {
                            @Override
                            public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                                // The list and the views are only touched inside runOnUiThread, so
                                // the adapter's data never changes off the UI thread, whichever
                                // thread the callback runs on.
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The result map must carry a "list" of Contract objects
                                        // and an integer "total". Both values are cast without
                                        // checks.
                                        List<Contract> tempContracts = (List<Contract>) result.get("list");
                                        total = (int) result.get("total");
                                        // Clearing and refilling the list, instead of assigning a
                                        // new one, keeps the adapter bound to the same instance.
                                        contracts.clear();
                                        contracts.addAll(tempContracts);
                                        myListViewAdapter.notifyDataSetChanged();
                                        xRefreshView.stopRefresh();
                                        // The empty view appears only when the refreshed page has
                                        // no rows.
                                        xRefreshView.enableEmptyView(contracts.size() == 0);
                                        // A short page ends paging. For example, 7 rows gives 7 <
                                        // 10, so loading is complete; 10 rows means more may
                                        // exist.
                                        xRefreshView.setLoadComplete(tempContracts.size() < 10);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int HandlerFailure, final String error) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure the old rows stay on screen; only the refresh
                                        // indicator stops and the error is shown.
                                        xRefreshView.stopRefresh();
                                        showToast(error);
                                    }
                                });
                            }
                        }
                );
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // An empty list has no last id to use as a cursor, so the load finishes without a
                // request.
                if (contracts.isEmpty()) {
                    xRefreshView.setLoadComplete(false);
                    return;
                }
                // The cursor is the id of the last loaded contract. After two full pages it is the
                // id at index 19, and the server is expected to return the rows that follow it.
                CommonHttpClient.getInstance().queryContract(mUserInfo.getAccount(),
                        mUserInfo.getId(),
                        beginTime,
                        endTime,
                        status,
                        departmentId,
                        createStartTime,
                        createEndTime,
                        typeId,
                        contractNo,
                        contractName,
                        assigneeId,
                        signCompany,
                        customerName,
                        contractAmount1,
                        contractAmount2,
                        rang,
                        "1",
                        contracts.get(contracts.size() - 1).get_id(),
                        10,
                        new HttpResponseCallback<Map<String, Object>>() {
                            @Override
                            public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        List<Contract> tempContracts = (List<Contract>) result.get("list");
                                        total = (int) result.get("total");
                                        // New rows are appended after the existing ones, so the
                                        // list keeps growing until a short page arrives.
                                        contracts.addAll(tempContracts);
                                        myListViewAdapter.notifyDataSetChanged();
                                        // The same short-page rule as for refresh: fewer than 10
                                        // new rows means there is nothing more to load.
                                        xRefreshView.setLoadComplete(tempContracts.size() < 10);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int HandlerFailure, final String error) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A failed load ends the loading state with the same false
                                        // flag that a full page uses, so the list is not marked as
                                        // fully loaded.
                                        xRefreshView.setLoadComplete(false);
                                        showToast(error);
                                    }
                                });
                            }
                        }
                );
            }
        });
        xRefreshView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The counter is the index just past the last visible row over the total count.
                // For example, first visible 5, 8 visible and 40 total gives "13/40".
                tv_num.setText((firstVisibleItem + visibleItemCount) + "/" + totalItemCount);
            }
        });
        // A single listener serves both the back control and the modify text, and it tells them
        // apart by view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);

    }

    private void initData() {
        xRefreshView.startRefresh();
    }

    /**
     * Routes title-bar clicks: back closes the activity, and modify opens the filter screen.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_modify:
                    // The current filters go out as extras so the filter screen can start from
                    // them. The same request code is what onActivityResult checks before it reads
                    // the result back.
                    startActivityForResult(new Intent(ReceiptContractActivity.this, ReceiptContractFiltrateActivity.class)
                                    .putExtra("beginTime", beginTime)
                                    .putExtra("endTime", endTime)
                                    .putExtra("status", status)
                                    .putExtra("departmentId", departmentId)
                                    .putExtra("createStartTime",createStartTime)
                                    .putExtra("createEndTime",createEndTime)
                                    .putExtra("typeId",typeId)
                                    .putExtra("contractNo", contractNo)
                                    .putExtra("contractName", contractName)
                                    .putExtra("assigneeId", assigneeId)
                                    .putExtra("signCompany",signCompany)
                                    .putExtra("customerName", customerName)
                                    .putExtra("contractAmount1", contractAmount1)
                                    .putExtra("contractAmount2", contractAmount2)
                                    .putExtra("rang",rang)
                            , Constant.RequestCode.RECEIPT_CONTRACT_FILTRATE);
                    break;
            }
        }
    }

    /**
     * Binds one Contract to a row of item_receiptcontract, formatting the status, the amounts and
     * the receipt ratio for display.
     */
    private class MyListViewAdapter extends CommonAdapter<Contract> {

        public MyListViewAdapter(Context $context, List<Contract> mDates, int itemLayoutId) {
            super($context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int $position, Contract item) {
            TextView tv_contractNo = (TextView) commonViewHolder.getView(R.id.tv_contractNo_item_myReceiptContract);
            TextView tv_contractName = (TextView) commonViewHolder.getView(R.id.tv_contractName_item_myReceiptContract);
            TextView tv_contractType = (TextView) commonViewHolder.getView(R.id.tv_contractType_item_myReceiptContract);
            TextView tv_contractState = (TextView) commonViewHolder.getView(R.id.tv_contractState_item_myReceiptContract);
            TextView tv_contractPeople = (TextView) commonViewHolder.getView(R.id.tv_contractPeople_item_myReceiptContract);
            TextView tv_contractDepartment = (TextView) commonViewHolder.getView(R.id.tv_contractDepartment_item_myReceiptContract);
            TextView tv_contractCustomName = (TextView) commonViewHolder.getView(R.id.tv_contractCustomName_item_myReceiptContract);
            TextView tv_contractMoney = (TextView) commonViewHolder.getView(R.id.tv_contractMoney_item_myReceiptContract);
            TextView tv_contractBillMoney = (TextView) commonViewHolder.getView(R.id.tv_contractBillMoney_item_myReceiptContract);
            TextView tv_contractReceiptedMoney = (TextView) commonViewHolder.getView(R.id.tv_contractReceiptedMoney_item_myReceiptContract);
            TextView tv_contractReceiptedScale = (TextView) commonViewHolder.getView(R.id.tv_contractReceiptedScale_item_myReceiptContract);
            TextView tv_contractProjectProcess = (TextView) commonViewHolder.getView(R.id.tv_contractProjectProcess_item_myReceiptContract);
            TextView tv_contractSignDate = (TextView) commonViewHolder.getView(R.id.tv_contractSignDate_item_myReceiptContract);

            tv_contractNo.setText(item.getContractNo());
            tv_contractName.setText(item.getContractName());
            tv_contractType.setText(item.getTypeName());
            // Status codes 1 to 4 map to not signed, signed, closed and void. Any other value clears
            // the text.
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
            // The member and the department are dereferenced without checks, so every contract in
            // the list needs both.
            tv_contractPeople.setText(item.getMember().getDisplayname());
            tv_contractDepartment.setText(item.getDepartment().getName());
            tv_contractCustomName.setText(item.getCustomerName());
            // Contracts marked as unfixed show a label instead of an amount, because they have no
            // fixed total.
            if (!item.isUnfixed()) {
                tv_contractMoney.setText(CommonUtils.formart2Double(item.getContractAmount()) + "元");
            } else {
                tv_contractMoney.setText("非固定总价");
            }
            // The billed and received amounts are always shown as formatted amounts, whether the
            // contract is fixed or unfixed.
            tv_contractBillMoney.setText(CommonUtils.formart2Double(item.getBillAmount()) + "元");
            tv_contractReceiptedMoney.setText(CommonUtils.formart2Double(item.getCheckinAmount()) + "元");
            // The ratio is received over contract amount, times 100, computed in double. For
            // example, 2500 received on 10000 gives 25.0 before formatting. A zero contract amount
            // or an unfixed contract shows the not-applicable label instead.
            if (!item.isUnfixed()) {
                if (item.getContractAmount() != 0) {
                    tv_contractReceiptedScale.setText(CommonUtils.formart2Double(item.getCheckinAmount() * 1.0 / item.getContractAmount() * 100) + "%");
                } else {
                    tv_contractReceiptedScale.setText("不适用");
                }
            } else {
                tv_contractReceiptedScale.setText("不适用");
            }
            // The current process name and the sign date are shown as the item returns them.
            tv_contractProjectProcess.setText(item.getCurrentProcessName());
            tv_contractSignDate.setText(item.getSignDateTime());


        }
    }
}
