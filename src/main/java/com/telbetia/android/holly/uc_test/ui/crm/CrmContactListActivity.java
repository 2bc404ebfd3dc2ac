/*
 * Shows the contracts linked to one CRM client and opens a web detail page for a tapped contract.
 * init reads the client id, name and type from the launching intent. It then builds the list view
 * around the shared contracts list and requests the client's data from CommonHttpClient. The
 * callback refills that same list on the UI thread and notifies the adapter, so the adapter, the
 * click handler and the callback must all keep one list instance.
 */
package com.telbetia.android.holly.uc_test.ui.crm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.Contract;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.MyWebActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CrmContactListActivity extends UCBaseActivity {

    /**
     * Current user from UCApplication; its account and id are sent with the request.
     */
    private UserInfo mUserInfo;

    /**
     * Backing list for the adapter and the item click handler; it is only changed in place with
     * clear and addAll, never reassigned, so the adapter's reference stays valid.
     */
    private List<Contract> contracts;
    private MyListViewAdapter myListViewAdapter;
    private String clientId;
    private String clientName;
    /**
     * Picks which returned list is shown: 0 reads contractList1 and 1 reads contractList2; it
     * defaults to 0 when the intent carries no "type" extra.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_contact_list);
        init();
    }

    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        clientId = getIntent().getStringExtra("clientId");
        clientName = getIntent().getStringExtra("clientName");
        type = getIntent().getIntExtra("type", 0);
        // Must exist before initView, which hands this instance to the adapter.
        contracts = new ArrayList<Contract>();
        // initView runs first so the adapter exists before the request callback calls
        // notifyDataSetChanged on it.
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(clientName);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView mListView = (ListView) findViewById(R.id.mListView_crmContactListActivity);
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), contracts, R.layout.item_crm_contract);
        mListView.setAdapter(myListViewAdapter);
        // Inflated against the list for layout params but not attached (false);
        // setAbsListViewEmpty places it.
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, mListView, false);
        ((TextView) empty.findViewById(R.id.tv_empty_tv_top)).setText("当前暂无关联的合同");
        CommonUtils.setAbsListViewEmpty(mListView, empty, 2);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes contracts directly, in the same order the adapter shows
                // them, and the contract id is appended as the contractId query parameter of the
                // H5 page URL.
                startActivity(new Intent(CrmContactListActivity.this, MyWebActivity.class).putExtra("url", HollyUrl.WEBSERVICEH5URL + "/contractDetail.html?contractId=" + contracts.get(position).get_id()));
            }
        });
    }

    private void initData() {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        showProgress("请稍后...");
        // Type 0 sends 5 and any other type sends 6; for example, type 1 sends 6 and later reads
        // contractList2.
        CommonHttpClient.getInstance().queryCrmClientInfo(mUserInfo.getAccount(), mUserInfo.getId(), clientId, type == 0 ? 5 : 6, new HttpResponseCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                // The callback may arrive off the main thread, so views and the list are only
                // touched inside this Runnable.
                CommonUtils.runOnUiThread(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        dismissProgress();
                        // A type other than 0 or 1 leaves the list as it was, so the empty
                        // placeholder stays shown.
                        if (type == 0) {
                            List<Contract> skContract = (List<Contract>) result.get("contractList1");
                            contracts.clear();
                            contracts.addAll(skContract);
                        } else if (type == 1) {
                            List<Contract> fkContract = (List<Contract>) result.get("contractList2");
                            contracts.clear();
                            contracts.addAll(fkContract);
                        }
                        // Without this notify the ListView keeps drawing the old rows even though
                        // the list changed.
                        myListViewAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, final String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // On failure the server's error text is shown and the list is left
                        // unchanged.
                        Toast.makeText(CrmContactListActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Binds one Contract per row through CommonAdapter's view holder.
     */
    private class MyListViewAdapter extends CommonAdapter<Contract> {

        public MyListViewAdapter(Context context, List<Contract> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, Contract item) {
            SimpleDraweeView img_picture = (SimpleDraweeView) commonViewHolder.getView(R.id.img_picture_item_crm_contract);
            TextView tv_name = (TextView) commonViewHolder.getView(R.id.tv_name_item_crm_contract);
            TextView tv_time = (TextView) commonViewHolder.getView(R.id.tv_time_item_crm_contract);
            TextView tv_content = (TextView) commonViewHolder.getView(R.id.tv_content_item_crm_contract);
            // The avatar URL comes from the contract member's picture, passed through OSSUtils
            // with 1 as the first argument.
            img_picture.setImageURI(OSSUtils.getInstance(getApplicationContext()).getCompressPictureUrl(1, item.getMember().getPicture()));
            // TextUtils.isEmpty is true for null as well as "", so both cases show the fixed
            // fallback label instead of a name.
            tv_name.setText(TextUtils.isEmpty(item.getMember().getDisplayname()) ? "离职人员" : item.getMember().getDisplayname());
            tv_time.setText(item.getCreateTime());
            tv_content.setText(item.getContractName());
        }
    }
}
