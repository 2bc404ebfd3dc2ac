/*
 * Shows the user's tasks grouped by section in an expandable list, with four filter tabs that each
 * send a type code with the task list request. Tapping a task returns its id and title to the
 * calling screen as a result and closes it. initDate highlights the chosen tab, bumps a request
 * counter and sends the request. Its callback drops sections without tasks, then on the UI thread
 * refills the field lists the adapter was given and expands every group. Replies that a later
 * request has overtaken are discarded. The field lists are only cleared and refilled in place,
 * never reassigned.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonExpandableAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.TaskInfo;
import com.telbetia.android.holly.uc_test.resource.TaskSectionsInfo;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskListActivity extends UCBaseActivity {

	/**
	 * Its account and id go into every task list request.
	 */
	private UserInfo mUserInfo;
	/**
	 * Taken from the launching intent and passed unchanged to the task list request.
	 */
	private String sessionId;
	private ExpandableListView mExpandableListView;
	private MyExpandableListViewAdapter myExpandableListViewAdapter;

	private TextView tv_myResponsible;
	private TextView tv_myCreate;
	private TextView tv_myCheck;
	private TextView tv_myAll;

	private ImageView img_myResponsible;
	private ImageView img_myCreate;
	private ImageView img_myCheck;
	private ImageView img_myAll;

	/**
	 * Parallel to taskInfos: taskInfos.get(i) holds the tasks of section i, so both lists are
	 * always refilled together and keep the same length.
	 */
	private List<TaskSectionsInfo> taskSectionsInfos;
	private List<ArrayList<TaskInfo>> taskInfos;

	/**
	 * Filter code last passed to initDate; the tabs map as 1 = all, 2 = responsible, 3 = created,
	 * 4 = check.
	 */
	private int type;
	/**
	 * Grows by one per request, and each callback compares it with the value it captured. For
	 * example, tapping Create (seq 2) and then Check (seq 3) means a late reply for seq 2 is
	 * ignored.
	 */
	private int requestSeq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_list);
		init();
	}

	private void init() {
		mUserInfo = UCApplication.getUserInfo();
		sessionId = getIntent().getStringExtra("sessionId");
		taskSectionsInfos = new ArrayList<>();
		taskInfos = new ArrayList<>();
		initView();
		// The screen opens on the "responsible" tab.
		initDate(2);
	}

	private void initView() {
		TitleView titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle("任务列表");
		RelativeLayout rl_myResponsible = (RelativeLayout) findViewById(R.id.rl_myResponsible_taskListActivity);
		RelativeLayout rl_myCreate = (RelativeLayout) findViewById(R.id.rl_myCreate_taskListActivity);
		RelativeLayout rl_myCheck = (RelativeLayout) findViewById(R.id.rl_myCheck_taskListActivity);
		RelativeLayout rl_myAll = (RelativeLayout) findViewById(R.id.rl_myAll_taskListActivity);

		tv_myResponsible = (TextView) findViewById(R.id.tv_myResponsible_taskListActivity);
		tv_myCreate = (TextView) findViewById(R.id.tv_myCreate_taskListActivity);
		tv_myCheck = (TextView) findViewById(R.id.tv_myCheck_taskListActivity);
		tv_myAll = (TextView) findViewById(R.id.tv_myAll_taskListActivity);

		img_myResponsible = (ImageView) findViewById(R.id.img_myResponsible_taskListActivity);
		img_myCreate = (ImageView) findViewById(R.id.img_myCreate_taskListActivity);
		img_myCheck = (ImageView) findViewById(R.id.img_myCheck_taskListActivity);
		img_myAll = (ImageView) findViewById(R.id.img_myAll_taskListActivity);

		mExpandableListView = (ExpandableListView) findViewById(R.id.mExpandableListView_taskListActivity);
		// The adapter is built over the field lists, so later clear/addAll on them plus
		// notifyDataSetChanged is how the list is refreshed.
		myExpandableListViewAdapter = new MyExpandableListViewAdapter(getApplicationContext(), taskSectionsInfos, taskInfos, R.layout.item_tv_grey_35, R.layout.item_task_list);
		mExpandableListView.setAdapter(myExpandableListViewAdapter);
		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
				// Returning true consumes group clicks, so groups cannot be collapsed; together
				// with expandExpandableListView every section stays open.
				return true;
			}
		});
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Positions index the filtered lists, which hold only sections that have tasks.
				TaskInfo taskInfo = taskInfos.get(groupPosition).get(childPosition);
				setResult(Activity.RESULT_OK, new Intent().putExtra("taskId", taskInfo.get_id()).putExtra("taskName", taskInfo.getTitle()));
				finish();
				return true;
			}
		});

		// Inflated against the list for layout params but not attached (false); the helper below
		// decides how it is shown.
		View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, mExpandableListView, false);
		TextView tv_desc = (TextView) empty.findViewById(R.id.tv_empty_tv_top);
		tv_desc.setText("当前暂无任务");
		CommonUtils.setAbsListViewEmpty(mExpandableListView, empty, 3);

		MyOnClickListener listener = new MyOnClickListener();
		titleView.setBackListener(listener);
		rl_myResponsible.setOnClickListener(listener);
		rl_myCreate.setOnClickListener(listener);
		rl_myCheck.setOnClickListener(listener);
		rl_myAll.setOnClickListener(listener);
	}

	/**
	 * Selects a filter tab and loads its tasks; each call starts a new request and invalidates any
	 * earlier one still in flight.
	 */
	private void initDate(int type) {
		showProgress("请稍后...");
		this.type = type;
		final int seq = ++requestSeq;
		// Every tab is reset before one is selected; a type outside 1–4 would leave none
		// highlighted.
		tv_myResponsible.setSelected(false);
		tv_myCreate.setSelected(false);
		tv_myCheck.setSelected(false);
		tv_myAll.setSelected(false);
		img_myResponsible.setVisibility(View.GONE);
		img_myCreate.setVisibility(View.GONE);
		img_myCheck.setVisibility(View.GONE);
		img_myAll.setVisibility(View.GONE);
		if (type == 1) {
			tv_myAll.setSelected(true);
			img_myAll.setVisibility(View.VISIBLE);
		} else if (type == 2) {
			tv_myResponsible.setSelected(true);
			img_myResponsible.setVisibility(View.VISIBLE);
		} else if (type == 3) {
			tv_myCreate.setSelected(true);
			img_myCreate.setVisibility(View.VISIBLE);
		} else if (type == 4) {
			tv_myCheck.setSelected(true);
			img_myCheck.setVisibility(View.VISIBLE);
		}
		// Passes the literal 1 and the filter type; the reply map is read under the keys
		// "taskSectionsInfos" and "taskInfos".
		CommonHttpClient.getInstance().requestTaskList(mUserInfo.getAccount(), sessionId, mUserInfo.getId(), 1, type, new HttpResponseCallback<Map<String, Object>>() {

			@Override
			public void onSuccess(int HandlerSuccess, Map<String, Object> result) {
				// These locals shadow the fields. They are unchecked casts of the reply map, so
				// the map must hold lists of exactly these types.
				List<TaskSectionsInfo> taskSectionsInfos = (List<TaskSectionsInfo>) result.get("taskSectionsInfos");
				List<ArrayList<TaskInfo>> taskInfos = (List<ArrayList<TaskInfo>>) result.get("taskInfos");
				List<TaskSectionsInfo> tempTaskSectionsInfos = new ArrayList<>();
				List<ArrayList<TaskInfo>> tempTaskInfos = new ArrayList<>();
				// Keeps only sections whose task list is non-empty. For example, sections [A, B,
				// C] with task counts [2, 0, 1] become [A, C] with their two task lists. taskInfos
				// must have at least as many entries as taskSectionsInfos.
				for (int i = 0; i < taskSectionsInfos.size(); i++) {
					if (taskInfos.get(i).size() != 0) {
						tempTaskSectionsInfos.add(taskSectionsInfos.get(i));
						tempTaskInfos.add(taskInfos.get(i));
					}
				}
				// The field lists and adapter are only touched inside this UI-thread runnable; the
				// filtering above works on new temporary lists.
				CommonUtils.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A newer initDate call has started, so this reply is stale and must not
						// overwrite the newer data or close its progress dialog.
						if (seq != requestSeq) {
							return;
						}
						TaskListActivity.this.taskSectionsInfos.clear();
						TaskListActivity.this.taskInfos.clear();
						TaskListActivity.this.taskSectionsInfos.addAll(tempTaskSectionsInfos);
						TaskListActivity.this.taskInfos.addAll(tempTaskInfos);
						myExpandableListViewAdapter.notifyDataSetChanged();
						CommonUtils.expandExpandableListView(mExpandableListView, myExpandableListViewAdapter);
						dismissProgress();
					}
				});
			}

			@Override
			public void onFailure(int HandlerFailure, String error) {
				CommonUtils.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Failures are checked as well, so an old failure cannot wipe data or
						// dismiss progress belonging to a newer request.
						if (seq != requestSeq) {
							return;
						}
						dismissProgress();
						// Clearing both lists empties the view, so the empty-state view shows
						// along with the error toast.
						taskSectionsInfos.clear();
						taskInfos.clear();
						myExpandableListViewAdapter.notifyDataSetChanged();
						CommonUtils.expandExpandableListView(mExpandableListView, myExpandableListViewAdapter);
						showToast(error);
					}
				});
			}
		});
	}

	/**
	 * Maps each tab row to its filter code and the title back button to finish.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.rl_myResponsible_taskListActivity:
					initDate(2);
					break;
				case R.id.rl_myCreate_taskListActivity:
					initDate(3);
					break;
				case R.id.rl_myCheck_taskListActivity:
					initDate(4);
					break;
				case R.id.rl_myAll_taskListActivity:
					initDate(1);
					break;
				case R.id.ll_pb_title_back:
					finish();
				default:
					break;
			}
		}

	}

	private class MyExpandableListViewAdapter extends CommonExpandableAdapter<TaskSectionsInfo, TaskInfo> {

		public MyExpandableListViewAdapter(Context context, List<TaskSectionsInfo> groupDatas, List<ArrayList<TaskInfo>> childDatas, int groupLayout, int dateLayout) {
			super(context, groupDatas, childDatas, groupLayout, dateLayout);
		}

		@Override
		public void setGroupView(CommonViewHolder commonViewHolder, boolean isExpanded, TaskSectionsInfo groupItem, int groupPosition) {
			// Reads the section through getGroup(groupPosition) rather than the groupItem
			// parameter.
			TaskSectionsInfo taskSectionsInfo = getGroup(groupPosition);
			TextView tv_title = (TextView) commonViewHolder.getView(R.id.tv_item_grey);
			tv_title.setText(taskSectionsInfo.getTilte());
		}

		@Override
		public void setChildView(CommonViewHolder commonViewHolder, TaskInfo childItem, int groupPosition, int childPosition) {
			TextView tv_index = (TextView) commonViewHolder.getView(R.id.tv_index_item_task_list);
			TextView tv_task_name = (TextView) commonViewHolder.getView(R.id.tv_task_name);
			TextView tv_task_desc = (TextView) commonViewHolder.getView(R.id.tv_task_desc);
			TextView tv_task_assignee = (TextView) commonViewHolder.getView(R.id.tv_task_assignee);

			// Numbering restarts at 1 within each section.
			tv_index.setText("" + (childPosition + 1));
			tv_task_name.setText(childItem.getTitle());
			// Missing or empty text falls back to a "no description" label; otherwise surrounding
			// whitespace is trimmed.
			tv_task_desc.setText(TextUtils.isEmpty(childItem.getText()) ? "任务描述:无" : childItem.getText().trim());
			// Color codes "0"–"3" each pick a name/description color pair. Any other code sets no
			// color, so the text keeps whatever color the row view already had.
			if ("0".equals(childItem.getColor())) {
				tv_task_name.setTextColor(CommonUtils.getColor(R.color.deepGreen));
				tv_task_desc.setTextColor(CommonUtils.getColor(R.color.lightgreen));

			} else if ("1".equals(childItem.getColor())) {
				tv_task_name.setTextColor(CommonUtils.getColor(R.color.XXXDeepGrey));
				tv_task_desc.setTextColor(CommonUtils.getColor(R.color.XDeepGrey));
			} else if ("2".equals(childItem.getColor())) {
				tv_task_name.setTextColor(CommonUtils.getColor(R.color.deepYellow));
				tv_task_desc.setTextColor(CommonUtils.getColor(R.color.lightDeepYellow));
			} else if ("3".equals(childItem.getColor())) {
				tv_task_name.setTextColor(CommonUtils.getColor(R.color.red));
				tv_task_desc.setTextColor(CommonUtils.getColor(R.color.XLightRed));
			}
			tv_task_assignee.setVisibility(View.VISIBLE);
			String assigneeName = "";
			// Joins names with a trailing comma that is stripped below. For example, ["A", "B"]
			// gives "A,B," and then "A,B". An empty list leaves "", which becomes the "none"
			// label.
			for (String name : childItem.getAssigneeNames()) {
				assigneeName += name + ",";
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
