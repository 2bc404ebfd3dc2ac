/*
 * Lets the user set filter criteria for receipt plans and returns them to the screen that started
 * it. Starting values arrive as intent extras, are copied into the string fields by init, and are
 * shown in the widgets by initView. Pickers, date dialogs and a member search then update those
 * fields and their labels through one shared click listener. The department list and the contract
 * type map stay empty until the request in initData succeeds. Confirm checks the date and amount
 * ranges and returns every field under the same keys it was read from.
 */
package com.telbetia.android.holly.uc_test.ui.contract;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收款计划筛选
 */

public class ReceiptPlanContractFiltrateActivity extends UCBaseActivity {

    /**
     * Labels for the criteria chosen through pickers or dialogs; each label's text mirrors one of
     * the string fields below.
     */
    private TextView tv_contractLoginStartDate,tv_contractLoginEndDate,tv_contractDepartment
            ,tv_contractPeople,tv_contractState,tv_contractReceiptType;
    /**
     * Free-text inputs that are copied into their string fields only when the confirm button is
     * pressed, not as the user types.
     */
    private EditText et_contractName,et_contractNo,et_contractStartMoney,et_contractEndMoney,et_planNo;
    /**
     * Root departments, filled only in the success callback of initData; the department picker
     * shows them after a leading placeholder, so picker index i maps to element i-1.
     */
    private List<Department> departments;
    /**
     * Keys are contract type ids and values are display names: typeId is looked up here for the
     * label, and the type picker writes a key back into typeId.
     */
    private Map<String, String> typeMap;    //合同类型
    private String beginTime ="";            // 开始时间
    private String endTime ="";              // 结束时间
    private String departmentId ="";         // 所属部门
    private String assigneeId ="";           // 经办人
    private String contractName ="";         // 合同名称
    private String contractNo ="";           // 合同编号
    /**
     * "0" means no status is chosen; "1" to "4" follow the order of the status picker entries
     * after its placeholder.
     */
    private String status = "0";             // 状态
    private String typeId ="";               // 合同类型
    private String contractAmount1 ="";      // 开始金额
    private String contractAmount2 ="";      // 结束金额
    private String planNo ="";               // 计划编号
    private UserInfo mUserInfo;

    /**
     * The layout must be set before init runs, because initView looks up every widget by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_plan_contract_filtrate);

        init();
    }

    /**
     * Handles only successful member-search results; the returned selectId becomes the assignee
     * filter, and its display name is fetched from the local member store for the label.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK &&  requestCode == Constant.RequestCode.SELECT_MEMBER) {
            if (data != null) {
                assigneeId = data.getStringExtra("selectId");
                tv_contractPeople.setText(new MemberDao(getApplicationContext()).findMember(assigneeId).getDisplayname());
            }
        }
    }


    /**
     * 初始化
     */
    private void init() {
        // The user info supplies the account and id that initData sends with the contract type
        // request.
        mUserInfo = UCApplication.getUserInfo();
        typeMap = new HashMap<>();
        departments = new ArrayList<>();
        // Each extra that is missing or empty becomes "", and status becomes "0", so later setText
        // and putExtra calls never get null; the same defaults are restored by the reset button.
        beginTime = TextUtils.isEmpty(getIntent().getStringExtra("beginTime"))? "" : getIntent().getStringExtra("beginTime");
        endTime = TextUtils.isEmpty(getIntent().getStringExtra("endTime"))? "" : getIntent().getStringExtra("endTime");
        departmentId = TextUtils.isEmpty(getIntent().getStringExtra("departmentId"))? "" : getIntent().getStringExtra("departmentId");
        assigneeId = TextUtils.isEmpty(getIntent().getStringExtra("assigneeId"))? "" : getIntent().getStringExtra("assigneeId");
        contractName = TextUtils.isEmpty(getIntent().getStringExtra("contractName"))? "" : getIntent().getStringExtra("contractName");
        contractNo = TextUtils.isEmpty(getIntent().getStringExtra("contractNo"))? "" : getIntent().getStringExtra("contractNo");
        status = TextUtils.isEmpty(getIntent().getStringExtra("status"))? "0" : getIntent().getStringExtra("status");
        typeId = TextUtils.isEmpty(getIntent().getStringExtra("typeId"))? "" : getIntent().getStringExtra("typeId");
        contractAmount1 = TextUtils.isEmpty(getIntent().getStringExtra("contractAmount1"))? "" : getIntent().getStringExtra("contractAmount1");
        contractAmount2 = TextUtils.isEmpty(getIntent().getStringExtra("contractAmount2"))? "" : getIntent().getStringExtra("contractAmount2");
        planNo = TextUtils.isEmpty(getIntent().getStringExtra("planNo"))? "" : getIntent().getStringExtra("planNo");
        // Fields must be filled before initView copies them into widgets, and initView must run
        // before initData, whose callback writes to the type label.
        initView();
        initData();
    }


