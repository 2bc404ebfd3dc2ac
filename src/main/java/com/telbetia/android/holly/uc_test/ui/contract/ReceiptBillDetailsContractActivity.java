/*
 * Shows a paged list of contract invoice records fetched from the server, narrowed by the filter
 * values held in this activity's string fields. Pull-down refresh requests the first page and
 * replaces the list. Pull-up load requests the next page, passing the id of the last loaded item,
 * and appends it. The title bar's filter button opens a filter screen seeded with the current
 * values; its result overwrites those fields and starts a new refresh. A header row shows the tab
 * names returned with the first page, and a counter tracks the scroll position.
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
 * 合同管理-收付款-发票明细
 */

public class ReceiptBillDetailsContractActivity extends UCBaseActivity {

    /**
     * Drives both loading paths: its listener issues the first-page and next-page requests, and it
     * shows the empty view and the load-complete state.
     */
    private XRefreshView xRefreshView;
    /**
     * Counter text rewritten on every scroll event as "last visible row / total rows".
     */
    private TextView tv_num;
    /**
     * Header container, hidden whenever a refresh returns no tab names.
     */
    private LinearLayout ll_headListView;
    private int total;
    private MyHeadListViewAdapter myHeadListViewAdapter;
    private MyListViewAdapter myListViewAdapter;
    /**
     * Backing list shared by reference with myListViewAdapter; it is filled in place and never
     * reassigned, so notifyDataSetChanged sees every change.
     */
    private List<Contract> contracts;
    /**
     * Backing list shared by reference with myHeadListViewAdapter; it is replaced only on refresh,
     * never on load more.
     */
    private List<String> tabNames;

    /**
     * Read once in init; its account and id are sent with every request.
     */
    private UserInfo mUserInfo;

    /**合同管理-收付款-发票明细-筛选需要带到服务器端的参数*/
    private String contractName="";//合同名称
    private String contractNo="";//合同编号
    /**
     * "0" is also the value restored when the filter screen returns an empty status.
     */
    private String status="0";//合同状态（0：所有状态；1：未签；2：已 签；3：关闭；4：作废）
    private String assigneeId="";//负责人ID
    private String typeId="";//类型ID
    private String departmentId="";//部门ID
    private String billContent="";//发票内容
    private String billNo="";//发票号
    private String contractAmount1="";//合同金额1
    private String contractAmount2="";//合同金额2

