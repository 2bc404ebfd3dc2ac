/*
 * Lets the user pick a department from a flat list built on a background thread: each root
 * department is followed by its direct subdepartments, and root rows are drawn larger and less
 * indented. The extras "type" and "showStaff" shape the list and the tap action. showStaff 1 puts
 * an "All" entry first, and type 1 inserts an "all" entry at index 0. On a tap, type 0 returns the
 * department's id and name as the result and finishes, and type 1 opens the attendance setting
 * screen for it. The departments list is shared with the adapter and is refilled only on the UI
 * thread.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.ui.attendance.AttendanceDepartmentAttendanceSettingActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:选择部门
 */
public class DepartmentSelectActivity extends UCBaseActivity {
    private List<Department> departments;
    private MyListViewAdapter myListViewAdapter;
    /**
     * Read with default -1; a tap acts only for 0 (return a result) or 1 (open attendance
     * settings), so any other value makes taps do nothing.
     */
    private int type;
    /**
     * Defaults to 0; only 1 adds the synthetic whole-staff entry.
     */
    private int showStaff;
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_department_select);
        type=getIntent().getIntExtra("type",-1);
        showStaff=getIntent().getIntExtra("showStaff",0);
        init();
    }

    private void init(){
        // Created before initView because the adapter wraps this same list instance.
        departments=new ArrayList<>();
        initView();
        initData();
    }

    private void initView(){
        TitleView titleView=(TitleView)findViewById(R.id.titleView);
        titleView.setTitle("选择部门");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView mListView=(ListView)findViewById(R.id.lv_htmlDepertmentSelect);
        myListViewAdapter=new MyListViewAdapter(getApplicationContext(), departments,R.layout.item_tv);
        mListView.setAdapter(myListViewAdapter);
        mListView.setOnItemClickListener(new MyOnItemClickListener());
    }

    private void initData(){
        // Dismissed in the UI runnable after the lists are swapped.
        showProgress("请稍后...");
        Thread initThread=new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Department> tempDepartments  =new ArrayList<Department>();
                if (showStaff==1){
                    Department department=new Department();
                    department.setName("全体员工");
                    department.set_id("All");
                    department.setRoot(true);
                    tempDepartments.add(department);
                }
                DepartmentDao departmentDao=new DepartmentDao(getApplicationContext());
                List<Department> tempRootDepartments=departmentDao.findRootDepartments();
                // Only one level of subdepartments is added; roots A (subs A1, A2) and B give the
                // order A, A1, A2, B.
                for (Department department: tempRootDepartments){
                    tempDepartments.add(department);
                    tempDepartments.addAll(departmentDao.findDepartments(department.getSubdepartments()));
                }
                // Inserted after the list is built, so when showStaff is also 1 this entry comes
                // before the "All" one; the two ids differ only in letter case.
                if (type==1){
                    Department department=new Department();
                    department.set_id("all");
                    department.setName("全体员工");
                    department.setRoot(true);
                    tempDepartments.add(0,department);
                }
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        departments.clear();
                        departments.addAll(tempDepartments);
                        myListViewAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        initThread.start();
    }


    private class MyListViewAdapter extends CommonAdapter<Department> {

        public MyListViewAdapter(Context context, List<Department> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }
        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, Department item) {
            final TextView tv_name= (TextView) commonViewHolder.getView(R.id.tv_item);
            // Synthetic entries are marked as roots, so they get the root styling.
            if (item.isRoot()){
                tv_name.setTextSize(20f);
                tv_name.setTextColor(CommonUtils.getColor(R.color.XXXDeepGrey));
                tv_name.setPadding(15,0,0,0);
            }else {
                tv_name.setTextSize(16f);
                tv_name.setTextColor(CommonUtils.getColor(R.color.XDeepGrey));
                tv_name.setPadding(30,0,0,0);
            }
            tv_name.setText(item.getName());
        }
    }

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list has no header rows, so the click position indexes departments directly.
            Department department=departments.get(position);
            if (type==0) {
                // The incoming tagId is copied back unchanged alongside the chosen id and name.
                setResult(Activity.RESULT_OK, new Intent()
                        .putExtra("selectDepartmentId", department.get_id())
                        .putExtra("selectDepartmentName", department.getName())
                        .putExtra("tagId", getIntent().getStringExtra("tagId")));
                finish();
            }else if(type==1){
                // The screen is not finished here, so going back from attendance settings returns
                // to this list.
                startActivity(new Intent(DepartmentSelectActivity.this,AttendanceDepartmentAttendanceSettingActivity.class)
                .putExtra("departmentId",department.get_id()).putExtra("title",department.getName()));
            }
        }
    }
}
