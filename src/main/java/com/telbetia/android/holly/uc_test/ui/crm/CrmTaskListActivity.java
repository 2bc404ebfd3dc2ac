/*
 * Shows the tasks linked to one client, whose id and name arrive as the clientId and clientName
 * intent extras. init reads those extras, creates the shared crmTasks list, wires the views and
 * then starts one request through CommonHttpClient.queryCrmClientInfo. The success callback takes
 * the taskList entry from the returned map and refills the list behind the adapter. Tapping a row
 * opens that task's web page in MyWebActivity.
 */
package com.telbetia.android.holly.uc_test.ui.crm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.telbetia.android.holly.uc_test.resource.CrmTask;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.MyWebActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * describe：客户任务列表界面
 */

public class CrmTaskListActivity extends UCBaseActivity {
    private List<CrmTask> crmTasks;
    /**
     * Both come from the launching intent: clientId is sent with the query and clientName becomes
     * the screen title.
     */
    private String clientId, clientName;
    private UserInfo mUserInfo;
    private MyListViewAdapter myListViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_task_list);
        init();
    }

    private void init() {
        // Its account and id are sent with the client query.
        mUserInfo = UCApplication.getUserInfo();

        clientId = getIntent().getStringExtra("clientId");
        clientName = getIntent().getStringExtra("clientName");
        // Created before initView so the adapter is built with this instance; initData later
        // refills it in place.
        crmTasks = new ArrayList<>();
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.titleView);
        titleView.setTitle(clientName);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView mListView = (ListView) findViewById(R.id.mListView_crmTaskListActivity);
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), crmTasks, R.layout.item_crm_task);
        mListView.setAdapter(myListViewAdapter);
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, mListView, false);
        TextView tv_empty = (TextView) empty.findViewById(R.id.tv_empty_tv_top);
        tv_empty.setText("当前暂无关联的任务");
        CommonUtils.setAbsListViewEmpty(mListView, empty, 2);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Appends the row's task id as tid to the page under HollyUrl.WEBSERVICEH5URL. For
                // example, id abc gives WEBSERVICEH5URL + "/HCGroupTask_Desc.html?tid=abc", passed
                // as the url extra.
                startActivity(new Intent(CrmTaskListActivity.this, MyWebActivity.class).putExtra("url", HollyUrl.WEBSERVICEH5URL + "/HCGroupTask_Desc.html?tid=" + crmTasks.get(i).get_id()));
            }
        });
    }

    private void initData() {
        showProgress("请稍后...");
        // The query returns a map, and only its taskList entry is used here.
        CommonHttpClient.getInstance().queryCrmClientInfo(mUserInfo.getAccount(), mUserInfo.getId(), clientId, 1, new HttpResponseCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // This is an unchecked cast, so the map must hold a List<CrmTask> under
                        // taskList. addAll throws NullPointerException when given null.
                        List<CrmTask> tempCrmTask = (List<CrmTask>) result.get("taskList");
                        crmTasks.clear();
                        crmTasks.addAll(tempCrmTask);
                        myListViewAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the current list is left as it is and the error is shown.
                        dismissProgress();
                        Toast.makeText(CrmTaskListActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Binds one CrmTask to each row of item_crm_task.
     */
    private class MyListViewAdapter extends CommonAdapter<CrmTask> {

        public MyListViewAdapter(Context context, List<CrmTask> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, CrmTask item) {
            SimpleDraweeView img_picture = commonViewHolder.getView(R.id.img_picture_itemCrmTask);
            TextView tv_time = commonViewHolder.getView(R.id.tv_time_itemCrmTask);
            TextView tv_taskName = commonViewHolder.getView(R.id.tv_taskName_itemCrmTask);
            TextView tv_remark = commonViewHolder.getView(R.id.tv_remark_itemCrmTask);
            // The avatar URL is built by OSSUtils from the task member's picture value.
            img_picture.setImageURI(OSSUtils.getInstance(getApplicationContext()).getCompressPictureUrl(1, item.getMember().getPicture()));
            // The getLastPlTime value is rendered by CommonUtils.getDate with the pattern
            // yyyy-MM-dd HH:mm:ss.
            tv_time.setText(CommonUtils.getDate(item.getLastPlTime(), "yyyy-MM-dd HH:mm:ss"));
            // States 1 to 5 prefix the title with a status label. Any other state shows the bare
            // title.
            int state = item.getState();
            if (state == 1) {
                tv_taskName.setText("[进行中]" + item.getTitle());
            } else if (state == 2) {
                tv_taskName.setText("[已完成]" + item.getTitle());
            } else if (state == 3) {
                tv_taskName.setText("[已过期]" + item.getTitle());
            } else if (state == 4) {
                tv_taskName.setText("[为责任人]" + item.getTitle());
            } else if (state == 5) {
                tv_taskName.setText("[未计划]" + item.getTitle());
            } else {
                tv_taskName.setText(item.getTitle());
            }
            // The remark is the plMember display name in brackets followed by the pl text: display
            // name X and text note give "[X]note".
            tv_remark.setText("[" + item.getPlMember().getDisplayname() + "]" + item.getPl().getPingLun());
        }
    }
}