    /**
     * The layout must be set before init, because initView looks up its views by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_bill_details_contract);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (requestCode == Constant.RequestCode.RECEIPT_BILLDETAILS_CONTRACT_FILTRATE){
            if (resultCode == RESULT_OK){
                if (data != null){
                    contractName = TextUtils.isEmpty(data.getStringExtra("contractName")) ? "" : data.getStringExtra("contractName");
                    contractNo = TextUtils.isEmpty(data.getStringExtra("contractNo")) ? "" : data.getStringExtra("contractNo");
                    status = TextUtils.isEmpty(data.getStringExtra("status")) ? "0" : data.getStringExtra("status");
                    assigneeId = TextUtils.isEmpty(data.getStringExtra("assigneeId")) ? "" : data.getStringExtra("assigneeId");
                    typeId = TextUtils.isEmpty(data.getStringExtra("typeId")) ? "" : data.getStringExtra("typeId");
                    departmentId = TextUtils.isEmpty(data.getStringExtra("departmentId")) ? "" : data.getStringExtra("departmentId");
                    billContent = TextUtils.isEmpty(data.getStringExtra("billContent")) ? "" : data.getStringExtra("billContent");
                    billNo = TextUtils.isEmpty(data.getStringExtra("billNo")) ? "" : data.getStringExtra("billNo");
                    contractAmount1 = TextUtils.isEmpty(data.getStringExtra("contractAmount1")) ? "" : data.getStringExtra("contractAmount1");
                    contractAmount2 = TextUtils.isEmpty(data.getStringExtra("contractAmount2")) ? "" : data.getStringExtra("contractAmount2");

                    // Runs onRefresh, which sends an empty last-item id, so the list restarts from
                    // the first page under the new filters.
                    xRefreshView.startRefresh();
                }
            }
        }
    }

    /**
     * The lists must exist before initView, because the adapters wrap these same instances.
     * initData runs last so the refresh listener is already registered when loading starts.
     */
    private void init() {

        mUserInfo = UCApplication.getUserInfo();
        contracts = new ArrayList<>();
        tabNames = new ArrayList<>();
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("发票明细");
        titleView.setTv_modify("筛选");
        titleView.showTv_Modify(true);
        xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView_receiptBillDetailsContractActivity);
        ListView mListView = (ListView) findViewById(R.id.mListView_receiptBillDetailsContractActivity);
        tv_num = (TextView) findViewById(R.id.tv_num_receiptBillDetailsContractActivity);
        // Without this, onLoadMore would never fire and only the first page could be seen.
        xRefreshView.setPullLoadEnable(true);
        // Passing the list as parent without attaching lets the header get list-type layout
        // params.
        View headView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.head_listview, mListView, false);
        ll_headListView = (LinearLayout) headView.findViewById(R.id.ll_headListView);
        MyAutoListView myAutoListView = (MyAutoListView) headView.findViewById(R.id.myAutoListView_headListView);
        myHeadListViewAdapter = new MyHeadListViewAdapter(getApplicationContext(), tabNames, R.layout.item_tv_35);
        myAutoListView.setAdapter(myHeadListViewAdapter);
        // The header occupies adapter position 0, so every data row's click position is one more
        // than its index in contracts.
        mListView.addHeaderView(headView);
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), contracts, R.layout.item_receiptbillcontract);
        mListView.setAdapter(myListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position < 1 || position > contracts.size()) {
                    // Ignores taps on the header (position 0) and on any row past the data, such
                    // as a footer.
                    return;
                }
                // Maps the click position back to the data index, so position 1 opens
                // contracts.get(0). Its contractId is appended to the web detail page URL.
                startActivity(new Intent(ReceiptBillDetailsContractActivity.this, MyWebActivity.class)
                        .putExtra("url", HollyUrl.WEBSERVICEH5URL + "/contractDetail.html?contractId=" + contracts.get(position - 1).getContractId()));
            }
        });
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, mListView, false);
        TextView tv_empty_tv_top = (TextView) empty.findViewById(R.id.tv_empty_tv_top);
        tv_empty_tv_top.setText("当前暂无您的合同");
        // Registered here but only shown when a refresh calls enableEmptyView(true).
        xRefreshView.setEmptyView(empty);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);

                // Page size is 10, which matches the "< 10" checks below. An empty string is sent
                // where load more sends the last item's id, so this always asks for the first
                // page.
                CommonHttpClient.getInstance().querySeniorContractBill(mUserInfo.getAccount(), mUserInfo.getId(), contractName,
                        contractNo, status,assigneeId, typeId, departmentId, billContent, contractAmount1, contractAmount2,
                        "1", billNo,  "", 10, new HttpResponseCallback<Map<String, Object>>() {
                            @Override
                            public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                                // The callback's UI work is posted through runOnUiThread, because
                                // it changes views and the lists the adapters read.
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The result map must hold a list under "contrats", a list
                                        // under "tabNames", and an Integer under "total". A
                                        // missing total throws NullPointerException when it is
                                        // unboxed.
                                        List<Contract> tempContracts = (List<Contract>) result.get("contrats");
                                        List<String> tempTabNames = (List<String>) result.get("tabNames");
                                        total = (int) result.get("total");
                                        // Clears and refills in place rather than assigning new
                                        // lists, because both adapters keep references to these
                                        // exact instances.
                                        contracts.clear();
                                        tabNames.clear();
                                        contracts.addAll(tempContracts);
                                        tabNames.addAll(tempTabNames);
                                        // Collapses the header when the response carries no tab
                                        // names, so no empty strip is left above the list.
                                        ll_headListView.setVisibility(tabNames.size() == 0 ? View.GONE : View.VISIBLE);
                                        myListViewAdapter.notifyDataSetChanged();
                                        myHeadListViewAdapter.notifyDataSetChanged();
                                        xRefreshView.stopRefresh();
                                        // The empty-view text appears only when the first page
                                        // comes back empty.
                                        xRefreshView.enableEmptyView(contracts.size() == 0);
                                        // A short page means there is nothing more to load. For
                                        // example, 7 items marks loading complete. Exactly 10
                                        // leaves load more enabled, and the next pull may return 0
                                        // items.
                                        xRefreshView.setLoadComplete(tempContracts.size() < 10);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int HandlerFailure, final String error) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure the refresh spinner stops, the previous list
                                        // stays on screen, and the error text is shown.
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

                CommonHttpClient.getInstance().querySeniorContractBill(mUserInfo.getAccount(), mUserInfo.getId(), contractName,
                        contractNo, status,assigneeId, typeId, departmentId, billContent, contractAmount1, contractAmount2,
                        "1", billNo,  contracts.isEmpty() ? "" : contracts.get(contracts.size() - 1).get_id(), 10, new HttpResponseCallback<Map<String, Object>>() {
                            @Override
                            public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        List<Contract> tempContracts = (List<Contract>) result.get("contrats");
                                        total = (int) result.get("total");
                                        // Appends without clearing; the tab names and header are
                                        // left as the last refresh set them.
                                        contracts.addAll(tempContracts);
                                        myListViewAdapter.notifyDataSetChanged();
                                        xRefreshView.setLoadComplete(tempContracts.size() < 10);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int HandlerFailure, final String error) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Passing false leaves load more available, so the user
                                        // can pull again to retry the same page.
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
                // totalItemCount includes the header row. With the header plus 10 contracts and
                // rows 0 to 5 visible, firstVisibleItem 0 and visibleItemCount 6 give "5/11".
                tv_num.setText((firstVisibleItem + visibleItemCount - 1) + "/" + totalItemCount);
            }
        });
        // One listener serves both title-bar actions and dispatches by the clicked view's id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
    }

    /**
     * Starts the first load through the refresh listener, so it must run after initView has
     * registered that listener.
     */
    private void initData() {
        xRefreshView.startRefresh();
    }

    /**
     * Handles the back view, which closes the screen, and the filter view, which opens the filter
     * screen for a result.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_modify:

                    // Sends the current filters so the filter screen can show them. It must return
                    // them under the same extra keys and request code that onActivityResult reads.
                    startActivityForResult(new Intent(ReceiptBillDetailsContractActivity.this,RecepitBillContractFiltrateActivity.class)
                            .putExtra("contractName",contractName)
                            .putExtra("contractNo",contractNo)
                            .putExtra("status",status)
                            .putExtra("assigneeId",assigneeId)
                            .putExtra("typeId",typeId)
                            .putExtra("departmentId",departmentId)
                            .putExtra("billContent",billContent)
                            .putExtra("billNo",billNo)
                            .putExtra("contractAmount1",contractAmount1)
                            .putExtra("contractAmount2",contractAmount2),Constant.RequestCode.RECEIPT_BILLDETAILS_CONTRACT_FILTRATE);

                    break;
            }
        }
    }

    /**
     * Renders each tab name from the refresh response as a text cell with a light grey background
     * in the header's auto list.
     */
    private class MyHeadListViewAdapter extends CommonAdapter<String> {

        public MyHeadListViewAdapter(Context context, List<String> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, String item) {
            TextView tv_title = (TextView) commonViewHolder.getView(R.id.tv_item_tv_30);
            tv_title.setBackgroundColor(CommonUtils.getColor(R.color.XXLightGrey));
            tv_title.setText(item);
        }
    }

    /**
     * Fills one invoice row from a Contract: invoice fields first, then the fields of the contract
     * the invoice belongs to.
     */
    private class MyListViewAdapter extends CommonAdapter<Contract> {

        public MyListViewAdapter(Context context, List<Contract> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, Contract item) {
            TextView tv_billNo = (TextView)commonViewHolder.getView(R.id.tv_billNo_item_myReceiptBillContract);
            TextView tv_contractBillCreaterDate = (TextView)commonViewHolder.getView(R.id.tv_contractBillCreaterDate_item_myReceiptBillContract);
            TextView tv_contractBillContent = (TextView)commonViewHolder.getView(R.id.tv_contractBillContent_item_myReceiptBillContract);
            TextView tv_contractReceiptType = (TextView) commonViewHolder.getView(R.id.tv_contractReceiptType_item_myReceiptBillContract);
            TextView tv_contractBillMoney = (TextView) commonViewHolder.getView(R.id.tv_contractBillMoney_item_myReceiptBillContract);
            TextView tv_contractNo = (TextView) commonViewHolder.getView(R.id.tv_contractNo_item_myReceiptBillContract);
            TextView tv_contractName = (TextView) commonViewHolder.getView(R.id.tv_contractName_item_myReceiptBillContract);
            TextView tv_contractPeople = (TextView) commonViewHolder.getView(R.id.tv_contractPeople_item_myReceiptBillContract);
            TextView tv_contractState = (TextView) commonViewHolder.getView(R.id.tv_contractState_item_myReceiptBillContract);
            TextView tv_contractDepartment = (TextView) commonViewHolder.getView(R.id.tv_contractDepartment_item_myReceiptBillContract);
            TextView tv_contractMoney = (TextView) commonViewHolder.getView(R.id.tv_contractMoney_item_myReceiptBillContract);

            tv_billNo.setText(item.getBillNo());
            tv_contractBillCreaterDate.setText(item.getActualBillTime());
            tv_contractBillContent.setText(item.getBillContent());
            tv_contractReceiptType.setText(item.getTypeName());
            // The bill amount is shown as returned, with the 元 suffix appended.
            tv_contractBillMoney.setText(item.getBillMoney() + "元");
            tv_contractNo.setText(item.getContractNo());
            tv_contractName.setText(item.getContractName());
            // getMember() must be non-null here, as must getDepartment() below, or binding the row
            // throws NullPointerException.
            tv_contractPeople.setText(item.getMember().getDisplayname());
            tv_contractNo.setText(item.getContractNo());
            // These codes follow the status filter's scale. Code 0 and any unknown code leave the
            // label blank.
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
            // A fixed-price contract shows its amount formatted by formart2Double with 元 appended.
            // An unfixed one shows a fixed label instead of an amount.
            if (!item.isUnfixed()) {
                tv_contractMoney.setText(CommonUtils.formart2Double(item.getContractAmount()) + "元");
            } else {
                tv_contractMoney.setText("非固定总价");
            }

        }
    }
}
