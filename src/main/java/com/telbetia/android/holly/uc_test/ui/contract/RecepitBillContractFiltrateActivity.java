/*
 * Lets the user edit a filter for invoice detail listings and hands it back to the calling screen.
 * The starting filter arrives as ten string extras, which init copies into fields, initView shows,
 * and initData completes by loading receipt types from the server and root departments from the
 * local store. Pickers, the member search screen and the edit boxes then update those fields.
 * Confirm checks the amount range and returns the same ten keys with RESULT_OK, while restore
 * clears everything in place without leaving.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecepitBillContractFiltrateActivity extends UCBaseActivity {

    /**
     * Edit boxes are read back only on confirm, while the text views mirror choices that pickers
     * store in the fields below.
     */
    private EditText et_contractName;
    private EditText et_contractNo;
    private TextView tv_contractState;
    private TextView tv_contractPeople;
    private UserInfo mUserInfo;
    private TextView tv_contractReceiptType;
    private TextView tv_contractDepartment;
    private EditText et_billContent;
    private EditText et_contractStartMoney;
    private EditText et_contractEndMoney;
    private EditText et_billNo;

    /**
     * Current filter values, each an empty string when unset except status, whose "0" means no
     * state chosen; confirm returns exactly these values.
     */
    private String contractName = "";
    private String contractNo = "";
    private String status = "0";
    private String assigneeId = "";
    private String typeId = "";
    private String departmentId = "";
    private String billContent = "";
    private String contractAmount1 = "";
    private String contractAmount2 = "";
    private String billNo = "";
    /**
     * Receipt type id to display name, filled from the server response; the type picker lists its
     * values and maps a chosen name back to its key.
     */
    private Map<String, String> typeMap;
    /**
     * Root departments from the local store; picker position i, after the placeholder at 0, maps
     * to element i - 1.
     */
    private List<Department> departments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recepit_bill_contract_filtrate);

        // init must run after setContentView because initView looks up its views in that layout.
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the member search updates the assignee, so cancelling the
        // search keeps the previous choice.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constant.RequestCode.SELECT_MEMBER:
                    if (data != null) {
                        // The search screen returns the chosen member id as selectId; the label
                        // then shows that member's display name from the local member store.
                        assigneeId = data.getStringExtra("selectId");
                        tv_contractPeople.setText(new MemberDao(getApplicationContext()).findMember(assigneeId).getDisplayname());
                    }
                    break;
            }
        }
    }

    /**
     * 初始化数据
     */
    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        typeMap = new HashMap<>();
        departments = new ArrayList<>();
        // Each extra falls back to its default when absent or empty, so a launch with no extras
        // starts from a blank filter; status defaults to "0", meaning no state.
        contractName = TextUtils.isEmpty(getIntent().getStringExtra("contractName")) ? "" : getIntent().getStringExtra("contractName");
        contractNo = TextUtils.isEmpty(getIntent().getStringExtra("contractNo")) ? "" : getIntent().getStringExtra("contractNo");
        status = TextUtils.isEmpty(getIntent().getStringExtra("status")) ? "0" : getIntent().getStringExtra("status");
        assigneeId = TextUtils.isEmpty(getIntent().getStringExtra("assigneeId")) ? "" : getIntent().getStringExtra("assigneeId");
        typeId = TextUtils.isEmpty(getIntent().getStringExtra("typeId")) ? "" : getIntent().getStringExtra("typeId");
        departmentId = TextUtils.isEmpty(getIntent().getStringExtra("departmentId")) ? "" : getIntent().getStringExtra("departmentId");
        billContent = TextUtils.isEmpty(getIntent().getStringExtra("billContent")) ? "" : getIntent().getStringExtra("billContent");
        contractAmount1 = TextUtils.isEmpty(getIntent().getStringExtra("contractAmount1")) ? "" : getIntent().getStringExtra("contractAmount1");
        contractAmount2 = TextUtils.isEmpty(getIntent().getStringExtra("contractAmount2")) ? "" : getIntent().getStringExtra("contractAmount2");
        billNo = TextUtils.isEmpty(getIntent().getStringExtra("billNo")) ? "" : getIntent().getStringExtra("billNo");

        // initView needs the fields set above, and initData needs mUserInfo plus the empty typeMap
        // and departments created here.
        initView();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("发票明细筛选");
        et_contractName = (EditText) findViewById(R.id.et_contractName_recepitBillContractFiltrateActivity);
        et_contractNo = (EditText) findViewById(R.id.et_contractNo_recepitBillContractFiltrateActivity);
        LinearLayout ll_contractState = (LinearLayout) findViewById(R.id.ll_contractState_recepitBillContractFiltrateActivity);
        tv_contractState = (TextView) findViewById(R.id.tv_contractState_recepitBillContractFiltrateActivity);
        LinearLayout ll_contractPeople = (LinearLayout) findViewById(R.id.ll_contractPeople_recepitBillContractFiltrateActivity);
        tv_contractPeople = (TextView) findViewById(R.id.tv_contractPeople_recepitBillContractFiltrateActivity);
        LinearLayout ll_contractReceiptType = (LinearLayout) findViewById(R.id.ll_contractReceiptType_recepitBillContractFiltrateActivity);
        tv_contractReceiptType = (TextView) findViewById(R.id.tv_contractReceiptType_recepitBillContractFiltrateActivity);
        LinearLayout ll_contractDepartment = (LinearLayout) findViewById(R.id.ll_contractDepartment_recepitBillContractFiltrateActivity);
        tv_contractDepartment = (TextView) findViewById(R.id.tv_contractDepartment_recepitBillContractFiltrateActivity);
        et_billContent = (EditText) findViewById(R.id.et_billContent_recepitBillContractFiltrateActivity);
        et_contractStartMoney = (EditText) findViewById(R.id.et_contractStartMoney_recepitBillContractFiltrateActivity);
        et_contractEndMoney = (EditText) findViewById(R.id.et_contractEndMoney_recepitBillContractFiltrateActivity);
        et_billNo = (EditText) findViewById(R.id.et_billNo_recepitBillContractFiltrateActivity);
        Button bt_save = (Button) findViewById(R.id.bt_comfirm_recepitBillContractFiltrateActivity);
        Button bt_restore = (Button) findViewById(R.id.bt_restore_recepitBillContractFiltrateActivity);

        et_contractName.setText(contractName);
        et_contractNo.setText(contractNo);
        // Codes 1 to 4 use the same labels, in the same order, as the state picker; "0" or any
        // other value leaves the label as laid out.
        if (("1").equals(status))
            tv_contractState.setText("未签");
        else if (("2").equals(status))
            tv_contractState.setText("已签");
        else if (("3").equals(status))
            tv_contractState.setText("关闭");
        else if (("4").equals(status))
            tv_contractState.setText("作废");
        // Department and assignee labels are looked up by id in local stores, so the labels show
        // names while the fields keep ids.
        tv_contractDepartment.setText(new DepartmentDao(CommonUtils.getContext()).findDepartment(departmentId).getName());
        tv_contractPeople.setText(new MemberDao(CommonUtils.getContext()).findMember(assigneeId).getDisplayname());
        et_billContent.setText(billContent);
        et_billNo.setText(billNo);
        et_contractStartMoney.setText(contractAmount1);
        et_contractEndMoney.setText(contractAmount2);

        // One listener instance serves the title back action and every row and button below,
        // dispatching on view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        ll_contractState.setOnClickListener(listener);
        ll_contractPeople.setOnClickListener(listener);
        ll_contractReceiptType.setOnClickListener(listener);
        ll_contractDepartment.setOnClickListener(listener);
        bt_save.setOnClickListener(listener);
        bt_restore.setOnClickListener(listener);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The progress indicator is dismissed in both the success and failure callbacks.
        showProgress("请稍后...");
        // 获取发票类型，并读取部门列表
        CommonHttpClient.getInstance().queryContractTypeAndProject(mUserInfo.getAccount(), mUserInfo.getId(), 1, new HttpResponseCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                // Departments come from the local store, not from the response, and load only when
                // the type request succeeds, so after a failure the department picker offers only
                // the placeholder.
                departments.addAll(new DepartmentDao(CommonUtils.getContext()).findRootDepartments());

                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // The response's typeMap entry is cast to a string map and merged on the
                        // UI thread; the incoming typeId gets a label only once this map arrives,
                        // and an id missing from it leaves the label unchanged.
                        typeMap.putAll((Map<? extends String, ? extends String>) result.get("typeMap"));
                        if (!TextUtils.isEmpty(typeMap.get(typeId)))
                            tv_contractReceiptType.setText(typeMap.get(typeId));
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, final String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // After a failure typeMap stays empty, so the type picker lists only the
                        // placeholder.
                        showToast(error);
                    }
                });
            }
        });
    }

    /**
     * 比较两个金额，能解析为数字时按数值比较
     */
    static int compareAmount(String amount1, String amount2) {
        // Returns negative, zero or positive in the usual compare sense. Both strings are parsed
        // as doubles and compared by value, so "100" against "20" gives positive; if either fails
        // to parse, the raw strings are compared character by character, so "1a" against "20"
        // gives negative because '1' comes before '2'.
        try {
            return Double.compare(Double.parseDouble(amount1), Double.parseDouble(amount2));
        } catch (NumberFormatException e) {
            return amount1.compareTo(amount2);
        }
    }

    /**
     * Each picker callback writes both a field and its label, so the screen always shows what
     * confirm will return.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Back closes without calling setResult, so the caller receives RESULT_CANCELED
                // and keeps its previous filter.
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.ll_contractState_recepitBillContractFiltrateActivity:
                    // Each label's position equals its status code, so picking position 2, "已签",
                    // sets status "2"; position 0 is the placeholder and resets status to "0".
                    final List<String> tempStatus = new ArrayList<>();
                    tempStatus.add("请选择");
                    tempStatus.add("未签");
                    tempStatus.add("已签");
                    tempStatus.add("关闭");
                    tempStatus.add("作废");

                    OptionsPickerView.Builder states_builder = new OptionsPickerView.Builder(RecepitBillContractFiltrateActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            if (options1 == 0) {
                                status = "0";
                                tv_contractState.setText("");
                            } else {
                                status = String.valueOf(options1);
                                tv_contractState.setText(tempStatus.get(options1));
                            }
                        }
                    });

                    // The wheel stops at the last option instead of wrapping to the first.
                    states_builder.setCyclic(false, false, false);
                    OptionsPickerView<String> status_options = new OptionsPickerView<>(states_builder);
                    status_options.setPicker(tempStatus);//添加选择数据
                    status_options.show();
                    break;
                case R.id.ll_contractPeople_recepitBillContractFiltrateActivity:
                    // Opens the member search screen; its choice arrives in onActivityResult under
                    // SELECT_MEMBER.
                    CommonUtils.startSearchActivityForResult(RecepitBillContractFiltrateActivity.this, 0, 1, 0, new ArrayList<String>(), new ArrayList<String>(), false, Constant.RequestCode.SELECT_MEMBER);
                    break;
                case R.id.ll_contractReceiptType_recepitBillContractFiltrateActivity:
                    final List<String> tempType = new ArrayList<>();
                    tempType.add("请选择");
                    // Names follow the HashMap's iteration order, which fixes no order, so picker
                    // positions are not type ids; the callback maps back by name instead.
                    for (Map.Entry<String, String> entry : typeMap.entrySet()) {
                        tempType.add(entry.getValue());
                    }
                    OptionsPickerView.Builder type_builder = new OptionsPickerView.Builder(RecepitBillContractFiltrateActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Position 0 is the placeholder and clears the type filter.
                            if (options1 == 0) {
                                typeId = "";
                                tv_contractReceiptType.setText("");
                            } else {
                                // The chosen name is matched against the map values; if two types
                                // share a name, the first matching entry in iteration order
                                // supplies typeId.
                                String name = tempType.get(options1);
                                for (Map.Entry<String, String> entry : typeMap.entrySet()) {
                                    if (name.equals(entry.getValue())) {
                                        typeId = entry.getKey();
                                        tv_contractReceiptType.setText(entry.getValue());
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    type_builder.setCyclic(false, false, false);
                    OptionsPickerView<String> type_options = new OptionsPickerView<>(type_builder);
                    type_options.setPicker(tempType);//添加选择数据
                    type_options.show();
                    break;
                case R.id.ll_contractDepartment_recepitBillContractFiltrateActivity:
                    final List<String> departmentNames = new ArrayList<>();
                    departmentNames.add("请选择");
                    for (Department department : departments) {
                        departmentNames.add(department.getName());
                    }
                    OptionsPickerView.Builder departmentName_builder = new OptionsPickerView.Builder(RecepitBillContractFiltrateActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            if (options1 == 0) {
                                departmentId = "";
                                tv_contractDepartment.setText("");
                            } else {
                                // Subtracting one skips the placeholder: picking position 3
                                // selects departments.get(2).
                                departmentId = departments.get(options1 - 1).get_id();
                                tv_contractDepartment.setText(departments.get(options1 - 1).getName());
                            }
                        }
                    });

                    departmentName_builder.setCyclic(false, false, false);
                    OptionsPickerView<String> departmentName_options = new OptionsPickerView<>(departmentName_builder);
                    departmentName_options.setPicker(departmentNames);//添加选择数据
                    departmentName_options.show();
                    break;
                case R.id.bt_comfirm_recepitBillContractFiltrateActivity:
                    // Edit boxes are read only here; picker-driven fields such as status,
                    // assigneeId, typeId and departmentId already hold their values.
                    contractName = et_contractName.getText().toString();
                    contractNo = et_contractNo.getText().toString();
                    billContent = et_billContent.getText().toString();
                    billNo = et_billNo.getText().toString();
                    contractAmount1 = et_contractStartMoney.getText().toString();
                    contractAmount2 = et_contractEndMoney.getText().toString();
                    // The range check runs only when both amounts are filled; for example, start
                    // "500" and end "80" compare as 500 > 80, so a toast appears and the screen
                    // stays open.
                    if (!TextUtils.isEmpty(contractAmount1) && !TextUtils.isEmpty(contractAmount2) && compareAmount(contractAmount1, contractAmount2) > 0) {
                        showToast("开始金额不能大于结束金额");
                        return;
                    }
                    // The extras use the same keys init reads, so the caller can pass them back to
                    // reopen this screen with the same filter.
                    setResult(RESULT_OK, new Intent()
                            .putExtra("contractName", contractName)
                            .putExtra("contractNo", contractNo)
                            .putExtra("status", status)
                            .putExtra("assigneeId", assigneeId)
                            .putExtra("typeId", typeId)
                            .putExtra("departmentId", departmentId)
                            .putExtra("billContent", billContent)
                            .putExtra("billNo", billNo)
                            .putExtra("contractAmount1", contractAmount1)
                            .putExtra("contractAmount2", contractAmount2));
                    finish();
                    break;
                case R.id.bt_restore_recepitBillContractFiltrateActivity:
                    // Restore resets the fields to the defaults init uses and clears the labels,
                    // but neither sets a result nor closes; the cleared filter reaches the caller
                    // only after confirm.
                    contractName = "";
                    contractNo = "";
                    status = "0";
                    assigneeId = "";
                    typeId = "";
                    departmentId = "";
                    billContent = "";
                    billNo = "";
                    contractAmount1 = "";
                    contractAmount2 = "";
                    et_contractName.setText(contractName);
                    et_contractNo.setText(contractNo);
                    tv_contractState.setText("");
                    // assigneeId, typeId and departmentId were just set to empty strings, so these
                    // three labels are blanked.
                    tv_contractPeople.setText(assigneeId);
                    tv_contractReceiptType.setText(typeId);
                    tv_contractDepartment.setText(departmentId);
                    et_billContent.setText(billContent);
                    et_contractStartMoney.setText(contractAmount1);
                    et_contractEndMoney.setText(contractAmount2);
                    et_billNo.setText(billNo);
                    break;
            }
        }
    }
}
