/*
 * Lists tasks for the signed-in user under one of four filter tabs and hands the tapped task back
 * to the caller. init creates the shared taskInfos list, wires the views and loads type 0. Each
 * tab tap calls initDate, which moves the highlight, shows a progress dialog and asks
 * CommonHttpClient.queryAppTask for that type. The callbacks replace or clear taskInfos inside a
 * runnable passed to CommonUtils.runOnUiThread, then notify the adapter, which renders each
 * TaskInfo. Tapping a row returns its id and title as the result extras taskId and taskName and
 * closes the screen.
 */
package com.telbetia.android.holly.uc_test.ui.crm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.TaskInfo;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：客户关联任务列表界面
 */

public class CrmSignTaskListActivity extends UCBaseActivity {
    /**
     * Tab labels; initDate clears the selected state on all four, then sets it on the one matching
     * the requested type.
     */
    private TextView tv_myResponsible/*我负责*/, tv_myCreate/*我创建*/, tv_myCheck/*由我审核*/, tv_myLook/*全部*/;
    /**
     * Marker icons for the tabs; initDate hides all four and shows only the one for the current
     * type.
     */
    private ImageView img_myResponsible, img_myCreate, img_myCheck, img_myLook;

    private MyListViewAdapter myListViewAdapter;
    /**
     * Rows currently shown. The list is created once in init and afterwards only cleared and
     * refilled, so it stays the instance the adapter was built with.
     */
    private List<TaskInfo> taskInfos;

    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_sign_task_list);
        init();
    }

    private void init() {
        // This user's account and id go with every task query, so they must be read before
        // initDate first runs.
        mUserInfo = UCApplication.getUserInfo();
        // Must exist before initView, which passes it to the adapter.
        taskInfos = new ArrayList<>();
        initView();
        // Runs after initView because initDate touches the tab views and the adapter; type 0 is
        // the filter shown on opening.
        initDate(0);
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.titleView);
        titleView.setTitle("任务列表");

        RelativeLayout rl_myResponsible = (RelativeLayout) findViewById(R.id.rl_myResponsible_crmSignTaskListActivity);
        RelativeLayout rl_myCreate = (RelativeLayout) findViewById(R.id.rl_myCreate_crmSignTaskListActivity);
        RelativeLayout rl_myCheck = (RelativeLayout) findViewById(R.id.rl_myCheck_crmSignTaskListActivity);
        RelativeLayout rl_myAll = (RelativeLayout) findViewById(R.id.rl_myLook_crmSignTaskListActivity);

        tv_myResponsible = (TextView) findViewById(R.id.tv_myResponsible_crmSignTaskListActivity);
        tv_myCreate = (TextView) findViewById(R.id.tv_myCreate_crmSignTaskListActivity);
        tv_myCheck = (TextView) findViewById(R.id.tv_myCheck_crmSignTaskListActivity);
        tv_myLook = (TextView) findViewById(R.id.tv_myLook_crmSignTaskListActivity);

        img_myResponsible = (ImageView) findViewById(R.id.img_myResponsible_crmSignTaskListActivity);
        img_myCreate = (ImageView) findViewById(R.id.img_myCreate_crmSignTaskListActivity);
        img_myCheck = (ImageView) findViewById(R.id.img_myCheck_crmSignTaskListActivity);
        img_myLook = (ImageView) findViewById(R.id.img_myLook_crmSignTaskListActivity);

        ListView mListView = (ListView) findViewById(R.id.mListView_crmSignTaskListActivity);
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), taskInfos, R.layout.item_task_list);
        mListView.setAdapter(myListViewAdapter);
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, mListView, false);
        TextView tv_empty = (TextView) empty.findViewById(R.id.tv_empty_tv_top);
        tv_empty.setText("当前暂无任务");
        CommonUtils.setAbsListViewEmpty(mListView, empty, 3);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes taskInfos directly, so the list and adapter must stay
                // in step; both change only together, inside the request callbacks.
                TaskInfo taskInfo = taskInfos.get(position);
                // The caller receives the chosen task through the taskId and taskName extras of an
                // OK result.
                setResult(RESULT_OK, new Intent().putExtra("taskId", taskInfo.get_id()).putExtra("taskName", taskInfo.getTitle()));
                finish();
            }
        });

        // One listener serves the back control and all four tabs, branching on the view id.
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        titleView.setBackListener(myOnClickListener);
        rl_myResponsible.setOnClickListener(myOnClickListener);
        rl_myCreate.setOnClickListener(myOnClickListener);
        rl_myCheck.setOnClickListener(myOnClickListener);
        rl_myAll.setOnClickListener(myOnClickListener);
    }

    /**
     * Reloads the list for a filter type: clears every tab highlight, marks the tab for that type,
     * then requests that type's tasks. A type outside 0 to 3 leaves no tab marked but is still
     * sent to the server.
     */
    private void initDate(int type) {
        showProgress("请稍后...");
        tv_myResponsible.setSelected(false);
        tv_myCreate.setSelected(false);
        tv_myCheck.setSelected(false);
        tv_myLook.setSelected(false);
        img_myResponsible.setVisibility(View.GONE);
        img_myCreate.setVisibility(View.GONE);
        img_myCheck.setVisibility(View.GONE);
        img_myLook.setVisibility(View.GONE);
        if (type == 0) {
            tv_myResponsible.setSelected(true);
            img_myResponsible.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            tv_myLook.setSelected(true);
            img_myLook.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            tv_myCheck.setSelected(true);
            img_myCheck.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            tv_myCreate.setSelected(true);
            img_myCreate.setVisibility(View.VISIBLE);
        }
        /**
         * type 0:我负责 1：全部 2：由我审核 3：我创建
         * **/
        CommonHttpClient.getInstance().queryAppTask(mUserInfo.getAccount(), mUserInfo.getId(), type, new HttpResponseCallback<List<TaskInfo>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<TaskInfo> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog opened by initDate is closed first, then the old
                        // rows are swapped for the result and the adapter is told to redraw.
                        dismissProgress();
                        taskInfos.clear();
                        taskInfos.addAll(result);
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
                        showToast(error);
                        // On failure the list is emptied rather than kept, so rows from the
                        // previously chosen tab do not stay under the newly highlighted one.
                        taskInfos.clear();
                        myListViewAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Back control of the title view; it finishes without setting a result, so the
                // caller gets RESULT_CANCELED.
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.rl_myResponsible_crmSignTaskListActivity:
                    // Every tab tap sends a new request, even when that tab is already selected.
                    initDate(0);
                    break;
                case R.id.rl_myLook_crmSignTaskListActivity:
                    initDate(1);
                    break;
                case R.id.rl_myCheck_crmSignTaskListActivity:
                    initDate(2);
                    break;
                case R.id.rl_myCreate_crmSignTaskListActivity:
                    initDate(3);
                    break;
            }
        }
    }

    /**
     * Binds one TaskInfo to each row of item_task_list.
     */
    private class MyListViewAdapter extends CommonAdapter<TaskInfo> {

        public MyListViewAdapter(Context context, List<TaskInfo> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, TaskInfo item) {
            TextView tv_index = commonViewHolder.getView(R.id.tv_index_item_task_list);
            TextView tv_task_name = commonViewHolder.getView(R.id.tv_task_name);
            TextView tv_task_desc = commonViewHolder.getView(R.id.tv_task_desc);
            TextView tv_task_assignee = commonViewHolder.getView(R.id.tv_task_assignee);

            // The index is 1-based: position 0 shows 1.
            tv_index.setText(position + 1 + "");
            tv_task_name.setText(item.getTitle());
            // Null or empty text shows the placeholder; any other text is shown trimmed.
            tv_task_desc.setText(TextUtils.isEmpty(item.getText()) ? "任务描述:无" : item.getText().trim());
            // Codes 0 to 3 each pick a title and description colour pair. Any other code sets no
            // colour, so the row keeps whatever colours its view already had.
            if ("0".equals(item.getColor())) {
                tv_task_name.setTextColor(CommonUtils.getColor(R.color.deepGreen));
                tv_task_desc.setTextColor(CommonUtils.getColor(R.color.lightgreen));
            } else if ("1".equals(item.getColor())) {
                tv_task_name.setTextColor(CommonUtils.getColor(R.color.XXXDeepGrey));
                tv_task_desc.setTextColor(CommonUtils.getColor(R.color.XDeepGrey));
            } else if ("2".equals(item.getColor())) {
                tv_task_name.setTextColor(CommonUtils.getColor(R.color.deepYellow));
                tv_task_desc.setTextColor(CommonUtils.getColor(R.color.lightDeepYellow));
            } else if ("3".equals(item.getColor())) {
                tv_task_name.setTextColor(CommonUtils.getColor(R.color.red));
                tv_task_desc.setTextColor(CommonUtils.getColor(R.color.XLightRed));
            }

            tv_task_assignee.setVisibility(View.VISIBLE);
            String assigneeName = "";
            // Adds a comma after each name, then drops the last one: names A and B build "A,B,"
            // and end as "责任人:A,B". An empty list leaves the string empty, which gives the
            // placeholder.
            for (String name : item.getAssigneeNames()) {
                assigneeName += (name + ",");
            }
            if (TextUtils.isEmpty(assigneeName)) {
                assigneeName = "责任人:无";
            } else {
                assigneeName = "责任人:" + assigneeName.substring(0, assigneeName.length() - 1);
            }
            tv_task_assignee.setText(assigneeName);
        }
    }
}
