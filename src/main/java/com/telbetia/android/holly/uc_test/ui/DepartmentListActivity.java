/*
 * Shows one department's contents: its subdepartments first, then its members, loaded on a
 * background thread from the local DAOs by the "departmentId" extra. The loaded lists live in
 * mContactCommonItem, which is also the adapter's data, and they are replaced only on the UI
 * thread. A receiver registered in onCreate reloads everything on "basedate_change". On
 * "member_online_state" it only recomputes online flags, and only when the broadcast's tagId
 * equals this activity's toString(). Tapping a department opens another instance of this activity
 * for that subdepartment, and tapping a member opens MemberDetailActivity.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.ContactCommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.ContactCommonItem;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:部门列表
 */
public class DepartmentListActivity extends UCBaseActivity {
    private TitleView titleView;
    /**
     * The same object is handed to the adapter in initView, so its lists are cleared and refilled
     * in place and then followed by notifyDataSetChanged, never reassigned.
     */
    private ContactCommonItem mContactCommonItem;
    private ContactCommonAdapter mContactCommonAdapter;
    /**
     * Kept so initData can tell whether a load is still running and skip starting a second one.
     */
    private Thread initThread;
    private MyBroadcastReceiver receiver;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_list);
        // init runs before the receiver is registered, so titleView, the adapter and the data
        // holder exist before any broadcast can call initData or touch the adapter.
        init();
        //注册广播
        IntentFilter mIntentFilter = new IntentFilter("basedate_change");
        mIntentFilter.addAction("member_online_state");
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, mIntentFilter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after unregistering makes a repeated call skip unregisterReceiver.
        if (receiver!=null){
            unregisterReceiver(receiver);
            receiver=null;
        }
    }

    private void init(){
        // Created before initView because the adapter built there wraps this object.
        mContactCommonItem=new ContactCommonItem(3);
        initView();
        initData();
    }

    private void initData(){
        // A reload requested while a load is still alive is dropped, not queued, so changes during
        // that load appear only after the next "basedate_change".
        if (initThread ==null||!initThread.isAlive()) {
            initThread=new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<Department> tempDepartments=new ArrayList<Department>();
                    final List<Member> tempMembers=new ArrayList<Member>();
                    final String departmentId=getIntent().getStringExtra("departmentId");
                    DepartmentDao departmentDao=new DepartmentDao(getApplication());
                    final Department department=departmentDao.findDepartment(departmentId);
                    // Subdepartments are queried only when the list is non-empty; each one's
                    // member count is stored as a string, e.g. 5 becomes "5".
                    if (department.getSubdepartments().size()!=0) {
                        tempDepartments.addAll(departmentDao.findDepartments(department.getSubdepartments()));
                        for (Department dp : tempDepartments) {
                            int departmentMemberCount=departmentDao.findDepartmentMemberCount(dp);
                            dp.setMember_count(departmentMemberCount+"");
                        }
                    }
                    MemberDao memberDao=new MemberDao(getApplication());
                    tempMembers.addAll(memberDao.findMembers(department.getMembers()));
                    // Online flags are set on the temporary list before the hand-off, so the first
                    // render already shows them.
                    CommonUtils.setMemberOnLineState(tempMembers);
                    // Results are built in temporary lists first, so the shared lists are swapped
                    // only after every query has finished, on the UI thread.
                    CommonUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mContactCommonItem.getDepartments().clear();
                            mContactCommonItem.getMembers().clear();
                            mContactCommonItem.getDepartments().addAll(tempDepartments);
                            mContactCommonItem.getMembers().addAll(tempMembers);
                            titleView.setTitle(department.getName());
                            mContactCommonAdapter.notifyDataSetChanged();
                            // The activity's toString() is sent as the tag, matching the tagId
                            // check in MyBroadcastReceiver so only this screen reacts to the state
                            // broadcast.
                            CommonUtils.requestMemberOnLineState(DepartmentListActivity.this.toString(),3, UCApplication.getUserInfo().getAccount(),department.get_id(),null);
                        }
                    });
                }
            });
            initThread.start();
        }
    }

    private void initView(){
        titleView=(TitleView)findViewById(R.id.titleView);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置全局联系人
        ListView mListView=(ListView)findViewById(R.id.lv_departmentList);
        // The empty view carries a loading message and is attached to the list so it shows while
        // no rows have been loaded.
        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_center,mListView,false);
        TextView tv_empty=(TextView)emptyView.findViewById(R.id.tv_empty_tv_center);
        tv_empty.setText("正在加载...");
        CommonUtils.setAbsListViewEmpty(mListView,emptyView,2);
        mContactCommonAdapter=new ContactCommonAdapter(getApplicationContext(),mContactCommonItem,false,true);
        mListView.setAdapter(mContactCommonAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are departments first, then members, so the member index is position minus
                // the department count; with 3 departments, position 4 is member 1.
                if (position<mContactCommonItem.getDepartments().size()){
                    Department department= mContactCommonItem.getDepartments().get(position);
                    startActivity(new Intent(DepartmentListActivity.this,DepartmentListActivity.class).putExtra("departmentId",department.get_id()));
                }else {
                    Member member= mContactCommonItem.getMembers().get(position-mContactCommonItem.getDepartments().size());
                    startActivity(new Intent(DepartmentListActivity.this,MemberDetailActivity.class).putExtra("memberId",member.get_id()));
                }
            }
        });
    }

    //广播监听
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("basedate_change".equals(intent.getAction())){
                initData();
            }else if ("member_online_state".equals(intent.getAction())){
               String tagId=intent.getStringExtra("tagId");
                // Other screens share the same action, so the tag comparison filters out
                // broadcasts meant for them.
                if (DepartmentListActivity.this.toString().equals(tagId)){
                    // Only recomputes the flags on the members already shown, with no database
                    // reload.
                    CommonUtils.setMemberOnLineState(mContactCommonItem.getMembers());
                    mContactCommonAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
