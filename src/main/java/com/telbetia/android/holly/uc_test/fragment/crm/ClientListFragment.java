/*
 * Shows a paged list of CRM clients for the model id passed in the fragment arguments, using an
 * XRefreshView around a ListView. A pull-down or programmatic refresh fetches the first 10 entries
 * with an empty cursor and replaces the list. A pull-up fetches the next 10 after the last loaded
 * id and appends them. The search text, kept in tagName, is sent with both requests, so changing
 * it and refreshing restarts paging under the new filter. Add, update and delete broadcasts for
 * clients also trigger a refresh, and tapping a row opens that client's detail screen by id.
 */
package com.telbetia.android.holly.uc_test.fragment.crm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.fragment.LazyBaseFragment;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.CRMClient;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.crm.CrmClientDetailsActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：CRM客户列表
 */

public class ClientListFragment extends LazyBaseFragment {
    private EditText et_search;
    private XRefreshView xRefreshView;
    private MyListViewAdapter myListViewAdapter;
    private MyBroadcastReceiver receiver;
    /**
     * Rows in display order: refresh replaces its contents, load-more appends to it, and row
     * clicks index into it by position.
     */
    private List<CRMClient> crmClients;
    private String crmModelId;
    private UserInfo mUserInfo;
    /**
     * Filter sent with every query; it starts empty so the first load is unfiltered, and only the
     * search button changes it.
     */
    private String tagName = "";

    /**
     * Builds the view and starts the first load, then registers for the three client-change
     * actions so edits made on other screens reload the list.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_clientlist);
        init();
        receiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("add_crm_client");
        intentFilter.addAction("update_crm_client");
        intentFilter.addAction("delete_crm_client");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Unregisters the receiver and clears the field; the null check keeps a second call from
     * unregistering twice.
     */
    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Order matters: the user info and the list must exist before initView builds the adapter and
     * listeners, and initData needs the xRefreshView set in initView. The arguments must carry
     * crmModelId.
     */
    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        crmModelId = getArguments().getString("crmModelId");
        crmClients = new ArrayList<>();
        initView();
        initData();
    }

    private void initView() {
        et_search = (EditText) findViewById(R.id.et_search_clientListFragment);
        TextView tv_search = (TextView) findViewById(R.id.tv_search_clientListFragment);
        xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView_clientListFragment);
        ListView mListView = (ListView) findViewById(R.id.mListView_clientListFragment);

        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), crmClients, R.layout.item_crmclient);
        mListView.setAdapter(myListViewAdapter);

        // Enables pull-up loading, which drives onLoadMore below.
        xRefreshView.setPullLoadEnable(true);

        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, xRefreshView, false);
        TextView textView = empty.findViewById(R.id.tv_empty_tv_top);
        textView.setText("当前暂无客户信息");
        xRefreshView.setEmptyView(empty);

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // Page size 10 with an empty cursor asks for the first page.
                CommonHttpClient.getInstance().queryCRMClientList(mUserInfo.getAccount(), mUserInfo.getId(), crmModelId, tagName, 10,
                        "", new HttpResponseCallback<List<CRMClient>>() {
                            @Override
                            public void onSuccess(int HandlerSuccess, final List<CRMClient> result) {
                                // The result is applied on the UI thread because it changes views
                                // and the rows the adapter shows.
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        crmClients.clear();
                                        crmClients.addAll(result);
                                        myListViewAdapter.notifyDataSetChanged();
                                        xRefreshView.stopRefresh();
                                        // Shows the empty view only when the first page is empty.
                                        // Fewer than 10 rows means there is no further page: 7
                                        // rows marks loading complete, while exactly 10 leaves it
                                        // open until a later page comes back short.
                                        xRefreshView.enableEmptyView(result.size() == 0);
                                        xRefreshView.setLoadComplete(result.size() < 10);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int HandlerFailure, final String error) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure the refresh animation stops and the current
                                        // rows are kept.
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
                // An empty list (e.g. after a failed refresh) loads from the start
                String lastId = crmClients.isEmpty() ? "" : crmClients.get(crmClients.size()-1).get_id();
                CommonHttpClient.getInstance().queryCRMClientList(mUserInfo.getAccount(), mUserInfo.getId(), crmModelId, tagName, 10,
                        lastId, new HttpResponseCallback<List<CRMClient>>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, final List<CRMClient> result) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Appends after the existing rows, and the same size-10 rule
                                // decides whether more pages remain.
                                crmClients.addAll(result);
                                myListViewAdapter.notifyDataSetChanged();
                                xRefreshView.setLoadComplete(result.size() < 10);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int HandlerFailure, final String error) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Passing false leaves loading open, so another pull-up can retry
                                // from the same last id.
                                xRefreshView.setLoadComplete(false);
                                showToast(error);
                            }
                        });
                    }
                });
            }
        });

        MyOnClickListener myOnClickListener = new MyOnClickListener();
        tv_search.setOnClickListener(myOnClickListener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into crmClients, and the detail screen receives only
                // the client id.
                CRMClient crmClient = crmClients.get(position);
                startActivity(new Intent(getActivity(), CrmClientDetailsActivity.class)
                        .putExtra("clientId", crmClient.get_id()));
            }
        });
    }

    /**
     * Loads the first page through the same refresh listener that pull-down uses.
     */
    private void initData() {
        xRefreshView.startRefresh();
    }

    private class MyOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_search_clientListFragment:
                    String tempTagName = et_search.getText().toString();
                    // If the text matches the active filter, the method returns without a request,
                    // so pressing search twice, or with an empty box at the start, does nothing.
                    if (tempTagName.equals(tagName)) return;
                    tagName = tempTagName;
                    xRefreshView.startRefresh();
                    break;
            }
        }
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the three actions reloads from the first page with the current filter.
            if("add_crm_client".equals(intent.getAction())
                    || "update_crm_client".equals(intent.getAction())
                    || "delete_crm_client".equals(intent.getAction())){
                xRefreshView.startRefresh();
            }
        }
    }

    private class MyListViewAdapter extends CommonAdapter<CRMClient>{
        public MyListViewAdapter(Context mContext, List<CRMClient> mDates, int itemLayoutId){
            super(mContext, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, CRMClient item) {
            TextView tv_name = (TextView) commonViewHolder.getView(R.id.tv_name_item_crmClient);
            TextView tv_state = (TextView) commonViewHolder.getView(R.id.tv_state_item_crmClient);
            tv_name.setText(item.getTagName());
            tv_state.setText("客户状态：" + item.getStatus());
        }
    }
}
