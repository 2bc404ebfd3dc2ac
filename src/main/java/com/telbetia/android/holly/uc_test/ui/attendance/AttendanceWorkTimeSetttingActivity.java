/*
 * Edits an attendance schedule of start time, end time and flex allowance, saves it to the server
 * and returns the saved values to the caller. The start and end values arrive as longs in the
 * intent and are shown as text in two CommonItem rows. From then on that displayed text is the
 * only copy: the time pickers write into it, and the save step parses it back with
 * CommonUtils.getHoursMinute. The flex allowance is held in flexTime and chosen from a fixed list
 * of minute values. Saving checks that the end is after the start before calling the server.
 */
package com.telbetia.android.holly.uc_test.ui.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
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
import java.util.Date;
import java.util.List;

/**
 * 上下班时间
 */
public class AttendanceWorkTimeSetttingActivity extends UCBaseActivity {

    private UserInfo mUserInfo;

    private CommonItem view_onWork;
    private CommonItem view_offWork;
    private CommonItem view_flexTime;

    /**
     * Choices for the flex picker in minutes, from 0 to 120 in steps of 10; the picker reports an
     * index into this list.
     */
    private List<Integer> flexTimes;
    /**
     * Current flex allowance in minutes, seeded from the "flexTime" extra and sent unchanged on
     * save unless the picker changes it.
     */
    private int flexTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_work_time_settting);
        mUserInfo = UCApplication.getUserInfo();

        Integer[] tempFileTimes = {0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120};
        flexTimes = new ArrayList<>();
        flexTimes.addAll(Arrays.asList(tempFileTimes));

        flexTime = getIntent().getIntExtra("flexTime",0);
        initView();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("上下班时间");

        view_onWork = (CommonItem) findViewById(R.id.view_onWorkTime_attendanceWorkTimeSetting);
        view_onWork.setTv_title("上班时间");
        // The long is formatted to display text here. getHoursMinute(String) turns that text back
        // into a long when a picker opens and when saving.
        view_onWork.setTv_desc(CommonUtils.getHoursMinute(getIntent().getLongExtra("onWorkTimeLimit", 0)));
        view_onWork.showTv_desc(true);
        view_onWork.showImgArrow(true);
        view_onWork.setBackgroundColor(CommonUtils.getColor(R.color.white));

        view_offWork = (CommonItem) findViewById(R.id.view_offWorkTime_attendanceWorkTimeSetting);
        view_offWork.setTv_title("下班时间");
        view_offWork.setTv_desc(CommonUtils.getHoursMinute(getIntent().getLongExtra("offWorkTimeLimit", 0)));
        view_offWork.showTv_desc(true);
        view_offWork.showImgArrow(true);
        view_offWork.setBackgroundColor(CommonUtils.getColor(R.color.white));

        view_flexTime = (CommonItem) findViewById(R.id.view_flexTime_attendanceWorkTimeSetting);
        view_flexTime.setTv_title("弹性时间");
        view_flexTime.showTv_desc(true);
        view_flexTime.showImgArrow(true);
        view_flexTime.setTv_desc(flexTime + "分钟");
        view_flexTime.setBackgroundColor(CommonUtils.getColor(R.color.white));

        Button bt_save = (Button) findViewById(R.id.bt_save_attendanceWorkTimeSetting);

        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);

        view_onWork.setOnClickListener(listener);
        view_offWork.setOnClickListener(listener);
        view_flexTime.setOnClickListener(listener);
        bt_save.setOnClickListener(listener);


    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.view_onWorkTime_attendanceWorkTimeSetting:
                    // Sets where the picker opens. With no text shown it opens at the current
                    // time. Otherwise the parsed display value is added to getDateZoneTime(now),
                    // and the sum is used as the Date's milliseconds.
                    final TimePickerView timePickerView = new TimePickerView.Builder(AttendanceWorkTimeSetttingActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // Only the display text changes here; nothing is saved until the save
                            // button is pressed.
                            view_onWork.setTv_desc(CommonUtils.getDate(date, "HH:mm"));
                        }
                    })
                            .setType(TimePickerView.Type.HOURS_MINS)
                            .setDate(TextUtils.isEmpty(view_onWork.gettv_des()) ? CommonUtils.getCalendarZoneTime(new Date()) : CommonUtils.getCalendar(
                                    new Date(CommonUtils.getDateZoneTime(new Date()) + CommonUtils.getHoursMinute(view_onWork.gettv_des()))))
                            .isCyclic(false)
                            .build();


                    timePickerView.show();
                    break;

                case R.id.view_offWorkTime_attendanceWorkTimeSetting:
                    // Mirror of the start-time picker, reading from and writing into the end-time
                    // row instead.
                    TimePickerView timePickerView1 = new TimePickerView.Builder(AttendanceWorkTimeSetttingActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            view_offWork.setTv_desc(CommonUtils.getDate(date, "HH:mm"));
                        }
                    })
                            .setType(TimePickerView.Type.HOURS_MINS)
                            .setDate(TextUtils.isEmpty(view_offWork.gettv_des()) ? CommonUtils.getCalendarZoneTime(new Date()) : CommonUtils.getCalendar(
                                    new Date(CommonUtils.getDateZoneTime(new Date()) + CommonUtils.getHoursMinute(view_offWork.gettv_des()))))
                            .isCyclic(false)
                            .build();
                    timePickerView1.show();
                    break;

                case R.id.view_flexTime_attendanceWorkTimeSetting:
                    OptionsPickerView.Builder builder = new OptionsPickerView.Builder(AttendanceWorkTimeSetttingActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // options1 is an index into flexTimes, so index 3 selects 30 minutes.
                            flexTime = flexTimes.get(options1);
                            view_flexTime.setTv_desc(flexTime + "分钟");
                        }
                    }).setCyclic(false, false, false)
                            .setOutSideCancelable(false).setLabels("分", null, null);
                    OptionsPickerView<Integer> optionsPickerView = new OptionsPickerView<>(builder);

                    optionsPickerView.setPicker(flexTimes);
                    // Preselects the current value: a flexTime of 30 is found at index 3. A value
                    // not in the list gives indexOf -1.
                    optionsPickerView.setSelectOptions(flexTimes.indexOf(flexTime));
                    optionsPickerView.show();
                    break;
                case R.id.bt_save_attendanceWorkTimeSetting:
                    // Both times are parsed back from the displayed text, so what the user sees is
                    // what is sent.
                    final long onWorkTimeLimit = CommonUtils.getHoursMinute(view_onWork.gettv_des());
                    final long offWorkTimeLimit = CommonUtils.getHoursMinute(view_offWork.gettv_des());

                    // Equal or reversed times are rejected before any request is made.
                    if (offWorkTimeLimit <= onWorkTimeLimit) {
                        showToast("下班时间不能等于或晚于上班时间");
                        return;
                    }

                    // flexTime is sent with the parsed times. The screen closes only on success,
                    // so after a failure the entries stay in place for another try.
                    CommonHttpClient.getInstance().saveWorkTimeLimit(mUserInfo.getAccount(), mUserInfo.getId(), onWorkTimeLimit, offWorkTimeLimit, flexTime, new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, String result) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    showToast("设置成功");
                                    // Result extras use the same keys this screen reads from its
                                    // intent, so the caller can pass them straight back when
                                    // reopening it.
                                    setResult(RESULT_OK,new Intent().putExtra("onWorkTimeLimit",CommonUtils.getHoursMinute(view_onWork.gettv_des()))
                                            .putExtra("offWorkTimeLimit",CommonUtils.getHoursMinute(view_offWork.gettv_des()))
                                            .putExtra("flexTime",flexTime));
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int HandlerFailure, String error) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    showToast("设置失败");
                                }
                            });
                        }
                    });
                    break;
            }
        }
    }
}
