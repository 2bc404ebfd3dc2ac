/*
 * Edits one special attendance group: a name, start and end of work, a flex time in minutes and a
 * list of member ids. When type is 0 the form starts blank, and when it is 1 it is filled from a
 * serialized group passed in the intent. init sets up the shared state and then calls initView,
 * which configures each row and wires every click to one listener. That listener opens the time
 * pickers, the flex-time picker and a member-selection screen, whose result comes back through
 * onActivityResult. On save the listener checks the form, turns the shown HH:mm texts back into
 * numbers and sends them with the member list through CommonHttpClient.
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
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.SpecialAttendanceGroup;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.CommonItem;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AttendanceSpecialGroupDetailActivity extends UCBaseActivity {

    /**
     * Read from the intent extra "type", or -1 when the extra is absent. Only 0 (new) and 1 (edit)
     * fill the form, so -1 or any other value leaves every row empty.
     */
    private int type;
    private CommonItem view_specialGroupName;
    private CommonItem view_onWorkTime;
    private CommonItem view_offWorkTime;
    private CommonItem view_specialGroupMemberCount;
    /**
     * The member ids sent on save. Edit mode prefills it, onActivityResult replaces its contents,
     * and it is handed to the member-setting screen so that screen starts from the current
     * selection.
     */
    private ArrayList<String> specialAttendanceMemberIds;
    private UserInfo mUserInfo;
    /**
     * Flex time in minutes. It stays 0 for a new group, which is also the first entry of
     * flexTimes, and the flex picker and the save request both use it.
     */
    private int flexTime;
    private CommonItem view_flexTime;
    /**
     * The choices offered by the flex-time picker. A picker index maps straight to an entry here.
     */
    private List<Integer> flexTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_special_group_detail);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constant.RequestCode.SET_SPECIALATTENDANCEGROUP_MEMBER:
                if (resultCode == RESULT_OK && data != null) {
                    // The list is cleared before the returned ids are added, so the returned
                    // selection replaces the old one rather than adding to it, and the count shows
                    // the new size.
                    specialAttendanceMemberIds.clear();
                    specialAttendanceMemberIds.addAll(data.getStringArrayListExtra("specialAttendanceMemberIds"));
                    view_specialGroupMemberCount.setTv_desc(specialAttendanceMemberIds.size() + "人");
                }
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void init() {
        // The -1 default marks a missing extra, which matches neither branch in initView.
        type = getIntent().getIntExtra("type", -1);
        mUserInfo = UCApplication.getUserInfo();
        specialAttendanceMemberIds = new ArrayList<>();
        // Thirteen values from 0 to 120 minutes in steps of 10. They are copied into an ArrayList
        // so that setPicker and indexOf can work on a List.
        Integer tempFileTimes[] = new Integer[]{0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120};
        flexTimes = new ArrayList<>();
        flexTimes.addAll(Arrays.asList(tempFileTimes));
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("考勤组");

        view_specialGroupName = (CommonItem) findViewById(R.id.view_specialGroupName_specialAttendanceDetail);
        view_specialGroupName.setTv_title("考勤组名称");
        view_specialGroupName.showEditText(true);
        view_specialGroupName.setBackgroundColor(CommonUtils.getColor(R.color.white));

        view_onWorkTime = (CommonItem) findViewById(R.id.view_onWorkTime_specialAttendanceDetail);
        view_onWorkTime.setTv_title("上班时间");
        view_onWorkTime.setTv_descTextColor(CommonUtils.getColor(R.color.XDeepGrey));
        view_onWorkTime.showTv_desc(true);
        view_onWorkTime.showImgArrow(true);
        view_onWorkTime.setBackgroundColor(CommonUtils.getColor(R.color.white));

        view_offWorkTime = (CommonItem) findViewById(R.id.view_offWorkTime_specialAttendanceDetail);
        view_offWorkTime.setTv_title("下班时间");
        view_offWorkTime.setTv_descTextColor(CommonUtils.getColor(R.color.XDeepGrey));
        view_offWorkTime.showTv_desc(true);
        view_offWorkTime.showImgArrow(true);
        view_offWorkTime.setBackgroundColor(CommonUtils.getColor(R.color.white));

        view_specialGroupMemberCount = (CommonItem) findViewById(R.id.view_specialGroupMemberCount_specialAttendanceDetail);
        view_specialGroupMemberCount.setTv_title("设置参与考勤人员");
        view_specialGroupMemberCount.setTv_descTextColor(CommonUtils.getColor(R.color.XDeepGrey));
        view_specialGroupMemberCount.showTv_desc(true);
        view_specialGroupMemberCount.showImgArrow(true);
        view_specialGroupMemberCount.setBackgroundColor(CommonUtils.getColor(R.color.white));

        view_flexTime = (CommonItem) findViewById(R.id.view_flexTime_specialAttendanceDetail);
        view_flexTime.setTv_title("弹性时间");
        view_flexTime.setTv_descTextColor(CommonUtils.getColor(R.color.XDeepGrey));
        view_flexTime.showTv_desc(true);
        view_flexTime.showImgArrow(false);
        view_flexTime.setBackgroundColor(CommonUtils.getColor(R.color.white));

        Button bt_add = (Button) findViewById(R.id.bt_save_specialAttendanceDetails);

        // New mode fills only the name hint and the button text. The times stay empty, and the
        // save checks will not pass until both are picked.
        if (type == 0) {
            view_specialGroupName.setEditText("", "输入考勤组名称");
            bt_add.setText("新增考勤组");
        } else if (type == 1) {
            // Edit mode takes the group from the "specialAttendanceGroup" extra. The save branch
            // reads this extra again to get the group id.
            SpecialAttendanceGroup specialAttendanceGroup = (SpecialAttendanceGroup) getIntent()
                    .getSerializableExtra("specialAttendanceGroup");
            flexTime = specialAttendanceGroup.getFlexTimeValue();
            view_specialGroupName.setEditText(specialAttendanceGroup.getName(), "输入考勤组名称");
            // The stored limits are shown as text. That text is the only copy of the times, and
            // the save step turns it back into numbers with getHoursMinute.
            view_onWorkTime.setTv_desc(CommonUtils.getHoursMinute(specialAttendanceGroup.getOnWorkTimeLimit()));
            view_offWorkTime.setTv_desc(CommonUtils.getHoursMinute(specialAttendanceGroup.getOffWorkTimeLimit()));
            view_specialGroupMemberCount.setTv_desc(specialAttendanceGroup.getMembers().size() + "人");
            view_flexTime.setTv_desc(specialAttendanceGroup.getFlexTimeValue() + "分钟");
            bt_add.setText("修改考勤组");
            // The member ids are copied in, so the count shown and the list later sent start out
            // equal.
            specialAttendanceMemberIds.addAll(specialAttendanceGroup.getMembers());
        }

        // A single listener is shared by all clickable views, and onClick tells them apart by view
        // id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        view_onWorkTime.setOnClickListener(listener);
        view_offWorkTime.setOnClickListener(listener);
        view_specialGroupMemberCount.setOnClickListener(listener);
        view_flexTime.setOnClickListener(listener);
        bt_add.setOnClickListener(listener);
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.view_onWorkTime_specialAttendanceDetail:
                    // If the row already shows a time, the picker opens at that time: the start of
                    // today from getDateZoneTime plus the offset getHoursMinute derives from the
                    // shown text. Otherwise it opens at the current time.
                    TimePickerView pvTime = new TimePickerView.Builder(AttendanceSpecialGroupDetailActivity.this, new TimePickerView
                            .OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // The chosen time is kept only as HH:mm text in the row. No numeric
                            // field holds it.
                            view_onWorkTime.setTv_desc(CommonUtils.getDate(date, "HH:mm"));
                        }
                    }).setType(TimePickerView.Type.HOURS_MINS).isCyclic(false)
                            .setDate(TextUtils.isEmpty(view_onWorkTime.gettv_des()) ? CommonUtils.getCalendarZoneTime(new Date()) : CommonUtils
                                    .getCalendar(new Date(CommonUtils.getDateZoneTime(new Date()) + CommonUtils.getHoursMinute(view_onWorkTime
                                            .gettv_des()))))
                            .build();
                    pvTime.show();
                    break;
                case R.id.view_offWorkTime_specialAttendanceDetail:
                    TimePickerView timePicker = new TimePickerView.Builder(AttendanceSpecialGroupDetailActivity.this, new TimePickerView
                            .OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            view_offWorkTime.setTv_desc(CommonUtils.getDate(date, "HH:mm"));
                        }
                    }).setType(TimePickerView.Type.HOURS_MINS).isCyclic(false)
                            .setDate(TextUtils.isEmpty(view_offWorkTime.gettv_des()) ? CommonUtils.getCalendarZoneTime(new Date()) : CommonUtils
                                    .getCalendar(new Date(CommonUtils.getDateZoneTime(new Date()) + CommonUtils.getHoursMinute(view_offWorkTime
                                            .gettv_des()))))
                            .build();
                    timePicker.show();
                    break;
                case R.id.view_flexTime_specialAttendanceDetail:
                    // Outside taps do not close this picker, and only the first column is used.
                    OptionsPickerView.Builder flexTimesBuilder = new OptionsPickerView.Builder(AttendanceSpecialGroupDetailActivity.this,
                            new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                    // options1 indexes flexTimes. For example, picking index 3
                                    // gives 30, and the row then shows "30分钟".
                                    flexTime = flexTimes.get(options1);
                                    view_flexTime.setTv_desc(flexTime + "分钟");
                                }
                            }).setCyclic(false, false, false).setOutSideCancelable(false).setLabels("分", null, null);
                    OptionsPickerView<Integer> optionsPickerView = new OptionsPickerView<>(flexTimesBuilder);
                    optionsPickerView.setPicker(flexTimes);
                    // Opens the picker on the current value. For example, a flexTime of 20 selects
                    // index 2.
                    optionsPickerView.setSelectOptions(flexTimes.indexOf(flexTime));
                    optionsPickerView.show();
                    break;
                case R.id.view_specialGroupMemberCount_specialAttendanceDetail:
                    // The current ids go out with type 1. The screen's answer comes back under the
                    // same request code, which onActivityResult checks.
                    startActivityForResult(new Intent(AttendanceSpecialGroupDetailActivity.this, AttendanceUnAttendanceMembersSettingActivity
                            .class)
                            .putExtra("type", 1).putExtra("specialAttendanceMemberIds", specialAttendanceMemberIds), Constant.RequestCode.SET_SPECIALATTENDANCEGROUP_MEMBER);
                    break;
                case R.id.bt_save_specialAttendanceDetails:
                    // Name, start time and end time are checked in that order. The first empty one
                    // shows a toast and returns before any request is made.
                    String groupName = view_specialGroupName.getEditTextMessage();
                    String onWorkTime = view_onWorkTime.gettv_des();
                    String offWorkTime = view_offWorkTime.gettv_des();

                    if (TextUtils.isEmpty(groupName)) {
                        showToast("请输入考勤组名称");
                        return;
                    }
                    if (TextUtils.isEmpty(onWorkTime)) {
                        showToast("请输入上班时间");
                        return;
                    }
                    if (TextUtils.isEmpty(offWorkTime)) {
                        showToast("请输入下班时间");
                        return;
                    }

                    // The times are compared as numbers after conversion. A start at or after the
                    // end is refused, so "18:00" to "09:00" fails, and a shift that crosses
                    // midnight cannot be saved.
                    if (CommonUtils.getHoursMinute(onWorkTime) >= CommonUtils.getHoursMinute(offWorkTime)) {
                        showToast("上班时间不能等于或晚于下班时间");
                        return;
                    }

                    // A new group sends an empty id. An edit sends the id of the group passed in,
                    // read again from the intent.
                    String specialGroupId = type == 0 ? "" : ((SpecialAttendanceGroup) getIntent()
                            .getSerializableExtra("specialAttendanceGroup")).get_id();
                    // The progress dialog opened here is closed in both callbacks.
                    showProgress("请稍后...");
                    CommonHttpClient.getInstance().saveSpecialAttendanceGroup(mUserInfo.getAccount(), mUserInfo.getId(), groupName
                            , specialGroupId, CommonUtils.getHoursMinute(onWorkTime), CommonUtils.getHoursMinute
                            (offWorkTime), flexTime, specialAttendanceMemberIds
                            , new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, final String result) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    // RESULT_OK tells the launching activity that the save worked.
                                    // The result string is not used.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int HandlerFailure, final String error) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    // The error text is shown and the screen stays open with all
                                    // entered values, so the user can save again.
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
