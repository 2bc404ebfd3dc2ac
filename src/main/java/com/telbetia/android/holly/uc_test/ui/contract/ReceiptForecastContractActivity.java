/*
 * Shows the logged-in user's contract receipt forecasts as a paged list, with a header of summary
 * strings above it. The filter values live in the fields below. The filter screen is opened with
 * them, and onActivityResult stores what it returns and starts a refresh. A pull-down refresh asks
 * for page one and replaces both lists. Load-more appends the next page, using the last contract
 * as its cursor. Both server callbacks move to the UI thread before they touch the shared lists
 * and adapters. A scroll listener shows the reading position against the server's total, and
 * tapping a row opens a web detail page.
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
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 收款预测——合同费用
 */
public class ReceiptForecastContractActivity extends UCBaseActivity {
    private XRefreshView xRefreshView;
    private TextView tv_num;
    private LinearLayout ll_headListView;
    private UserInfo mUserInfo;
    /**
     * Created once in init and handed to myListViewAdapter. After that it is only cleared and
     * refilled in place, never reassigned, so the adapter and the click handler see the same
     * instance.
     */
    private List<Contract> contracts;
    /**
     * Header strings read from the response's amountMap key. Only a pull-down refresh refills
     * them; load-more leaves them unchanged.
     */
    private List<String> amountMap;
    private MyListViewAdapter myListViewAdapter;
    private MyHeadListViewAdapter myHeadListViewAdapter;
    /**
     * Server-reported count from the latest response. It is used only as the denominator of the
     * scroll counter text.
     */
    private int total;

