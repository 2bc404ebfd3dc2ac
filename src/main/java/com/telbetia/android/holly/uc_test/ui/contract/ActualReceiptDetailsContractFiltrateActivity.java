/*
 * Lets the user set filter criteria for a list of actual-receipt details on contracts, then hands
 * them back to the calling screen. Starting values come from intent extras and are shown in the
 * form by initView, while initData loads the root departments and the receipt-type map used by two
 * of the pickers. One click listener handles every control: date pickers, option pickers, a member
 * search screen whose answer comes back through onActivityResult, and the confirm and restore
 * buttons. Confirm checks the date and amount ranges and returns all eleven criteria under the
 * same extra keys that init reads.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 回款明细合同筛选界面
 */

public class ActualReceiptDetailsContractFiltrateActivity extends UCBaseActivity
{
    //我的登录时间（开始与结束）
    private TextView tv_contractLoginStartDate, tv_contractLoginEndDate;
    //合同所属部门
    private TextView tv_contractDepartment;
    //合同负责人
    private TextView tv_contractPeople;
    //合同名称
    private EditText et_contractName;
    //合同编码
    private EditText et_contractNo;
    //合同状态
    private TextView tv_contractState;
    //合同回款类型
    private TextView tv_contractReceiptType;
    //合同总金额（开始与结束）
    private EditText et_contractStartMoney, et_contractEndMoney;
    //计划编码
    private EditText et_planNo;