    /**
     * Shows a progress dialog that both callbacks dismiss; the contract types come from the server
     * while the departments come from the local department store.
     */
    private void initData() {
        showProgress("请稍后...");

        // 合同类型和项目接口
        CommonHttpClient.getInstance().queryContractTypeAndProject(mUserInfo.getAccount(), mUserInfo.getId(), 1, new HttpResponseCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(int HandlerSuccess, Map<String, Object> result) {
                // 部门选择
                departments.addAll(new DepartmentDao(CommonUtils.getContext()).findRootDepartments());

                // Dialog and label updates are posted to the UI thread from the callback.
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();

                        // The result's "typeMap" entry is cast to a string map; the type label is
                        // only restored when the preset typeId maps to a non-empty name.
                        typeMap.putAll((Map <String, String>)result.get("typeMap"));
                        if(!TextUtils.isEmpty(typeMap.get(typeId))){
                            tv_contractReceiptType.setText(typeMap.get(typeId));
                        }
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, final String error) {
                // On failure the error text is shown and both the department list and the type map
                // stay empty, so their pickers offer only the placeholder.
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
     * 初始化控件
     */
    private void initView() {
        // Looks up the widgets, fills them from the fields set in init, and attaches one listener
        // that handles every clickable widget.
        TitleView titleView = findViewById(R.id.titleView);
        titleView.setTitle("收款计划筛选");
        tv_contractLoginStartDate = findViewById(R.id.tv_contractLoginStartDate_recepitPlanContractFiltrate);
        tv_contractLoginEndDate = findViewById(R.id.tv_contractLoginEndDate_recepitPlanContractFiltrate);
        LinearLayout ll_contractDepartment = findViewById(R.id.ll_contractDepartment_recepitPlanContractFiltrate);
        tv_contractDepartment = findViewById(R.id.tv_contractDepartment_recepitPlanContractFiltrate);
        LinearLayout ll_contractPeople = findViewById(R.id.ll_contractPeople_recepitPlanContractFiltrate);
        tv_contractPeople = findViewById(R.id.tv_contractPeople_recepitPlanContractFiltrate);
        et_contractName = findViewById(R.id.et_contractName_recepitPlanContractFiltrate);
        et_contractNo = findViewById(R.id.et_contractNo_recepitPlanContractFiltrate);
        LinearLayout ll_contractState = findViewById(R.id.ll_contractState_recepitPlanContractFiltrate);
        tv_contractState = findViewById(R.id.tv_contractState_recepitPlanContractFiltrate);
        LinearLayout ll_contractReceiptType = findViewById(R.id.ll_contractReceiptType_recepitPlanContractFiltrate);
        tv_contractReceiptType = findViewById(R.id.tv_contractReceiptType_recepitPlanContractFiltrate);
        et_contractStartMoney = findViewById(R.id.et_contractStartMoney_recepitPlanContractFiltrate);
        et_contractEndMoney = findViewById(R.id.et_contractEndMoney_recepitPlanContractFiltrate);
        et_planNo = findViewById(R.id.et_planNo_recepitPlanContractFiltrate);
        Button bt_save = findViewById(R.id.bt_comfirm_recepitPlanContractFiltrate);
        Button bt_restore = findViewById(R.id.bt_restore_recepitPlanContractFiltrate);

        tv_contractLoginStartDate.setText(beginTime);
        tv_contractLoginEndDate.setText(endTime);
        // Department and assignee labels are resolved from the local stores by the ids that were
        // passed in.
        tv_contractDepartment.setText(new DepartmentDao(CommonUtils.getContext()).findDepartment(departmentId).getName());
        tv_contractPeople.setText(new MemberDao(CommonUtils.getContext()).findMember(assigneeId).getDisplayname());
        et_contractName.setText(contractName);
        et_contractNo.setText(contractNo);
        // Maps the status code to its label; "0" or any other value leaves the label as set in the
        // layout.
        if("1".equals(status)){
            tv_contractState.setText("未签");
        }else if("2".equals(status)){
            tv_contractState.setText("已签");
        }else if("3".equals(status)){
            tv_contractState.setText("关闭");
        }else if("4".equals(status)){
            tv_contractState.setText("作废");
        }
        et_contractStartMoney.setText(contractAmount1);
        et_contractEndMoney.setText(contractAmount2);
        et_planNo.setText(planNo);

        // One listener instance serves every clickable view; onClick tells them apart by view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        tv_contractLoginStartDate.setOnClickListener(listener);
        tv_contractLoginEndDate.setOnClickListener(listener);
        ll_contractDepartment.setOnClickListener(listener);
        ll_contractPeople.setOnClickListener(listener);
        ll_contractState.setOnClickListener(listener);
        ll_contractReceiptType.setOnClickListener(listener);
        bt_save.setOnClickListener(listener);
        bt_restore.setOnClickListener(listener);
    }

    /**
     * 按数值比较金额，无法解析时按字符串比较
     */
    private int compareAmount(String amount1, String amount2) {
        try {
            return new BigDecimal(amount1.trim()).compareTo(new BigDecimal(amount2.trim()));
        } catch (NumberFormatException e) {
            // If either value is not a number, such as "abc", falls back to lexicographic order on
            // the untrimmed strings.
            return amount1.compareTo(amount2);
        }
    }

    /**
     * 监听器
     */
    private class MyOnClickListener implements View.OnClickListener{

        /**
         * Picker choices write their field and label as soon as they are made; text inputs are
         * read only by the confirm branch.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                // Opens a year-month-day picker preset to the current date; the chosen date is
                // stored as "yyyy-MM-dd", the same pattern the confirm branch parses.
                case R.id.tv_contractLoginStartDate_recepitPlanContractFiltrate:
                    // 选择登记开始时间
                    final TimePickerView begin_pickerView = new TimePickerView.Builder(ReceiptPlanContractFiltrateActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            beginTime = CommonUtils.getDate(date,"yyyy-MM-dd");
                            tv_contractLoginStartDate.setText(beginTime);
                        }
                    }).setDate(CommonUtils.getCalendarZoneTime(new Date())).setType(TimePickerView.Type.YEAR_MONTH_DAY).isCyclic(false).build();
                    begin_pickerView.show();
                    break;
                // The end date is not checked against the start date here; the order is only
                // validated on confirm.
                case R.id.tv_contractLoginEndDate_recepitPlanContractFiltrate:
                    // 选择登记结束时间
                    final TimePickerView end_pickerView = new TimePickerView.Builder(ReceiptPlanContractFiltrateActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            endTime = CommonUtils.getDate(date,"yyyy-MM-dd");
                            tv_contractLoginEndDate.setText(endTime);
                        }
                    }).setDate(CommonUtils.getCalendarZoneTime(new Date())).setType(TimePickerView.Type.YEAR_MONTH_DAY).isCyclic(false).build();
                    end_pickerView.show();
                    break;
                // Builds the picker list as the placeholder followed by each department name, in
                // the order of the departments list.
                case R.id.ll_contractDepartment_recepitPlanContractFiltrate:
                    // 选择部门
                    final List<String> departmentNames = new ArrayList<>();
                    departmentNames.add("请选择");
                    for(Department department:departments){
                        departmentNames.add(department.getName());
                    }
                    OptionsPickerView.Builder departmentName_builder = new OptionsPickerView.Builder(ReceiptPlanContractFiltrateActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Index 0 clears the filter; otherwise the entry is shifted by one, so
                            // options1 = 3 selects departments.get(2) and stores its id.
                            if(options1==0){
                                departmentId ="";
                                tv_contractDepartment.setText("");
                            }else{
                                departmentId = departments.get(options1-1).get_id();
                                tv_contractDepartment.setText(departments.get(options1-1).getName());
                            }
                        }
                    });
                    departmentName_builder.setCyclic(false, false, false);
                    OptionsPickerView<String> departmentName_options = new OptionsPickerView<>(departmentName_builder);
                    departmentName_options.setPicker(departmentNames);
                    departmentName_options.show();
                    break;
                // Opens the member search with request code SELECT_MEMBER; the choice comes back
                // through onActivityResult.
                case R.id.ll_contractPeople_recepitPlanContractFiltrate:
                    CommonUtils.startSearchActivityForResult(ReceiptPlanContractFiltrateActivity.this, 0, 1, 0, new ArrayList<Map<String, Object>>(), new ArrayList<Map<String, Object>>(), false, Constant.RequestCode.SELECT_MEMBER);
                    break;
                // The order of these labels defines the status codes: the picker index becomes the
                // code.
                case R.id.ll_contractState_recepitPlanContractFiltrate:
                    // 选择合同状态
                    final List<String> tempStatus = new ArrayList<>();
                    tempStatus.add("请选择");
                    tempStatus.add("未签");
                    tempStatus.add("已签");
                    tempStatus.add("关闭");
                    tempStatus.add("作废");


                    OptionsPickerView.Builder states_builder = new OptionsPickerView.Builder(ReceiptPlanContractFiltrateActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2,  int options3,View v) {
                            if(options1==0){
                                status="0";
                                tv_contractState.setText("");
                            }else{
                                // For example, choosing "已签" at index 2 stores status "2", which
                                // initView shows as "已签" again when the screen is reopened with
                                // that value.
                                status=options1+"";
                                tv_contractState.setText(tempStatus.get(options1));
                            }
                        }
                    });
                    states_builder.setCyclic(false, false, false);
                    OptionsPickerView<String> status_options = new OptionsPickerView<>(states_builder);
                    status_options.setPicker(tempStatus);
                    status_options.show();
                    break;
                // Lists the type names in the map's iteration order after a placeholder; the map
                // is not changed while the picker is open, so the indexes stay consistent.
                case R.id.ll_contractReceiptType_recepitPlanContractFiltrate:
                    // 选择类型
                    final List<String> tempType = new ArrayList<>();
                    tempType.add("请选择");
                    for(Map.Entry<String, String> entry : typeMap.entrySet())
                        tempType.add(entry.getValue());

                    OptionsPickerView.Builder type_builder = new OptionsPickerView.Builder(ReceiptPlanContractFiltrateActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2,  int options3,View v) {
                            // Maps the chosen name back to its id by scanning the map; if two
                            // types share a name, the first match in iteration order wins.
                            if(options1!=0){
                                String name = tempType.get(options1);
                                for(Map.Entry<String, String> entry : typeMap.entrySet()){
                                    if(name.equals(entry.getValue())){
                                        typeId = entry.getKey();
                                        tv_contractReceiptType.setText(entry.getValue());
                                        break;
                                    }
                                }
                            }else{
                                typeId = "";
                                tv_contractReceiptType.setText("");
                            }
                        }
                    });
                    type_builder.setCyclic(false, false, false);
                    OptionsPickerView<String> type_options = new OptionsPickerView<>(type_builder);
                    type_options.setPicker(tempType);
                    type_options.show();
                    break;
                // Resets every field to the defaults used by init and clears all widgets, but
                // returns nothing; the caller only sees the cleared values after confirm.
                case R.id.bt_restore_recepitPlanContractFiltrate:
                    // 恢复条件
                    beginTime = "";     // 开始时间
                    endTime = "";       // 结束时间
                    departmentId = "";  // 所属部门
                    assigneeId = "";    // 经办人
                    contractName = "";  // 合同名称
                    contractNo = "";    // 合同编号
                    status = "0";        // 状态
                    typeId = "";        // 合同类型
                    contractAmount1 =""; // 开始金额
                    contractAmount2 =""; // 结束金额
                    planNo = "";        // 计划编号
                    tv_contractLoginStartDate.setText("");
                    tv_contractLoginEndDate.setText("");
                    tv_contractDepartment.setText("");
                    tv_contractPeople.setText("");
                    et_contractName.setText("");
                    et_contractNo.setText("");
                    tv_contractState.setText("");
                    tv_contractReceiptType.setText("");
                    et_contractStartMoney.setText("");
                    et_contractEndMoney.setText("");
                    et_planNo.setText("");

                    break;
                // Reads the text inputs first, so the checks and the returned extras use what is
                // currently typed.
                case R.id.bt_comfirm_recepitPlanContractFiltrate:
                    // 确定
                    contractName = et_contractName.getText().toString();
                    contractNo = et_contractNo.getText().toString();
                    contractAmount1 = et_contractStartMoney.getText().toString();
                    contractAmount2 = et_contractEndMoney.getText().toString();
                    planNo = et_planNo.getText().toString();

                    // Only runs when both dates are set; both parse with the "yyyy-MM-dd" pattern
                    // used by the date pickers, and an equal start and end date is accepted.
                    if(!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime) &&
                            (CommonUtils.getDate(beginTime,"yyyy-MM-dd").getTime()>CommonUtils.getDate(endTime,"yyyy-MM-dd").getTime())){
                        showToast("开始时间不能大于结束时间");
                        return ;
                    }

                    // Only runs when both amounts are entered; equal amounts pass, and a failed
                    // check keeps the screen open with the typed values in place.
                    if(!TextUtils.isEmpty(contractAmount1) && !TextUtils.isEmpty(contractAmount2)
                            && (compareAmount(contractAmount1, contractAmount2)>0)){
                        showToast("开始金额不能大于结束金额");
                        return ;
                    }

                    // Returns every criterion under the same keys init reads, so the caller can
                    // pass the result straight back when it opens this screen again.
                    setResult(RESULT_OK, new Intent()
                            .putExtra("beginTime",beginTime)
                            .putExtra("endTime",endTime)
                            .putExtra("departmentId",departmentId)
                            .putExtra("assigneeId",assigneeId)
                            .putExtra("contractName",contractName)
                            .putExtra("contractNo",contractNo)
                            .putExtra("status",status)
                            .putExtra("typeId",typeId)
                            .putExtra("contractAmount1",contractAmount1)
                            .putExtra("contractAmount2",contractAmount2)
                            .putExtra("planNo",planNo));
                    finish();
                    break;

                // Going back finishes without setResult, so the caller receives RESULT_CANCELED
                // and none of the edits made here.
                case R.id.ll_pb_title_back:
                    finish();
                    break;
            }
        }
    }
}
