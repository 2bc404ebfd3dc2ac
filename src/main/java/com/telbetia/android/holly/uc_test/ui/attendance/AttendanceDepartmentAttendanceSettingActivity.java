/*
 * Lists a department's attendance-exemption entries and lets the user add, edit or delete them.
 * Entries fetched by queryDeptFreeRule fill departmentUnAttendanceInfos, which the adapter shows
 * directly. Tapping an entry opens the details screen in edit mode with that entry, and the button
 * opens it in add mode. Both use ADD_DEPARTMENT_UNATTENDANCE, so a RESULT_OK return triggers a
 * reload. Deleting asks for confirmation, calls removeDeptFreeRule with the entry's id, and on
 * success drops the entry from the local list without refetching.
 */
package com.telbetia.android.holly.uc_test.ui.attendance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.DepartmentUnAttendanceInfo;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class AttendanceDepartmentAttendanceSettingActivity extends UCBaseActivity {

    private UserInfo mUserInfo;
    /**
     * Backing list shared with the adapter. It is only changed in place (clear, addAll, remove)
     * and each change is followed by notifyDataSetChanged, so the adapter keeps the same list
     * object.
     */
    private List<DepartmentUnAttendanceInfo> departmentUnAttendanceInfos;
    /**
     * Labels indexed by each entry's numeric type. They come from the same string array resource
     * that the details screen uses for showing and saving types.
     */
    private List<String> departmentAttendanceType = CommonUtils.getStringArray(R.array.departmentUnAttendanceType);
    private MyListViewAdapter myListViewAdapter;
    private String departmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_department_attendance_setting);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful save in the details screen refetches; backing out of that screen
        // leaves the list as it is.
        if (requestCode == Constant.RequestCode.ADD_DEPARTMENT_UNATTENDANCE && resultCode == RESULT_OK) {
            initData();
        }
    }

    private void init() {
        departmentId = getIntent().getStringExtra("departmentId");
        mUserInfo = UCApplication.getUserInfo();
        // Created before initView because the adapter is built around this exact list instance.
        departmentUnAttendanceInfos = new ArrayList<>();
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(getIntent().getStringExtra("title"));
        ListView mListView = (ListView) findViewById(R.id.mListView_departmentAttendanceTimeSetting);
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), departmentUnAttendanceInfos, R.layout.item_departemnt_unattendance);
        mListView.setAdapter(myListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DepartmentUnAttendanceInfo departmentUnAttendanceInfo = departmentUnAttendanceInfos.get(position);
                // Edit mode passes type 1 and the tapped entry. The details screen uses the entry
                // to pre-fill its fields and sends the entry's id on save.
                startActivityForResult(new Intent(AttendanceDepartmentAttendanceSettingActivity.this, AttendanceDepartmentAttendanceDetailsActivity.class).putExtra("type", 1).putExtra("departmentId", departmentId).putExtra("title", getIntent().getStringExtra("title")).putExtra("DepartmentUnAttendanceInfo", departmentUnAttendanceInfo), Constant.RequestCode.ADD_DEPARTMENT_UNATTENDANCE);
            }
        });
        Button bt_save = (Button) findViewById(R.id.bt_departmentAttendanceTimeSetting);
        MyOnclickListener listener = new MyOnclickListener();
        titleView.setBackListener(listener);
        bt_save.setOnClickListener(listener);
    }

    private void initData() {
        showProgress("请稍后...");
        // Full reload of the department's entries. The progress dialog stays until one of the two
        // callbacks dismisses it on the UI thread.
        CommonHttpClient.getInstance().queryDeptFreeRule(mUserInfo.getAccount(), departmentId, new HttpResponseCallback<List<DepartmentUnAttendanceInfo>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<DepartmentUnAttendanceInfo> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // The list's contents are replaced rather than the field being reassigned,
                        // so the adapter's reference stays valid.
                        departmentUnAttendanceInfos.clear();
                        departmentUnAttendanceInfos.addAll(result);
                        myListViewAdapter.notifyDataSetChanged();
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

    private class MyListViewAdapter extends CommonAdapter<DepartmentUnAttendanceInfo> {

        public MyListViewAdapter(Context context, List<DepartmentUnAttendanceInfo> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, final DepartmentUnAttendanceInfo item) {
            TextView tv_date = (TextView) commonViewHolder.getView(R.id.tv_data_item_departmentUnAttendance);
            TextView tv_type = (TextView) commonViewHolder.getView(R.id.tv_type_item_departmentUnAttendance);
            TextView tv_reason = (TextView) commonViewHolder.getView(R.id.tv_reason_item_departmentUnAttendance);
            ImageView img_remove = (ImageView) commonViewHolder.getView(R.id.img_delete_item_departmentUnAttendance);
            tv_date.setText(CommonUtils.getDate(item.getFreeAttendanceDay(), "yyyy-MM-dd"));
            // The type is used as an index into the labels; for example, type 0 shows the first
            // label of the array.
            tv_type.setText(departmentAttendanceType.get(item.getType()));
            String reason;
            // A null or empty reason is shown as "无" after the "原因:" prefix.
            if (TextUtils.isEmpty(item.getReason())) {
                reason = "无";
            } else {
                reason = item.getReason();
            }
            tv_reason.setText("原因:" + reason);
            // The listener is set again on every bind, so a reused row's delete icon acts on the
            // entry it currently shows.
            img_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDepartmentUnAttendanceInfo(item);
                }
            });
        }
    }

    private class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.bt_departmentAttendanceTimeSetting:
                    // Add mode passes type 0 and no entry, so the details screen starts empty and
                    // saves with an empty duty id.
                    startActivityForResult(new Intent(AttendanceDepartmentAttendanceSettingActivity.this, AttendanceDepartmentAttendanceDetailsActivity.class).putExtra("type", 0).putExtra("departmentId", departmentId).putExtra("title", getIntent().getStringExtra("title")), Constant.RequestCode.ADD_DEPARTMENT_UNATTENDANCE);
                    break;
            }
        }
    }

    private void deleteDepartmentUnAttendanceInfo(final DepartmentUnAttendanceInfo departmentUnAttendanceInfo) {
        // Nothing is sent to the server until the user confirms with the positive button.
        DialogUtils.showCustomTextViewDialog(this, "删除", "是否删除当前免打卡记录", false, "删除", "取消", new CommonInterface.PositiveListener() {
            @Override
            public void onPositive() {
                showProgress("请稍后...");
                CommonHttpClient.getInstance().removeDeptFreeRule(mUserInfo.getAccount(), departmentUnAttendanceInfo.get_id(), new HttpResponseCallback<String>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, String result) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                // Removes the bound entry from the local list instead of
                                // reloading, so the list reflects the deletion at once.
                                departmentUnAttendanceInfos.remove(departmentUnAttendanceInfo);
                                myListViewAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int HandlerFailure, final String error) {
                        // On failure the list is left unchanged, the progress is dismissed and the
                        // error text is shown.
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
    }
}
