/*
 * Lets the user pick clients grouped under client models and returns the picks to the caller.
 * onCreate builds the views, marks clients whose ids the caller passed in "selectCrmIds" as
 * picked, loads the models over HTTP and listens for the "add_crm_client" broadcast. The screen
 * has two panes chosen by showType: 0 lists models, and 1 lists the clients of selectCrmInfo with
 * check marks. Picks live in selectCrmClients as the same CRMClient objects the lists show, so a
 * client's isSelect flag and that list must change together. The title bar's confirm action
 * returns the picks as a JSON string.
 */
package com.telbetia.android.holly.uc_test.ui.crm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.CRMClient;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.CrmInfo;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewAdapter;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewHolder;
import com.telbetia.android.holly.uc_test.view.recycleview.decoration.CommonLinearLayoutDecoration;
import com.telbetia.android.holly.uc_test.view.recycleview.interf.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CrmSelectActivity extends UCBaseActivity {

    private TitleView titleView;
    private EditText et_search_crmModel, et_search_crmClient;
    private LinearLayout ll_crmModel, ll_crmClient;

    /**
     * Ids of clients the caller had already picked; read only once, when the models arrive, to
     * mark the matching clients.
     */
    private List<String> selectCrmClientId;
    private UserInfo mUserInfo;
    /**
     * Every model from the server; search_crmInfos is the filtered view of it that the model list
     * actually shows.
     */
    private List<CrmInfo> totalCrmInfos;
    private List<CrmInfo> search_crmInfos;
    /**
     * Clients of the model opened in pane 1, with search_crmClients as the filtered view shown in
     * the client list.
     */
    private List<CRMClient> totalCrmClients;
    private List<CRMClient> search_crmClients;
    /**
     * Current picks, newest first. They are the same objects held in the model lists, not copies.
     */
    private List<CRMClient> selectCrmClients;

    /**
     * 0 shows the model pane and 1 the client pane; only showView changes it.
     */
    private int showType;
    /**
     * Model opened in the client pane; null until a model row is tapped, and only pane 1 reads it.
     */
    private CrmInfo selectCrmInfo;

    private MyCrmModelAdapter myCrmModelAdapter;
    private MyCrmClientAdapter myCrmClientAdapter;
    private MyRecycleAdapter myRecycleAdapter;

    private MyBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_select);
        init();
        // Registered here and unregistered in onDestroy, so new clients are added only while this
        // screen exists.
        receiver = new MyBroadcastReceiver();
        IntentFilter mIntentFilter = new IntentFilter("add_crm_client");
        // From API 33 a receiver must be declared exported or not. RECEIVER_NOT_EXPORTED limits
        // "add_crm_client" to broadcasts from this app; older versions take only senders holding
        // this app's own permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, mIntentFilter, Constant.BroadcaseReceiverConstant.APP_BROADCAST_PERMISSION, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the client pane returns to the model list instead of closing, and the picks
        // are kept.
        if (showType == 0) {
            finish();
        } else if (showType == 1) {
            showView(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Setting the field to null after unregistering keeps a second onDestroy from
            // unregistering twice.
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    //**************************************************************************************************************************************************************
    //init
    //**************************************************************************************************************************************************************
    private void init() {
        // The user info is read before initData, which needs its id and account.
        mUserInfo = UCApplication.getUserInfo();
        selectCrmClientId = new ArrayList<>();
        // The caller may pass no list, and then nothing starts out picked.
        List<String> selectCrmIds = getIntent().getStringArrayListExtra("selectCrmIds");
        if (selectCrmIds != null) {
            selectCrmClientId.addAll(selectCrmIds);
        }

        totalCrmInfos = new ArrayList<>();
        totalCrmClients = new ArrayList<>();
        search_crmInfos = new ArrayList<>();
        search_crmClients = new ArrayList<>();
        selectCrmClients = new ArrayList<>();

        // initView must run first, since initData's callback refreshes adapters that initView
        // creates.
        initView();
        initData();
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("选择客户");
        titleView.setTv_modify("确定");
        titleView.setTv0("添加客户");
        titleView.showTv_Modify(true);

        ll_crmModel = (LinearLayout) findViewById(R.id.ll_crmModel_crmSelectActivity);
        et_search_crmModel = (EditText) findViewById(R.id.et_search_crmModel_crmSelectActivity);
        TextView tv_search_crmModel = (TextView) findViewById(R.id.tv_search_crmModel_crmSelectActivity);
        ListView mListView_crmModel = (ListView) findViewById(R.id.mListView_crmModel_crmSelectActivity);

        ll_crmClient = (LinearLayout) findViewById(R.id.ll_crmClient_crmSelectActivity);
        et_search_crmClient = (EditText) findViewById(R.id.et_search_crmClient_crmSelectActivity);
        TextView tv_search_crmClient = (TextView) findViewById(R.id.tv_search_crmClient_crmSelectActivity);
        ListView mListView_crmClient = (ListView) findViewById(R.id.mListView_crmClient_crmSelectActivity);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView_crmSelectActivity);

        // Each adapter is built on a list object that is later cleared and refilled in place,
        // never replaced, so notifyDataSetChanged shows the new contents.
        myCrmModelAdapter = new MyCrmModelAdapter(getApplicationContext(), search_crmInfos, R.layout.item_tv_50);
        mListView_crmModel.setAdapter(myCrmModelAdapter);

        myCrmClientAdapter = new MyCrmClientAdapter(getApplicationContext(), search_crmClients, R.layout.item_multe_select);
        mListView_crmClient.setAdapter(myCrmClientAdapter);

        // Picked clients sit in a horizontal strip spaced 5 dp apart with a transparent divider.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new CommonLinearLayoutDecoration(getApplicationContext(), 0, CommonUtils.dip2px(5), CommonUtils.getColor(R.color.transparent)));
        myRecycleAdapter = new MyRecycleAdapter(getApplicationContext(), R.layout.item_tv_delete, selectCrmClients);
        mRecyclerView.setAdapter(myRecycleAdapter);

        mListView_crmModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the filtered list, so a tap after a search opens the model
                // actually shown in that row.
                selectCrmInfo = search_crmInfos.get(position);
                // The client pane starts unfiltered each time a model is opened.
                totalCrmClients.clear();
                totalCrmClients.addAll(selectCrmInfo.getInfoList());

                search_crmClients.clear();
                search_crmClients.addAll(totalCrmClients);
                myCrmClientAdapter.notifyDataSetChanged();
                showView(1);
            }
        });

        mListView_crmClient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a client toggles it; the flag and the pick list are updated together so
                // both lists stay in step.
                CRMClient crmClient = search_crmClients.get(position);
                if (crmClient.isSelect()) {
                    crmClient.setSelect(false);
                    selectCrmClients.remove(crmClient);
                    myCrmClientAdapter.notifyDataSetChanged();
                    myRecycleAdapter.notifyDataSetChanged();
                } else {
                    crmClient.setSelect(true);
                    // A new pick is put at index 0, so the strip shows the newest one first.
                    selectCrmClients.add(0, crmClient);
                    myCrmClientAdapter.notifyDataSetChanged();
                    myRecycleAdapter.notifyDataSetChanged();
                }
            }
        });

        // Tapping a chip in the strip unpicks it. The client list is refreshed too, because the
        // same object drives its check mark.
        myRecycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CRMClient crmClient = selectCrmClients.get(position);
                crmClient.setSelect(false);
                selectCrmClients.remove(crmClient);
                myRecycleAdapter.notifyDataSetChanged();
                myCrmClientAdapter.notifyDataSetChanged();
            }
        });

        // The screen opens on the model pane, which also hides the add-client action.
        showView(0);

        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        titleView.setTv0OnClicklistener(listener);
        tv_search_crmModel.setOnClickListener(listener);
        tv_search_crmClient.setOnClickListener(listener);
    }

    private void initData() {
        // The progress dialog stays up until either callback dismisses it.
        showProgress("请稍后...");

        // The id stays empty if none of the user's departments is a root.
        String departmentId = "";
        DepartmentDao departmentDao = new DepartmentDao(CrmSelectActivity.this.getApplicationContext());
        List<Department> myDepartment = departmentDao.findDepartments(CommonUtils.findUserPreDepartMentIds(mUserInfo.getId()));
        // The first root department among the user's departments is the one sent to the server.
        for (Department department : myDepartment) {
            if (department.isRoot()) {
                departmentId = department.get_id();
                break;
            }
        }

        CommonHttpClient.getInstance().queryTags(mUserInfo.getAccount(), mUserInfo.getId(), departmentId, 1, new HttpResponseCallback<List<CrmInfo>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<CrmInfo> result) {
                // The callbacks may arrive off the main thread, so all list and view changes are
                // posted to the UI thread.
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        totalCrmInfos.clear();
                        totalCrmInfos.addAll(result);
                        // The filtered list is empty at this point, so it now equals the full
                        // list.
                        search_crmInfos.addAll(result);
                        // Earlier picks are rebuilt from the ids. For example, with ids ["7"] and
                        // a model that holds clients "3" and "7", only client "7" is flagged and
                        // added to the strip.
                        for (CrmInfo crmInfo : totalCrmInfos) {
                            for (CRMClient crmClient : crmInfo.getInfoList()) {
                                if (selectCrmClientId.contains(crmClient.get_id())) {
                                    crmClient.setSelect(true);
                                    selectCrmClients.add(crmClient);
                                }
                            }
                        }
                        myRecycleAdapter.notifyDataSetChanged();
                        myCrmModelAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, final String error) {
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
     * Switching panes sets showType first, since onBackPressed and the click handler both read it.
     */
    private void showView(int type) {
        showType = type;
        if (showType == 0) {
            ll_crmModel.setVisibility(View.VISIBLE);
            ll_crmClient.setVisibility(View.GONE);
            // Leaving the client pane clears its search text, and the next model tap resets its
            // list.
            et_search_crmClient.setText("");
            titleView.showTv0(false);
        } else if (showType == 1) {
            ll_crmModel.setVisibility(View.GONE);
            ll_crmClient.setVisibility(View.VISIBLE);
            // The add-client action is shown only if the user's id is in the model's update-all or
            // update-self list.
            titleView.showTv0(selectCrmInfo.getUpdateAllList().contains(mUserInfo.getId()) || selectCrmInfo.getUpdateSelfList().contains(mUserInfo.getId()));
        }
    }

    //**************************************************************************************************************************************************************
    //内部类
    //**************************************************************************************************************************************************************
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String search_content_crmModel, search_content_crmClient;
            // One listener serves both search buttons and all three title-bar actions, told apart
            // by view id.
            switch (v.getId()) {
                case R.id.tv_search_crmModel_crmSelectActivity:
                    search_content_crmModel = et_search_crmModel.getText().toString();
                    // An empty query restores the full list and returns at once.
                    if (TextUtils.isEmpty(search_content_crmModel)) {
                        search_crmInfos.clear();
                        search_crmInfos.addAll(totalCrmInfos);
                        myCrmModelAdapter.notifyDataSetChanged();
                        return;
                    }

                    List<CrmInfo> tempCrmInfo = new ArrayList<>();
                    for (CrmInfo crmInfo : totalCrmInfos) {
                        // The match is a case-sensitive substring test on the model name. With
                        // models "Sales A", "Sales B" and "Support", the query "Sales" keeps the
                        // first two.
                        if (crmInfo.getTypeName().contains(search_content_crmModel)) {
                            tempCrmInfo.add(crmInfo);
                        }
                    }
                    search_crmInfos.clear();
                    search_crmInfos.addAll(tempCrmInfo);
                    myCrmModelAdapter.notifyDataSetChanged();
                    break;
                case R.id.tv_search_crmClient_crmSelectActivity:
                    search_content_crmClient = et_search_crmClient.getText().toString();
                    if (TextUtils.isEmpty(search_content_crmClient)) {
                        search_crmClients.clear();
                        search_crmClients.addAll(totalCrmClients);
                        myCrmClientAdapter.notifyDataSetChanged();
                        return;
                    }

                    List<CRMClient> tempCRMClient = new ArrayList<>();
                    for (CRMClient crmClient : totalCrmClients) {
                        // Clients are matched by tag name the same way, within the opened model
                        // only.
                        if (crmClient.getTagName().contains(search_content_crmClient)) {
                            tempCRMClient.add(crmClient);
                        }
                    }
                    search_crmClients.clear();
                    search_crmClients.addAll(tempCRMClient);
                    myCrmClientAdapter.notifyDataSetChanged();
                    break;
                case R.id.tv0:
                    // Reachable only in pane 1, where showView has shown this action, so
                    // selectCrmInfo is set. The new client comes back through the "add_crm_client"
                    // broadcast.
                    startActivity(new Intent(CrmSelectActivity.this, CreateCrmClientActivity.class).putExtra("crmModelId", selectCrmInfo.get_id()).putExtra("crmModelName", selectCrmInfo.getTypeName()));
                    break;
                case R.id.tv_modify:
                    // The caller's "target" extra is echoed back so it can tell which request this
                    // result answers. The picks go back as a JSON array string.
                    setResult(RESULT_OK, new Intent().putExtra("target", getIntent().getStringExtra("target")).putExtra("crmClient", JSONObject.toJSONString(selectCrmClients)));
                    finish();
                    break;
                case R.id.ll_pb_title_back:
                    // The title-bar back button follows the same pane logic as the system back
                    // key.
                    onBackPressed();
                    break;
            }
        }
    }

    private class MyCrmModelAdapter extends CommonAdapter<CrmInfo> {

        public MyCrmModelAdapter(Context context, List<CrmInfo> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, CrmInfo item) {
            // Each model row shows only the model's type name.
            TextView tv_name = (TextView) commonViewHolder.getView(R.id.tv_item_tv);
            tv_name.setText(item.getTypeName());
        }
    }

    private class MyCrmClientAdapter extends CommonAdapter<CRMClient> {

        public MyCrmClientAdapter(Context context, List<CRMClient> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, CRMClient item) {
            ImageView img_select = (ImageView) commonViewHolder.getView(R.id.img_select_item_multe_select);
            TextView tv_name = (TextView) commonViewHolder.getView(R.id.tv_name_item_multe_select);
            // The check mark comes from the shared isSelect flag, so a refresh after either kind
            // of tap keeps it correct.
            img_select.setBackgroundResource(item.isSelect() ? R.drawable.multe_select : R.drawable.multe_unselect);
            tv_name.setText(item.getTagName());
        }
    }

    private class MyRecycleAdapter extends CommonRecycleViewAdapter<CRMClient> {

        public MyRecycleAdapter(Context mContext, int mLayoutId, List<CRMClient> mDatas) {
            super(mContext, mLayoutId, mDatas);
        }

        @Override
        public void convert(CommonRecycleViewHolder holder, CRMClient crmClient, int position) {
            // Each chip shows the picked client's tag name.
            TextView tv_name = (TextView) holder.getView(R.id.tv_title_item_tv_delete);
            tv_name.setText(crmClient.getTagName());
        }
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("add_crm_client".equals(action)) {
                // The client is also appended to the model's own list, so it stays there after
                // leaving and reopening that model.
                CRMClient crmClient = (CRMClient) intent.getSerializableExtra("crmClient");
                selectCrmInfo.getInfoList().add(crmClient);
                totalCrmClients.add(crmClient);
                // The search is reset so the new client can be seen. It is listed but not picked.
                et_search_crmClient.setText("");
                search_crmClients.clear();
                search_crmClients.addAll(totalCrmClients);
                myCrmClientAdapter.notifyDataSetChanged();
            }
        }
    }
}
