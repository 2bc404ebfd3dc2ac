/*
 * Shows a paged list of CRM follow-up tasks for one crmModelId, fetched through
 * CommonHttpClient.queryCrmTaskList and filtered by a search text (tagName) and a picked state. A
 * pull-down refresh asks for the first 10 tasks and replaces the list. A pull-up load asks for the
 * next 10, using the last loaded task's id as the cursor, and appends them. The taskInfos list is
 * shared by the network callbacks, the adapter and the row click handler, and the callbacks change
 * it only inside CommonUtils.runOnUiThread runnables. Tapping the search button starts a new
 * refresh with the current filters, and tapping a row opens the task's web page.
 */
package com.telbetia.android.holly.uc_test.fragment.crm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.fragment.LazyBaseFragment;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.TaskInfo;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.MyWebActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * crm_跟进任务列表fragment
 */
public class TaskListFragment extends LazyBaseFragment {
    /**
     * Read once in init and used for the account and id arguments of every task query.
     */
    private UserInfo mUserInfo;

    private EditText et_search_name;
    private TextView tv_search_state;
    private XRefreshView xRefreshView;
    private MyListViewAdapter myListViewAdapter;

    /**
     * Backing list handed to MyListViewAdapter, so each change here must be followed by
     * notifyDataSetChanged.
     */
    private List<TaskInfo> taskInfos;

    /**
     * Comes from the fragment arguments, so the fragment must be created with a Bundle holding the
     * "crmModelId" key.
     */
    private String crmModelId;
    /**
     * Search text sent with each query; it is updated from et_search_name only when the search
     * button is tapped.
     */
    private String tagName     = "";
    /**
     * Index of the option chosen in the state picker, sent as-is to the server; 0 is the first
     * picker entry.
     */
    private int    state       = 0;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before init, because initView looks up its views with
        // findViewById.
        setContentView(R.layout.fragment_tasklist);

