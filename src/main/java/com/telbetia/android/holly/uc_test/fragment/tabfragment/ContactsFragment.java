/*
 * Shows the contacts tab: a search header, then root departments, then members who belong to no
 * department, all loaded from the local DAOs on a background thread. onCreateView builds the
 * views, starts the first load and registers a receiver. A base-data broadcast reloads the lists,
 * while an online-state broadcast only refreshes member status. Each load fills temporary lists
 * and posts them to mHandler, which swaps them into the shared ContactCommonItem on the main
 * thread. Its INITDATA_SUCCESS message then updates the title, requests online state for the
 * listed members and refreshes the adapter; the click listener maps list positions back onto the
 * same two lists.
 */
package com.telbetia.android.holly.uc_test.fragment.tabfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.ContactCommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.ContactCommonItem;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.fragment.BaseFragment;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.ui.DepartmentListActivity;
import com.telbetia.android.holly.uc_test.ui.MemberDetailActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.SimplePullToRefreshView;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends BaseFragment {
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // INITDATA_SUCCESS is the only message sent, posted by InitDataRunnable once the lists are
            // filled. The handler is built on the main thread, so these view calls run there.
            if (msg.what == HandlerConstant.INITDATA_SUCCESS) {
                // When the system config's getI() value is 0 the title's first image is shown, and
                // any other value hides it; this is checked again after every load.
                if (CommonUtils.getSysConfig().getI() == 0) {
                    titleView.showImg0(true);
                } else {
                    titleView.showImg0(false);
                }
                // Collects the id of every listed member. The request is tagged with this
                // fragment's toString(), so MyBroadcastReceiver applies only the online-state
                // reply meant for this instance.
                List<String> strings = new ArrayList<>();
                for (Member member : mContactCommonItem.getMembers()) {
                    strings.add(member.get_id());
                }
                CommonUtils.requestMemberOnLineState(
                        ContactsFragment.this.toString(),
                        3,
                        UCApplication.getUserInfo().getAccount(),
                        "",
                        strings);
                // Replaces the loading text set in initView, so a list that is still empty after a
                // finished load shows the no-contacts message instead.
                tv_empty_tv_center.setText("当前暂无联系人");
                mContactCommonAdapter.notifyDataSetChanged();
            }
        }
    };

    private ContactCommonAdapter mContactCommonAdapter;
    /**
     * Holds the departments and members the adapter draws; its lists are changed only on the main
     * thread, in the Runnable posted by InitDataRunnable.
     */
    private ContactCommonItem mContactCommonItem;
    /**
     * The last load thread, kept so initData can tell whether a load is still running.
     */
    private Thread initThread;
    private TextView tv_empty_tv_center;
    private MyBroadcastReceiver receiver;
    private TitleView titleView;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_constact);
        init();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("basedate_change");
        mIntentFilter.addAction("member_online_state");
        receiver = new MyBroadcastReceiver();
        // The receiver registered here is unregistered in onDestroyView.
        registerReceiver(receiver, mIntentFilter);
    }

    @Override
    public void showGuideDialog() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the field afterwards makes a repeated onDestroyView skip a second unregister.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void init() {
        // The item must exist before initView, because the adapter is built on it, and before
        // initData fills it.
        mContactCommonItem = new ContactCommonItem(3);
        initView();
        initData();
    }

    private void initData() {
        // Only one load runs at a time: a call made while the thread is alive, such as a broadcast
        // during loading, is dropped rather than queued.
        if (initThread == null || !initThread.isAlive()) {
            initThread = new Thread(new InitDataRunnable());
            initThread.start();
        }
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.showBack(false);
        titleView.setTitle("同事");

        titleView.showImg0(true);
        SimplePullToRefreshView pullToRefresh = (SimplePullToRefreshView) findViewById(R.id.pullToRefresh_contacts_fragment);
        pullToRefresh.addView(R.layout.empty_contactfragment);
        ListView myListView = (ListView) findViewById(R.id.lv_fragment_contacts);
        // The search header takes position 0, which shifts every data row by one in the click
        // listener.
        myListView.addHeaderView(LayoutInflater.from(CommonUtils.getContext()).inflate(R.layout.view_search, myListView, false));
        View emptyView = LayoutInflater.from(CommonUtils.getContext()).inflate(R.layout.empty_tv_center, myListView, false);
        tv_empty_tv_center = (TextView) emptyView.findViewById(R.id.tv_empty_tv_center);
        tv_empty_tv_center.setText("正在加载...");
        CommonUtils.setAbsListViewEmpty(myListView, emptyView, 1);
        mContactCommonAdapter = new ContactCommonAdapter(CommonUtils.getContext(), mContactCommonItem, false);
        myListView.setAdapter(mContactCommonAdapter);

        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the search header
                if (position == 0) {
                    CommonUtils.startSearchActivity(getActivity(), 2, 0, 0, new ArrayList<String>(), new ArrayList<String>(), false);
                } else {
                    // Rows list departments first, then members. With 2 departments, position 3
                    // gives i = 2, which is past the departments and selects member 0.
                    int i = position - 1;
                    List<Department> departments = mContactCommonItem.getDepartments();
                    List<Member> members = mContactCommonItem.getMembers();
                    if (i < departments.size()) {
                        Department department = departments.get(i);
                        Intent mIntent = new Intent(getActivity(), DepartmentListActivity.class);
                        mIntent.putExtra("departmentId", department.get_id());
                        startActivity(mIntent);
                    } else {
                        Member member = members.get(i - departments.size());
                        Intent mIntent = new Intent(getActivity(), MemberDetailActivity.class);
                        mIntent.putExtra("memberId", member.get_id());
                        startActivity(mIntent);
                    }
                }
            }
        });
    }


    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Online-state replies only refresh the status of members already listed; any other
            // action, here basedate_change, starts a full reload through initData.
            if ("member_online_state".equals(intent.getAction())) {
                String tagId = intent.getStringExtra("tagId");
                if (ContactsFragment.this.toString().equals(tagId)) {
                    CommonUtils.setMemberOnLineState(mContactCommonItem.getMembers());
                    mContactCommonAdapter.notifyDataSetChanged();
                }
            } else {
                initData();
            }
        }
    }

    private class InitDataRunnable implements Runnable {
        @Override
        public void run() {
            MemberDao mMemberDao = new MemberDao(CommonUtils.getContext());
            DepartmentDao mDepartmentDao = new DepartmentDao(CommonUtils.getContext());
            final List<Department> tempDepartMents = new ArrayList<Department>();
            final List<Member> tempMembers = new ArrayList<Member>();
            Member userMember = mMemberDao.findMember(UCApplication.getUserInfo().getId());
            // Level 2 users see no departments, only the members returned by findOutofMembers.
            if (userMember.getLevel() == 2) {
                tempMembers.addAll(mMemberDao.findOutofMembers());
            } else {
                // Only root departments are listed, each with its member count stored as a string.
                // Member ids are gathered from every department, so findMembersWithout returns
                // just the members outside all departments.
                List<Department> tempTotalDepartMents = mDepartmentDao.findAllDepartments();
                List<String> inMembersIds = new ArrayList<String>();
                for (Department department : tempTotalDepartMents) {
                    if (department.isRoot()) {
                        department.setMember_count(mDepartmentDao.findDepartmentMemberCount(department) + "");
                        tempDepartMents.add(department);
                    }
                    inMembersIds.addAll(department.getMembers());
                }
                tempMembers.addAll(mMemberDao.findMembersWithout(inMembersIds));
                CommonUtils.setMemberOnLineState(tempMembers);
            }
            // The results are built in temporary lists first, so the shared lists are only swapped
            // at the end, on the main thread, instead of filling while the DAO queries run.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Clearing and refilling keeps the list objects the adapter already holds. The
                    // success message is queued behind this Runnable on the same handler, so it
                    // sees the filled lists.
                    mContactCommonItem.getDepartments().clear();
                    mContactCommonItem.getMembers().clear();
                    mContactCommonItem.getDepartments().addAll(tempDepartMents);
                    mContactCommonItem.getMembers().addAll(tempMembers);
                    mHandler.sendEmptyMessage(HandlerConstant.INITDATA_SUCCESS);
                }
            });
        }
    }
}
