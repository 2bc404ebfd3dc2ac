/*
 * Lets the user edit the filter criteria for a receipt-forecast contract list. The screen is
 * started with the current filter as string extras and returns the edited set as the same eight
 * extras with RESULT_OK. init reads the extras, then initView binds and fills the views, then
 * initData loads root departments on a background thread for the department picker. Department and
 * month are picked in place through option pickers. The assignee is chosen on a separate search
 * screen, and its result arrives in onActivityResult. The string fields hold the working filter
 * that every handler reads and writes.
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
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReceiptForecastContractFiltrateActivity extends UCBaseActivity {

    private EditText et_contractName, et_contractNo, et_contractStartMoney, et_contractEndMoney, et_planNo;
    private TextView tv_contractDepartment, tv_contractPeople, tv_contractTime;

    /**
     * Working filter values, where an empty string means the criterion is unset. All eight are
     * sent back on confirm, and datetime holds a month in yyyy-MM form.
     */
    private String contractName = "", contractNo = "", departmentId = "", datetime = "", assigneeId = "", contractAmount1 = "", contractAmount2 = "", planNo = "";
    /**
     * Root departments, filled by the thread started in initData. Entry i corresponds to picker
     * row i + 1, because row 0 of the department picker is a placeholder.
     */
    private List<Department> departments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_forecast_contract_filtrate);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful member selection updates the assignee; a cancel or any other request
        // code leaves assigneeId and its label as they were.
        if (resultCode == RESULT_OK && requestCode == Constant.RequestCode.SELECT_MEMBER) {
            if (data != null) {
                assigneeId = data.getStringExtra("selectId");
                // The returned id is stored as assigneeId, and the visible label is resolved to
                // the member's display name through MemberDao.
                tv_contractPeople.setText(new MemberDao(getApplicationContext()).findMember(assigneeId).getDisplayname());
            }
        }
    }

    private void init() {
        departments = new ArrayList<Department>();
        // TextUtils.isEmpty treats a missing extra (null) and an empty one alike, so each of these
        // fields ends up as a non-null string.
        contractName = TextUtils.isEmpty(getIntent().getStringExtra("contractName")) ? "" : getIntent().getStringExtra("contractName");
        contractNo = TextUtils.isEmpty(getIntent().getStringExtra("contractNo")) ? "" : getIntent().getStringExtra("contractNo");
        departmentId = TextUtils.isEmpty(getIntent().getStringExtra("departmentId")) ? "" : getIntent().getStringExtra("departmentId");
        // Unlike the other criteria, datetime does not default to empty: with no incoming value it
        // becomes the current month formatted as yyyy-MM.
        datetime = TextUtils.isEmpty(getIntent().getStringExtra("datetime")) ? CommonUtils.getDate(new Date(), "yyyy-MM") : getIntent().getStringExtra("datetime");
        assigneeId = TextUtils.isEmpty(getIntent().getStringExtra("assigneeId")) ? "" : getIntent().getStringExtra("assigneeId");
        contractAmount1 = TextUtils.isEmpty(getIntent().getStringExtra("contractAmount1")) ? "" : getIntent().getStringExtra("contractAmount1");
        contractAmount2 = TextUtils.isEmpty(getIntent().getStringExtra("contractAmount2")) ? "" : getIntent().getStringExtra("contractAmount2");
        planNo = TextUtils.isEmpty(getIntent().getStringExtra("planNo")) ? "" : getIntent().getStringExtra("planNo");
        // initView must run after the extras are read, because it copies these fields into the
        // views and looks up the department and member names from the ids.
        initView();
        initData();   //部门
    }

    /**
     * Shows a progress dialog, then reads the root departments off the UI thread and appends them
     * to the shared list. The department picker uses whatever the list holds at the moment it is
     * tapped.
     */
    private void initData() {
        showProgress("请稍后...");
        Thread initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                departments.addAll(new DepartmentDao(CommonUtils.getContext()).findRootDepartments());
                // dismissProgress is posted back to the UI thread because the dialog belongs to
                // the UI and cannot be touched from the worker thread.
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                    }
                });
            }
        });
        initThread.start();
    }


    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("收款预测筛选");
        et_contractName = (EditText) findViewById(R.id.et_contractName_receiptForecastContractFiltrateActivity);
        et_contractNo = (EditText) findViewById(R.id.et_contractNo_receiptForecastContractFiltrateActivity);
        LinearLayout ll_contractDepartment = (LinearLayout) findViewById(R.id.ll_contractDepartment_receiptForecastContractFiltrateActivity);
        tv_contractDepartment = (TextView) findViewById(R.id.tv_contractDepartment_receiptForecastContractFiltrateActivity);
        LinearLayout ll_contractPeople = (LinearLayout) findViewById(R.id.ll_contractPeople_receiptForecastContractFiltrateActivity);
        tv_contractPeople = (TextView) findViewById(R.id.tv_contractPeople_receiptForecastContractFiltrateActivity);
        LinearLayout ll_contractTime = (LinearLayout) findViewById(R.id.ll_contractTime_receiptForecastContractFiltrateActivity);
        tv_contractTime = (TextView) findViewById(R.id.tv_contractTime_receiptForecastContractFiltrateActivity);
        et_contractStartMoney = (EditText) findViewById(R.id.et_contractStartMoney_receiptForecastContractFiltrateActivity);
        et_contractEndMoney = (EditText) findViewById(R.id.et_contractEndMoney_receiptForecastContractFiltrateActivity);
        et_planNo = (EditText) findViewById(R.id.et_planNo_receiptForecastContractFiltrateActivity);
        Button bt_save = (Button) findViewById(R.id.bt_comfirm_receiptForecastContractFiltrateActivity);
        Button bt_restore = (Button) findViewById(R.id.bt_restore_receiptForecastContractFiltrateActivity);
        et_contractName.setText(contractName);
        et_contractNo.setText(contractNo);
        // The department and assignee labels are derived from the ids through the DAOs rather than
        // passed in as extras, so only the ids round-trip between screens.
        tv_contractDepartment.setText(new DepartmentDao(getApplicationContext()).findDepartment(departmentId).getName());
        tv_contractPeople.setText(new MemberDao(getApplicationContext()).findMember(assigneeId).getDisplayname());
        tv_contractTime.setText(datetime);
        et_contractStartMoney.setText(contractAmount1);
        et_contractEndMoney.setText(contractAmount2);
        et_planNo.setText(planNo);
        // One listener instance serves every clickable view and dispatches on the view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        ll_contractDepartment.setOnClickListener(listener);
        ll_contractPeople.setOnClickListener(listener);
        ll_contractTime.setOnClickListener(listener);
        bt_save.setOnClickListener(listener);
        bt_restore.setOnClickListener(listener);
    }


    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_comfirm_receiptForecastContractFiltrateActivity:
                    // On confirm, only the free-text criteria are read from the EditTexts;
                    // departmentId, datetime and assigneeId already hold what the pickers and the
                    // member search set.
                    contractName = et_contractName.getText().toString();
                    contractNo = et_contractNo.getText().toString();
                    contractAmount1 = et_contractStartMoney.getText().toString();
                    contractAmount2 = et_contractEndMoney.getText().toString();
                    planNo = et_planNo.getText().toString();
                    // These extra keys match the ones read in init, so the caller can pass the
                    // returned values straight back in when it reopens this screen.
                    setResult(RESULT_OK, new Intent()
                            .putExtra("contractName", contractName)
                            .putExtra("contractNo", contractNo)
                            .putExtra("departmentId", departmentId)
                            .putExtra("datetime", datetime)
                            .putExtra("assigneeId", assigneeId)
                            .putExtra("contractAmount1", contractAmount1)
                            .putExtra("contractAmount2", contractAmount2)
                            .putExtra("planNo", planNo)
                    );
                    finish();
                    break;
                case R.id.bt_restore_receiptForecastContractFiltrateActivity:
                    // Reset clears both the fields and the views but keeps the screen open.
                    // datetime becomes empty here, whereas init would default it to the current
                    // month.
                    contractName = "";
                    contractNo = "";
                    departmentId = "";
                    datetime = "";
                    assigneeId = "";
                    contractAmount1 = "";
                    contractAmount2 = "";
                    planNo = "";
                    et_contractName.setText("");
                    et_contractNo.setText("");
                    tv_contractDepartment.setText("");
                    tv_contractPeople.setText("");
                    tv_contractTime.setText("");
                    et_contractStartMoney.setText("");
                    et_contractEndMoney.setText("");
                    et_planNo.setText("");
                    break;
                case R.id.ll_contractDepartment_receiptForecastContractFiltrateActivity:
                    // Row 0 is a placeholder that clears the department. For example, with
                    // departments [A, B] the rows are [placeholder, A, B], and picking row 2
                    // selects departments.get(1), which is B.
                    List<String> departmentNames = new ArrayList<>();
                    departmentNames.add("请选择");
                    for (Department department : departments) {
                        departmentNames.add(department.getName());
                    }
                    OptionsPickerView.Builder departmentName_builder = new OptionsPickerView.Builder(ReceiptForecastContractFiltrateActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            if (options1 == 0) {
                                departmentId = "";
                                tv_contractDepartment.setText("");
                            } else {
                                // The picker index is shifted down by one to skip the placeholder
                                // row when indexing into departments.
                                departmentId = departments.get(options1 - 1).get_id();
                                tv_contractDepartment.setText(departments.get(options1 - 1).getName());
                            }
                        }
                    });
                    // Cyclic scrolling is turned off, so the wheel stops at the first and last
                    // entries instead of wrapping around.
                    departmentName_builder.setCyclic(false, false, false);
                    OptionsPickerView<String> departmentName_options = new OptionsPickerView(departmentName_builder);
                    departmentName_options.setPicker(departmentNames);
                    departmentName_options.show();
                    break;
                case R.id.ll_contractPeople_receiptForecastContractFiltrateActivity:
                    // Opens the member search screen under request code SELECT_MEMBER. The chosen
                    // id comes back through onActivityResult, not through this listener.
                    CommonUtils.startSearchActivityForResult(ReceiptForecastContractFiltrateActivity.this, 0,
                            1, 0, new ArrayList<String>(), new ArrayList<String>(),
                            false, Constant.RequestCode.SELECT_MEMBER);
                    break;
                case R.id.ll_contractTime_receiptForecastContractFiltrateActivity:
                    // Offers six months: the current one (offset 0) and the next five (offsets 1
                    // to 5 via getPreAndNextMonth), each formatted as yyyy-MM.
                    final List<String> datas = new ArrayList<>();
                    datas.add(CommonUtils.getDate(new Date(), "yyyy-MM"));
                    datas.add(CommonUtils.getDate(CommonUtils.getPreAndNextMonth(new Date(), 1), "yyyy-MM"));
                    datas.add(CommonUtils.getDate(CommonUtils.getPreAndNextMonth(new Date(), 2), "yyyy-MM"));
                    datas.add(CommonUtils.getDate(CommonUtils.getPreAndNextMonth(new Date(), 3), "yyyy-MM"));
                    datas.add(CommonUtils.getDate(CommonUtils.getPreAndNextMonth(new Date(), 4), "yyyy-MM"));
                    datas.add(CommonUtils.getDate(CommonUtils.getPreAndNextMonth(new Date(), 5), "yyyy-MM"));

                    OptionsPickerView.Builder begin_builder = new OptionsPickerView.Builder(ReceiptForecastContractFiltrateActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // There is no placeholder row here, so the selected index maps
                            // directly into datas. The month can only be cleared by reset, not
                            // through this picker.
                            datetime = datas.get(options1);
                            tv_contractTime.setText(datetime);
                        }
                    });
                    begin_builder.setCyclic(false, false, false);
                    OptionsPickerView<String> begin_options = new OptionsPickerView(begin_builder);
                    begin_options.setPicker(datas);
                    begin_options.show();
                    break;
                // Back finishes the screen without calling setResult, so the caller gets a
                // cancelled result and its filter is left unchanged.
                case R.id.ll_pb_title_back:
                    finish();
                    break;
            }
        }
    }
}
