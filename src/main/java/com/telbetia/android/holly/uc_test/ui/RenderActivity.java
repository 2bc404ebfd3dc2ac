/*
 * Lets the user file a work report against a project: choose a date, enter hours, pick a work type
 * and an optional task, describe the work, then submit. On creation it reads the chat session ids
 * from the launching Intent and calls initData, which fetches the allowed reporting window
 * (workDay) and the work-type list. A single click listener routes the date, work-type and task
 * rows, the back button and the commit button by view id. Task choice comes back through
 * onActivityResult from TaskListActivity. Commit checks the fields in a fixed order and sends them
 * with reqReportProject.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Server callbacks may run off the main thread, so every UI change they make is wrapped in
 * CommonUtils.runOnUiThread.
 */
public class RenderActivity extends UCBaseActivity{

    private TextView tv_render;
    private TextView tv_date;
    private TextView tv_workType;
    private TextView tv_taskType;
    private EditText et_manWork;
    private EditText et_workContent;

    private String sessionId;
    private String sessionType;
    private String taskId;

    private UserInfo mUserInfo;

    /**
     * Starts empty and is filled only by a successful initData; the work-type picker shows
     * whatever it holds when opened.
     */
    private List<String> workType;
    /**
     * Maximum decimal places allowed in the hours field; the watcher on et_manWork cuts anything
     * longer.
     */
    private int digits = 1;

