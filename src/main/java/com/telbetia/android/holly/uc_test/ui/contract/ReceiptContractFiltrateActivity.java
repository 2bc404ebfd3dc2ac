/*
 * Edits the filter criteria for a contract list and hands them back to the screen that opened it.
 * On start, init copies each criterion from the launching Intent into a field, initView shows
 * those values and attaches one click listener, and initData loads contract types, sign companies
 * and root departments that feed the pickers and two labels. The listener changes the shared
 * fields through date pickers, option pickers and a member search whose answer comes back through
 * onActivityResult. Confirm checks the date and amount ranges and returns every field under the
 * same extra keys it was read from. Restore resets them all.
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

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//待收合同列表筛选条件
public class ReceiptContractFiltrateActivity extends UCBaseActivity {

    /**
     * Filled from the "projectlist" entry of the server result in initData.
     */
    private List<Map<String, String>> projectlist;

    /**
     * Contract types from the server; the code reads "_id" and "typeName" from each map. Picker
     * position n maps to entry n-1 because position 0 is the placeholder.
     */
    private List<Map<String, String>> typeList;
    /**
     * Filled from the "typeMap" entry of the server result in initData.
     */
    private Map<String, String> typeMap;
    /**
     * Sign companies from the server; the code reads "_id" and "name" from each map. It backs the
     * sign company picker with the same n-1 offset.
     */
    private List<Map<String, String>> unitList;
    /**
     * Root departments from the local DepartmentDao, loaded in initData; department picker
     * position n maps to entry n-1.
     */
    private List<Department> departments;

    /**
     * Filter values are kept as strings and returned under the same extra keys they are read from.
     * An empty string means the criterion is unset, and dates use the yyyy-MM-dd pattern.
     */
    private String beginTime;
    private String endTime;
    /**
     * "0" means no status filter; "1" to "4" are the picker positions of 未签, 已签, 关闭 and 作废.
     */
    private String status;
    /**
     * _id of the chosen root department, or empty.
     */
    private String departmentId;
    private String createStartTime;
    private String createEndTime;
    private String typeId;
    private String contractNo;
    private String contractName;
    /**
     * Member id returned as "selectId" by the member search, or empty.
     */
    private String assigneeId;
    private String signCompany;
    private String customerName;
    /**
     * Lower and upper contract amount bounds as typed, compared only on confirm.
     */
    private String contractAmount1;
    private String contractAmount2;
    /**
     * 0 means no billing filter; 1 to 7 equal the position in the bills picker, so 3 stands for
     * 部分开票.
     */
    private int rang;

    /**
     * The TextViews are filled by pickers. The EditTexts are read back only when confirm is
     * pressed.
     */
    private TextView tv_contractSignStartDate;
    private TextView tv_contractSignEndDate;
    private TextView tv_contractState;
    private TextView tv_contractDepartment;
    private TextView tv_contractCreateStartDate;
    private TextView tv_contractCreateEndDate;
    private TextView tv_contractType;
    private EditText et_contractNo;
    private EditText et_contractName;
    private TextView tv_contractPeople;
    private TextView tv_signCompany;
    private EditText et_customName;
    private EditText et_contractStartMoney;
    private EditText et_contractEndMoney;
    private TextView tv_contractBill;

    /**
     * Supplies the account and id sent with the type and project query.
     */
    private UserInfo mUserInfo;

    /**
     * The layout must be set before init, because initView looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recepit_contract_filtrate);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == Constant.RequestCode.SELECT_MEMBER){
            if(data != null){
                assigneeId = data.getStringExtra("selectId");
                tv_contractPeople.setText(new MemberDao(getApplicationContext()).findMember(assigneeId).getDisplayname());
            }
        }
    }

    /**
     * The order matters: fields are filled from the Intent first, initView then shows them, and
     * initData fetches the picker lists last.
     */
    private void init(){
        mUserInfo = UCApplication.getUserInfo();

        projectlist = new ArrayList<>();
        typeList = new ArrayList<>();
        typeMap = new HashMap<>();
        unitList = new ArrayList<>();
        departments = new ArrayList<>();

        // A missing or empty extra becomes "" so later isEmpty and equals checks and the returned
        // extras never carry null. The status extra alone falls back to "0" instead, matching the
        // unset status code.
        beginTime = TextUtils.isEmpty(getIntent().getStringExtra("beginTime")) ? "" : getIntent().getStringExtra("beginTime") ;
        endTime = TextUtils.isEmpty(getIntent().getStringExtra("endTime")) ? "" : getIntent().getStringExtra("endTime") ;
        status = TextUtils.isEmpty(getIntent().getStringExtra("status")) ? "0" : getIntent().getStringExtra("status") ;
        departmentId = TextUtils.isEmpty(getIntent().getStringExtra("departmentId")) ? "" : getIntent().getStringExtra("departmentId") ;
        createStartTime = TextUtils.isEmpty(getIntent().getStringExtra("createStartTime")) ? "" : getIntent().getStringExtra("createStartTime") ;
        createEndTime = TextUtils.isEmpty(getIntent().getStringExtra("createEndTime")) ? "" : getIntent().getStringExtra("createEndTime") ;
        typeId = TextUtils.isEmpty(getIntent().getStringExtra("typeId")) ? "" : getIntent().getStringExtra("typeId") ;
        contractNo = TextUtils.isEmpty(getIntent().getStringExtra("contractNo")) ? "" : getIntent().getStringExtra("contractNo") ;
        contractName = TextUtils.isEmpty(getIntent().getStringExtra("contractName")) ? "" : getIntent().getStringExtra("contractName") ;
        assigneeId = TextUtils.isEmpty(getIntent().getStringExtra("assigneeId")) ? "" : getIntent().getStringExtra("assigneeId") ;
        signCompany = TextUtils.isEmpty(getIntent().getStringExtra("signCompany")) ? "" : getIntent().getStringExtra("signCompany") ;
        customerName = TextUtils.isEmpty(getIntent().getStringExtra("customerName")) ? "" : getIntent().getStringExtra("customerName") ;
        contractAmount1 = TextUtils.isEmpty(getIntent().getStringExtra("contractAmount1")) ? "" : getIntent().getStringExtra("contractAmount1") ;
        contractAmount2 = TextUtils.isEmpty(getIntent().getStringExtra("contractAmount2")) ? "" : getIntent().getStringExtra("contractAmount2") ;
        // An absent "rang" extra gives 0, the unset billing code.
        rang = getIntent().getIntExtra("rang",0);

        initView();
        initData();
    }

    /**
     * Binds the views, writes the incoming values into them and attaches one listener. The type
     * and sign company labels are not set here because their lists arrive later, in initData.
     */
    private void initView(){
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("合同列表筛选");

        tv_contractSignStartDate = (TextView)findViewById(R.id.tv_contractSignStartDate_myRecepitContractFiltrate);
        tv_contractSignEndDate = (TextView)findViewById(R.id.tv_contractSignEndDate_myRecepitContractFiltrate);
        // The LinearLayout rows stay local because they serve only as click targets; the TextViews
        // inside them hold the labels.
        LinearLayout ll_contractState = (LinearLayout) findViewById(R.id.ll_contractState_myRecepitContractFiltrate);
        tv_contractState = (TextView)findViewById(R.id.tv_contractState_myRecepitContractFiltrate);
        LinearLayout ll_contractDepartment = (LinearLayout) findViewById(R.id.ll_contractDepartment_myRecepitContractFiltrate);
        tv_contractDepartment = (TextView)findViewById(R.id.tv_contractDepartment_myRecepitContractFiltrate);
        tv_contractCreateStartDate = (TextView)findViewById(R.id.tv_contractCreateStartDate_myRecepitContractFiltrate);
        tv_contractCreateEndDate = (TextView)findViewById(R.id.tv_contractCreateEndDate_myRecepitContractFiltrate);
        LinearLayout ll_contractType = (LinearLayout) findViewById(R.id.ll_contractType_myRecepitContractFiltrate);
        tv_contractType = (TextView)findViewById(R.id.tv_contractType_myRecepitContractFiltrate);
        et_contractNo = (EditText)findViewById(R.id.et_contractNo_myRecepitContractFiltrate);
        et_contractName = (EditText)findViewById(R.id.et_contractName_myRecepitContractFiltrate);
        LinearLayout ll_contractPeople = (LinearLayout) findViewById(R.id.ll_contractPeople_myRecepitContractFiltrate);
        tv_contractPeople = (TextView)findViewById(R.id.tv_contractPeople_myRecepitContractFiltrate);
        LinearLayout ll_signCompany = (LinearLayout) findViewById(R.id.ll_signCompany_myRecepitContractFiltrate);
        tv_signCompany = (TextView)findViewById(R.id.tv_signCompany_myRecepitContractFiltrate);
        et_customName = (EditText)findViewById(R.id.et_customName_myRecepitContractFiltrate);
        et_contractStartMoney = (EditText)findViewById(R.id.et_contractStartMoney_myRecepitContractFiltrate);
        et_contractEndMoney = (EditText)findViewById(R.id.et_contractEndMoney_myRecepitContractFiltrate);
        LinearLayout ll_contractBill = (LinearLayout) findViewById(R.id.ll_contractBill_myRecepitContractFiltrate);
        tv_contractBill = (TextView)findViewById(R.id.tv_contractBill_myRecepitContractFiltrate);
        Button bt_save = (Button)findViewById(R.id.bt_comfirm_myRecepitContractFiltrate);
        Button bt_restore = (Button)findViewById(R.id.bt_restore_myRecepitContractFiltrate);

        tv_contractSignStartDate.setText(beginTime);
        tv_contractSignEndDate.setText(endTime);
        // Status codes map to labels in the same order as the status picker list, so "2" shows 已签.
        // "0" or any other value leaves the label blank.
        if("1".equals(status)){
            tv_contractState.setText("未签");
        }else if("2".equals(status)){
            tv_contractState.setText("已签");
        }else if("3".equals(status)){
            tv_contractState.setText("关闭");
        }else if("4".equals(status)){
            tv_contractState.setText("作废");
        }
        // The department and member labels are resolved from their ids through the local DAOs, not
        // taken from the Intent.
        tv_contractDepartment.setText(new DepartmentDao(getApplicationContext()).findDepartment(departmentId).getName());
        tv_contractCreateStartDate.setText(createStartTime);
        tv_contractCreateEndDate.setText(createEndTime);
        et_contractNo.setText(contractNo);
        et_contractName.setText(contractName);
        tv_contractPeople.setText(new MemberDao(getApplicationContext()).findMember(assigneeId).getDisplayname());
        et_customName.setText(customerName);
        et_contractStartMoney.setText(contractAmount1);
        et_contractEndMoney.setText(contractAmount2);
        // The labels for rang 1 to 7 follow the order of the bills list in onClick, so a value
        // round-trips: picking position 5 stores rang 5, and reopening with rang 5 shows 开票大于回款.
        if(rang == 1){
            tv_contractBill.setText("已全部开票");
        }else if(rang == 2){
            tv_contractBill.setText("已全部回款");
        }else if(rang == 3){
            tv_contractBill.setText("部分开票");
        }else if(rang == 4){
            tv_contractBill.setText("部分回款");
        }else if(rang == 5){
            tv_contractBill.setText("开票大于回款");
        }else if(rang == 6){
            tv_contractBill.setText("开票等于回款");
        }else if(rang == 7){
            tv_contractBill.setText("开票小于回款");
        }

        // A single listener instance serves every clickable view and dispatches on the view id.
        MyOnClickListener listener = new MyOnClickListener();
        // The TitleView back control is handled in the listener under R.id.ll_pb_title_back, which
        // closes without setting a result.
        titleView.setBackListener(listener);
        tv_contractSignStartDate.setOnClickListener(listener);
        tv_contractSignEndDate.setOnClickListener(listener);
        ll_contractState.setOnClickListener(listener);
        ll_contractDepartment.setOnClickListener(listener);
        tv_contractCreateStartDate.setOnClickListener(listener);
        tv_contractCreateEndDate.setOnClickListener(listener);
        ll_contractType.setOnClickListener(listener);
        ll_contractPeople.setOnClickListener(listener);
        ll_signCompany.setOnClickListener(listener);
        ll_contractBill.setOnClickListener(listener);
        bt_save.setOnClickListener(listener);
        bt_restore.setOnClickListener(listener);
    }

    /**
     * Shows a progress dialog and queries contract types and projects with the user's account and
     * id. Each outcome posts its UI work through CommonUtils.runOnUiThread, and both outcomes
     * dismiss the progress dialog there.
     */
    private void initData(){
        showProgress("请稍后...");
        CommonHttpClient.getInstance().queryContractTypeAndProject(mUserInfo.getAccount(), mUserInfo.getId(), 1,new HttpResponseCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                //获取根节点的字段
                final List<Department> rootDepartments = new DepartmentDao(CommonUtils.getContext()).findRootDepartments();

                // Until this runnable runs, the type, company and department lists are empty, so
                // their pickers offer only the placeholder entry.
                CommonUtils.runOnUiThread(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        dismissProgress();
                        departments.addAll(rootDepartments);
                        // The casts assume "projectlist", "typeList" and "unitList" hold lists of
                        // string maps and "typeMap" holds a string map; a value of another type
                        // fails the cast at this point.
                        projectlist.addAll((List<Map<String, String>>) result.get("projectlist"));
                        typeList.addAll((List<Map<String, String>>) result.get("typeList"));
                        typeMap.putAll((Map<String, String>) result.get("typeMap"));
                        unitList.addAll((List<Map<String, String>>) result.get("unitList"));

                        // With the types now loaded, the incoming typeId can be shown by name. The
                        // first entry whose "_id" matches sets the label and stops the loop; if
                        // none matches, the label stays blank.
                        for(Map<String, String> tempType : typeList){
                            if(tempType.get("_id").equals(typeId)){
                                tv_contractType.setText(tempType.get("typeName"));
                                break;
                            }
                        }
                        // Same lookup for the incoming signCompany, matched on "_id" and labelled
                        // with "name".
                        for(Map<String, String> tempSignCompany : unitList){
                            if(tempSignCompany.get("_id").equals(signCompany)){
                                tv_signCompany.setText(tempSignCompany.get("name"));
                                break;
                            }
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
     * Every picker case builds a new picker on each click, so option pickers always list the
     * current contents of the shared lists.
     */
    private class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_contractSignStartDate_myRecepitContractFiltrate:
                    // Sign start date picker: year, month and day, not cyclic, opened at the date
                    // CommonUtils.getCalendarZoneTime gives for now rather than at the stored
                    // value. The chosen date is stored as yyyy-MM-dd and shown.
                    final TimePickerView begin_pickerView = new TimePickerView.Builder(ReceiptContractFiltrateActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            beginTime = CommonUtils.getDate(date,"yyyy-MM-dd");
                            tv_contractSignStartDate.setText(beginTime);
                        }
                    }).setDate(CommonUtils.getCalendarZoneTime(new Date())).setType(TimePickerView.Type.YEAR_MONTH_DAY).isCyclic(false).build();
                    begin_pickerView.show();
                    break;
                case R.id.tv_contractSignEndDate_myRecepitContractFiltrate:
                    // Sign end date picker, built the same way, writing endTime.
                    final TimePickerView end_pickerView = new TimePickerView.Builder(ReceiptContractFiltrateActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            endTime = CommonUtils.getDate(date,"yyyy-MM-dd");
                            tv_contractSignEndDate.setText(endTime);
                        }
                    }).setDate(CommonUtils.getCalendarZoneTime(new Date())).setType(TimePickerView.Type.YEAR_MONTH_DAY).isCyclic(false).build();
                    end_pickerView.show();
                    break;
                case R.id.ll_contractState_myRecepitContractFiltrate:
                    // A position in this list is the status code itself. Index 0, the placeholder,
                    // resets status to "0"; choosing 关闭 at index 3 stores "3", which initView maps
                    // back to the same label.
                    final List<String> tempStatus = new ArrayList<>();
                    tempStatus.add("请选择");
                    tempStatus.add("未签");
                    tempStatus.add("已签");
                    tempStatus.add("关闭");
                    tempStatus.add("作废");
                    //条件选择器
                    OptionsPickerView.Builder states_builder = new OptionsPickerView.Builder(ReceiptContractFiltrateActivity.this,new OptionsPickerView.OnOptionsSelectListener() {

                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {                        //返回的分别是三个级别的选中位置
                            if (options1 == 0){
                                status = "0";
                                tv_contractState.setText("");
                            }else {
                                status = options1 + "";
                                tv_contractState.setText(tempStatus.get(options1));
                            }
                        }
                    });
                    // Only the first of the three levels is used, since setPicker is given a
                    // single list.
                    states_builder.setCyclic(false, false, false);
                    OptionsPickerView<String> status_options = new OptionsPickerView<>(states_builder);
                    status_options.setPicker(tempStatus);
                    status_options.show();
                     break;
                case R.id.ll_contractDepartment_myRecepitContractFiltrate:
                    // The placeholder comes first and the names follow in list order, so position
                    // 1 selects departments.get(0).
                    final List<String> departmentNames = new ArrayList<>();
                    departmentNames.add("请选择");
                    for(Department department : departments){
                        departmentNames.add(department.getName());
                    }
                    //条件选择器
                    OptionsPickerView.Builder departmentName_builder = new OptionsPickerView.Builder(ReceiptContractFiltrateActivity.this,new OptionsPickerView.OnOptionsSelectListener() {

                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {                        //返回的分别是三个级别的选中位置
                            // Picking the placeholder clears the department filter and its label.
                            if (options1 == 0){
                                departmentId = "";
                                tv_contractDepartment.setText("");
                            }else {
                                departmentId = departments.get(options1 -1).get_id();
                                tv_contractDepartment.setText(departments.get(options1 -1).getName());
                            }
                        }
                    });
                    departmentName_builder.setCyclic(false, false, false);
                    OptionsPickerView<String> departmentName_options = new OptionsPickerView<>(departmentName_builder);
                    departmentName_options.setPicker(departmentNames);
                    departmentName_options.show();
                    break;
                case R.id.tv_contractCreateStartDate_myRecepitContractFiltrate:
                    // Creation start date picker, built like the sign date pickers, writing
                    // createStartTime.
                    final TimePickerView createBegin_pickerView = new TimePickerView.Builder(ReceiptContractFiltrateActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            createStartTime = CommonUtils.getDate(date,"yyyy-MM-dd");
                            tv_contractCreateStartDate.setText(createStartTime);
                        }
                    }).setDate(CommonUtils.getCalendarZoneTime(new Date())).setType(TimePickerView.Type.YEAR_MONTH_DAY).isCyclic(false).build();
                    createBegin_pickerView.show();
                    break;
                case R.id.tv_contractCreateEndDate_myRecepitContractFiltrate:
                    // Creation end date picker, writing createEndTime.
                    final TimePickerView createEnd_pickerView = new TimePickerView.Builder(ReceiptContractFiltrateActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            createEndTime = CommonUtils.getDate(date,"yyyy-MM-dd");
                            tv_contractCreateEndDate.setText(createEndTime);
                        }
                    }).setDate(CommonUtils.getCalendarZoneTime(new Date())).setType(TimePickerView.Type.YEAR_MONTH_DAY).isCyclic(false).build();
                    createEnd_pickerView.show();
                    break;
                case R.id.ll_contractType_myRecepitContractFiltrate:
                    // Type names follow typeList order after the placeholder, so the selected
                    // position minus one indexes typeList for both the id and the label.
                    final List<String> type = new ArrayList<>();
                    type.add("请选择");
                    for(Map<String,String> map : typeList ){
                        type.add(map.get("typeName"));
                    }
                    //条件选择器
                    OptionsPickerView.Builder type_builder = new OptionsPickerView.Builder(ReceiptContractFiltrateActivity.this,new OptionsPickerView.OnOptionsSelectListener() {

                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {                        //返回的分别是三个级别的选中位置
                            if(options1==0){
                                typeId = "";
                                tv_contractType.setText("");
                            }else {
                                typeId = typeList.get(options1 -1).get("_id");
                                tv_contractType.setText(typeList.get(options1 - 1).get("typeName"));
                            }
                        }
                    });
                    type_builder.setCyclic(false, false, false);
                    OptionsPickerView<String> type_options = new OptionsPickerView<>(type_builder);
                    type_options.setPicker(type);
                    type_options.show();
                    break;
                case R.id.ll_contractPeople_myRecepitContractFiltrate:
                    // Opens the member search with the SELECT_MEMBER request code; the chosen id
                    // comes back in onActivityResult.
                    CommonUtils.startSearchActivityForResult(ReceiptContractFiltrateActivity.this, 0, 1, 0, new ArrayList<String>(), new ArrayList<String>(), false, Constant.RequestCode.SELECT_MEMBER);
                    break;
                case R.id.ll_signCompany_myRecepitContractFiltrate:
                    // Company names follow unitList order after the placeholder, with the same
                    // minus-one mapping for "_id" and "name".
                    final List<String> companyNames = new ArrayList<>();
                    companyNames.add("请选择");
                    for(Map<String,String> map : unitList ){
                        companyNames.add(map.get("name"));
                    }
                    //条件选择器
                    OptionsPickerView.Builder companyNames_builder = new OptionsPickerView.Builder(ReceiptContractFiltrateActivity.this,new OptionsPickerView.OnOptionsSelectListener() {

                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {                        //返回的分别是三个级别的选中位置
                            if(options1 == 0){
                                signCompany = "";
                                tv_signCompany.setText("");
                            }else {
                                signCompany = unitList.get(options1 - 1).get("_id");
                                tv_signCompany.setText(unitList.get(options1 - 1).get("name"));
                            }
                        }
                    });
                    companyNames_builder.setCyclic(false, false, false);
                    OptionsPickerView<String> companyNames_options = new OptionsPickerView<>(companyNames_builder);
                    companyNames_options.setPicker(companyNames);
                    companyNames_options.show();
                    break;
                case R.id.ll_contractBill_myRecepitContractFiltrate:
                    // The order of this list defines rang values 1 to 7 and must stay aligned with
                    // the labels set in initView.
                    final List<String> bills = new ArrayList<>();
                    bills.add("请选择");
                    bills.add("已全部开票");
                    bills.add("已全部回款");
                    bills.add("部分开票");
                    bills.add("部分回款");
                    bills.add("开票大于回款");
                    bills.add("开票等于回款");
                    bills.add("开票小于回款");
                    //条件选择器
                    OptionsPickerView.Builder bills_builder = new OptionsPickerView.Builder(ReceiptContractFiltrateActivity.this,new OptionsPickerView.OnOptionsSelectListener() {

                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {                        //返回的分别是三个级别的选中位置
                            if(options1 == 0){
                                rang = 0;
                                tv_contractBill.setText("");
                            }else {
                                rang = options1;
                                tv_contractBill.setText(bills.get(options1));
                            }
                        }
                    });
                    bills_builder.setCyclic(false, false, false);
                    OptionsPickerView<String> bills_options = new OptionsPickerView<>(bills_builder);
                    bills_options.setPicker(bills);
                    bills_options.show();
                    break;
                case R.id.bt_comfirm_myRecepitContractFiltrate:
                    // The sign date range is checked only when both ends are set. Both strings are
                    // parsed back with yyyy-MM-dd and their milliseconds compared, so equal dates
                    // pass. A start one day after the end shows a toast and keeps the screen open
                    // with nothing returned.
                    if(!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime) && CommonUtils.getDate(beginTime, "yyyy-MM-dd").getTime() > CommonUtils.getDate(endTime, "yyyy-MM-dd").getTime()){
                        showToast("签署开始时间不能大于结束时间");
                        return;
                    }
                    // The same ordering rule applies to the creation date range.
                    if(!TextUtils.isEmpty(createStartTime) && !TextUtils.isEmpty(createEndTime) && CommonUtils.getDate(createStartTime, "yyyy-MM-dd").getTime() > CommonUtils.getDate(createEndTime, "yyyy-MM-dd").getTime()){
                        showToast("建档开始时间不能大于结束时间");
                        return;
                    }
                    // The text fields are not tracked while typing. Their current text is captured
                    // here, before the amounts are checked and the result is built.
                    contractNo = et_contractNo.getText().toString();
                    contractName = et_contractName.getText().toString();
                    customerName = et_customName.getText().toString();
                    contractAmount1 = et_contractStartMoney.getText().toString();
                    contractAmount2 = et_contractEndMoney.getText().toString();
                    // The amounts are compared only when both are filled in. A positive
                    // compareAmount result means the start exceeds the end, which blocks the
                    // result with a toast.
                    if(!TextUtils.isEmpty(contractAmount1) && !TextUtils.isEmpty(contractAmount2) && RecepitBillContractFiltrateActivity.compareAmount(contractAmount1, contractAmount2) > 0){
                        showToast("开始金额不能大于结束金额");
                        return;
                    }
                    // The keys match those read in init, so the caller can pass this Intent's
                    // extras back in to reopen the screen with the same filters. rang travels as
                    // an int and every other value as a string.
                    setResult(RESULT_OK, new Intent()
                            .putExtra("beginTime",beginTime)
                            .putExtra("endTime",endTime)
                            .putExtra("status",status)
                            .putExtra("departmentId",departmentId)
                            .putExtra("createStartTime",createStartTime)
                            .putExtra("createEndTime",createEndTime)
                            .putExtra("typeId",typeId)
                            .putExtra("contractNo",contractNo)
                            .putExtra("contractName",contractName)
                            .putExtra("assigneeId",assigneeId)
                            .putExtra("signCompany",signCompany)
                            .putExtra("customerName",customerName)
                            .putExtra("contractAmount1",contractAmount1)
                            .putExtra("contractAmount2",contractAmount2)
                            .putExtra("rang",rang));
                    // Finishing after setResult delivers RESULT_OK and the extras to the caller.
                    finish();
                    break;
                case R.id.bt_restore_myRecepitContractFiltrate:
                    // Resets every field to the defaults init uses for missing extras: empty
                    // strings, status "0" and rang 0. The screen stays open and nothing is
                    // returned until confirm.
                    beginTime = "";
                    endTime = "";
                    status = "0";
                    departmentId = "";
                    createStartTime = "";
                    createEndTime = "";
                    typeId = "";
                    contractNo = "";
                    contractName = "";
                    assigneeId = "";
                    signCompany = "";
                    customerName = "";
                    contractAmount1 = "";
                    contractAmount2 = "";
                    rang = 0;

                    // The labels and inputs are not bound to the fields, so each one is cleared by
                    // hand to match the reset values.
                    tv_contractSignStartDate.setText("");
                    tv_contractSignEndDate.setText("");
                    tv_contractState.setText("");
                    tv_contractDepartment.setText("");
                    tv_contractCreateStartDate.setText("");
                    tv_contractCreateEndDate.setText("");
                    tv_contractType.setText("");
                    et_contractNo.setText("");
                    et_contractName.setText("");
                    tv_contractPeople.setText("");
                    tv_signCompany.setText("");
                    et_customName.setText("");
                    et_contractStartMoney.setText("");
                    et_contractEndMoney.setText("");
                    tv_contractBill.setText("");
                    break;
            }
        }
    }
}
