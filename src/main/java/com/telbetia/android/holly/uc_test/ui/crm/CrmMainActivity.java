/*
 * Lists the CRM models available to the current user and opens CrmDetailsActivity for the one
 * tapped. The tapped model's id is saved in shared preferences under a per-user key. When the list
 * loads again, a saved id that matches a returned model reopens that model's details at once. The
 * list starts empty with a placeholder naming the CRM managers from the local member table, and a
 * successful request fills it in place.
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

import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.CrmInfo;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class CrmMainActivity extends UCBaseActivity {

    private UserInfo mUserInfo;
    private MyListViewAdapter myListViewAdapter;

    /**
     * Shared by the adapter and the click handler; it is refilled in place so the adapter keeps
     * seeing the same list.
     */
    private List<CrmInfo> crmInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crmmain);
        init();
    }

    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        // Created before initView so the adapter is built on this instance.
        crmInfos = new ArrayList<CrmInfo>();
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("CRM");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView mListView = (ListView) findViewById(R.id.mListView_crmMainActivity);
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, mListView, false);
        TextView tv_empty = ((TextView) empty.findViewById(R.id.tv_empty_tv_top));
        // Managers come from the local MemberDao, queried with 12.
        List<Member> managers = new MemberDao(getApplicationContext()).findManagers(12);
        String memberNames = "请联系CRM管理员设置使用:";
        // Each name is followed by a comma, and the substring below drops the last character; for
        // example, managers A and B give the prefix then "A,B," trimmed to "A,B", while with no
        // managers the prefix's final colon is dropped instead.
        for (Member member : managers) {
            memberNames += member.getDisplayname() + ",";
        }
        tv_empty.setText(memberNames.substring(0, memberNames.length() - 1));
        CommonUtils.setAbsListViewEmpty(mListView, empty, 2);
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), crmInfos, R.layout.item_crminfos);
        mListView.setAdapter(myListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrmInfo crmInfo = crmInfos.get(position);
                // Keyed by the user's id and account so each user remembers their own choice;
                // initData reads the same key.
                CommonUtils.saveStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "crmmodelId", crmInfo.get_id());
                // The model travels as a JSON string, which CrmDetailsActivity parses back into a
                // CrmInfo.
                startActivity(new Intent(CrmMainActivity.this, CrmDetailsActivity.class).putExtra("crmModel", JSONObject.toJSONString(crmInfo)));
            }
        });
    }

    private void initData() {
        showProgress("请稍后...");
        CommonHttpClient.getInstance().queryCRMModelList(mUserInfo.getAccount(), mUserInfo.getId(), new HttpResponseCallback<List<CrmInfo>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<CrmInfo> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // reopen the model that was selected last time
                        String selectCrmModelId = CommonUtils.getStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "crmmodelId", "");
                        // An empty string is the default when nothing was saved, so no model is
                        // reopened.
                        if (!TextUtils.isEmpty(selectCrmModelId)) {
                            // Only the first matching model is opened; a saved id absent from the
                            // result opens nothing.
                            for (CrmInfo crmInfo : result) {
                                if (selectCrmModelId.equals(crmInfo.get_id())) {
                                    startActivity(new Intent(CrmMainActivity.this, CrmDetailsActivity.class).putExtra("crmModel", JSONObject.toJSONString(crmInfo)));
                                    break;
                                }
                            }
                        }
                        // The list is filled even after launching the details screen, so going
                        // back shows the full list.
                        crmInfos.clear();
                        crmInfos.addAll(result);
                        myListViewAdapter.notifyDataSetChanged();
                        dismissProgress();
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, final String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // On failure the list stays as it was and only the error text is shown.
                        showToast(error);
                    }
                });
            }
        });
    }

    private class MyListViewAdapter extends CommonAdapter<CrmInfo> {

        public MyListViewAdapter(Context context, List<CrmInfo> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, CrmInfo item) {
            TextView tv_name = (TextView) commonViewHolder.getView(R.id.tv_name_item_crmInfo);
            // Each row shows only the model's type name.
            tv_name.setText(item.getTypeName());
        }
    }
}