    /**
     * Number of recent days a report may cover, taken from the project info response; it stays 0
     * until that response arrives.
     */
    private int workDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_render);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a SELECT_TASK result with RESULT_OK and data updates the task; a cancelled pick
        // leaves any earlier taskId and label in place.
        if (requestCode == Constant.RequestCode.SELECT_TASK && resultCode == RESULT_OK && data != null) {
            taskId = data.getStringExtra("taskId");
            String taskName = data.getStringExtra("taskName");
            tv_taskType.setText(taskName);
        }
    }

    /**汇报的聊天窗数据*/
    private void init() {
        sessionId = getIntent().getStringExtra("sessionId");
        sessionType = getIntent().getStringExtra("sessionType");

        mUserInfo = UCApplication.getUserInfo();

        // Created before initData so the async success callback always has a list to add to.
        workType = new ArrayList<>();

        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("报工(项目成本核算)");

        tv_render = (TextView) findViewById(R.id.tv_prompty_renderActivity);

        LinearLayout ll_date = (LinearLayout) findViewById(R.id.ll_date_renderActivity);
        tv_date = (TextView) findViewById(R.id.tv_date_renderActivity);

        TextView tv_projectName = (TextView) findViewById(R.id.tv_projectName_renderActivity);

        et_manWork = (EditText) findViewById(R.id.et_man_work_renderActivity);

        LinearLayout ll_workType = (LinearLayout) findViewById(R.id.ll_workType_renderActivity);
        tv_workType = (TextView) findViewById(R.id.tv_workType_renderActivity);

        LinearLayout ll_taskType = (LinearLayout) findViewById(R.id.ll_taskType_renderActivity);
        tv_taskType = (TextView) findViewById(R.id.tv_taskType_renderActivity);

        et_workContent = (EditText) findViewById(R.id.et_content_renderActivity);

        Button bt_commit = (Button) findViewById(R.id.bt_commit_renderActivity);

        tv_projectName.setText(getIntent().getStringExtra("groupName"));

        // Each setText inside this watcher fires the watcher again with the new text, so every
        // correction is checked once more on the corrected value.
        et_manWork.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().contains(".")) {
                    // Counts the characters after the dot: for "1.25" this is 4 - 1 - 1 = 2, which
                    // exceeds digits (1), so the text is cut to indexOf(".") + digits + 1 = 3
                    // characters, giving "1.2".
                    if(s.length() - 1 - s.toString().indexOf(".") > digits) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + digits + 1);
                        et_manWork.setText(s);
                        et_manWork.setSelection(s.length());
                    }
                }
                // A lone dot becomes "0." and the cursor is moved past both characters.
                if(s.toString().equals(".")){
                    s = "0"+s;
                    et_manWork.setText(s);
                    et_manWork.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is reset to "0", while "0.5"
                // is left as is.
                if(s.toString().startsWith("0")
                        && s.toString().trim().length()>1){
                    if(!s.toString().substring(1, 2).equals(".")){
                        et_manWork.setText(s.subSequence(0, 1));
                        et_manWork.setSelection(1);
                        return;
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        MyOnClickListener listener = new MyOnClickListener();

        titleView.setBackListener(listener);

        ll_date.setOnClickListener(listener);
        ll_workType.setOnClickListener(listener);
        ll_taskType.setOnClickListener(listener);

        bt_commit.setOnClickListener(listener);
    }

    private void initData() {
        showProgress("请稍后...");
        CommonHttpClient.getInstance().reqProjectInfo(mUserInfo.getAccount(),
                mUserInfo.getId(), new HttpResponseCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();

                        // Unboxed straight to int, so the response map must hold a non-null
                        // Integer under "workDay".
                        workDay = (int) result.get("workDay");

                        tv_date.setHint("需选择" + workDay + "天以内的日期");

                        tv_render.setVisibility(View.VISIBLE);
                        tv_render.setText("公司规定只允许对最近" + workDay + "天内进行报工，请及时报工");

                        // Appends without clearing; the list is only filled on success, so the
                        // retry path does not add entries twice.
                        workType.addAll((List<String>) result.get("workType"));
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // The retry dialog calls initData again on confirm, which shows the
                        // progress indicator and repeats the whole request.
                        DialogUtils.showCustomTextViewDialog(RenderActivity.this, "提示","初始化失败,是否重新初始化",false,
                                "确定", "取消", new CommonInterface.PositiveListener() {
                                    @Override
                                    public void onPositive() {
                                        initData();
                                    }
                                });
                    }
                });
            }
        });
    }

    private void closeHideSoftInput() {
        // peekDecorView returns null if the window has no decor view yet, in which case there is
        // no keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Each picker and the task screen first hide the soft keyboard so it does not cover
            // the picker or the new screen.
            switch (view.getId()) {
                case R.id.ll_date_renderActivity:
                    closeHideSoftInput();
                    // The picker opens on today and allows dates from -(workDay - 1) days up to
                    // today; with workDay 7 the lower bound is passed as -6, so today and the six
                    // days before it.
                    TimePickerView timePickerView = new TimePickerView.Builder(RenderActivity.this,
                            new TimePickerView.OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) { //选中事件回调
                                    tv_date.setText(CommonUtils.getDate(date, "yyyy-MM-dd"));
                                }
                            }).setDate(CommonUtils.getCalendarZoneTime(new Date()))
                            .setRangDate(CommonUtils.getCalendarLastOrNextTime(new Date(), -(workDay - 1)),
                                    CommonUtils.getCalendarZoneTime(new Date()))
                            .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                            .isCyclic(false).build();
                    timePickerView.show();
                    break;
                case R.id.ll_workType_renderActivity:
                    closeHideSoftInput();
                    OptionsPickerView.Builder builder = new OptionsPickerView.Builder(RenderActivity.this,
                            new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                    // Only options1 is used because the picker is given one flat
                                    // list, so it indexes workType directly.
                                    String type = workType.get(options1);
                                    tv_workType.setText(type);
                                }
                            });
                    builder.setCyclic(false, false, false);
                    OptionsPickerView<String> optionsPickerView = new OptionsPickerView<>(builder);
                    optionsPickerView.setPicker(workType);
                    optionsPickerView.show();
                    break;
                case R.id.ll_taskType_renderActivity:
                    closeHideSoftInput();
                    // The task list gets this sessionId; its pick returns through onActivityResult
                    // with SELECT_TASK.
                    startActivityForResult(new Intent(RenderActivity.this,
                            TaskListActivity.class).putExtra("sessionId", sessionId), Constant.RequestCode.SELECT_TASK);
                    break;
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.bt_commit_renderActivity:
                    // Fields are checked in order date, hours, work type, content; the first empty
                    // one shows its toast and stops the commit. taskId is not among the checks, so
                    // choosing a task is optional.
                    String date = tv_date.getText().toString().trim();
                    String man_time = et_manWork.getText().toString().trim();
                    String type = tv_workType.getText().toString().trim();
                    String remark = et_workContent.getText().toString().trim();

                    if (TextUtils.isEmpty(date)) {
                        showToast("请选择报工日期");
                        return;
                    }

                    if (TextUtils.isEmpty(man_time)) {
                        showToast("请填写报工时长");
                        return;
                    }

                    if (TextUtils.isEmpty(type)) {
                        showToast("请选择工作类型");
                        return;
                    }

                    if (TextUtils.isEmpty(remark)) {
                        showToast("请填写工作内容");
                        return;
                    }

                    showProgress("请稍后...");
                    // The hours are sent as the trimmed text from et_manWork, in the form the
                    // input watcher left it.
                    CommonHttpClient.getInstance().reqReportProject(mUserInfo.getAccount(), mUserInfo.getId(),
                            mUserInfo.getDisplayname(), sessionId, sessionType, date, man_time,
                            type, remark, taskId, new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, String result) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    // On success the screen simply closes; on failure the server's
                                    // error text is shown and the form stays filled for another
                                    // try.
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
