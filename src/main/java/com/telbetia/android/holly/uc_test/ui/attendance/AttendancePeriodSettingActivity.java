/*
 * Lets the user view and change an account's attendance cycle: the day of the month the cycle
 * starts, plus a second value picked from 1 to 7. init fills the two picker lists, initView draws
 * defaults of 1 for both values, and initData then fetches the saved pair and redraws the same
 * three views. The two pickers change only the in-memory selectStartDate and selectCloseDate.
 * Nothing reaches the server until the save button sends both values with the account and user id.
 * One MyOnClickListener instance routes back, both pickers and save by view id.
 */
package com.telbetia.android.holly.uc_test.ui.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.CommonItem;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AttendancePeriodSettingActivity extends UCBaseActivity {
    /**
     * Set in init before any request; its account goes into the load and save calls, and its id
     * also goes into the save call.
     */
    private UserInfo mUserInfo;
    private CommonItem view_attendanceStartDate;
    private TextView tv_attendanceStartDatePrompty;
    private TextView tv_attendanceCloseDate;
    /**
     * Shows 1 until the server value arrives, then can be changed by the picker; it is also passed
     * to dates.indexOf to preselect the picker row.
     */
    private Integer selectStartDate = 1;
    /**
     * Chosen from workDates and shown with the "个" label; it is kept and preselected the same way
     * as selectStartDate.
     */
    private Integer selectCloseDate = 1;
    /**
     * These lists back the pickers, which report a row index that get(options1) maps back to the
     * value, so row order must match value order.
     */
    private ArrayList<Integer> dates;
    private ArrayList<Integer> workDates;

    /**
     * Start days stop at 28, a day that exists in every month, so any chosen start day is valid in
     * every month.
     */
    private Integer[] dateInt = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28};
    private Integer[] workDateInt = {1, 2, 3, 4, 5, 6, 7};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_period_setting);
        init();
    }

    /**
     * mUserInfo and the picker lists are filled first, so they are ready before the request in
     * initData and before any click.
     */
    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        dates = new ArrayList<>();
        dates.addAll(Arrays.asList(dateInt));
        workDates = new ArrayList<>();
        workDates.addAll(Arrays.asList(workDateInt));
        // initView must run before initData, because the load callback writes to view fields that
        // initView assigns.
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("设置考勤周期");
        view_attendanceStartDate = (CommonItem) findViewById(R.id.view_attendanceStartDate_attendancePeriodSetting);
        view_attendanceStartDate.setTv_title("考勤月开始日期");
        view_attendanceStartDate.showTv_desc(true);
        view_attendanceStartDate.setTv_desc(selectStartDate + "号");
        tv_attendanceStartDatePrompty = (TextView) findViewById(R.id.tv_attendanceStartDatePrompty_attendancePeriodSetting);
        tv_attendanceStartDatePrompty.setText(selectStartDate == 1 ? "考勤周期：当月1号到该月最后一天" : "考勤周期：当月" + selectStartDate + "号到下月" + (selectStartDate - 1) + "号");
        LinearLayout ll_attendanceCloseDate = (LinearLayout) findViewById(R.id.ll_attendanceCloseDate_attendancePeriodSetting);
        tv_attendanceCloseDate = (TextView) findViewById(R.id.tv_attendanceCloseDate_attendancePeriodSetting);
        tv_attendanceCloseDate.setText(selectCloseDate + "个");
        Button bt_save = (Button) findViewById(R.id.bt_save_attendancePeriodSetting);
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        view_attendanceStartDate.setOnClickListener(listener);
        ll_attendanceCloseDate.setOnClickListener(listener);
        bt_save.setOnClickListener(listener);
    }

    private void initData() {
        // The progress dialog is dismissed in both callbacks, so a failed load does not leave it
        // on screen.
        showProgress("请稍后...");
        CommonHttpClient.getInstance().getAttendancePeriod(mUserInfo.getAccount(), new HttpResponseCallback<List<Integer>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<Integer> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // The server list is read by position as [start day, second value].
                        selectStartDate = result.get(0);
                        selectCloseDate = result.get(1);
                        view_attendanceStartDate.setTv_desc(String.valueOf(selectStartDate) + "号");
                        tv_attendanceStartDatePrompty.setText(selectStartDate == 1 ? "考勤周期：当月1号到该月最后一天" : "考勤周期：当月" + String.valueOf(selectStartDate) + "号到下月" + (selectStartDate - 1) + "号");
                        tv_attendanceCloseDate.setText(String.valueOf(selectCloseDate) + "个");
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, final String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the toast shows the server error and both selections keep
                        // their default of 1.
                        dismissProgress();
                        showToast(error);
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
                case R.id.ll_attendanceCloseDate_attendancePeriodSetting:
                    // The wheel does not wrap, cannot be closed by tapping outside, and opens on
                    // the row of the current value.
                    OptionsPickerView.Builder builder2 = new OptionsPickerView.Builder(AttendancePeriodSettingActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Only one wheel is filled, so only options1 matters; it indexes
                            // workDates.
                            selectCloseDate = workDates.get(options1);
                            tv_attendanceCloseDate.setText(String.valueOf(selectCloseDate) + "个");
                        }
                    }).setCyclic(false, false, false)
                            .setOutSideCancelable(false)
                            .setLabels("个", null, null)
                            .setSelectOptions(workDates.indexOf(selectCloseDate));//默认选中项
                    OptionsPickerView<Integer> pvOptions2 = new OptionsPickerView<Integer>(builder2);
                    // Passing a single list gives a one-column picker.
                    pvOptions2.setPicker(workDates);
                    pvOptions2.show();
                    break;
                case R.id.view_attendanceStartDate_attendancePeriodSetting:
                    OptionsPickerView.Builder builder = new OptionsPickerView.Builder(AttendancePeriodSettingActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // The chosen day refreshes both the row text and the cycle prompt,
                            // because the prompt depends on the start day.
                            selectStartDate = dates.get(options1);
                            view_attendanceStartDate.setTv_desc(String.valueOf(selectStartDate) + "号");
                            tv_attendanceStartDatePrompty.setText(selectStartDate == 1 ? "考勤周期：当月1号到该月最后一天" : "考勤周期：当月" + String.valueOf(selectStartDate) + "号到下月" + (selectStartDate - 1) + "号");
                        }
                    }).setCyclic(false, false, false)
                            .setOutSideCancelable(false)
                            .setLabels("号", null, null)
                            .setSelectOptions(dates.indexOf(selectStartDate));//默认选中项
                    OptionsPickerView<Integer> pvOptions = new OptionsPickerView<Integer>(builder);
                    pvOptions.setPicker(dates);
                    pvOptions.show();
                    break;
                case R.id.bt_save_attendancePeriodSetting:
                    // Saving sends the current selections as they are, even if unchanged or if the
                    // load failed and they are still 1.
                    showProgress("请稍后...");
                    CommonHttpClient.getInstance().setAttendancePeriod(mUserInfo.getAccount(), mUserInfo.getId(), selectStartDate, selectCloseDate, new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, final String result) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    // On success the server's result string is shown as a toast
                                    // and the screen stays open.
                                    showToast(result);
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

                    break;
            }
        }
    }

}
