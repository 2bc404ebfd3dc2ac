/*
 * Lets the user pick one member to mention, or everyone via a fixed header row, and returns the
 * display name and id (or "All") as the activity result. The candidate members are loaded once by
 * a background thread according to groupType. For Group, the group's member ids come from the
 * local database and the members are then requested over HTTP. For Department, department members
 * plus the leader come from local DAOs. For Staff, all other members come from the local database.
 * Each text change filters totalMembers into the displayed list on a three-thread pool, and a
 * generation counter makes sure only the newest result is shown.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.ContactCommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.ContactCommonItem;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ToFindActivity extends UCBaseActivity {

	/**
	 * Full candidate set, filled once on the UI thread after loading; searches read it and the
	 * empty query restores from it.
	 */
	private List<Member> totalMembers;
	private ContactCommonAdapter mAdapter;
	/**
	 * Its member list is what the adapter displays; loading and searching replace its contents in
	 * place.
	 */
	private ContactCommonItem mContactCommonItem;
	private UserInfo mUserInfo;
	private String groupType;
	private String sessionId;
	private ExecutorService threadPool;
	/**
	 * Generation counter bumped on every text change, including an empty one. A search result is
	 * applied only if its number still matches. For example, typing "a" then "ab" gives 1 and 2,
	 * and the result for 1 is dropped.
	 */
	private int lastest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_to_find);
		init();
	}

	@Override
	protected void onDestroy() {
		// Stops queued searches and interrupts running ones when the screen is destroyed.
		threadPool.shutdownNow();
		super.onDestroy();
	}

	private void init() {
		mUserInfo = UCApplication.getUserInfo();
		groupType = getIntent().getStringExtra("groupType");
		sessionId = getIntent().getStringExtra("sessionId");
		threadPool = Executors.newFixedThreadPool(3);
		totalMembers = new ArrayList<>();
		mContactCommonItem = new ContactCommonItem(0);
		initView();
		initData();
	}

	private void initView() {
		TitleView titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle("选择提醒成员");
		// A click anywhere on the title view closes the screen.
		titleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		EditText et_search = (EditText) findViewById(R.id.et_toFind_search);
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				search(s.toString());
			}
		});

		ListView mListView = (ListView) findViewById(R.id.lv_toFind_list);
		View view = View.inflate(getApplicationContext(), R.layout.item_common_50, null);
		TextView tv_displayName = (TextView) view.findViewById(R.id.tv_item_common_50_name);
		tv_displayName.setText("@全体成员");

		// The header takes list position 0, which shifts member rows by one.
		mListView.addHeaderView(view);
		mAdapter = new ContactCommonAdapter(getApplicationContext(), mContactCommonItem, false);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					setResult(Activity.RESULT_OK, new Intent().putExtra("displayName", "全体成员").putExtra("id", "All"));
				} else {
					// Indexes the currently displayed (possibly filtered) list, not totalMembers.
					Member member = mContactCommonItem.getMembers().get(position - 1);
					setResult(Activity.RESULT_OK, new Intent().putExtra("displayName", member.getDisplayname()).putExtra("id", member.get_id()));
				}

				finish();
			}
		});
	}

	private void initData() {
		showProgress("请稍后...");
		// Loading runs on its own thread rather than the search pool.
		Thread initThread = new Thread(new InitThreadRunnable());
		initThread.start();
	}

	private void search(String searchContent) {
		lastest += 1;
		// An empty query restores the full list at once. Because lastest was already bumped, any
		// search still running is discarded when it finishes.
		if (TextUtils.isEmpty(searchContent)) {
			mContactCommonItem.getMembers().clear();
			mContactCommonItem.getMembers().addAll(totalMembers);
			mAdapter.notifyDataSetChanged();
		} else {
			threadPool.execute(new SearchRunnable(lastest, searchContent));
		}
	}

	private class InitThreadRunnable implements Runnable {

		@Override
		public void run() {
			final List<Member> tempMembers = new ArrayList<>();
			// 群组
			if ("Group".equals(groupType)) {
				Group group = new GroupDao(getApplicationContext()).findGroup(sessionId);
				ArrayList<String> membersId = group.getMember();
				// Removes the current user's id so they cannot mention themselves.
				membersId.remove(mUserInfo.getId());
				// Members arrive asynchronously here, so this branch fills the list from its own
				// callback.
				CommonHttpClient.getInstance().GetPersonByIds(membersId, new HttpResponseCallback<List<Member>>() {

					@Override
					public void onSuccess(int HandlerSuccess, List<Member> result) {
						tempMembers.addAll(result);
						CommonUtils.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								dismissProgress();
								totalMembers.addAll(tempMembers);
								mContactCommonItem.getMembers().addAll(totalMembers);
								mAdapter.notifyDataSetChanged();
							}
						});
					}

					@Override
					public void onFailure(int HandlerFailure, String error) {
						CommonUtils.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								dismissProgress();
								showToast(error);
							}
						});
					}
				});
				// Returning skips the shared UI update below, which would otherwise run
				// immediately with no members.
				return;
				// 部门
			} else if ("Department".equals(groupType)) {
				Department department = new DepartmentDao(getApplicationContext()).findDepartment(sessionId);
				MemberDao memberDao = new MemberDao(getApplicationContext());
				List<String> departmentMemberIds = memberDao.findDepartmentMemberIds(sessionId);
				// The leader is added only if absent, so they appear once even when not stored as
				// a department member.
				if (!departmentMemberIds.contains(department.getLeader())) {
					departmentMemberIds.add(department.getLeader());
				}
				// Removes the current user after the leader check, so a user who leads the
				// department is still excluded.
				departmentMemberIds.remove(mUserInfo.getId());
				List<Member> members = memberDao.findMembers(departmentMemberIds);
				tempMembers.addAll(members);
				// 同事
			} else if ("Staff".equals(groupType)) {
				List<Member> members = new MemberDao(getApplicationContext()).findMembersWithout(mUserInfo.getId());
				tempMembers.addAll(members);
			}
			// Shared completion for Department and Staff. An unrecognised groupType reaches it
			// with an empty list, which just closes the progress dialog.
			CommonUtils.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dismissProgress();
					totalMembers.addAll(tempMembers);
					mContactCommonItem.getMembers().addAll(totalMembers);
					mAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	private class SearchRunnable implements Runnable {

		private int i;
		private String searchContent;

		public SearchRunnable(int i, String searchContent) {
			this.i = i;
			this.searchContent = searchContent;
		}

		@Override
		public void run() {
			// Filtering runs on a pool thread and reads totalMembers, which is filled once after
			// loading.
			final ArrayList<Member> searchMembers = CommonUtils.searchMember(searchContent, totalMembers);
			CommonUtils.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Applies the result only if no newer text change has happened since this
					// search was queued.
					if (i == lastest) {
						mContactCommonItem.getMembers().clear();
						mContactCommonItem.getMembers().addAll(searchMembers);
						mAdapter.notifyDataSetChanged();
					}
				}
			});
		}

	}
}