        init();

    }

    /**
     * 初始化
     */
    private void init(){
        mUserInfo = UCApplication.getUserInfo();
        crmModelId = getArguments().getString("crmModelId");

        // Created before initView because the adapter built there wraps this same list instance.
        taskInfos = new ArrayList<>();

        initView();
        // Runs after initView because the refresh it starts uses the listener and adapter that
        // initView sets up.
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        et_search_name = (EditText) findViewById(R.id.et_search_name_taskListFragment);
        tv_search_state = (TextView) findViewById(R.id.tv_search_state_taskListFragment);
        TextView tv_search = (TextView) findViewById(R.id.tv_search_taskListFragment);
        xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView_taskListFragment);
        ListView mListView = (ListView) findViewById(R.id.mListView_taskListFragment);

        // Pull-up loading is switched on here; setLoadComplete in the callbacks then tells the
        // view whether more pages remain.
        xRefreshView.setPullLoadEnable(true);
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top,xRefreshView,false);
        TextView tv_empty = (TextView) empty.findViewById(R.id.tv_empty_tv_top);
        tv_empty.setText("当前暂无跟进任务");
        xRefreshView.setEmptyView(empty);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // The first page uses an empty cursor and a page size of 10.
                CommonHttpClient.getInstance().queryCrmTaskList(mUserInfo.getAccount(), mUserInfo.getId(), crmModelId,
                        tagName, state, 10, "", new HttpResponseCallback<List<TaskInfo>>() {
                            @Override
                            public void onSuccess(int HandlerSuccess, final List<TaskInfo> result) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A refresh replaces the list instead of appending, so old
                                        // rows and earlier filter results are dropped.
                                        taskInfos.clear();
                                        taskInfos.addAll(result);
                                        myListViewAdapter.notifyDataSetChanged();

                                        xRefreshView.stopRefresh();
                                        // The empty view with the "no task" text is shown only
                                        // when the first page comes back empty.
                                        xRefreshView.enableEmptyView(result.size() == 0);
                                        // A short page marks the end, so 7 results give
                                        // setLoadComplete(true) and no further load-more is
                                        // requested, while exactly 10 keep loading on.
                                        xRefreshView.setLoadComplete(result.size() < 10);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int HandlerFailure, final String error) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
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
                // With nothing loaded there is no last id to page from, so the load-more is ended
                // without a request.
                if (taskInfos.isEmpty()) {
                    xRefreshView.setLoadComplete(false);
                    return;
                }
                // The cursor is the _id of the last task shown, so with 10 tasks loaded the
                // request continues after taskInfos.get(9).
                CommonHttpClient.getInstance().queryCrmTaskList(mUserInfo.getAccount(), mUserInfo.getId(), crmModelId,
                        tagName, state, 10, taskInfos.get(taskInfos.size()-1).get_id(), new HttpResponseCallback<List<TaskInfo>>() {
                            @Override
                            public void onSuccess(int HandlerSuccess, final List<TaskInfo> result) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Appended after the existing tasks, which keeps their
                                        // order from earlier pages.
                                        taskInfos.addAll(result);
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
                                        // On failure the load is reset with false, so a later
                                        // pull-up can try the same page again.
                                        xRefreshView.setLoadComplete(false);
                                        showToast(error);
                                    }
                                });
                            }
                        });
            }
        });

        // Wraps the shared taskInfos list, so the callbacks above only change the list and then
        // notify the adapter.
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(),taskInfos,R.layout.item_crm_tasklist);
        mListView.setAdapter(myListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into taskInfos, which matches the rows because the
                // adapter shows that same list.
                TaskInfo taskInfo = taskInfos.get(position);

                // The task id is passed as the tid query parameter of the web page address built
                // from HollyUrl.WEBSERVICEH5URL.
                startActivity(new Intent(getActivity(), MyWebActivity.class)
                        .putExtra("url",HollyUrl.WEBSERVICEH5URL+"/HCGroupTask_Desc.html?tid="+taskInfo.get_id()));
            }
        });

        MyOnClickListener listener = new MyOnClickListener();
        tv_search_state.setOnClickListener(listener);
        tv_search.setOnClickListener(listener);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        xRefreshView.startRefresh();
    }

    /**
     * Handles the two filter controls: the state picker and the search button.
     */
    private class MyOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_search_state_taskListFragment://请选择
                    // The order of this list sets the meaning of state, since the picked index is
                    // stored directly.
                    List<String> tabNames = new ArrayList<>();
                    tabNames.add("请选择");
                    tabNames.add("进行中");
                    tabNames.add("已完成");
                    tabNames.add("已归档");
                    tabNames.add("已过期");

                    OptionsPickerView.Builder builder = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Choosing a state only stores it and updates the label; the list is
                            // reloaded with the new state on the next search or refresh.
                            state = options1;

                            // Each index shows the same text as its picker entry, so for example
                            // index 2 shows the third entry.
                            if(options1 == 0){
                                tv_search_state.setText("请选择");
                            }else if(options1 == 1){
                                tv_search_state.setText("进行中");
                            }else if(options1 == 2){
                                tv_search_state.setText("已完成");
                            }else if(options1 == 3){
                                tv_search_state.setText("已归档");
                            }else if(options1 == 4){
                                tv_search_state.setText("已过期");
                            }
                        }
                    }).setCyclic(false,false,false);

                    OptionsPickerView<String> optionsPickerView = new OptionsPickerView<>(builder);
                    optionsPickerView.setPicker(tabNames);
                    optionsPickerView.show();
                    break;
                case R.id.tv_search_taskListFragment://搜索
                    // The search text is read only here, so typing in the box without tapping
                    // search does not change the query.
                    tagName = et_search_name.getText().toString();
                    // Starts the refresh, which runs onRefresh with the new tagName and the
                    // current state and replaces the list.
                    xRefreshView.startRefresh();
                    break;
            }
        }
    }

    /**
     * Fills one row of item_crm_tasklist from a TaskInfo, using the layout's view ids through
     * CommonViewHolder.
     */
    private class MyListViewAdapter extends CommonAdapter<TaskInfo>{
        public MyListViewAdapter(Context context, List<TaskInfo> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, TaskInfo item) {
            TextView tv_crmName = (TextView) commonViewHolder.getView(R.id.tv_crmName_item_crmTaskList);
            TextView tv_taskName = (TextView) commonViewHolder.getView(R.id.tv_taskName_item_crmTaskList);
            TextView tv_creator = (TextView) commonViewHolder.getView(R.id.tv_creator_item_crmTaskList);
            TextView tv_state = (TextView) commonViewHolder.getView(R.id.tv_state_item_crmTaskList);
            TextView tv_assignee = (TextView) commonViewHolder.getView(R.id.tv_assignee_item_crmTaskList);
            TextView tv_startTime = (TextView) commonViewHolder.getView(R.id.tv_startTime_item_crmTaskList);
            TextView tv_endTime = (TextView) commonViewHolder.getView(R.id.tv_endTime_item_crmTaskList);
            TextView tv_desc = (TextView) commonViewHolder.getView(R.id.tv_desc_item_crmTaskList);

            String crmNames = "";
            // Joins the tag map's values, each followed by a comma, in the map's iteration order.
            for (Map.Entry<String,String> entry : item.getTagMap().entrySet()) {
                crmNames += entry.getValue()+",";
            }
            // Drops the trailing comma, so the values "A" and "B" become "A,B,", which is shown as
            // "A,B"; an empty map shows an empty name.
            tv_crmName.setText("客户名称："+(TextUtils.isEmpty(crmNames)?"":crmNames.substring(0,crmNames.length()-1)));
            tv_taskName.setText("任务名称："+item.getTitle());
            tv_creator.setText("创建人："+item.getCreatorMember().getDisplayname());
            // Only states 1 to 4 have a label here, matching picker entries 1 to 4.
            if(item.getState() == 1){
                tv_state.setText("状态：进行中");
            }else if(item.getState() == 2){
                tv_state.setText("状态：已完成");
            }else if(item.getState() == 3){
                tv_state.setText("状态：已归档");
            }else if(item.getState() == 4){
                tv_state.setText("状态：已过期");
            }
            String assgineNames = "";
            // Builds the assignee text the same way as the customer names: each name followed by a
            // comma.
            for (String s : item.getAssigneeNames()) {
                assgineNames += s+",";
            }
            // The last comma is cut off, so one assignee "X" shows as "X" and no assignees show an
            // empty value.
            tv_assignee.setText("责任人："+ (TextUtils.isEmpty(assgineNames)?"":assgineNames.substring(0,assgineNames.length()-1)));
            tv_startTime.setText("计划开始日期："+item.getPlanStartDay());
            tv_endTime.setText("计划结束日期："+item.getPlanEndDay());
            tv_desc.setText("描述："+item.getText());
        }
    }
}
