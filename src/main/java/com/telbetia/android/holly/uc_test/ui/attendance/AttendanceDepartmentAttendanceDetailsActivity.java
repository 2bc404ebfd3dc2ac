/*
 * Form for adding or editing one department attendance-exemption entry, made of a date, an
 * exemption type and a reason. The caller passes "type" (0 adds, 1 edits), "departmentId", "title"
 * and, when editing, a serialized DepartmentUnAttendanceInfo whose fields pre-fill the form. A
 * single click listener handles back, the date picker, the type list dialog and save. Save checks
 * that date and type are filled, sends them to saveDeptFreeRule with the user's account and id,
 * and on success returns RESULT_OK so the caller reloads its list.
 */
package com.telbetia.android.holly.uc_test.ui.attendance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bigkoo.pickerview.TimePickerView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.DepartmentUnAttendanceInfo;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.CommonItem;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.Date;
import java.util.List;

public class AttendanceDepartmentAttendanceDetailsActivity extends UCBaseActivity {

    private CommonItem view_date;
    private CommonItem view_time;
    private EditText et_reason;
    /**
     * Mode from the "type" extra, which is -1 when absent. With 1 the form is pre-filled from the
     * passed record and the button reads as modify. With 0, save sends an empty duty id.
     */
    private int type;
    private UserInfo mUserInfo;
    private String departmentId;
    /**
     * Exemption type labels. A record's numeric type is an index into this list, both when it is
     * shown and when it is saved through indexOf.
     */
    private List<String> departmentUnAttendanceType = CommonUtils.getStringArray(R.array.departmentUnAttendanceType);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_department_attendance_details);
        init();
    }

    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        type = getIntent().getIntExtra("type", -1);
        departmentId = getIntent().getStringExtra("departmentId");
        initView();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(getIntent().getStringExtra("title"));
        view_date = (CommonItem) findViewById(R.id.view_date_departmentAttendanceDetails);
        view_date.setTv_title("日期");
        view_date.setTv_descTextColor(CommonUtils.getColor(R.color.XDeepGrey));
        view_date.setBackgroundColor(CommonUtils.getColor(R.color.white));
        view_date.showImgArrow(true);
        view_date.showTv_desc(true);

        view_time = (CommonItem) findViewById(R.id.view_time_departmentAttendanceDetails);
        view_time.setTv_title("免打卡类型");
        view_time.setTv_descTextColor(CommonUtils.getColor(R.color.XDeepGrey));
        view_time.setBackgroundColor(CommonUtils.getColor(R.color.white));
        view_time.showImgArrow(true);
        view_time.showTv_desc(true);


        Button bt_save = (Button) findViewById(R.id.bt_departmentAttendanceDetails);
        et_reason = (EditText) findViewById(R.id.et_reason_departmentAttendanceDetails);

        // Edit mode fills the form from the passed record, so saving without changes resubmits the
        // same values. The label is looked up by the record's type index, and the cursor is moved
        // to the end of the reason.
        if (type == 1) {
            final DepartmentUnAttendanceInfo departmentUnAttendanceInfo = (DepartmentUnAttendanceInfo) getIntent().getSerializableExtra("DepartmentUnAttendanceInfo");
            bt_save.setText("修改");
            view_date.setTv_desc(CommonUtils.getDate(departmentUnAttendanceInfo.getFreeAttendanceDay(), "yyyy-MM-dd"));
            view_time.setTv_desc(departmentUnAttendanceType.get(departmentUnAttendanceInfo.getType()));
            et_reason.setText(departmentUnAttendanceInfo.getReason());
            et_reason.setSelection(et_reason.getText().length());
        }

        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        view_date.setOnClickListener(listener);
        view_time.setOnClickListener(listener);
        bt_save.setOnClickListener(listener);
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.view_date_departmentAttendanceDetails:
                    // The picker opens at the date now shown, or at today if none is shown yet. It
                    // picks year, month and day only, does not wrap around, and cannot be
                    // dismissed by tapping outside.
                    TimePickerView pvTime = new TimePickerView.Builder(AttendanceDepartmentAttendanceDetailsActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            long date_long = CommonUtils.getDateZoneTime(date);
                            // A date whose zone time is earlier than that of the current date is
                            // refused with a toast and leaves the shown date unchanged.
                            boolean isBefore = date_long < CommonUtils.getDateZoneTime(new Date());
                            if (isBefore) {
                                showToast("不能选择当前时间以前的日期");
                            } else {
                                // The shown text is the value sent on save. It uses the same
                                // yyyy-MM-dd pattern that the picker parses back when reopened.
                                view_date.setTv_desc(CommonUtils.getDate(date, "yyyy-MM-dd"));
                            }
                        }
                    }).setDate(CommonUtils.getCalendar(TextUtils.isEmpty(view_date.gettv_des()) ? new Date() : CommonUtils.getDate(view_date.gettv_des(), "yyyy-MM-dd")))
                            .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                            .isCyclic(false)
                            .setOutSideCancelable(false).build();
                    pvTime.show();
                    break;
                case R.id.view_time_departmentAttendanceDetails:
                    DialogUtils.showCustomListViewDialog(AttendanceDepartmentAttendanceDetailsActivity.this, "选择免打卡类型", departmentUnAttendanceType, "取消", new CommonInterface.SelectItemListener() {
                        @Override
                        public void onSelect(int position) {
                            // Only the label is kept; save maps it back to its position with
                            // indexOf.
                            view_time.setTv_desc(departmentUnAttendanceType.get(position));
                        }
                    });
                    break;
                case R.id.bt_departmentAttendanceDetails:
                    // The form state lives in the item views, so save reads the texts they show.
                    // An empty reason is allowed and sent as is.
                    String freeAttendanceDay = view_date.gettv_des();
                    String unAttendanceType = view_time.gettv_des();
                    String reason = et_reason.getText().toString();
                    if (TextUtils.isEmpty(freeAttendanceDay)) {
                        showToast("请选择免打卡日期");
                        return;
                    }
                    if (TextUtils.isEmpty(unAttendanceType)) {
                        showToast("请选择免打卡类型");
                        return;
                    }
                    // Adding sends an empty duty id. Otherwise the id of the record passed in is
                    // sent, so the save targets that record.
                    final String dutyId = type == 0 ? "" : ((DepartmentUnAttendanceInfo) getIntent().getSerializableExtra("DepartmentUnAttendanceInfo")).get_id();
                    showProgress("请稍后...");
                    // The type is sent as the label's position in departmentUnAttendanceType; for
                    // example, the second label is sent as 1.
                    CommonHttpClient.getInstance().saveDeptFreeRule(mUserInfo.getAccount(), mUserInfo.getId(), departmentId, freeAttendanceDay, departmentUnAttendanceType.indexOf(unAttendanceType), reason, dutyId, new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, String result) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    // RESULT_OK is the only result the settings list reacts to by
                                    // reloading from the server.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int HandlerFailure, final String error) {
                            // On failure the progress is dismissed and the error text is shown,
                            // and the form stays open for another attempt.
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
