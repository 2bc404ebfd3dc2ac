/*
 * Shows a pull-to-refresh, paged list of projects for the logged-in user, narrowed by filters
 * picked on a separate filter screen. The filter criteria live in activity fields. The filter
 * button sends them to ProjectFiltrateActivity, and onActivityResult copies the returned values
 * back and starts a refresh. A refresh asks CommonHttpClient for the first page and replaces the
 * list, while load-more sends the last loaded project's id and appends the new page. Network
 * callbacks switch to the UI thread before touching projectList, the list the adapter renders, and
 * each row shows status, delay, work-time and budget indicators derived from its Project.
 */
package com.telbetia.android.holly.uc_test.ui.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.Project;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.MyWebActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProjectListActivity extends UCBaseActivity {

    /**
     * Drives both the first-page refresh and the load-more paging through one listener set in
     * initView.
     */
    private XRefreshView xRefreshView;
    /**
     * Shows how far the user has scrolled against totalNum, updated from the list scroll listener.
     */
    private TextView tv_num;
    private MyListViewAdapter myListViewAdapter;

    private UserInfo mUserInfo;
    /**
     * Created once in init and passed to the adapter, so responses clear and fill it in place
     * instead of replacing it; otherwise the adapter would keep rendering a stale list.
     */
    private List<Project> projectList;
    /**
     * Text filters default to empty, and onActivityResult resets any of them to empty when the
     * returned extra is missing or empty.
     */
    private String searchContent = "";
    private String projectManager = "";
    private String beginTime = "";
    private String endTime = "";
    /**
     * The list filters are cleared and refilled in place. A null list in the filter result leaves
     * the previous selection untouched.
     */
    private ArrayList<String> departmentIds = new ArrayList<>();
    private String flag = "";
    /**
     * 项目状态：1:立项中 2:执行中 3:暂停 4:结项 5:作废 6:正常归档
     */
    private ArrayList<String> status = new ArrayList<>();
    /**
     * 项目类型：Array,项目类型ID
     */
    private ArrayList<String> typeIDs = new ArrayList<>();
    private String processName = "";
    /**
     * 是否允许报销
     */
    private String reimbursement = "";
    /**
     * 本节点耗时 开始
     */
    private int gonshiStart = -1;
    /**
     * 本节点耗时 结束
     */
    private int gonshiEnd = -1;
    private String ProjectMonitor = "";

    /**
     * Sent as the page size on every query.
     */
    private int pageSize = 10;
    /**
     * Overwritten from the "TotalNum" entry of each successful response, for the refresh and for
     * load-more alike.
     */
    private int totalNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_list);
        // Must follow setContentView, because initView looks up views from that layout.
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result of the filter request changes anything; a cancelled filter screen
        // keeps the current filters and list.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constant.RequestCode.PROJECT_FILTRATE) {
                if (data == null) return;
                // getStringExtra gives null for a missing key, so each text filter is normalised
                // to empty before it is stored.
                searchContent = TextUtils.isEmpty(data.getStringExtra("searchContent")) ? "" : data.getStringExtra("searchContent");
                if (data.getStringArrayListExtra("departmentIds") != null) {
                    departmentIds.clear();
                    departmentIds.addAll(data.getStringArrayListExtra("departmentIds"));
                }

                flag = TextUtils.isEmpty(data.getStringExtra("flag")) ? "" : data.getStringExtra("flag");
                beginTime = TextUtils.isEmpty(data.getStringExtra("beginTime")) ? "" : data.getStringExtra("beginTime");
                endTime = TextUtils.isEmpty(data.getStringExtra("endTime")) ? "" : data.getStringExtra("endTime");
                projectManager = TextUtils.isEmpty(data.getStringExtra("projectManager")) ? "" : data.getStringExtra("projectManager");
                reimbursement = TextUtils.isEmpty(data.getStringExtra("reimbursement")) ? "" : data.getStringExtra("reimbursement");
                if (data.getStringArrayListExtra("status") != null) {
                    status.clear();
                    status.addAll(data.getStringArrayListExtra("status"));
                }
                if (data.getStringArrayListExtra("typeIDs") != null) {
                    typeIDs.clear();
                    typeIDs.addAll(data.getStringArrayListExtra("typeIDs"));
                }
                processName = TextUtils.isEmpty(data.getStringExtra("processName")) ? "" : data.getStringExtra("processName");
                gonshiStart = data.getIntExtra("gonshiStart", -1);
                gonshiEnd = data.getIntExtra("gonshiEnd", -1);
                ProjectMonitor = TextUtils.isEmpty(data.getStringExtra("ProjectMonitor")) ? "" : data.getStringExtra("ProjectMonitor");

                // Fires the onRefresh listener, which reloads the first page with the new filters.
                xRefreshView.startRefresh();
            }
        }
    }

    private void init() {
        // Read once; its account and id go into every project query.
        mUserInfo = UCApplication.getUserInfo();
        // Must exist before initView builds the adapter around it.
        projectList = new ArrayList<>();
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("项目");
        titleView.setTv_modify("筛选");
        titleView.showTv_Modify(true);

        xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView_myProjectListActivity);
        ListView myListView = (ListView) findViewById(R.id.myAutoListView_myProjectListActivity);
        tv_num = (TextView) findViewById(R.id.tv_num_myProjectListActivity);

        xRefreshView.setPullLoadEnable(true);
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), projectList, R.layout.item_myproject);
        myListView.setAdapter(myListViewAdapter);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes projectList, the adapter's backing list, and the clicked
                // project's id is appended to the detail page URL opened in MyWebActivity.
                startActivity(new Intent(ProjectListActivity.this, MyWebActivity.class).putExtra("url", HollyUrl.WEBSERVICEH5URL + "/projectDetail.html?projectId=" + projectList.get(position).get_id()));
            }
        });

        View empty = LayoutInflater.from(CommonUtils.getContext()).inflate(R.layout.empty_tv_top, xRefreshView, false);
        TextView tv_center = (TextView) empty.findViewById(R.id.tv_empty_tv_top);
        // Managers from the local MemberDao are added to the empty-list message, each followed by
        // a comma. With two managers A and B the text ends in "A,B,", and the substring call drops
        // that last comma.
        List<Member> mamagers = new MemberDao(getApplicationContext()).findManagers(8);
        if (mamagers.size() != 0) {
            String str = "没有查询到您负责的项目,有问题可以联系管理员";
            for (Member member : mamagers) {
                str = str + member.getDisplayname() + ",";
            }
            tv_center.setText(str.substring(0, str.length() - 1));
        } else {
            tv_center.setText("没有查询到您负责的项目");
        }
        xRefreshView.setEmptyView(empty);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // An empty cursor argument asks for the first page.
                CommonHttpClient.getInstance().queryProject(mUserInfo.getAccount(), mUserInfo.getId(), departmentIds, flag, beginTime, endTime, projectManager, reimbursement, status, typeIDs, processName, gonshiStart, gonshiEnd, ProjectMonitor, searchContent, pageSize, "", "",new HttpResponseCallback<Map<String, Object>>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                // The response map must hold a "list" and an Integer under
                                // "TotalNum". Casting a null or non-Integer value to int throws at
                                // the cast.
                                List<Project> tempProjects = (List<Project>) result.get("list");
                                totalNum = (int) result.get("TotalNum");
                                // Clearing before adding makes a refresh replace the rows instead
                                // of appending to them.
                                projectList.clear();
                                projectList.addAll(tempProjects);
                                myListViewAdapter.notifyDataSetChanged();
                                // The empty view is shown only when the refreshed result has no
                                // projects.
                                xRefreshView.enableEmptyView(projectList.size() == 0);
                                xRefreshView.stopRefresh();
                                // A page shorter than ten marks the end of the data. For example,
                                // 7 results disable further loading, while exactly 10 keep
                                // load-more available.
                                xRefreshView.setLoadComplete(tempProjects.size() < 10);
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
                                xRefreshView.stopRefresh();
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Pages by cursor: the id of the last loaded project is sent, or an empty string
                // when nothing is loaded yet.
                CommonHttpClient.getInstance().queryProject(mUserInfo.getAccount(), mUserInfo.getId(), departmentIds, flag, beginTime, endTime, projectManager, reimbursement, status, typeIDs, processName, gonshiStart, gonshiEnd, ProjectMonitor, searchContent, pageSize, projectList.isEmpty() ? "" : projectList.get(projectList.size() - 1).get_id(), "",new HttpResponseCallback<Map<String, Object>>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                List<Project> tempProjects = (List<Project>) result.get("list");
                                totalNum = (int) result.get("TotalNum");
                                // Appends the new page below the rows already loaded, keeping the
                                // list the adapter renders.
                                projectList.addAll(tempProjects);
                                myListViewAdapter.notifyDataSetChanged();
                                // Uses the same short-page test as refresh to decide whether more
                                // pages remain.
                                xRefreshView.setLoadComplete(tempProjects.size() < 10);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int HandlerFailure, final String error) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // stopLoadMore ends the footer's loading state, so the user can
                                // pull again to retry.
                                showToast(error);
                                xRefreshView.stopLoadMore();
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
                // Counts rows seen so far. With firstVisibleItem 3, visibleItemCount 8 and
                // totalNum 42 it shows "11/42".
                tv_num.setText((firstVisibleItem + visibleItemCount) + "/" + totalNum);
            }
        });

        // One listener serves both the back arrow and the filter button, and tells them apart by
        // view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
    }

    /**
     * startRefresh triggers onRefresh, so the first page loads through the same path as a manual
     * pull.
     */
    private void initData() {
        //首次刷新
        xRefreshView.startRefresh();
    }


    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.ll_pb_title_back) {
                finish();

            } else if (i == R.id.tv_modify) {
                // Sends every current filter so the filter screen opens prefilled. Its answer
                // comes back to onActivityResult under PROJECT_FILTRATE.
                startActivityForResult(new Intent(ProjectListActivity.this, ProjectFiltrateActivity.class).putExtra("searchContent", searchContent).putExtra("departmentIds", departmentIds).putExtra("flag", flag).putExtra("beginTime", beginTime).putExtra("endTime", endTime).putExtra("projectManager", projectManager).putExtra("reimbursement", reimbursement).putExtra("status", status).putExtra("typeIDs", typeIDs).putExtra("processName", processName).putExtra("gonshiStart", gonshiStart).putExtra("gonshiEnd", gonshiEnd).putExtra("ProjectMonitor", ProjectMonitor), Constant.RequestCode.PROJECT_FILTRATE);

            }
        }
    }


    /**
     * Binds Project objects to item_myproject rows over the shared projectList.
     */
    private class MyListViewAdapter extends CommonAdapter<Project> {

        public MyListViewAdapter(Context context, List<Project> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, Project item) {

            TextView tv_no = commonViewHolder.getView(R.id.tv_projectNo_item_myProject);
            TextView tv_name = commonViewHolder.getView(R.id.tv_projectName_item_myProject);
            TextView tv_manager = commonViewHolder.getView(R.id.tv_projectManager_item_myProject);
            TextView tv_process = commonViewHolder.getView(R.id.tv_projectProcess_item_myProject);
            TextView tv_creatorDate = commonViewHolder.getView(R.id.tv_projectCreatorDate_item_myProject);
            TextView tv_state = commonViewHolder.getView(R.id.tv_projectState_item_myProject);

            ImageView img_processLook = commonViewHolder.getView(R.id.img_projectProcessLook_item_myProject);
            TextView tv_processLook = commonViewHolder.getView(R.id.tv_projectProcessLook_item_myProject);
            ImageView img_workLook = commonViewHolder.getView(R.id.img_projectWorkTimeLook_item_myProject);
            TextView tv_workLook = commonViewHolder.getView(R.id.tv_projectWorkTimeLook_item_myProject);
            ImageView img_budget = commonViewHolder.getView(R.id.img_projectBudgetLook_item_myProject);
            TextView tv_budget = commonViewHolder.getView(R.id.tv_projectBudgetLook_item_myProject);

            TextView tv_projectFkProcess = commonViewHolder.getView(R.id.tv_projectFKProcess_item_myProject);
            TextView tv_projectSKProcess = commonViewHolder.getView(R.id.tv_projectSKProcess_item_myProject);

            tv_no.setText(item.getProjectID());
            tv_name.setText(item.getProjectName());
            tv_manager.setText(item.getManagerMember().getDisplayname());

            //项目流程
            if (TextUtils.isEmpty(item.getCurrentPlanEndTime()))
                tv_process.setText(item.getCurrentProcessName());
            else
                tv_process.setText(item.getCurrentProcessName() + "至" + item.getCurrentPlanEndTime());

            tv_creatorDate.setText(item.getProjectDate());

            //立项中 1 执行中 2 暂停 3 结项 4 作废 5 正常归档 6
            if (item.getStatus() == 1) {
                tv_state.setText("立项中");
            } else if (item.getStatus() == 2) {
                tv_state.setText("执行中");
            } else if (item.getStatus() == 3) {
                tv_state.setText("暂停");
            } else if (item.getStatus() == 4) {
                tv_state.setText("结项");
            } else if (item.getStatus() == 5) {
                tv_state.setText("作废");
            } else if (item.getStatus() == 6) {
                tv_state.setText("正常归档");
            }

            //项目进度预警 是否延期 是否超过预警值
            if (item.isDelay()) {
                img_processLook.setVisibility(View.VISIBLE);
                if (item.isAboveThreshold()) {
                    img_processLook.setBackgroundResource(R.drawable.red_circle);
                    tv_processLook.setText("已延期" + item.getDelayTime() + "天");
                } else {
                    img_processLook.setBackgroundResource(R.drawable.yellow_circle);
                    tv_processLook.setText("已延期" + item.getDelayTime() + "天");
                }
            } else {
                img_processLook.setVisibility(View.GONE);
                tv_processLook.setText("");
            }

            //项目总报工
            if (item.getTotalTime() > 0) {
                img_workLook.setVisibility(View.VISIBLE);
                //报工百分比
                double workProcess = Double.parseDouble(CommonUtils.formart2Double(item.getWorkTime() * 1d / item.getTotalTime() * 100d));
                if (workProcess >= 100) {
                    img_workLook.setBackgroundResource(R.drawable.red_circle);
                    tv_workLook.setText("已报工" + workProcess + "%");
                } else if (workProcess >= item.getWorkTimeWarning()) {
                    img_workLook.setBackgroundResource(R.drawable.yellow_circle);
                    tv_workLook.setText("已报工" + workProcess + "%");
                } else {
                    img_workLook.setBackgroundResource(R.drawable.green_circle);
                    tv_workLook.setText("已报工" + workProcess + "%");
                }
            } else {
                img_workLook.setVisibility(View.GONE);
                tv_workLook.setText("未预估");
            }

            //项目预算
            if (item.getBudget() == 0) {
                img_budget.setVisibility(View.GONE);
                tv_budget.setText("未预算");
            } else {
                img_budget.setVisibility(View.VISIBLE);
                // bxMap is looked up by the project's own id. No entry means nothing has been
                // spent, shown as a green 0%.
                if (item.getBxMap().get(item.get_id()) == null) {
                    img_budget.setBackgroundResource(R.drawable.green_circle);
                    tv_budget.setText("0%");
                } else {
                    // The spent amount is taken as a percentage of the budget, formatted and
                    // parsed back like the work percentage. The dot is red at 100 or more, yellow
                    // at or above getMoneyWarning, and green otherwise.
                    double cost = Double.parseDouble(CommonUtils.formart2Double(item.getBxMap().get(item.get_id()) / item.getBudget() * 100d));
                    if (cost >= 100) {
                        img_budget.setBackgroundResource(R.drawable.red_circle);
                        tv_budget.setText(cost + "%");
                    } else if (cost >= item.getMoneyWarning()) {
                        img_budget.setBackgroundResource(R.drawable.yellow_circle);
                        tv_budget.setText(cost + "%");
                    } else {
                        img_budget.setBackgroundResource(R.drawable.green_circle);
                        tv_budget.setText(cost + "%");
                    }
                }
            }

            //已付款
            try {
                // The rate string is read as a fraction and scaled by 100, so "0.25" becomes 25 as
                // formatted by formart2Double, plus a percent sign.
                String fk = CommonUtils.formart2Double(Double.parseDouble(item.getFkRate())*100);
                tv_projectFkProcess.setText(fk + "%");
            } catch (Exception e) {
                // Any failure, such as a null or non-numeric rate, falls back to showing the raw
                // rate text.
                tv_projectFkProcess.setText(item.getFkRate());
            }

            //已收款
            try {
                // Same scaling as the paid rate: a fraction string is turned into a percentage.
                String sk = CommonUtils.formart2Double(Double.parseDouble(item.getSkRate())*100);
                tv_projectSKProcess.setText(sk + "%");
            } catch (Exception e) {
                // If parsing or formatting throws, the unparsed received-rate text is shown as is.
                tv_projectSKProcess.setText(item.getSkRate());
            }
        }
    }
}
