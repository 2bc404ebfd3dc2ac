/*
 * Shows the account's default on-duty and off-duty times and its special attendance groups, and
 * sends edits to two child screens. initData loads both from querySpecialAttendanceGroup in one
 * map and refills specialAttendanceGroups, the list the adapter holds. Tapping the work-time row
 * opens AttendanceWorkTimeSetttingActivity with the three current values, and its result is
 * applied locally without a reload. The add button opens AttendanceSpecialGroupDetailActivity with
 * type 0, and tapping a row opens it with type 1 and that group; a RESULT_OK from either reloads
 * everything. Each row's delete icon asks for confirmation, calls the server, and drops that group
 * from the list on success.
 */
package com.telbetia.android.holly.uc_test.ui.attendance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.telbetia.android.holly.uc_test.resource.SpecialAttendanceGroup;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.SimpleCommonItem;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AttendanceSpecialAttendanceGroupActivity extends UCBaseActivity {
    /**
     * Its account is used for the query and the removal, and the removal also sends its id.
     */
    private UserInfo mUserInfo;
    private SimpleCommonItem view_setWorkTime;
    private MyListViewAdapter myListViewAdapter;
    /**
     * The adapter receives this same list instance, so it must be changed in place (clear, addAll,
     * remove) and never reassigned, or the list view keeps showing the old data.
     */
    private List<SpecialAttendanceGroup> specialAttendanceGroups;

    /**
     * These times are kept as longs and formatted by CommonUtils.getHoursMinute; they are
     * forwarded to the work-time screen and replaced from its result.
     */
    private long onWorkTimeLimit;
    private long offWorkTimeLimit;
    /**
     * Read from the server under "flexTimeValue" but exchanged with the work-time screen under
     * "flexTime".
     */
    private int flexTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_special_attendance_group);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12: special group detail, 10: work time setting
        if (requestCode == Constant.RequestCode.SET_SPECIALATTENDANCEGROUP && resultCode == RESULT_OK) {
            // The detail screen may have added or changed a group, so the whole list is fetched
            // again rather than patched.
            initData();
        } else if (requestCode == Constant.RequestCode.SET_ATTENDANCE_WORK_TIME && resultCode == RESULT_OK) {
            // If data is null the result is ignored even with RESULT_OK, and the old values stay.
            if (data != null) {
                // Missing extras default to 0, which would then be shown as the time for 0.
                onWorkTimeLimit = data.getLongExtra("onWorkTimeLimit", 0);
                offWorkTimeLimit = data.getLongExtra("offWorkTimeLimit", 0);
                flexTime = data.getIntExtra("flexTime", 0);
                // This separator has spaces (" -- "), while initData writes "--", so the text
                // differs after a local edit.
                view_setWorkTime.setTv_desc(CommonUtils.getHoursMinute(onWorkTimeLimit) + " -- " + CommonUtils.getHoursMinute(offWorkTimeLimit));
            }
        }
    }

    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        // The list is created before initView so the adapter is built around this instance.
        specialAttendanceGroups = new ArrayList<>();
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("设置上下班时间");
        view_setWorkTime = (SimpleCommonItem) findViewById(R.id.view_setWorkTime_attendanceTimeRuleSetting);
        view_setWorkTime.setTv_title("上下班时间");
        view_setWorkTime.showTv_desc(true);
        view_setWorkTime.showImgArrow(true);
        ListView mListView = (ListView) findViewById(R.id.mListView_attendanceSpecialGroup);
        // The adapter inflates rows with the application context rather than the activity.
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), specialAttendanceGroups, R.layout.item_departemnt_unattendance);
        mListView.setAdapter(myListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped group is sent as a Serializable extra with type 1; the add button
                // sends type 0 and no group.
                startActivityForResult(new Intent(AttendanceSpecialAttendanceGroupActivity.this, AttendanceSpecialGroupDetailActivity.class)
                        .putExtra("type", 1)
                        .putExtra("specialAttendanceGroup", (Serializable) specialAttendanceGroups.get(position)), Constant.RequestCode.SET_SPECIALATTENDANCEGROUP);
            }
        });
        Button bt_add = (Button) findViewById(R.id.bt_add_attendanceSpecialGroup);
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        view_setWorkTime.setOnClickListener(listener);
        bt_add.setOnClickListener(listener);
    }

    private void initData() {
        showProgress("请稍后...");
        CommonHttpClient.getInstance().querySpecialAttendanceGroup(mUserInfo.getAccount(), new HttpResponseCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // These casts unbox, so the map must hold a Long under each time key and
                        // an Integer under "flexTimeValue".
                        onWorkTimeLimit = (long) result.get("onWorkTimeLimit");
                        offWorkTimeLimit = (long) result.get("offWorkTimeLimit");
                        flexTime = (int) result.get("flexTimeValue");
                        view_setWorkTime.setTv_desc(CommonUtils.getHoursMinute(onWorkTimeLimit) + "--" + CommonUtils.getHoursMinute(offWorkTimeLimit));
                        // The list is cleared and refilled in place before notifyDataSetChanged,
                        // so the adapter sees the new contents.
                        specialAttendanceGroups.clear();
                        specialAttendanceGroups.addAll((List<SpecialAttendanceGroup>) result.get("specialAttendanceGroups"));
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

    private void removeSpecialAttendanceGroup(final SpecialAttendanceGroup specialAttendanceGroup) {
        // The dialog has an empty title and confirm and cancel buttons; only the confirm button
        // triggers the server call.
        DialogUtils.showCustomTextViewDialog(this, "", "是否删除" + specialAttendanceGroup.getName(), false,
                "确定", "取消", new CommonInterface.PositiveListener() {
                    @Override
                    public void onPositive() {
                        // The group is removed on the server by its get_id value.
                        CommonHttpClient.getInstance().removeSpecialAttendanceGroup(mUserInfo.getAccount(), mUserInfo.getId(), specialAttendanceGroup.get_id(), new HttpResponseCallback<String>() {
                            @Override
                            public void onSuccess(int HandlerSuccess, final String result) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(result);
                                        // The object passed in is the row's own list element, so
                                        // remove drops that entry after the server confirms.
                                        specialAttendanceGroups.remove(specialAttendanceGroup);
                                        myListViewAdapter.notifyDataSetChanged();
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
                                        showToast(error);
                                    }
                                });
                            }
                        });
                    }
                });
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.view_setWorkTime_attendanceTimeRuleSetting:
                    // The current values are passed so the work-time screen opens on them; its
                    // RESULT_OK returns them under the same keys.
                    startActivityForResult(new Intent(AttendanceSpecialAttendanceGroupActivity.this, AttendanceWorkTimeSetttingActivity.class)
                            .putExtra("onWorkTimeLimit", onWorkTimeLimit)
                            .putExtra("offWorkTimeLimit", offWorkTimeLimit)
                            .putExtra("flexTime", flexTime), Constant.RequestCode.SET_ATTENDANCE_WORK_TIME);

                    break;
                case R.id.bt_add_attendanceSpecialGroup:
                    startActivityForResult(new Intent(AttendanceSpecialAttendanceGroupActivity.this, AttendanceSpecialGroupDetailActivity.class)
                            .putExtra("type", 0), Constant.RequestCode.SET_SPECIALATTENDANCEGROUP);
                    break;
            }
        }
    }

    private class MyListViewAdapter extends CommonAdapter<SpecialAttendanceGroup> {

        public MyListViewAdapter(Context context, List<SpecialAttendanceGroup> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, final int position, final SpecialAttendanceGroup item) {
            // Reuses the department item layout: the data text shows the group name, the reason
            // text shows its times, and the type text is hidden.
            final TextView tv_name = commonViewHolder.getView(R.id.tv_data_item_departmentUnAttendance);
            final TextView tv_time = commonViewHolder.getView(R.id.tv_reason_item_departmentUnAttendance);
            final ImageView img_delete = commonViewHolder.getView(R.id.img_delete_item_departmentUnAttendance);
            commonViewHolder.getView(R.id.tv_type_item_departmentUnAttendance).setVisibility(View.GONE);
            // For example, a group "A" with 3 members shows "A(3人)".
            tv_name.setText(item.getName() + "(" + item.getMembers().size() + "人)");
            tv_time.setText("上下班时间：" + CommonUtils.getHoursMinute(item.getOnWorkTimeLimit()) + " - " + CommonUtils.getHoursMinute(item.getOffWorkTimeLimit()));
            // The listener is set again on every bind, so a reused row deletes the group it shows
            // now.
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeSpecialAttendanceGroup(item);
                }
            });

        }
    }
}
