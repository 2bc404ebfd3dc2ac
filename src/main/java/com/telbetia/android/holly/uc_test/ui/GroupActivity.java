/*
 * Shows one list with the user's departments followed by their groups, and passes the chosen entry
 * on according to the "function" intent extra. The data is read on a background thread and copied
 * into the shared ContactCommonItem on the UI thread before the adapter is refreshed; until then
 * the list shows a loading text. On a click, function 0 opens a chat and broadcasts
 * "finish_ucbaseactivity", while 1 and 2 return the choice as an activity result, with 1 also
 * echoing the caller's "tagId". Every click then finishes the activity.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.app.Activity;
import android.content.Intent;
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
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class GroupActivity extends UCBaseActivity{
    
    private ContactCommonItem mContactCommonItem;
    private ContactCommonAdapter mContactCommonAdapter;
    
    private UserInfo mUserInfo;
    /**
     * Defaults to -1 when the extra is absent; with any value other than 0, 1 or 2, a click just
     * closes the screen without setting a result.
     */
    private int function;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        init();
    }
    
    private void init(){
        mContactCommonItem = new ContactCommonItem(1);
        // mUserInfo must be non-null by the time InitDataRunnable runs, because the loader reads
        // its account and id.
        mUserInfo = UCApplication.getUserInfo();
        function = getIntent().getIntExtra("function", -1);
        
        initView();
        initData();
    }
    
    /**
     * 初始化视图
     */
    private void initView(){
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("群组");
        titleView.setBackListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView mListView_group = (ListView) findViewById(R.id.mListView_group);
        // Inflated against the ListView to get its layout params, but not attached, so that
        // setAbsListViewEmpty receives a detached view.
        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_center, mListView_group, false);
        ((TextView)emptyView.findViewById(R.id.tv_empty_tv_center)).setText("正在加载...");
        CommonUtils.setAbsListViewEmpty(mListView_group, emptyView, 2);
        mContactCommonAdapter = new ContactCommonAdapter(getApplicationContext(), mContactCommonItem, false);
        mListView_group.setAdapter(mContactCommonAdapter);
        mListView_group.setOnItemClickListener(new MyOnItemClickListener());
    }
    
    /**
     * 初始化数据
     */
    private void initData(){
        // A plain thread keeps the DAO and CommonUtils queries off the UI thread; it is not tied
        // to the activity and runs to the end even if the screen closes first.
        Thread initThread = new Thread(new InitDataRunnable());
        initThread.start();
    }
    
    /**
     * 初始化数据Runnable
     */
    private class InitDataRunnable implements Runnable{

        @Override
        public void run() {
            GroupDao groupDao = new GroupDao(getApplicationContext());
            // Both results are copied into new lists on this thread, so the UI runnable works only
            // with these copies.
            final List<Department> loadedDepartments = new ArrayList<Department>(CommonUtils.getDepartmentGroups(mUserInfo.getAccount(), mUserInfo.getId()));
            final List<Group> loadedGroups = new ArrayList<Group>(groupDao.findAllGroup());
            CommonUtils.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    // The item's lists are changed on the UI thread, directly before
                    // notifyDataSetChanged, because a ListView adapter's data must change only on
                    // the main thread.
                    mContactCommonItem.getDepartments().clear();
                    mContactCommonItem.getGroups().clear();
                    mContactCommonItem.getDepartments().addAll(loadedDepartments);
                    mContactCommonItem.getGroups().addAll(loadedGroups);
                    mContactCommonAdapter.notifyDataSetChanged();
                }
            });
        }
    }
    
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            List<Department> departments = mContactCommonItem.getDepartments();
            List<Group> groups = mContactCommonItem.getGroups();
            // Positions below departments.size() are departments, and the rest index groups after
            // subtracting that size; with 3 departments, position 4 selects groups.get(1).
            if(function == 0){
                if(position < departments.size()){
                    Department department = departments.get(position);
                    // A department whose _id equals its account is reported as "Staff", otherwise
                    // as "Department"; groups are always "Group".
                    CommonUtils.startChatActivity(GroupActivity.this, department.getName(), department.get_id().equals(department.getAccount()) ? "Staff" : "Department", department.get_id());
                }else{
                    Group group = groups.get(position-departments.size());
                    CommonUtils.startChatActivity(GroupActivity.this, group.getTitle(), "Group", group.get_id());
                }
                sendBroadcast(new Intent("finish_ucbaseactivity"));
            }else if(function == 1){
                Intent mIntent = new Intent();
                // Only function 1 echoes the caller's "tagId" back with the choice; function 2
                // builds the same extras without it.
                mIntent.putExtra("tagId", getIntent().getStringExtra("tagId"));
                if(position < departments.size()){
                    Department department = departments.get(position);
                    mIntent.putExtra("groupid", department.get_id());
                    mIntent.putExtra("groupName", department.getName());
                    mIntent.putExtra("stype", department.get_id().equals(department.getAccount()) ? "Staff" : "Department");
                }else{
                    Group group = groups.get(position-departments.size());
                    mIntent.putExtra("groupid", group.get_id());
                    mIntent.putExtra("groupName", group.getTitle());
                    mIntent.putExtra("stype", "Group");
                }
                setResult(Activity.RESULT_OK, mIntent);
            }else if(function == 2){
                Intent mIntent = new Intent();
                if(position < departments.size()){
                    Department department = departments.get(position);
                    mIntent.putExtra("groupid", department.get_id());
                    mIntent.putExtra("groupName", department.getName());
                    mIntent.putExtra("stype", department.get_id().equals(department.getAccount()) ? "Staff" : "Department");
                }else{
                    Group group = groups.get(position-departments.size());
                    mIntent.putExtra("groupid", group.get_id());
                    mIntent.putExtra("groupName", group.getTitle());
                    mIntent.putExtra("stype", "Group");
                }
                setResult(Activity.RESULT_OK, mIntent);
            }
            // Runs for every function value, so one click always closes the list; with function 0
            // or an unknown value, no result is set.
            finish();
        }
        
    }
    
    
}
