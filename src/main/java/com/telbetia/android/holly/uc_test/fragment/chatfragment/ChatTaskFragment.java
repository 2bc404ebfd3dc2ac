/*
 * Shows a chat session's task groups and their tasks in an expandable list, loaded from the server
 * under a state filter and a type filter. The flow runs from onCreateViewLazy through init and
 * initView. initView ends in setFilterView, which clears the data, shows progress and calls
 * initData. initData refills two parallel lists (sections, and one task list per section) that the
 * adapter reads directly, and appends a placeholder "create task" row to every section. Renaming a
 * group, creating a group, choosing a filter, pulling to refresh and a matching broadcast all
 * update those same lists, and each list change is followed by a notify to the adapter.
 */
package com.telbetia.android.holly.uc_test.fragment.chatfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonExpandableAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.fragment.LazyBaseFragment;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.TaskInfo;
import com.telbetia.android.holly.uc_test.resource.TaskSectionsInfo;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.MyWebActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.PullToRefreshView;
import com.telbetia.android.holly.uc_test.view.popupwindow.ListSelectPopupwindow;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Lifecycle hooks and view lookups (setContentView, findViewById, registerReceiver) come from
 * LazyBaseFragment, so all view work starts in onCreateViewLazy rather than onCreateView.
 */
public class ChatTaskFragment extends LazyBaseFragment {