    private String contractName = "";//合同名称
    private String contractNo = "";//合同编号
    private String departmentId = "";//负责部门id
    /**
     * Defaults to the current month, formatted with the yyyy-MM pattern: a four-digit year, a dash
     * and a two-digit month.
     */
    private String datetime = CommonUtils.getDate(new Date(), "yyyy-MM");//年月
    private String assigneeId = "";//负责人id
    private String contractAmount1 = "";//合同金额开始
    private String contractAmount2 = "";//合同金额结束
    private String planNo = "";//核算编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_forecast_contract);
        // Runs after setContentView because initView looks up views by id in that layout.
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the filter screen that carries data changes anything. A cancelled
        // filter keeps the current filters and the list as they are.
        if (requestCode == Constant.RequestCode.RECEIPT_CONTRACT_PLAN_FILTRATE && resultCode == RESULT_OK && data != null) {
            // A missing or empty extra falls back to "". This way none of the filter fields holds
            // null when it is passed to the query.
            contractName = TextUtils.isEmpty(data.getStringExtra("contractName")) ? "" : data.getStringExtra("contractName");
            contractNo = TextUtils.isEmpty(data.getStringExtra("contractNo")) ? "" : data.getStringExtra("contractNo");
            departmentId = TextUtils.isEmpty(data.getStringExtra("departmentId")) ? "" : data.getStringExtra("departmentId");
            // Unlike the other filters, an empty month falls back to the current month rather than
            // "". Clearing the month in the filter screen therefore shows the current month again.
            datetime = TextUtils.isEmpty(data.getStringExtra("datetime")) ? CommonUtils.getDate(new Date(), "yyyy-MM") : data.getStringExtra("datetime");
            assigneeId = TextUtils.isEmpty(data.getStringExtra("assigneeId")) ? "" : data.getStringExtra("assigneeId");
            contractAmount1 = TextUtils.isEmpty(data.getStringExtra("contractAmount1")) ? "" : data.getStringExtra("contractAmount1");
            contractAmount2 = TextUtils.isEmpty(data.getStringExtra("contractAmount2")) ? "" : data.getStringExtra("contractAmount2");
            planNo = TextUtils.isEmpty(data.getStringExtra("planNo")) ? "" : data.getStringExtra("planNo");
            // Re-runs the refresh listener set in initView, which reads the fields just updated
            // and reloads page one with the new filters.
            xRefreshView.startRefresh();
        }
    }

    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        // Both lists must exist before initView, because the adapters are built from them there.
        contracts = new ArrayList<>();
        amountMap = new ArrayList<>();
        initView();
        // Comes after initView so that the refresh listener is already registered when the first
        // refresh starts.
        initData();
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.titleView);
        titleView.setTitle("收款预测");
        titleView.setTv_modify("筛选");
        titleView.showTv_Modify(true);
        xRefreshView = findViewById(R.id.xRefreshView_receiptForecastContractActivity);
        ListView mListView = findViewById(R.id.mListView_receiptForecastContractActivity);
        tv_num = findViewById(R.id.tv_num_receiptForecastContractActivity);
        xRefreshView.setPullLoadEnable(true);//上拉加载支持
        // Inflated against the list for its layout params but not attached, because addHeaderView
        // below attaches it.
        View headView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.head_listview, mListView, false);
        ll_headListView = headView.findViewById(R.id.ll_headListView);
        MyAutoListView myAutoListView = headView.findViewById(R.id.myAutoListView_headListView);
        // The header's inner list shares the amountMap instance, so refreshing that list in place
        // and notifying updates the header.
        myHeadListViewAdapter = new MyHeadListViewAdapter(getApplicationContext(), amountMap, R.layout.item_tv_35);
        myAutoListView.setAdapter(myHeadListViewAdapter);
        // Added before setAdapter, which older Android versions require for ListView headers.
        mListView.addHeaderView(headView);
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), contracts, R.layout.item_receiptforecast_contract);
        mListView.setAdapter(myListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position < 1 || position > contracts.size()) {
                    return;
                }
                // position - 1 maps the list position to the contracts index past the header. For
                // example, the first row (position 1) opens contracts.get(0). Its contractId goes
                // into the detail page URL.
                startActivity(new Intent(ReceiptForecastContractActivity.this, MyWebActivity.class).putExtra("url", HollyUrl.WEBSERVICEH5URL + "/contractDetail.html?contractId=" + contracts.get(position - 1).getContractId()));
            }
        });
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, mListView, false);
        ((TextView) empty.findViewById(R.id.tv_empty_tv_top)).setText("当前暂无您的合同");
        // Shown only when enableEmptyView(true) is called after a refresh that returned no
        // contracts.
        xRefreshView.setEmptyView(empty);
        //设置监听器
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // Passes an empty cursor with a page size of 10, so the server returns the first
                // page no matter how much is loaded now.
                CommonHttpClient.getInstance().queryContractForecast(mUserInfo.getAccount(), mUserInfo.getId(), contractName, contractNo, departmentId, datetime, assigneeId, contractAmount1, contractAmount2, "1", planNo, "", 10, new HttpResponseCallback<Map<String, Object>>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                        // The result is applied on the UI thread because the lists are backing
                        // adapter data and the views may only be changed there.
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<Contract> tempConstants = (List<Contract>) result.get("contrats");
                                List<String> tempAmountMap = (List<String>) result.get("amountMap");
                                total = (int) result.get("total");
                                // Clears and refills in place instead of reassigning, so both
                                // adapters keep the same list objects.
                                amountMap.clear();
                                amountMap.addAll(tempAmountMap);
                                contracts.clear();
                                contracts.addAll(tempConstants);
                                // The whole header block is hidden when the server sent no summary
                                // strings.
                                ll_headListView.setVisibility(amountMap.size() == 0 ? View.GONE : View.VISIBLE);
                                myHeadListViewAdapter.notifyDataSetChanged();
                                myListViewAdapter.notifyDataSetChanged();
                                xRefreshView.stopRefresh();
                                // The empty view is turned on only when this first page came back
                                // empty. A refresh that returns rows turns it off again.
                                xRefreshView.enableEmptyView(contracts.size() == 0);
                                // A short page marks the end. For example, 7 rows stops load-more,
                                // while exactly 10 rows leaves it on, so one more request may come
                                // back with 0 rows.
                                xRefreshView.setLoadComplete(tempConstants.size() < 10);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int HandlerFailure, final String error) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the loaded rows and header stay as they were; only
                                // the spinner stops and the error message is shown.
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
                // Load-more uses the _id of the last loaded contract as the paging cursor, with a
                // page size of 10, or an empty id for the first page when no contract has been
                // loaded yet.
                CommonHttpClient.getInstance().queryContractForecast(mUserInfo.getAccount(), mUserInfo.getId(), contractName, contractNo, departmentId, datetime, assigneeId, contractAmount1, contractAmount2, "1", planNo, contracts.isEmpty() ? "" : contracts.get(contracts.size() - 1).get_id(), 10, new HttpResponseCallback<Map<String, Object>>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The next page is appended after the existing rows. total is
                                // updated, but the header strings are not.
                                List<Contract> tempConstants = (List<Contract>) result.get("contrats");
                                total = (int) result.get("total");
                                contracts.addAll(tempConstants);
                                myListViewAdapter.notifyDataSetChanged();
                                // Uses the same rule as refresh: fewer than 10 new rows means
                                // there are no more pages.
                                xRefreshView.setLoadComplete(tempConstants.size() < 10);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int HandlerFailure, final String error) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Passing false keeps load-more enabled, so the user can pull up
                                // again to retry the same cursor.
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
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // firstVisibleItem and visibleItemCount include the header row. For example, with
                // the header at 0 and 6 items visible, this prints 5, the number of the last
                // visible contract, over total.
                tv_num.setText(firstVisibleItem + visibleItemCount - 1 + "/" + total);
            }
        });

        // A single listener serves both the back button and the filter text and tells them apart
        // by view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
    }

    private void initData() {
        xRefreshView.startRefresh();
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_modify:
                    // Sends the current filters so the filter screen can start from them. Its
                    // result comes back to onActivityResult under this request code.
                    startActivityForResult(new Intent(ReceiptForecastContractActivity.this, ReceiptForecastContractFiltrateActivity.class).putExtra("contractName", contractName).putExtra("contractNo", contractNo).putExtra("departmentId", departmentId).putExtra("datetime", datetime).putExtra("assigneeId", assigneeId).putExtra("contractAmount1", contractAmount1).putExtra("contractAmount2", contractAmount2).putExtra("planNo", planNo), Constant.RequestCode.RECEIPT_CONTRACT_PLAN_FILTRATE);
                    break;
            }
        }
    }

    /**
     * 头部金额列表
     */
    private class MyHeadListViewAdapter extends CommonAdapter<String> {

        public MyHeadListViewAdapter(Context context, List<String> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, String item) {
            TextView tv_title = commonViewHolder.getView(R.id.tv_item_tv_30);
            // Every header cell gets the same light grey background, whatever its position.
            tv_title.setBackgroundColor(CommonUtils.getColor(R.color.XXLightGrey));
            tv_title.setText(item);
        }
    }

    /**
     * 合同费用的ListView
     */
    private class MyListViewAdapter extends CommonAdapter<Contract> {

        public MyListViewAdapter(Context context, List<Contract> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, Contract item) {
            TextView tv_planNo = commonViewHolder.getView(R.id.tv_planNo_item_receiptForecastContract);
            TextView tv_planReceiptDate = commonViewHolder.getView(R.id.tv_planReceiptDate_item_receiptForecastContract);
            TextView tv_planReceiptMoney = commonViewHolder.getView(R.id.tv_planReceiptMoney_item_receiptForecastContract);
            TextView tv_contractName = commonViewHolder.getView(R.id.tv_contractName_item_receiptForecastContract);
            TextView tv_contractNo = commonViewHolder.getView(R.id.tv_contractNo_item_receiptForecastContract);
            TextView tv_contractPeople = commonViewHolder.getView(R.id.tv_contractPeople_item_receiptForecastContract);
            TextView tv_contractdepartment = commonViewHolder.getView(R.id.tv_contractdepartment_item_receiptForecastContract);
            TextView tv_contractUnReceipt = commonViewHolder.getView(R.id.tv_contractUnReceipt_item_receiptForecastContract);
            TextView tv_contractReceipt = commonViewHolder.getView(R.id.tv_contractReceipt_item_receiptForecastContract);
            tv_planNo.setText(item.getPlanNo());
            tv_planReceiptDate.setText(item.getPlanTime());
            // Puts the type name in front of the plan amount, which is formatted through
            // formart2Double.
            tv_planReceiptMoney.setText(item.getTypeName() + CommonUtils.formart2Double(item.getPlanMoney()));
            tv_contractName.setText(item.getContractName());
            tv_contractNo.setText(item.getContractNo());
            // Each contract must carry member and department objects, because their fields are
            // read directly here.
            tv_contractPeople.setText(item.getMember().getDisplayname());
            tv_contractdepartment.setText(item.getDepartment().getName());
            // The overdue amount is formatted the same way as the plan amount, with the 元 suffix
            // added.
            tv_contractUnReceipt.setText(CommonUtils.formart2Double(item.getDelayAmount()) + "元");
            // The plan money string is shown exactly as the server sent it, with no formatting.
            tv_contractReceipt.setText(item.getPlanMoneyString());
        }
    }

}