    private String beginTime;  //开始时间
    private String endTime;  //结束时间
    private String departmentId; //合同所属部门id
    private String assigneeId; //合同负责人id
    private String contractName;  //合同名称
    private String contractNo;  //合同编码
    private String status;   //合同状态
    private String typeId;    //回款类型id
    private String contractAmount1; //合同总金额(开始)
    private String contractAmount2; //合同总金额（结束）
    private String planNo;  //计划编码
    /**
     * Receipt types keyed by type id with the display name as value; filled only after a
     * successful network reply, so the type picker offers just its placeholder row until then.
     */
    private Map<String, String> typeMap;
    /**
     * Root departments backing the department picker; picker row n maps to element n - 1 because
     * row 0 is a placeholder.
     */
    private List<Department> departments;
    /**
     * Logged-in user whose account and id are sent with the type query in initData.
     */
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actual_receipt_details_contract_filtrate);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful member search is handled; a cancelled search keeps the previous
        // assignee id and name.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == Constant.RequestCode.SELECT_MEMBER)
            {
                if (data != null)
                {
                    // The search screen returns the chosen member id under "selectId", and the
                    // name shown is looked up in the local member table by that id.
                    assigneeId = data.getStringExtra("selectId");
                    tv_contractPeople.setText(new MemberDao(getApplicationContext()).findMember(assigneeId).getDisplayname());
                }
            }
        }

    }

    /**
     * Field defaults must be set before initView, which copies them into the views, and the
     * collections must exist before initData's callbacks add to them.
     */
    private void init()
    {
        mUserInfo = UCApplication.getUserInfo();
        typeMap = new HashMap<>();
        departments = new ArrayList<>();
        // Every extra left out or empty becomes "", so the fields can be put straight back into
        // the result intent and compared with TextUtils.isEmpty.
        beginTime = TextUtils.isEmpty(getIntent().getStringExtra("beginTime")) ? "" : getIntent().getStringExtra("beginTime");
        endTime = TextUtils.isEmpty(getIntent().getStringExtra("endTime")) ? "" : getIntent().getStringExtra("endTime");
        departmentId = TextUtils.isEmpty(getIntent().getStringExtra("departmentId")) ? "" : getIntent().getStringExtra("departmentId");
        assigneeId = TextUtils.isEmpty(getIntent().getStringExtra("assigneeId")) ? "" : getIntent().getStringExtra("assigneeId");
        contractName = TextUtils.isEmpty(getIntent().getStringExtra("contractName")) ? "" : getIntent().getStringExtra("contractName");
        contractNo = TextUtils.isEmpty(getIntent().getStringExtra("contractNo")) ? "" : getIntent().getStringExtra("contractNo");
        // Status is the one field that defaults to "0", the value meaning no status filter,
        // matching what the restore button and the picker's placeholder row set.
        status = TextUtils.isEmpty(getIntent().getStringExtra("status")) ? "0" : getIntent().getStringExtra("status");
        typeId = TextUtils.isEmpty(getIntent().getStringExtra("typeId")) ? "" : getIntent().getStringExtra("typeId");
        contractAmount1 = TextUtils.isEmpty(getIntent().getStringExtra("contractAmount1")) ? "" : getIntent().getStringExtra("contractAmount1");
        contractAmount2 = TextUtils.isEmpty(getIntent().getStringExtra("contractAmount2")) ? "" : getIntent().getStringExtra("contractAmount2");
        planNo = TextUtils.isEmpty(getIntent().getStringExtra("planNo")) ? "" : getIntent().getStringExtra("planNo");
        initView();
        initData();
    }

    private void initView()
    {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("回款明细筛选");
        tv_contractLoginStartDate = (TextView) findViewById(R.id.tv_contractLoginStartDate_actualReceiptDetailsContractFiltrateActivity);
        tv_contractLoginEndDate = (TextView) findViewById(R.id.tv_contractLoginEndDate_actualReceiptDetailsContractFiltrateActivity);
        LinearLayout ll_contractDepartment = (LinearLayout) findViewById(R.id.ll_contractDepartment_actualReceiptDetailsContractFiltrateActivity);
        tv_contractDepartment = (TextView) findViewById(R.id.tv_contractDepartment_actualReceiptDetailsContractFiltrateActivity);
        LinearLayout ll_contractPeople = (LinearLayout) findViewById(R.id.ll_contractPeople_actualReceiptDetailsContractFiltrateActivity);
        tv_contractPeople = (TextView) findViewById(R.id.tv_contractPeople_actualReceiptDetailsContractFiltrateActivity);
        et_contractName = (EditText) findViewById(R.id.et_contractName_actualReceiptDetailsContractFiltrateActivity);
        et_contractNo = (EditText) findViewById(R.id.et_contractNo_actualReceiptDetailsContractFiltrateActivity);
        LinearLayout ll_contractState = (LinearLayout) findViewById(R.id.ll_contractState_actualReceiptDetailsContractFiltrateActivity);
        tv_contractState = (TextView) findViewById(R.id.tv_contractState_actualReceiptDetailsContractFiltrateActivity);
        LinearLayout ll_contractReceiptType = (LinearLayout) findViewById(R.id.ll_contractReceiptType_actualReceiptDetailsContractFiltrateActivity);
        tv_contractReceiptType = (TextView) findViewById(R.id.tv_contractReceiptType_actualReceiptDetailsContractFiltrateActivity);
        et_contractStartMoney = (EditText) findViewById(R.id.et_contractStartMoney_actualReceiptDetailsContractFiltrateActivity);
        et_contractEndMoney = (EditText) findViewById(R.id.et_contractEndMoney_actualReceiptDetailsContractFiltrateActivity);
        et_planNo = (EditText) findViewById(R.id.et_planNo_actualReceiptDetailsContractFiltrateActivity);
        Button bt_save = (Button) findViewById(R.id.bt_comfirm_actualReceiptDetailsContractFiltrateActivity);
        Button bt_restore = (Button) findViewById(R.id.bt_restore_actualReceiptDetailsContractFiltrateActivity);

        tv_contractLoginStartDate.setText(beginTime);
        tv_contractLoginEndDate.setText(endTime);
        // Department and member names are looked up in local tables by id; the lookup runs even
        // when the id is the "" default.
        tv_contractDepartment.setText(new DepartmentDao(CommonUtils.getContext()).findDepartment(departmentId).getName());
        tv_contractPeople.setText(new MemberDao(CommonUtils.getContext()).findMember(assigneeId).getDisplayname());
        et_contractName.setText(contractName);
        et_contractNo.setText(contractNo);

        //1表示未签，2表示已签，3表示关闭，4表示作废，默认传0
        if ("1".equals(status))
        {
            tv_contractState.setText("未签");
        }
        else if ("2".equals(status))
        {
            tv_contractState.setText("已签");
        }
        else if ("3".equals(status))
        {
            tv_contractState.setText("关闭");
        }
        else if ("4".equals(status))
        {
            tv_contractState.setText("作废");
        }

        et_contractStartMoney.setText(contractAmount1);
        et_contractEndMoney.setText(contractAmount2);
        et_planNo.setText(planNo);
        // A single listener instance serves every clickable view and tells them apart by view id.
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

    private void initData()
    {
        showProgress("请稍后...");
        // Fetches the contract types for this user; a progress dialog stays up until one of the
        // two callbacks dismisses it.
        CommonHttpClient.getInstance().queryContractTypeAndProject(mUserInfo.getAccount(), mUserInfo.getId(), 1, new HttpResponseCallback<Map<String, Object>>()
        {
            @Override
            public void onSuccess(int HandlerSuccess, final Map<String, Object> result)
            {


                // The department list is read from the local table inside the success callback,
                // before switching to the UI thread.
                departments.addAll(new DepartmentDao(CommonUtils.getContext()).findRootDepartments());

                CommonUtils.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dismissProgress();
                        // The reply's "typeMap" entry is cast unchecked to a String-to-String map
                        // and merged into typeMap.
                        ActualReceiptDetailsContractFiltrateActivity.this.typeMap.putAll((Map<String, String>) result.get("typeMap"));
                    }
                });

            }

            @Override
            public void onFailure(int HandlerFailure, final String error)
            {

                // On failure typeMap and departments stay empty, so both pickers offer only their
                // placeholder row.
                CommonUtils.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dismissProgress();
                        showToast(error);
                    }
                });

            }
        });
    }

    private class MyOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                // Back control of the title view, registered through setBackListener; it closes
                // the screen with no result set.
                case R.id.ll_pb_title_back:
                    finish();
                    break;

                //我的登录时间
                case R.id.tv_contractLoginStartDate_actualReceiptDetailsContractFiltrateActivity:
                    // The picker opens on the current date; the chosen day is stored as a
                    // yyyy-MM-dd string, the same format the confirm button parses.
                    TimePickerView begin_pickerView = new TimePickerView.Builder(ActualReceiptDetailsContractFiltrateActivity.this, new TimePickerView.OnTimeSelectListener()
                    {
                        @Override
                        public void onTimeSelect(Date date, View v)
                        {
                            beginTime = CommonUtils.getDate(date, "yyyy-MM-dd");
                            tv_contractLoginStartDate.setText(beginTime);
                        }
                    })
                            .setDate(CommonUtils.getCalendarZoneTime(new Date()))
                            .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                            .isCyclic(false)
                            .build();
                    begin_pickerView.show();
                    break;

                // Same flow as the start date, but writes endTime; the two dates are checked
                // against each other only on confirm.
                case R.id.tv_contractLoginEndDate_actualReceiptDetailsContractFiltrateActivity:
                    TimePickerView end_pickerView = new TimePickerView.Builder(ActualReceiptDetailsContractFiltrateActivity.this, new TimePickerView.OnTimeSelectListener()
                    {
                        @Override
                        public void onTimeSelect(Date date, View v)
                        {
                            endTime = CommonUtils.getDate(date, "yyyy-MM-dd");
                            tv_contractLoginEndDate.setText(endTime);
                        }
                    })
                            .setDate(CommonUtils.getCalendarZoneTime(new Date()))
                            .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                            .isCyclic(false)
                            .build();
                    end_pickerView.show();
                    break;
                case R.id.ll_contractDepartment_actualReceiptDetailsContractFiltrateActivity:
                    List<String> departmentNames = new ArrayList<>();
                    // Row 0 is a placeholder that clears the department filter, which shifts every
                    // real department down by one row.
                    departmentNames.add("请选择");
                    for (Department department : departments)
                    {
                        departmentNames.add(department.getName());
                    }
                    OptionsPickerView.Builder departmentName_builder = new OptionsPickerView.Builder(ActualReceiptDetailsContractFiltrateActivity.this, new OptionsPickerView.OnOptionsSelectListener()
                    {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v)
                        {
                            if (options1 == 0)
                            {
                                departmentId = "";
                                tv_contractDepartment.setText("");
                            }
                            else
                            {
                                // Row index minus one gives the list position: choosing row 2
                                // selects departments.get(1) and stores its id.
                                departmentId = departments.get(options1 - 1).get_id();
                                tv_contractDepartment.setText(departments.get(options1 - 1).getName());
                            }
                        }
                    });
                    departmentName_builder.setCyclic(false, false, false);
                    OptionsPickerView<String> departmentName_options = new OptionsPickerView<String>(departmentName_builder);
                    departmentName_options.setPicker(departmentNames);
                    departmentName_options.show();
                    break;
                case R.id.ll_contractPeople_actualReceiptDetailsContractFiltrateActivity:
                    // Opens the member search screen; its reply arrives in onActivityResult under
                    // the SELECT_MEMBER request code.
                    CommonUtils.startSearchActivityForResult(ActualReceiptDetailsContractFiltrateActivity.this, 0, 1, 0, new ArrayList<String>(),
                            new ArrayList<String>(), false, Constant.RequestCode.SELECT_MEMBER);
                    break;

                case R.id.ll_contractState_actualReceiptDetailsContractFiltrateActivity:
                    // Row order matters: each row index doubles as the status code sent back, so
                    // the list must stay aligned with the codes 1 to 4.
                    final List<String> tempStatus = new ArrayList<>();
                    tempStatus.add("请选择");
                    tempStatus.add("未签");
                    tempStatus.add("已签");
                    tempStatus.add("关闭");
                    tempStatus.add("作废");

                    OptionsPickerView.Builder states_builder = new OptionsPickerView.Builder(ActualReceiptDetailsContractFiltrateActivity.this, new OptionsPickerView.OnOptionsSelectListener()
                    {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v)
                        {
                            // The placeholder row resets status to "0", the no-filter value,
                            // instead of "".
                            if (options1 == 0)
                            {
                                status = "0";
                                tv_contractState.setText("");
                            }
                            else
                            {
                                //1表示未签，2表示已签，3表示关闭，4表示作废，默认传0
                                status = options1 + "";
                                tv_contractState.setText(tempStatus.get(options1));
                            }
                        }
                    });
                    states_builder.setCyclic(false, false, false);
                    OptionsPickerView<String> status_options = new OptionsPickerView<String>(states_builder);
                    status_options.setPicker(tempStatus);
                    status_options.show();
                    break;


                case R.id.ll_contractReceiptType_actualReceiptDetailsContractFiltrateActivity:
                    // Picker rows are the map's display names in its iteration order, after the
                    // placeholder row.
                    final List<String> tempType = new ArrayList<>();
                    tempType.add("请选择");
                    Iterator<Map.Entry<String, String>> iterator = typeMap.entrySet().iterator();
                    while (iterator.hasNext())
                    {
                        Map.Entry<String, String> entry = iterator.next();
                        tempType.add(entry.getValue());
                    }
                    OptionsPickerView.Builder type_builder = new OptionsPickerView.Builder(ActualReceiptDetailsContractFiltrateActivity.this, new OptionsPickerView.OnOptionsSelectListener()
                    {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v)
                        {
                            String name;
                            // Row 0 clears the type filter; any other row is mapped back to an id
                            // by display name, not by position.
                            if (options1 == 0)
                            {
                                typeId = "";
                                tv_contractReceiptType.setText("");
                            }
                            else
                            {
                                name = tempType.get(options1);
                                // Scans for the first entry whose name equals the chosen row; if
                                // two types shared a name, the first one met in iteration order
                                // would supply the id.
                                Iterator<Map.Entry<String, String>> iterator = typeMap.entrySet().iterator();
                                while (iterator.hasNext())
                                {
                                    Map.Entry<String, String> entry = iterator.next();
                                    if (name.equals(entry.getValue()))
                                    {
                                        typeId = entry.getKey();
                                        tv_contractReceiptType.setText(entry.getValue());
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    type_builder.setCyclic(false, false, false);
                    OptionsPickerView<String> type_options = new OptionsPickerView<String>(type_builder);
                    type_options.setPicker(tempType);
                    type_options.show();

                    break;

                case R.id.bt_comfirm_actualReceiptDetailsContractFiltrateActivity:
                    // Text typed in the edit fields is only copied into the fields here, so typing
                    // and then leaving with the back control returns nothing.
                    contractName = et_contractName.getText().toString();
                    contractNo = et_contractNo.getText().toString();
                    contractAmount1 = et_contractStartMoney.getText().toString();
                    contractAmount2 = et_contractEndMoney.getText().toString();
                    planNo = et_planNo.getText().toString();

                    // The order check runs only when both dates are set; one open end is allowed,
                    // and equal dates pass because only a strictly later start is rejected.
                    if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime))
                    {
                        // Both strings were written as yyyy-MM-dd by the pickers or passed in the
                        // same way, so parsing them with that pattern yields comparable
                        // millisecond values.
                        long time1 = CommonUtils.getDate(beginTime, "yyyy-MM-dd").getTime();
                        long time2 = CommonUtils.getDate(endTime, "yyyy-MM-dd").getTime();
                        if (time1 > time2)
                        {
                            showToast("开始时间不能大于结束时间");
                            return;
                        }
                    }

                    // Amounts are compared by a helper from another filter screen; a positive
                    // result means the start amount is larger and the return stops confirmation.
                    if (!TextUtils.isEmpty(contractAmount1) && !TextUtils.isEmpty(contractAmount2))
                    {
                        // Example: start "500" and end "100" give a positive result, show the
                        // toast, and the screen stays open with the entered values.
                        if (RecepitBillContractFiltrateActivity.compareAmount(contractAmount1, contractAmount2) > 0)
                        {
                            showToast("开始金额不能大于结束金额");
                            return;
                        }
                    }
                    // Result keys match the extra names read in init, so the caller can pass these
                    // values back in to reopen the form in the same state.
                    setResult(RESULT_OK, new Intent().putExtra("beginTime", beginTime).putExtra("endTime", endTime)
                            .putExtra("departmentId", departmentId).putExtra("assigneeId", assigneeId).putExtra("contractName", contractName)
                            .putExtra("contractNo", contractNo).putExtra("status", status).putExtra("typeId", typeId)
                            .putExtra("contractAmount1", contractAmount1).putExtra("contractAmount2", contractAmount2).putExtra("planNo", planNo));
                    finish();
                    break;

                case R.id.bt_restore_actualReceiptDetailsContractFiltrateActivity:

                    // Fields go back to the same values init uses for absent extras, with status
                    // "0" and everything else "".
                    beginTime = "";
                    endTime = "";
                    departmentId = "";
                    assigneeId = "";
                    contractName = "";
                    contractNo = "";
                    status = "0";
                    typeId = "";
                    contractAmount1 = "";
                    contractAmount2 = "";
                    planNo = "";

                    // The views are cleared as well; restore neither sets a result nor closes the
                    // screen, so the cleared filter only reaches the caller after confirm.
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
            }
        }
    }
}
