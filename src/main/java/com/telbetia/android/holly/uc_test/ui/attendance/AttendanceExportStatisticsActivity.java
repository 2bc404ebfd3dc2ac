/*
 * Screen that lets a user pick a monthly attendance period and an export scope, then asks the
 * server to build an attendance report. onCreate runs init, which calls initData to compute the
 * period start from the "attendanceFrom" day-of-month and fill the scope lists by role, then
 * initView to show the range and attach one shared listener. The listener moves the period back or
 * forward, changes the scope, or sends the export request. attendanceWeekStatrt, scopeNames,
 * scopeMap and selectDepartmentId are shared by all these steps, and initData must run before
 * initView because initView reads them.
 */
package com.telbetia.android.holly.uc_test.ui.attendance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceExportStatisticsActivity extends UCBaseActivity {

    private TextView tv_attendanceWeek;
    private TextView tv_scope_desc;

    private UserInfo mUserInfo;
    /**
     * Start of the shown period; its end is always derived as getPreAndNextMonth(start, 1) minus
     * one millisecond, so the end is inclusive.
     */
    private Date attendanceWeekStatrt;            //考勤周起始
    private List<String> scopeNames;              // 导出考勤的范围 （全体员工  各个部门）
    /**
     * Keyed by display name, so a repeated department name keeps only the last id put; the
     * all-staff entry maps to the user's account rather than a department id.
     */
    private Map<String, String> scopeMap;         // 考勤range 对应的departmentId
    /**
     * Sent as the scope of the export; it stays null when the user has no scope, since no branch
     * sets it then.
     */
    private String selectDepartmentId;            // 选中考勤的部门

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_export_statistics);
        init();
    }

    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        scopeNames = new ArrayList<String>();
        scopeMap = new HashMap<String, String>();
        // Order matters: initView reads attendanceWeekStatrt and scopeNames, which initData fills.
        initData();
        initView();
    }

    private void initData() {
        // Day of month on which each period begins; defaults to 1 when the intent carries no
        // value.
        int attendanceFrom = getIntent().getIntExtra("attendanceFrom", 1);
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, attendanceFrom);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Picks the last finished period: with attendanceFrom 5, on March 10 the anchor March 5
        // moves back one month to February 5, while on March 3 the anchor moves back two months to
        // January 5.
        if (date.getDate() < attendanceFrom)
            calendar.add(Calendar.MONTH, -2);
        else
            calendar.add(Calendar.MONTH, -1);
        attendanceWeekStatrt = calendar.getTime();

        // 企业管理员以及普通员工是部门管理员的可以导出考勤， 普通员工无权限
        if (CommonUtils.checkManager(2, mUserInfo.getRolelist())) {
            scopeNames.add("全体员工");
            // The all-staff choice sends the account as its id.
            scopeMap.put("全体员工", mUserInfo.getAccount());
            DepartmentDao departmentDao = new DepartmentDao(getApplicationContext());
            List<Department> rootDepartments = departmentDao.findRootDepartments();
            for (Department department : rootDepartments) {
                scopeNames.add(department.getName());
                scopeMap.put(department.getName(), department.get_id());
            }
            // Matches the first list entry, which initView shows as the default label.
            selectDepartmentId = mUserInfo.getAccount();
        } else {
            DepartmentDao departmentDao = new DepartmentDao(getApplicationContext());
            Department department = departmentDao.findDepartmentByCreator(mUserInfo.getId());
            if (department != null && !TextUtils.isEmpty(department.get_id())) {
                scopeNames.add(department.getName());
                scopeMap.put(department.getName(), department.get_id());
                selectDepartmentId = department.get_id();
            } else {
                DialogUtils.showCustomTextViewDialog(this, "", "您不具有导出考勤权限", false, "知道了", new CommonInterface.PositiveListener() {
                    @Override
                    public void onPositive() {
                        AttendanceExportStatisticsActivity.this.finish();
                    }
                });
            }
        }
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("导出考勤");
        RelativeLayout rl_lastAttendanceWeek = (RelativeLayout) findViewById(R.id.rl_last_attendanceWeek_exportStatistics);
        RelativeLayout rl_nextAttendanceWeek = (RelativeLayout) findViewById(R.id.rl_next_attendanceWeek_exportStatistics);
        tv_attendanceWeek = (TextView) findViewById(R.id.tv_exprotStatistics);
        // Label spans start to the inclusive end, e.g. 2024-02-05 - 2024-03-04 when the next start
        // is March 5.
        tv_attendanceWeek.setText(CommonUtils.getDate(attendanceWeekStatrt, "yyyy-MM-dd") + " - " + CommonUtils.getDate(new Date(CommonUtils.getPreAndNextMonth(attendanceWeekStatrt, 1).getTime() - 1), "yyyy-MM-dd"));

        LinearLayout ll_scope = (LinearLayout) findViewById(R.id.ll_scope_export_statistics);
        TextView tv_scope_name = (TextView) ll_scope.findViewById(R.id.tv_item_common_50_name);
        tv_scope_desc = (TextView) ll_scope.findViewById(R.id.tv_item_common_50_desc);
        tv_scope_name.setText("导出范围");
        // Guards the no-permission case, where scopeNames is empty and get(0) would throw.
        tv_scope_desc.setText(scopeNames.size() == 0 ? "" : scopeNames.get(0));
        Button bt_export = (Button) findViewById(R.id.bt_exprotStatistics);

        // One listener serves every control and dispatches on the clicked view's id.
        MyOnclickListener listener = new MyOnclickListener();
        titleView.setBackListener(listener);
        rl_lastAttendanceWeek.setOnClickListener(listener);
        rl_nextAttendanceWeek.setOnClickListener(listener);
        ll_scope.setOnClickListener(listener);
        bt_export.setOnClickListener(listener);
    }

    //====================================  监听类  =================================================
    private class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Id reported by the title view's back control.
                case R.id.ll_pb_title_back:
                    AttendanceExportStatisticsActivity.this.finish();
                    break;
                case R.id.rl_last_attendanceWeek_exportStatistics:
                    // Moving back has no lower bound; each press shifts the start by one month and
                    // rebuilds the label.
                    attendanceWeekStatrt = CommonUtils.getPreAndNextMonth(attendanceWeekStatrt, -1);
                    tv_attendanceWeek.setText(CommonUtils.getDate(attendanceWeekStatrt, "yyyy-MM-dd") + " - " +
                            CommonUtils.getDate(new Date(CommonUtils.getPreAndNextMonth(attendanceWeekStatrt, 1).getTime() - 1), "yyyy-MM-dd"));
                    break;
                case R.id.rl_next_attendanceWeek_exportStatistics:
                    Date date = new Date();
                    // Forward moves stop only when now lies inside the shown period; from February
                    // 5 with now March 10, one press advances to the March 5 period, which
                    // contains today, and the next press shows the toast.
                    if (date.getTime() >= attendanceWeekStatrt.getTime() && date.getTime() <= (CommonUtils.getPreAndNextMonth(attendanceWeekStatrt, 1).getTime() - 1)) {
                        showToast("最新考勤周期");
                        return;
                    }
                    attendanceWeekStatrt = CommonUtils.getPreAndNextMonth(attendanceWeekStatrt, 1);
                    tv_attendanceWeek.setText(CommonUtils.getDate(attendanceWeekStatrt, "yyyy-MM-dd") + " - " + CommonUtils.getDate(new Date(CommonUtils.getPreAndNextMonth(attendanceWeekStatrt, 1).getTime() - 1), "yyyy-MM-dd"));
                    break;
                case R.id.ll_scope_export_statistics:
                    // Choosing an entry updates both the label and the id later sent for export.
                    DialogUtils.showCustomListViewDialog(AttendanceExportStatisticsActivity.this, "导出范围", scopeNames, "取消", new CommonInterface.SelectItemListener() {
                        @Override
                        public void onSelect(int position) {
                            tv_scope_desc.setText(scopeNames.get(position));
                            selectDepartmentId = scopeMap.get(scopeNames.get(position));
                        }
                    });
                    break;
                case R.id.bt_exprotStatistics:
                    showProgress("正在导出...");
                    // Sends the start and inclusive end as epoch milliseconds together with the
                    // selected scope id; both callbacks post their UI work through
                    // CommonUtils.runOnUiThread before touching views.
                    CommonHttpClient.getInstance().exportAttendanceRecord(mUserInfo.getAccount(), mUserInfo.getId(), attendanceWeekStatrt.getTime(),
                            CommonUtils.getPreAndNextMonth(attendanceWeekStatrt, 1).getTime() - 1, selectDepartmentId, new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, String result) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    // Success only means the request was accepted; the dialog
                                    // tells the user the report is built in the background and
                                    // delivered later.
                                    DialogUtils.showCustomTextViewDialog(AttendanceExportStatisticsActivity.this, "温馨提示", "后台正在为您生成考勤报表,稍后会提供醒目助手发送给您", false, "好的");
                                }
                            });
                        }

                        @Override
                        public void onFailure(int HandlerFailure, String error) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    // Progress is dismissed before the toast so the spinner never
                                    // stays up after a failed request.
                                    showToast("导出失败");
                                }
                            });
                        }
                    });
                    break;
            }
        }
    }

}