    private ExpandableListView mExpandableListView;
    private CommonHttpClient mCommonHttpClient;
    private PullToRefreshView pullToRefreshView;
    private TextView tv_top;
    private TextView tv_doingFilter, tv_complateFilter;
    private UserInfo mUserInfo;
    /**
     * Index i of taskSectionsInfos and index i of taskInfos describe the same group. Every insert,
     * clear and refill touches both lists together so that the indexes stay aligned.
     */
    private List<TaskSectionsInfo> taskSectionsInfos;
    /**
     * These list instances are handed to the adapter once in initView. They are only cleared and
     * refilled, never reassigned, so the adapter always sees the current data.
     */
    private List<ArrayList<TaskInfo>> taskInfos;
    private MyExpandableListViewAdapter myExpandableListViewAdapter;
    private String sessionId;
    private String chatType;
    /**
     * 1 selects the doing filter and 2 selects the complete filter in setFilterView. The value is
     * sent unchanged with every task-list request.
     */
    private int taskState = 1;
    /**
     * A 1-based index into taskTypeName, so it ranges from 1 to 7. Popup position p becomes type p
     * + 1.
     */
    private int taskType = 1;
    /**
     * Labels for the type popup and for the doing-filter text. Their order must match the type
     * numbers the server expects, since only the position is sent.
     */
    private List<String> taskTypeName;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_task_chat);
        // This list must be filled before init runs, because initView calls setFilterView(1, 1),
        // which reads taskTypeName.get(0).
        taskTypeName = new ArrayList<>();
        taskTypeName.add("所有进行中任务");
        taskTypeName.add("我负责的任务");
        taskTypeName.add("我创建的任务");
        taskTypeName.add("待我验证的任务");
        taskTypeName.add("无负责人的任务");
        taskTypeName.add("未计划的任务");
        taskTypeName.add("过期的任务");

        // init already sends the first request, so the receiver is registered only after loading
        // has started.
        init();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("refresh_html_activity");
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, mIntentFilter);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // The null check and the reset keep a second destroy from unregistering the same receiver
        // twice.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void init() {
        // The fragment needs arguments. If none were set, getArguments() returns null and this
        // line throws.
        sessionId = getArguments().getString("sessionId");
        chatType = getArguments().getString("chatType");
        mUserInfo = UCApplication.getUserInfo();
        taskSectionsInfos = new ArrayList<>();
        taskInfos = new ArrayList<>();
        mCommonHttpClient = CommonHttpClient.getInstance();
        initView();
    }

    private void initView() {
        tv_doingFilter = (TextView) findViewById(R.id.tv_doingFilter_chatTaskFragment);
        tv_complateFilter = (TextView) findViewById(R.id.tv_complateFilter_chatTaskFragment);
        mExpandableListView = (ExpandableListView) findViewById(R.id.mExpandableListView_fragment_task_chat);
        // The first layout is used for group headers and the second for task rows, including the
        // placeholder create row.
        myExpandableListViewAdapter = new MyExpandableListViewAdapter(getApplicationContext(), taskSectionsInfos,
                taskInfos, R.layout.item_tv_grey_25, R.layout.item_task_list);
        mExpandableListView.setAdapter(myExpandableListViewAdapter);
        // The empty view's text is switched by initData: a loading message here, then a no-tasks
        // message on success or a retry hint on failure.
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_scrollview_tv_top, mExpandableListView, false);
        tv_top = (TextView) empty.findViewById(R.id.tv_empty_tv_top);
        tv_top.setTextSize(18);
        tv_top.setTextColor(CommonUtils.getColor(R.color.green));
        tv_top.setText("加载中...");
        CommonUtils.setAbsListViewEmpty(mExpandableListView, empty, 1);
        // A group click opens a rename dialog prefilled with the current title. Returning true
        // consumes the click, so tapping a header does not collapse or expand it.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                final TaskSectionsInfo taskSectionsInfo = taskSectionsInfos.get(groupPosition);
                DialogUtils.showSingleEditTextDialog(getActivity(), "修改任务分组名称", taskSectionsInfo.getTilte(), "输入任务分组名称", "输入任务分组名称",
                        "确定", "取消", new CommonInterface.PositiveCallBackListener() {
                            @Override
                            public void onPositive(final String callback) {
                                // The progress dialog is dismissed in both callbacks, so it never
                                // stays up after the request ends.
                                showProgress("请稍后...");
                                mCommonHttpClient.updateTaskListTitle(mUserInfo.getAccount(), mUserInfo.getId(), taskSectionsInfo.get_id(), callback, new HttpResponseCallback<String>() {
                                    @Override
                                    public void onSuccess(int HandlerSuccess, String result) {
                                        CommonUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissProgress();
                                                // The local title changes only after the server
                                                // accepts the rename. On failure the old title stays
                                                // and the error is shown as a toast.
                                                taskSectionsInfo.setTilte(callback);
                                                myExpandableListViewAdapter.notifyDataSetChanged();
                                                CommonUtils.expandExpandableListView(mExpandableListView, myExpandableListViewAdapter);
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
                        });
                return true;
            }
        });
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only real tasks (type 0) open the detail page. The placeholder row (type 1) does
                // nothing here, because its create link is handled inside the row by tv_create.
                TaskInfo taskInfo = taskInfos.get(groupPosition).get(childPosition);
                if (taskInfo.getType() == 0) {
                    startActivity(new Intent(getActivity(), MyWebActivity.class)
                            .putExtra("url", HollyUrl.WEBSERVICEH5URL + "/HCGroupTask_Desc.html?tid=" + taskInfo.get_id()));
                }
                return true;
            }
        });
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefresh_chatTaskFragment);
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // The request starts 200 ms after the pull. initData ends the header refresh in
                // both its success and failure paths.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 200);
            }
        });
        Button bt_add = (Button) findViewById(R.id.bt_add_task_list_fragment_task_chat);
        // This sets the starting filter (state 1, type 1) and sends the first request. It must run
        // after the adapter is created, because setFilterView calls notifyDataSetChanged on it.
        setFilterView(1, 1);
        MyOnClickListener listener = new MyOnClickListener();
        bt_add.setOnClickListener(listener);
        tv_doingFilter.setOnClickListener(listener);
        tv_complateFilter.setOnClickListener(listener);
    }

    private void initData() {
        // The request always uses the current taskState and taskType fields, so every caller loads
        // whatever filter was set last.
        mCommonHttpClient.requestTaskList(mUserInfo.getAccount(), sessionId, mUserInfo.getId(), taskState, taskType, new HttpResponseCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both lists are cleared and refilled inside the same UI-thread runnable.
                        // The adapter therefore never sees the section list and the task lists out
                        // of step.
                        taskSectionsInfos.clear();
                        taskInfos.clear();
                        taskSectionsInfos.addAll((List<TaskSectionsInfo>) result.get("taskSectionsInfos"));
                        taskInfos.addAll((List<ArrayList<TaskInfo>>) result.get("taskInfos"));
                        // each section ends with a placeholder item used as the "create task" row
                        for (ArrayList<TaskInfo> tempTaskInfos : taskInfos
                                ) {
                            // Every group, even an empty one, ends up with at least one child, the
                            // create row. For example, sections returned with 3 and 0 tasks become
                            // children of size 4 and 1.
                            TaskInfo taskInfo = new TaskInfo();
                            taskInfo.setType(1);
                            tempTaskInfos.add(taskInfo);
                        }
                        myExpandableListViewAdapter.notifyDataSetChanged();
                        CommonUtils.expandExpandableListView(mExpandableListView, myExpandableListViewAdapter);
                        // The no-tasks text is set only after a successful load, so it shows when
                        // the refreshed list has no groups.
                        tv_top.setText("当前暂无任务");
                        // The header refresh is completed on success and on failure alike, stamped
                        // with the current time, so the pull header never stays spinning.
                        pullToRefreshView.onHeaderRefreshComplete("最后更新时间: " + CommonUtils.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        // For pull and broadcast refreshes no progress dialog was shown, so this
                        // dismiss may have nothing to close.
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
                        tv_top.setText("获取任务信息失败，请尝试下拉刷新");
                        pullToRefreshView.onHeaderRefreshComplete("最后更新时间: " + CommonUtils.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        showToast(error);
                    }
                });
            }
        });
    }

    /**
     * Stores the filter, updates the selected text view and reloads. For example, popup position 2
     * gives setFilterView(1, 3), so the doing label becomes taskTypeName.get(2) and taskType
     * becomes 3.
     */
    private void setFilterView(int state, int type) {
        this.taskState = state;
        this.taskType = type;
        if (state == 1) {
            tv_doingFilter.setSelected(true);
            tv_complateFilter.setSelected(false);
            tv_doingFilter.setText(taskTypeName.get(type - 1));
        } else if (state == 2) {
            tv_doingFilter.setSelected(false);
            tv_complateFilter.setSelected(true);

        }
        // Old groups are removed before the request, so tasks from the previous filter do not stay
        // visible while the new ones load.
        taskSectionsInfos.clear();
        taskInfos.clear();
        myExpandableListViewAdapter.notifyDataSetChanged();
        showProgress("请稍后...");
        initData();
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Creating a group asks for a name, sends it with the session id, and on success
                // adds the group locally without reloading the whole list.
                case R.id.bt_add_task_list_fragment_task_chat:
                    DialogUtils.showSingleEditTextDialog(getActivity(), "创建任务分组", "", "输入任务分组名称",
                            "输入任务分组名称", "确定", "取消", new CommonInterface.PositiveCallBackListener() {
                                @Override
                                public void onPositive(final String callback) {
                                    showProgress("请稍后...");
                                    mCommonHttpClient.createTaskList(mUserInfo.getAccount(), mUserInfo.getId(), sessionId, callback, new HttpResponseCallback<String>() {
                                        @Override
                                        public void onSuccess(int HandlerSuccess, final String result) {
                                            CommonUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dismissProgress();
                                                    TaskSectionsInfo taskSectionsInfo = new TaskSectionsInfo();
                                                    taskSectionsInfo.setTilte(callback);
                                                    // The server's success result is used directly as
                                                    // the new group's id. Later renames and the
                                                    // create-task link rely on that id.
                                                    taskSectionsInfo.set_id(result);
                                                    TaskInfo taskInfo = new TaskInfo();
                                                    taskInfo.setType(1);
                                                    // A new group starts with only the placeholder
                                                    // create row, the same shape initData gives to an
                                                    // empty section.
                                                    ArrayList<TaskInfo> list = new ArrayList<TaskInfo>();
                                                    list.add(taskInfo);
                                                    // The group is inserted at index 0 in both lists,
                                                    // which keeps the section and child indexes aligned.
                                                    taskSectionsInfos.add(0, taskSectionsInfo);
                                                    taskInfos.add(0, list);
                                                    myExpandableListViewAdapter.notifyDataSetChanged();
                                                    CommonUtils.expandExpandableListView(mExpandableListView, myExpandableListViewAdapter);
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
                            });
                    break;
                case R.id.tv_complateFilter_chatTaskFragment:
                    // Switching to the complete filter keeps the current type; only the doing
                    // popup changes the type.
                    setFilterView(2, taskType);
                    break;
                case R.id.tv_doingFilter_chatTaskFragment:
                    // The popup is as wide as the doing-filter text and drops down under it.
                    // onSelect gets a 0-based position, which is turned into a 1-based type.
                    final ListSelectPopupwindow popupwindow = new ListSelectPopupwindow(getActivity(), taskTypeName, tv_doingFilter.getWidth(), new ListSelectPopupwindow.OnSelectListner() {
                        @Override
                        public void onSelect(final int position) {
                            setFilterView(1, position + 1);
                        }
                    });
                    popupwindow.showAsDropDown(tv_doingFilter);
                    break;
            }
        }
    }


    /**
     * The adapter binds group headers from taskSectionsInfos and child rows from taskInfos. It
     * reads the same list objects the fragment mutates, by position.
     */
    private class MyExpandableListViewAdapter extends CommonExpandableAdapter<TaskSectionsInfo, TaskInfo> {

        public MyExpandableListViewAdapter(Context context, List<TaskSectionsInfo> groupDatas, List<ArrayList<TaskInfo>> childDatas, int groupLayout, int dateLayout) {
            super(context, groupDatas, childDatas, groupLayout, dateLayout);
        }

        @Override
        public void setGroupView(CommonViewHolder commonViewHolder, boolean isExpanded, TaskSectionsInfo groupItem, int groupPosition) {
            TaskSectionsInfo taskSectionsInfo = getGroup(groupPosition);
            TextView tv_title = commonViewHolder.getView(R.id.tv_item_grey);
            tv_title.setText(taskSectionsInfo.getTilte());
        }

        @Override
        public void setChildView(CommonViewHolder commonViewHolder, TaskInfo childItem, final int groupPosition, int childPosition) {
            LinearLayout ll_task = commonViewHolder.getView(R.id.ll_task_item_task_list);
            LinearLayout ll_create = commonViewHolder.getView(R.id.ll_create_item_task_list);
            TextView tv_index = commonViewHolder.getView(R.id.tv_index_item_task_list);
            ImageView img_select = commonViewHolder.getView(R.id.img_select_item_task_list);
            TextView tv_task_name = commonViewHolder.getView(R.id.tv_task_name);
            TextView tv_task_desc = commonViewHolder.getView(R.id.tv_task_desc);
            TextView tv_task_assignee = commonViewHolder.getView(R.id.tv_task_assignee);
            TextView tv_task_time = commonViewHolder.getView(R.id.tv_task_time);
            TextView tv_create = commonViewHolder.getView(R.id.tv_create_item_task_list);
            TaskInfo taskInfo = getChild(groupPosition, childPosition);
            // Row views are reused, so the assignee line is hidden first and shown again only for
            // real tasks.
            tv_task_assignee.setVisibility(View.GONE);
            if (taskInfo.getType() == 0) {
                ll_task.setVisibility(View.VISIBLE);
                ll_create.setVisibility(View.GONE);
                tv_task_assignee.setVisibility(View.VISIBLE);
                tv_task_time.setVisibility(View.VISIBLE);
                // The number shown is the task's 1-based position inside its group.
                tv_index.setText((childPosition + 1) + "");
                // State 2 shows the checked icon; any other state shows the unchecked one.
                img_select.setBackgroundResource(childItem.getState() == 2 ? R.drawable.task_check : R.drawable.task_uncheck);
                if (taskInfo.getTemplate() == 1) {
                    tv_task_name.setText("[模板]" + taskInfo.getTitle());
                } else {
                    tv_task_name.setText(taskInfo.getTitle());
                }
                // An empty description is replaced by a fixed placeholder text; otherwise the
                // description is shown trimmed.
                tv_task_desc.setText(TextUtils.isEmpty(taskInfo.getText()) ? "任务描述:无" : taskInfo.getText().trim());
                String assigneeName = "";
                // The names are joined with a trailing comma that is then removed. For example, A
                // and B become "A,B," and then "A,B". With no names, the placeholder text is used
                // instead.
                for (String name : taskInfo.getAssigneeNames()
                        ) {
                    assigneeName += (name + ",");
                }
                assigneeName = TextUtils.isEmpty(assigneeName) ? "责任人:无" : "责任人:" + assigneeName.substring(0, assigneeName.length() - 1);
                tv_task_assignee.setText(assigneeName);
                // The start and end dates are each added only when present. If both are empty, the
                // line is hidden. With only an end day, just the end part is shown.
                String tiem = "";
                if (!TextUtils.isEmpty(taskInfo.getPlanStartDay())) {
                    tiem += ("开始时间：" + taskInfo.getPlanStartDay() + "  ");
                }
                if (!TextUtils.isEmpty(taskInfo.getPlanEndDay())) {
                    tiem += ("结束时间：" + taskInfo.getPlanEndDay());
                }
                tv_task_time.setText(tiem);
                tv_task_time.setVisibility(TextUtils.isEmpty(tiem) ? View.GONE : View.VISIBLE);

                // The color code "0" to "3" picks a matching pair of title and description colors;
                // any other value sets no color here.
                if ("0".equals(taskInfo.getColor())) {
                    tv_task_name.setTextColor(CommonUtils.getColor(R.color.deepGreen));
                    tv_task_desc.setTextColor(CommonUtils.getColor(R.color.lightgreen));
                } else if ("1".equals(taskInfo.getColor())) {
                    tv_task_name.setTextColor(CommonUtils.getColor(R.color.XXXDeepGrey));
                    tv_task_desc.setTextColor(CommonUtils.getColor(R.color.XDeepGrey));
                } else if ("2".equals(taskInfo.getColor())) {
                    tv_task_name.setTextColor(CommonUtils.getColor(R.color.deepYellow));
                    tv_task_desc.setTextColor(CommonUtils.getColor(R.color.lightDeepYellow));
                } else if ("3".equals(taskInfo.getColor())) {
                    tv_task_name.setTextColor(CommonUtils.getColor(R.color.red));
                    tv_task_desc.setTextColor(CommonUtils.getColor(R.color.XLightRed));
                }
            } else if (taskInfo.getType() == 1) {
                ll_task.setVisibility(View.GONE);
                ll_create.setVisibility(View.VISIBLE);
                // The listener is set on each bind and captures this groupPosition. The create
                // page therefore gets the session id, chat type, group id and URL-encoded group
                // name of the row that was tapped.
                tv_create.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), MyWebActivity.class).putExtra("url", HollyUrl.WEBSERVICEH5URL +
                                "/HCGroupTask_Create.html?sid=" + sessionId + "&stype=" +
                                chatType + "&tgId=" + taskSectionsInfos.get(groupPosition).get_id() + "" +
                                "&tgName=" + URLEncoder.encode(taskSectionsInfos.get(groupPosition).getTilte())));
                    }
                });
            }
        }
    }


    /**
     * Assigned in onCreateViewLazy and reset to null in onDestroyViewLazy, which makes
     * unregistering happen at most once.
     */
    private MyBroadcastReceiver receiver;

    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A reload happens only when both the action and the tagId extra match; broadcasts for
            // other pages are ignored. The reload keeps the current filter and shows no progress
            // dialog.
            if ("refresh_html_activity".equals(intent.getAction())) {
                String tagId = intent.getStringExtra("tagId");
                if ("HCGroupTask_List.html".equals(tagId)) {
                    initData();
                }
            }
        }
    }

}
