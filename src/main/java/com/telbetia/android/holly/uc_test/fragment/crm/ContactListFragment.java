/*
 * Lists CRM contacts for the model id in the fragment arguments, paged 10 at a time through an
 * XRefreshView around a ListView. Three filters are captured when the search button is pressed and
 * sent with every query: name, contact text, and a state read from a TextView. Refresh fetches the
 * first page with an empty cursor and replaces the rows, while pull-up appends the page after the
 * last loaded id. Add, update and delete contact broadcasts reload from the first page, and
 * tapping a row opens the contact creation screen in mode 1 with the chosen contact.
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
import com.telbetia.android.holly.uc_test.resource.CRMContact;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.crm.CreateCrmContactActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：CRM联系人列表
 */

public class ContactListFragment extends LazyBaseFragment {
    private EditText et_search_name;
    private EditText et_search_contact;
    private TextView tv_search_state;
    private XRefreshView xRefreshView;
    private MyListViewAdapter myListViewAdapter;
    /**
     * Backing rows: replaced on refresh, extended on load-more, and indexed by row position on
     * click.
     */
    private List<CRMContact> crmContacts;
    private String crmModelId;
    private UserInfo mUserInfo;
    /**
     * The three filters start empty so the first load is unfiltered; they change only when the
     * search button sees a difference.
     */
    private String contactName = "";
    private String contactContact = "";
    private String contactState = "";
    private MyBroadcastReceiver receiver;

    /**
     * Builds the view and loads the first page before listening for contact add, update and delete
     * actions.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_contactlist);
        init();
        receiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("add_crm_contact");
        intentFilter.addAction("update_crm_contact");
        intentFilter.addAction("delete_crm_contact");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * The null check plus the reset keep the receiver from being unregistered twice.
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
     * crmContacts must exist before initView hands it to the adapter, and initData needs the
     * refresh view set up in initView. The arguments must be present to supply crmModelId.
     */
    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        crmContacts = new ArrayList<>();
        crmModelId = getArguments().getString("crmModelId");
        initView();
        initData();
    }

    private void initView() {
        et_search_name = (EditText) findViewById(R.id.et_search_name_contactListFragment);
        et_search_contact = (EditText) findViewById(R.id.et_search_contact_contactListFragment);
        tv_search_state = (TextView) findViewById(R.id.tv_search_state_contactListFragment);
        TextView tv_search = (TextView) findViewById(R.id.tv_search_contactListFragment);
        xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView_contactListFragment);
        ListView mListView = (ListView) findViewById(R.id.mListView_contactListFragment);

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tempContactName = et_search_name.getText().toString();
                String tempContactContact = et_search_contact.getText().toString();
                // The state comes from a TextView rather than an EditText, so its filter is
                // whatever text that view currently shows.
                String tempContactState = tv_search_state.getText().toString();
                // The request is skipped only when all three values match the active filters. A
                // change in any one, such as only the state, replaces all three and refreshes.
                if (tempContactName.equals(contactName)
                        && tempContactContact.equals(contactContact)
                        && tempContactState.equals(contactState)) return;
                contactName = tempContactName;
                contactContact = tempContactContact;
                contactState = tempContactState;
                xRefreshView.startRefresh();
            }
        });

        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), crmContacts, R.layout.item_crmcontact);
        mListView.setAdapter(myListViewAdapter);

        xRefreshView.setPullLoadEnable(true);

        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, xRefreshView, false);
        TextView textView = empty.findViewById(R.id.tv_empty_tv_top);
        textView.setText("当前暂无联系人信息");
        xRefreshView.setEmptyView(empty);

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // Arguments go in the order name, state, contact, which differs from the field
                // order above. Page size 10 with an empty cursor requests the first page.
                CommonHttpClient.getInstance().queryCRMContactList(mUserInfo.getAccount(), mUserInfo.getId(), crmModelId,
                        contactName, contactState, contactContact, 10, "", new HttpResponseCallback<List<CRMContact>>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, final List<CRMContact> result) {
                        // The result is applied on the UI thread since it changes views and the
                        // adapter's rows.
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                crmContacts.clear();
                                crmContacts.addAll(result);
                                myListViewAdapter.notifyDataSetChanged();
                                xRefreshView.stopRefresh();
                                // Shows the empty view only for an empty first page. Fewer than 10
                                // rows, for example 4, marks loading complete, while a full page
                                // of 10 leaves pull-up open.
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
                                // On failure the existing rows stay; only the refresh indicator
                                // stops and the error text is shown.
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
                String lastId = crmContacts.isEmpty() ? "" : crmContacts.get(crmContacts.size()-1).get_id();
                // Uses the same filters as refresh, with the last loaded contact's id as the
                // cursor for the next 10.
                CommonHttpClient.getInstance().queryCRMContactList(mUserInfo.getAccount(), mUserInfo.getId(), crmModelId,
                        contactName, contactState, contactContact, 10, lastId,
                        new HttpResponseCallback<List<CRMContact>>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, final List<CRMContact> result) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The new page is appended after earlier pages, and a short page
                                // ends further loading.
                                crmContacts.addAll(result);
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
                                // Passing false leaves pull-up loading available, so the same page
                                // can be requested again.
                                xRefreshView.setLoadComplete(false);
                                showToast(error);
                            }
                        });
                    }
                });
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the create screen with type 1 and the contact itself. crmModelId here
                // comes from the contact's type id and clientId from its tag id, not from this
                // fragment's fields.
                CRMContact crmContact = crmContacts.get(position);
                startActivity(new Intent(getActivity(), CreateCrmContactActivity.class)
                        .putExtra("type", 1)
                        .putExtra("crmModelId", crmContact.getTypeId())
                        .putExtra("clientId", crmContact.getTagId())
                        .putExtra("crmContact", crmContact));
            }
        });
    }

    /**
     * Triggers the first load through the refresh listener rather than calling the query directly.
     */
    private void initData() {
        xRefreshView.startRefresh();
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the three contact actions reloads from the first page with the current
            // filters.
            if("add_crm_contact".equals(intent.getAction())
                    || "update_crm_contact".equals(intent.getAction())
                    || "delete_crm_contact".equals(intent.getAction())){
                xRefreshView.startRefresh();
            }
        }
    }

    private class MyListViewAdapter extends CommonAdapter<CRMContact>{
        public MyListViewAdapter(Context mContext, List<CRMContact> mDates, int itemLayoutId){
            super(mContext, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, CRMContact item) {
            TextView tv_name = (TextView) commonViewHolder.getView(R.id.tv_name_itemContact);
            TextView tv_client = (TextView) commonViewHolder.getView(R.id.tv_client_itemContact);
            tv_name.setText(item.getName());
            tv_client.setText("客户：" + item.getTagName());
        }
    }
}
