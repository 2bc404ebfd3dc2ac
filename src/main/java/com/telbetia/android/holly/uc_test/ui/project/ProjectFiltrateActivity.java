/*
 * Collects project filter criteria, pre-fills them from the launching intent's extras, lets the
 * user change them, and returns them as result extras under the same keys. onCreate calls init,
 * which copies each extra into a field and then runs initView and initData. initView binds the
 * views and shows the values it can display at once. initData later fills in the department, type
 * and stage labels after loading the type and stage maps and the root departments. Each click
 * handler in MyOnClickListener updates a filter field and its label together. Confirm validates
 * the dates and hours, then sets the result and finishes; restore clears every field and label.
 */
package com.telbetia.android.holly.uc_test.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.dialog.MulteSelectDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目筛选界面
 *
 */

public class ProjectFiltrateActivity extends UCBaseActivity {
    private UserInfo mUserInfo;//用户
    private List<Department> departments;//部门列表
    /**
     * Maps a project type id to its display name; it is filled from the "typeMap" entry of the
     * server result in initData and read by the type dialog and labels.
     */
    private Map<String, String> typeMap;
    /**
     * Maps a project type id to its list of stage names; the stage row is shown only when exactly
     * one type is selected and this map holds a non-empty list for it.
     */
    private Map<String, List<String>> processMap;
    private EditText et_search,//搜索的内容
            et_startProcess, et_endProcess;//开始/结束工时
    private TextView tv_projectDepartment,//项目部门
            tv_projectRender,//是否项目负责人
            tv_projectStartTime,//开始时间
            tv_projectEndTime,//结束时间
            tv_projectManager,//项目负责人
            tv_projectReimbursementr,//项目报销人
            tv_projectState,//项目状态
            tv_projectType,//项目类型
            tv_projectProcess;//项目阶段
    private LinearLayout ll_projectProcess;//项目阶段布局
    private TextView tv_processLook;//进度监控

    private EditText et_processLook;//进度监控数字
    private LinearLayout ll_et_processLook;//进度监控数字布局
    private String searchContent;//搜索的内容
    private ArrayList<String> departmentIds = new ArrayList<>();//选中的部门IDs
    private String flag = "";//是否项目负责人  0 =是  1 =否
    private String beginTime;//开始时间
    private String endTime;//结束时间
    private String projectManager;//项目负责人
    private String reimbursement = "";//报销人  true =是  false =否
    private ArrayList<String> status = new ArrayList<>();//项目状态List 1 = 立项中  2 = 执行中  3 = 暂停  4 = 结项  5 = 作废  6 = 正常归档
    private ArrayList<String> typeIDs = new ArrayList<>();//项目类型
    private String processName = "";//项目阶段
    /**
     * -1 means no lower bound for hours; it is also the default when the extra is absent and what
     * confirm stores for an empty box.
     */
    private int gonshiStart = -1;//开始工时
    /**
     * -1 means no upper bound; it follows the same convention as gonshiStart.
     */
    private int gonshiEnd = -1;//结束工时
    /**
     * Signed count string: a leading "-" means overdue (已延期), no sign means due soon, and empty
     * means the filter is off. For example, "-5" is shown as 已延期 with 5 in the box.
     */
    private String ProjectMonitor = "";//进度监控

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_filtrate);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constant.RequestCode.SELECT_MEMBER://成员
                    if (data != null) {
                        // The search screen returns the chosen member id under "selectId"; the id
                        // becomes the filter value and the label shows that member's stored
                        // display name.
                        projectManager = data.getStringExtra("selectId");//成员Id
                        tv_projectManager.setText(new MemberDao(getApplicationContext()).findMember(projectManager).getDisplayname());
                    }
                    break;
            }
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // Each string extra is normalised so that a null or missing value becomes "". Later checks
        // then only test for emptiness or compare with literals such as "0" or "true".
        searchContent = TextUtils.isEmpty(getIntent().getStringExtra("searchContent")) ? "" : getIntent().getStringExtra("searchContent");
        // List extras are appended to the field's existing empty list only when present, so the
        // fields stay non-null lists when the caller sent nothing.
        if (getIntent().getStringArrayListExtra("departmentIds") != null)
            departmentIds.addAll(getIntent().getStringArrayListExtra("departmentIds"));
        flag = TextUtils.isEmpty(getIntent().getStringExtra("flag")) ? "" : getIntent().getStringExtra("flag");
        beginTime = TextUtils.isEmpty(getIntent().getStringExtra("beginTime")) ? "" : getIntent().getStringExtra("beginTime");
        endTime = TextUtils.isEmpty(getIntent().getStringExtra("endTime")) ? "" : getIntent().getStringExtra("endTime");
        projectManager = TextUtils.isEmpty(getIntent().getStringExtra("projectManager")) ? "" : getIntent().getStringExtra("projectManager");
        reimbursement = TextUtils.isEmpty(getIntent().getStringExtra("reimbursement")) ? "" : getIntent().getStringExtra("reimbursement");
        if (getIntent().getStringArrayListExtra("status") != null)
            status.addAll(getIntent().getStringArrayListExtra("status"));
        if (getIntent().getStringArrayListExtra("typeIDs") != null)
            typeIDs.addAll(getIntent().getStringArrayListExtra("typeIDs"));
        processName = TextUtils.isEmpty(getIntent().getStringExtra("processName")) ? "" : getIntent().getStringExtra("processName");
        // Missing hour extras default to -1, the same "unset" value that confirm writes for an
        // empty box.
        gonshiStart = getIntent().getIntExtra("gonshiStart", -1);
        gonshiEnd = getIntent().getIntExtra("gonshiEnd", -1);
        ProjectMonitor = TextUtils.isEmpty(getIntent().getStringExtra("ProjectMonitor")) ? "" : getIntent().getStringExtra("ProjectMonitor");

        // The account of the current user is needed by initData for the server query.
        mUserInfo = UCApplication.getUserInfo();
        // These containers start empty and are filled only when the server call succeeds. Until
        // then the department and type dialogs have nothing to offer, and the labels for ids read
        // from the intent stay blank.
        departments = new ArrayList<>();
        typeMap = new HashMap<>();
        processMap = new HashMap<>();

        initView();
        initData();
    }

    /**
     * Binds every view, shows the current filter values that need no server data, and registers
     * one shared click listener. Department, type and stage labels are filled later by initData.
     */
    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        et_search = (EditText) findViewById(R.id.et_search_myProjectFiltrate);
        LinearLayout ll_projectDepartment = (LinearLayout) findViewById(R.id.ll_projectDepartment_myProjectFiltrate);
        tv_projectDepartment = (TextView) findViewById(R.id.tv_projectDepartment_myProjectFiltrate);
        LinearLayout ll_projectRender = (LinearLayout) findViewById(R.id.ll_projectRender_myProjectFiltrate);
        tv_projectRender = (TextView) findViewById(R.id.tv_projectRender_myProjectFiltrate);
        LinearLayout ll_projectStartTime = (LinearLayout) findViewById(R.id.ll_projectStartTime_myProjectFiltrate);
        tv_projectStartTime = (TextView) findViewById(R.id.tv_projectStartTime_myProjectFiltrate);
        LinearLayout ll_projectEndTime = (LinearLayout) findViewById(R.id.ll_projectEndTime_myProjectFiltrate);
        tv_projectEndTime = (TextView) findViewById(R.id.tv_projectEndTime_myProjectFiltrate);
        LinearLayout ll_projectManager = (LinearLayout) findViewById(R.id.ll_projectManager_myProjectFiltrate);
        tv_projectManager = (TextView) findViewById(R.id.tv_projectManager_myProjectFiltrate);
        LinearLayout ll_projectReimbursementr = (LinearLayout) findViewById(R.id.ll_projectReimbursementr_myProjectFiltrate);
        tv_projectReimbursementr = (TextView) findViewById(R.id.tv_projectReimbursementr_myProjectFiltrate);
        LinearLayout ll_projectState = (LinearLayout) findViewById(R.id.ll_projectState_myProjectFiltrate);
        tv_projectState = (TextView) findViewById(R.id.tv_projectState_myProjectFiltrate);
        LinearLayout ll_projectType = (LinearLayout) findViewById(R.id.ll_projectType_myProjectFiltrate);
        tv_projectType = (TextView) findViewById(R.id.tv_projectType_myProjectFiltrate);
        ll_projectProcess = (LinearLayout) findViewById(R.id.ll_projectProcess_myProjectFiltrate);
        tv_projectProcess = (TextView) findViewById(R.id.tv_projectProcess_myProjectFiltrate);
        et_startProcess = (EditText) findViewById(R.id.et_startProcess_myProjectFiltrate);
        et_endProcess = (EditText) findViewById(R.id.et_endProcess_myProjectFiltrate);
        ll_et_processLook = (LinearLayout) findViewById(R.id.ll_et_processLook_myProjectFiltrate);
        tv_processLook = (TextView) findViewById(R.id.tv_processLook_myProjectFiltrate);
        et_processLook = (EditText) findViewById(R.id.et_processLook_myProjectFiltrate);
        Button bt_comfirm = (Button) findViewById(R.id.bt_comfirm_myProjectFiltrate);
        Button bt_restore = (Button) findViewById(R.id.bt_restore_myProjectFiltrate);

        // Mirrors the overdue/due-soon number into ProjectMonitor as it is typed. The value stored
        // here has no sign, but confirm recomputes ProjectMonitor from the label and the box
        // anyway.
        et_processLook.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    // Values above 30 are stored as 30. For example, typing 45 stores "30" while
                    // the box still shows 45; confirm applies the same cap again.
                    int i = Integer.parseInt(str);
                    if (i > 30)
                        i = 30;
                    ProjectMonitor = i + "";
                }
            }
        });

        titleView.setTitle("项目筛选");
        et_search.setText(searchContent);
        // Looks up the member for the manager id from the intent, so the label shows a display
        // name instead of the raw id.
        tv_projectManager.setText(new MemberDao(getApplicationContext()).findMember(projectManager).getDisplayname());
        // The flag codes are "0" for 是 and "1" for 否; any other value, including "", leaves the
        // label blank.
        if ("0".equals(flag)) {
            tv_projectRender.setText("是");
        } else if ("1".equals(flag)) {
            tv_projectRender.setText("否");
        } else {
            tv_projectRender.setText("");
        }
        tv_projectStartTime.setText(beginTime);
        tv_projectEndTime.setText(endTime);
        // Builds a comma-joined list of status names in the order the codes arrive; unknown codes
        // are skipped.
        String statuNames = "";
        for (String statu : status) {
            if ("1".equals(statu)) {
                statuNames += "立项中,";
            } else if ("2".equals(statu)) {
                statuNames += "执行中,";
            } else if ("3".equals(statu)) {
                statuNames += "暂停,";
            } else if ("4".equals(statu)) {
                statuNames += "结项,";
            } else if ("5".equals(statu)) {
                statuNames += "作废,";
            } else if ("6".equals(statu)) {
                statuNames += "正常归档,";
            }
        }
        // Drops the trailing comma, so "暂停,结项," becomes "暂停,结项"; with no known code the label is
        // blank.
        tv_projectState.setText(TextUtils.isEmpty(statuNames) ? "" : statuNames.substring(0, statuNames.length() - 1));
        // Reimbursement is kept as the strings "true"/"false", and these are mapped to 是/否 for
        // display.
        if ("true".equals(reimbursement)) {
            tv_projectReimbursementr.setText("是");
        } else if ("false".equals(reimbursement)) {
            tv_projectReimbursementr.setText("否");
        } else {
            tv_projectReimbursementr.setText("");
        }

        // A -1 hour bound means unset, so the box is left empty rather than showing -1.
        if (gonshiStart != -1) {
            et_startProcess.setText(gonshiStart + "");
        } else {
            et_startProcess.setText("");
        }

        if (gonshiEnd != -1) {
            et_endProcess.setText(gonshiEnd + "");
        } else {
            et_endProcess.setText("");
        }

        // With no monitor value the number row is hidden. Otherwise the sign picks the label and
        // the box shows the number without its minus, so "-12" becomes 已延期 with 12.
        if (TextUtils.isEmpty(ProjectMonitor)) {
            ll_et_processLook.setVisibility(View.GONE);
        } else {
            if (ProjectMonitor.startsWith("-")) {
                tv_processLook.setText("已延期");
                et_processLook.setText(ProjectMonitor.replace("-", ""));
            } else {
                tv_processLook.setText("将到期");
                et_processLook.setText(ProjectMonitor);
            }
            ll_et_processLook.setVisibility(View.VISIBLE);
        }

        // One listener instance serves every clickable row and both buttons, and it dispatches on
        // the view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        ll_projectDepartment.setOnClickListener(listener);
        ll_projectRender.setOnClickListener(listener);
        ll_projectManager.setOnClickListener(listener);
        ll_projectReimbursementr.setOnClickListener(listener);
        ll_projectState.setOnClickListener(listener);
        ll_projectType.setOnClickListener(listener);
        tv_projectProcess.setOnClickListener(listener);
        ll_projectStartTime.setOnClickListener(listener);
        ll_projectEndTime.setOnClickListener(listener);
        tv_processLook.setOnClickListener(listener);
        bt_comfirm.setOnClickListener(listener);
        bt_restore.setOnClickListener(listener);
    }

    /**
     * Shows a progress indicator, then asks the server for the project type and stage maps for the
     * current account. Both outcomes dismiss the indicator from the Runnable handed to
     * CommonUtils.runOnUiThread.
     */
    private void initData() {
        showProgress("请稍后...");
        CommonHttpClient.getInstance().queryProjectTypeAndProcess(mUserInfo.getAccount(), new HttpResponseCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(int HandlerSuccess, Map<String, Object> result) {
                // Root departments are loaded from the local database inside the success callback,
                // before the view work is handed to the Runnable. The department picker therefore
                // stays empty if the request fails.
                departments.addAll(new DepartmentDao(CommonUtils.getContext()).findRootDepartments());
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // The result map is expected to carry "typeMap" (id to name) and
                        // "processMap" (type id to stage names). Because both are copied into
                        // HashMaps, dialogs list types in hash order, not server order.
                        typeMap.putAll((Map<? extends String, ? extends String>) result.get("typeMap"));
                        processMap.putAll((Map<? extends String, ? extends List<String>>) result.get("processMap"));

                        // Resolves the department ids from the intent to names; an id with no
                        // matching root department is left out of the label.
                        String departmentNames = "";
                        for (Department department : departments) {
                            // Matching is by department id, and the names are joined in the order
                            // of the departments list, not in the order of departmentIds.
                            if (departmentIds.contains(department.get_id())) {
                                departmentNames += department.getName() + ",";
                            }
                        }
                        tv_projectDepartment.setText(TextUtils.isEmpty(departmentNames) ? "" : departmentNames.substring(0, departmentNames.length() - 1));

                        String projectTypeNames = "";
                        // Type ids from the intent that are absent from typeMap are left out of
                        // the label but stay in typeIDs.
                        for (String typeId : typeIDs) {
                            if (typeMap.containsKey(typeId)) {
                                projectTypeNames += typeMap.get(typeId) + ",";
                            }
                        }
                        tv_projectType.setText(TextUtils.isEmpty(projectTypeNames) ? "" : projectTypeNames.substring(0, projectTypeNames.length() - 1));
                        // The stage row appears only when exactly one type is selected and that
                        // type has at least one stage. With zero or several types it keeps the
                        // visibility set by the layout.
                        if (typeIDs.size() == 1 && processMap.containsKey(typeIDs.get(0)) && processMap.get(typeIDs.get(0)).size() != 0) {
                            ll_projectProcess.setVisibility(View.VISIBLE);
                            // The label shows the stage from the intent only if it belongs to the
                            // selected type's stage list; otherwise the label is blank, while the
                            // processName field keeps the value read from the intent.
                            tv_projectProcess.setText(processMap.get(typeIDs.get(0)).contains(processName) ? processName : "");
                        }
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

    /**
     * Handles every click on this screen. Each branch either opens a picker or dialog whose
     * callback writes a filter field and its label together, or confirms or resets the whole
     * filter.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The title bar's back area closes the screen without setting a result.
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.ll_projectDepartment_myProjectFiltrate:
                    // Builds parallel name lists for the dialog: all root department names, plus
                    // those whose id is already selected, which are pre-checked.
                    final List<String> departmentNames = new ArrayList<>();
                    final List<String> selectDepartmentNames = new ArrayList<>();
                    for (Department department : departments) {
                        departmentNames.add(department.getName());
                        if (departmentIds.contains(department.get_id())) {
                            selectDepartmentNames.add(department.getName());
                        }
                    }
                    MulteSelectDialog.Builder department_builder = new MulteSelectDialog.Builder(ProjectFiltrateActivity.this);
                    department_builder.setTitle("选择部门")
                            .setData(departmentNames)
                            .setSelectData(selectDepartmentNames)
                            .setSelectItemListener(new CommonInterface.MulteSelectListener() {
                                @Override
                                public void onSelect(List<String> selects) {
                                    // The dialog returns names, so ids are rebuilt by matching
                                    // names against the department list. If two departments share
                                    // a name, both of their ids are selected.
                                    departmentIds.clear();
                                    for (Department department : departments) {
                                        if (selects.contains(department.getName())) {
                                            departmentIds.add(department.get_id());
                                        }
                                    }
                                    // The label joins the names in the order the dialog returned
                                    // them and then drops the trailing comma.
                                    String departmentNames = "";
                                    for (String departmentName : selects) {
                                        departmentNames += departmentName + ",";
                                    }
                                    tv_projectDepartment.setText(TextUtils.isEmpty(departmentNames) ? "" : departmentNames.substring(0, departmentNames.length() - 1));
                                }
                            });
                    department_builder.onCreate().show();
                    break;
                case R.id.ll_projectRender_myProjectFiltrate:
                    // Index 0 is a placeholder that clears the choice, so the real options start
                    // at index 1.
                    final List<String> renders = new ArrayList<>();
                    renders.add("请选择");
                    renders.add("是");
                    renders.add("否");
                    OptionsPickerView.Builder renderBuilder = new OptionsPickerView.Builder(ProjectFiltrateActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Picking the placeholder clears both the flag and the label.
                            if (options1 == 0) {
                                flag = "";
                                tv_projectRender.setText("");
                            } else {
                                // Converts the picker index to the flag code: index 1 (是) gives
                                // "0" and index 2 (否) gives "1", which matches the codes initView
                                // reads.
                                flag = (options1 - 1) + "";
                                tv_projectRender.setText(renders.get(options1));
                            }
                        }
                    });
                    renderBuilder.setCyclic(false, false, false);
                    OptionsPickerView<String> renderPicker = new OptionsPickerView<String>(renderBuilder);
                    renderPicker.setPicker(renders);
                    renderPicker.show();
                    break;
                case R.id.ll_projectStartTime_myProjectFiltrate://开始时间
                    // The start-date picker opens on the current date from
                    // CommonUtils.getCalendarZoneTime and offers only year, month and day.
                    TimePickerView begin_pickerView = new TimePickerView.Builder(ProjectFiltrateActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // Dates are kept as yyyy-MM-dd strings; confirm parses them back with
                            // the same pattern to compare start and end.
                            beginTime = CommonUtils.getDate(date, "yyyy-MM-dd");
                            tv_projectStartTime.setText(beginTime);
                        }
                    }).setDate(CommonUtils.getCalendarZoneTime(new Date()))
                            .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                            .isCyclic(false).build();
                    begin_pickerView.show();
                    break;
                case R.id.ll_projectEndTime_myProjectFiltrate://结束时间
                    // Works like the start-date picker, but writes endTime instead.
                    TimePickerView end_pickerView = new TimePickerView.Builder(ProjectFiltrateActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            endTime = CommonUtils.getDate(date, "yyyy-MM-dd");
                            tv_projectEndTime.setText(endTime);
                        }
                    }).setDate(CommonUtils.getCalendarZoneTime(new Date()))
                            .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                            .isCyclic(false).build();
                    end_pickerView.show();
                    break;
                case R.id.ll_projectManager_myProjectFiltrate:
                    // Opens the member search screen. Its result arrives in onActivityResult under
                    // Constant.RequestCode.SELECT_MEMBER.
                    CommonUtils.startSearchActivityForResult(ProjectFiltrateActivity.this, 0, 1, 0, new ArrayList<String>(), new ArrayList<String>(), false, Constant.RequestCode.SELECT_MEMBER);
                    break;
                case R.id.ll_projectReimbursementr_myProjectFiltrate:
                    final List<String> reimbursementers = new ArrayList<>();
                    reimbursementers.add("请选择");
                    reimbursementers.add("是");
                    reimbursementers.add("否");
                    OptionsPickerView.Builder reimbursementers_builder = new OptionsPickerView.Builder(ProjectFiltrateActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            if (options1 == 0) {
                                reimbursement = "";
                                tv_projectReimbursementr.setText("");
                            } else {
                                // Index 1 (是) maps to "true" and index 2 (否) to "false"; index 0
                                // is the placeholder, which clears the filter.
                                reimbursement = options1 == 1 ? "true" : "false";
                                tv_projectReimbursementr.setText(reimbursementers.get(options1));
                            }
                        }
                    });
                    reimbursementers_builder.setCyclic(false, false, false);
                    OptionsPickerView<String> reimbursementPicker = new OptionsPickerView<String>(reimbursementers_builder);
                    reimbursementPicker.setPicker(reimbursementers);
                    reimbursementPicker.show();
                    break;
                case R.id.ll_projectState_myProjectFiltrate:
                    // The position of each state name matches its code minus one, from 立项中 = "1"
                    // to 正常归档 = "6".
                    final List<String> stateNames = new ArrayList<>();
                    stateNames.add("立项中");
                    stateNames.add("执行中");
                    stateNames.add("暂停");
                    stateNames.add("结项");
                    stateNames.add("作废");
                    stateNames.add("正常归档");
                    final List<String> selectStateNames = new ArrayList<>();
                    // Translates the selected codes into names so the dialog can pre-check them;
                    // unknown codes are skipped.
                    for (String statu : status) {
                        if (statu.equals("1")) {
                            selectStateNames.add("立项中");
                        } else if (statu.equals("2")) {
                            selectStateNames.add("执行中");
                        } else if (statu.equals("3")) {
                            selectStateNames.add("暂停");
                        } else if (statu.equals("4")) {
                            selectStateNames.add("结项");
                        } else if (statu.equals("5")) {
                            selectStateNames.add("作废");
                        } else if (statu.equals("6")) {
                            selectStateNames.add("正常归档");
                        }
                    }
                    MulteSelectDialog.Builder states_builder = new MulteSelectDialog.Builder(ProjectFiltrateActivity.this);
                    states_builder.setTitle("选择状态")
                            .setData(stateNames)
                            .setSelectData(selectStateNames)
                            .setSelectItemListener(new CommonInterface.MulteSelectListener() {
                                @Override
                                public void onSelect(List<String> selects) {
                                    // Rebuilds the codes from the returned names, so the list ends
                                    // up in dialog-return order, and names without a code are
                                    // ignored.
                                    status.clear();
                                    String statuNames = "";
                                    for (String select : selects) {
                                        if ("立项中".equals(select)) {
                                            status.add("1");
                                            statuNames += "立项中,";
                                        } else if ("执行中".equals(select)) {
                                            status.add("2");
                                            statuNames += "执行中,";
                                        } else if ("暂停".equals(select)) {
                                            status.add("3");
                                            statuNames += "暂停,";
                                        } else if ("结项".equals(select)) {
                                            status.add("4");
                                            statuNames += "结项,";
                                        } else if ("作废".equals(select)) {
                                            status.add("5");
                                            statuNames += "作废,";
                                        } else if ("正常归档".equals(select)) {
                                            status.add("6");
                                            statuNames += "正常归档,";
                                        }
                                    }
                                    tv_projectState.setText(TextUtils.isEmpty(statuNames) ? "" : statuNames.substring(0, statuNames.length() - 1));
                                }
                            });
                    states_builder.onCreate().show();
                    break;
                case R.id.ll_projectType_myProjectFiltrate:
                    // Builds the type names from typeMap in its iteration order and pre-checks
                    // those whose id is selected. This list stays empty until initData has
                    // succeeded.
                    final List<String> typeNames = new ArrayList<>();
                    final List<String> selectTypeNames = new ArrayList<>();
                    for (Map.Entry<String, String> entry : typeMap.entrySet()) {//遍历项目类型map
                        typeNames.add(entry.getValue());
                        if (typeIDs.contains(entry.getKey())) {
                            selectTypeNames.add(entry.getValue());
                        }
                    }
                    MulteSelectDialog.Builder typeNames_builder = new MulteSelectDialog.Builder(ProjectFiltrateActivity.this);
                    typeNames_builder.setTitle("选择类型")
                            .setData(typeNames)
                            .setSelectData(selectTypeNames)
                            .setSelectItemListener(new CommonInterface.MulteSelectListener() {
                                @Override
                                public void onSelect(List<String> selects) {
                                    // Maps names back to ids by scanning typeMap. Every id whose
                                    // name was selected is kept, so two types with the same name
                                    // are both added.
                                    typeIDs.clear();
                                    String typeNames = "";
                                    for (Map.Entry<String, String> entry : typeMap.entrySet()) {//遍历项目类型map
                                        if (selects.contains(entry.getValue())) {
                                            typeIDs.add(entry.getKey());
                                            typeNames += entry.getValue() + ",";
                                        }
                                    }
                                    tv_projectType.setText(TextUtils.isEmpty(typeNames) ? "" : typeNames.substring(0, typeNames.length() - 1));

                                    // Any change of types clears the chosen stage, because stages
                                    // belong to one type. The stage row is shown only for a single
                                    // type with at least one stage and is hidden in every other
                                    // case.
                                    if (typeIDs.size() == 1) {
                                        if (processMap.containsKey(typeIDs.get(0)) && processMap.get(typeIDs.get(0)).size() != 0) {
                                            processName = "";
                                            tv_projectProcess.setText("");
                                            ll_projectProcess.setVisibility(View.VISIBLE);
                                        } else {
                                            processName = "";
                                            tv_projectProcess.setText("");
                                            ll_projectProcess.setVisibility(View.GONE);
                                        }
                                    } else {
                                        processName = "";
                                        tv_projectProcess.setText("");
                                        ll_projectProcess.setVisibility(View.GONE);
                                    }
                                }
                            });
                    typeNames_builder.onCreate().show();
                    break;
                case R.id.tv_projectProcess_myProjectFiltrate:
                    // Copies the stage list so that inserting the placeholder does not change
                    // processMap's own list. This needs typeIDs to hold at least one id with an
                    // entry in processMap.
                    final List<String> projectProcess = new ArrayList<>(processMap.get(typeIDs.get(0)));
                    // Placeholder at index 0; choosing it clears the stage.
                    projectProcess.add(0, "请选择");
                    OptionsPickerView.Builder projectProcess_builder = new OptionsPickerView.Builder(ProjectFiltrateActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            if (options1 == 0) {
                                processName = "";
                                tv_projectProcess.setText("");
                            } else {
                                // Because of the placeholder, the picker index is one past the
                                // stage position: index 2 picks the second stage.
                                processName = projectProcess.get(options1);
                                tv_projectProcess.setText(processName);
                            }
                        }
                    });
                    projectProcess_builder.setCyclic(false, false, false);
                    OptionsPickerView<String> projectProcessPicker = new OptionsPickerView<String>(projectProcess_builder);
                    projectProcessPicker.setPicker(projectProcess);
                    projectProcessPicker.show();
                    break;
                case R.id.tv_processLook_myProjectFiltrate:
                    // Placeholder, then the two monitor directions. The label chosen here decides
                    // the sign that confirm gives ProjectMonitor.
                    final List<String> processLooks = new ArrayList<>();
                    processLooks.add("请选择");
                    processLooks.add("已延期");
                    processLooks.add("將到期");
                    OptionsPickerView.Builder processLooks_builder = new OptionsPickerView.Builder(ProjectFiltrateActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // The placeholder turns the monitor filter off: the value is cleared,
                            // the number row is hidden and its box is emptied.
                            if (options1 == 0) {
                                ProjectMonitor = "";
                                tv_processLook.setText("");
                                ll_et_processLook.setVisibility(View.GONE);
                                et_processLook.setText("");
                            } else {
                                // Choosing a direction only updates the label and shows the number
                                // box; ProjectMonitor itself is computed on confirm.
                                tv_processLook.setText(processLooks.get(options1));
                                ll_et_processLook.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    processLooks_builder.setCyclic(false, false, false);
                    OptionsPickerView<String> processLookPicker = new OptionsPickerView<String>(processLooks_builder);
                    processLookPicker.setPicker(processLooks);
                    processLookPicker.show();
                    break;
                case R.id.bt_comfirm_myProjectFiltrate:
                    // Dates are compared only when both are set; an open-ended range is always
                    // accepted.
                    if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {//开始日期和结束日期都选择时
                        // Both strings are parsed with the yyyy-MM-dd pattern they were written
                        // in, and equal dates pass.
                        if (CommonUtils.getDate(beginTime, "yyyy-MM-dd").getTime() > CommonUtils.getDate(endTime, "yyyy-MM-dd").getTime()) {//开始时间大于结束时间
                            showToast("开始时间不能大于结束时间");
                            return;
                        }
                    }
                    // The search text and hour bounds are read from their boxes only here, so
                    // typing changes nothing until confirm.
                    searchContent = et_search.getText().toString();
                    // An empty box becomes -1 (no bound); any other text is parsed as an int.
                    if (TextUtils.isEmpty(et_startProcess.getText().toString())) {
                        gonshiStart = -1;
                    } else {
                        gonshiStart = Integer.parseInt(et_startProcess.getText().toString());
                    }
                    if (TextUtils.isEmpty(et_endProcess.getText().toString())) {
                        gonshiEnd = -1;
                    } else {
                        gonshiEnd = Integer.parseInt(et_endProcess.getText().toString());
                    }
                    // This compares the values just read from the edit texts. A -1 on either side
                    // always passes.
                    if (gonshiStart != -1 && gonshiEnd != -1 && gonshiStart > gonshiEnd) {
                        showToast("开始工时预算不能超过结束工时预算");
                        return;
                    }
                    // The monitor value is rebuilt from the current label and number, and the
                    // value written by the text watcher is replaced.
                    String processLook = tv_processLook.getText().toString();
                    String processLookNumString = et_processLook.getText().toString();
                    // Same 30 cap as the text watcher: for example, 45 becomes "30".
                    if (!TextUtils.isEmpty(processLookNumString) && Integer.parseInt(processLookNumString) > 30)
                        processLookNumString = "30";
                    // An empty number or the placeholder label turns the filter off. 已延期 adds a
                    // minus sign, so 已延期 with 7 gives "-7". Any other label, including an empty
                    // one, keeps the number unsigned.
                    if (TextUtils.isEmpty(processLookNumString)) {
                        ProjectMonitor = "";
                    } else if ("请选择".equals(processLook)) {
                        ProjectMonitor = "";
                    } else if ("已延期".equals(processLook)) {
                        ProjectMonitor = "-" + processLookNumString;
                    } else {
                        ProjectMonitor = processLookNumString;
                    }
                    // Returns every filter under the same extra keys that init reads, so the
                    // caller can pass this intent's extras straight back in to reopen the screen
                    // in the same state.
                    setResult(RESULT_OK, new Intent()
                            .putExtra("searchContent", searchContent)
                            .putExtra("departmentIds", departmentIds)
                            .putExtra("flag", flag)
                            .putExtra("beginTime", beginTime)
                            .putExtra("endTime", endTime)
                            .putExtra("projectManager", projectManager)
                            .putExtra("reimbursement", reimbursement)
                            .putExtra("status", status)
                            .putExtra("typeIDs", typeIDs)
                            .putExtra("processName", processName)
                            .putExtra("gonshiStart", gonshiStart)
                            .putExtra("gonshiEnd", gonshiEnd)
                            .putExtra("ProjectMonitor", ProjectMonitor));
                    finish();
                    break;
                // Resets every field to its "unset" value (empty string, empty list or -1) and
                // blanks the labels and boxes. It does not close the screen, so the user still has
                // to confirm to return the cleared filter.
                case R.id.bt_restore_myProjectFiltrate:
                    searchContent = "";
                    departmentIds.clear();
                    flag = "";
                    beginTime = "";
                    endTime = "";
                    projectManager = "";
                    reimbursement = "";
                    status = new ArrayList<>();
                    typeIDs = new ArrayList<>();
                    processName = "";
                    gonshiStart = -1;
                    gonshiEnd = -1;
                    ProjectMonitor = "";
                    et_search.setText("");
                    tv_projectDepartment.setText("");
                    tv_projectRender.setText("");
                    tv_projectStartTime.setText("");
                    tv_projectEndTime.setText("");
                    tv_projectManager.setText("");
                    tv_projectReimbursementr.setText("");
                    tv_projectState.setText("");
                    tv_projectType.setText("");
                    tv_projectProcess.setText("");
                    // With no type selected, stages cannot apply, so the stage row is hidden.
                    ll_projectProcess.setVisibility(View.GONE);
                    et_startProcess.setText("");
                    et_endProcess.setText("");
                    tv_processLook.setText("");
                    et_processLook.setText("");
                    break;
            }
        }
    }
}
