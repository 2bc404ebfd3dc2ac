/*
 * Collects a new CRM customer's name, status, owners and mobile, plus a set of extra fields whose
 * types come from the server, and submits them as one create request. On start it reads the module
 * id and name from the launching intent, fetches the field configuration and status list, and adds
 * one CRMEditableFieldsView per field into ll_field. Each field view writes user input straight
 * back into its CRMField, so fieldList is the shared state that the submit handler later validates
 * and turns into configMap. On a successful create it broadcasts the new CRMClient under the
 * "add_crm_client" action and closes. Owner selection goes out to MemberSelectCallbackActivity and
 * comes back through onActivityResult into assignee.
 */
package com.telbetia.android.holly.uc_test.ui.crm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.CRMClient;
import com.telbetia.android.holly.uc_test.resource.CRMField;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.MemberSelectCallbackActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.dialog.ListViewDialog;
import com.telbetia.android.holly.uc_test.view.dialog.MulteSelectDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建客户页面
 */
public class CreateCrmClientActivity extends UCBaseActivity {
    /**
     * Shows the status chosen from statusList; at submit its text, not the status field, is what
     * gets sent.
     */
    private TextView tv_status;
    private TextView tv_people;//负责人
    private EditText et_name;//客户名称
    private EditText et_mobile;//客户手机
    private LinearLayout ll_field;//客户其他字段
    /**
     * Starts empty, so a submit before the configuration arrives validates no extra fields;
     * initData replaces it with the server's list.
     */
    private List<CRMField> fieldList = new ArrayList<>();
    /**
     * Stays null until queryTagTypeConfig succeeds; the status dialog passes it straight to the
     * list builder.
     */
    private List<String> statusList;//客户状态
    private UserInfo mUserInfo;
    private String crmModelId;//模块id
    private String crmModelName;//模块名称
    private String tagName = "";//名称
    private String status = "";//状态
    /**
     * Member ids of the chosen owners; sent with the create request and passed back to the picker
     * as its preselected ids.
     */
    private ArrayList<String> assignee = new ArrayList<>();//负责人Id集合
    /**
     * The fields from here to remark are private and only assigned at declaration, so
     * createCRMClient and the broadcast CRMClient receive them as empty strings.
     */
    private String address = "";
    private String postCode = "";
    private String mobile = "";
    private String email = "";
    private String fax = "";
    private String industry = "";
    private String city = "";
    private String netAddress = "";
    private String remark = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_crm_client);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to SELECT_MEMBER is handled; a cancelled picker leaves the
        // previous owners and label untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constant.RequestCode.SELECT_MEMBER:
                    if (null != data) {
                        // Clearing first makes each pick replace the whole owner list instead of
                        // adding to it.
                        assignee.clear();
                        assignee.addAll(data.getStringArrayListExtra("multiple_select"));
                        MemberDao memberDao = new MemberDao(getApplicationContext());
                        // Ids are resolved through the local MemberDao only to build the display
                        // label; assignee itself keeps the ids.
                        List<Member> members = memberDao.findMembers(assignee);
                        String temp = "";
                        for (Member member : members) {
                            temp += member.getDisplayname() + ",";
                        }
                        // Drops the trailing comma, e.g. "Ann,Bo," becomes "Ann,Bo"; the empty
                        // check avoids substring(0, -1) when no member was found.
                        tv_people.setText(TextUtils.isEmpty(temp) ? "" : temp.substring(0, temp.length() - 1));
                    }
                    break;
            }
        }
    }

    /**
     * Intent extras are read first because initView shows crmModelName and initData sends
     * crmModelId.
     */
    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        crmModelId = getIntent().getStringExtra("crmModelId");
        crmModelName = getIntent().getStringExtra("crmModelName");
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("添加客户");
        titleView.setTv_modify("提交");
        titleView.showTv_Modify(true);
        TextView tv_modelName = (TextView) findViewById(R.id.tv_modelName_createCrmClientActivity);
        et_name = (EditText) findViewById(R.id.et_name_createCrmClientActivity);
        tv_status = (TextView) findViewById(R.id.tv_status_createCrmClientActivity);
        tv_people = (TextView) findViewById(R.id.tv_people_createCrmClientActivity);
        et_mobile = (EditText) findViewById(R.id.et_mobile_createCrmClientActivity);
        ll_field = (LinearLayout) findViewById(R.id.ll_field_createCrmClientActivity);

        tv_modelName.setText(crmModelName);

        // One listener serves the back button, submit, status and owner views, dispatching on the
        // view id.
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        titleView.setBackListener(myOnClickListener);
        titleView.setTv_ModifyOnClicklistener(myOnClickListener);
        tv_status.setOnClickListener(myOnClickListener);
        tv_people.setOnClickListener(myOnClickListener);
    }

    /**
     * 初始化不同类型控件
     */
    private void initFields() {
        // Each view wraps the same CRMField instance held in fieldList, so whatever the user
        // enters there is what submit reads.
        for (CRMField crmField : fieldList) {
            CRMEditableFieldsView crmEditableFieldsView = new CRMEditableFieldsView(getApplicationContext(), crmField);
            ll_field.addView(crmEditableFieldsView);
        }
    }

    /**
     * 关闭软键盘
     */
    private void closeSoftInput() {
        // Hides the keyboard using the decor view's window token; the click handlers call this
        // before opening a dialog or picker.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 请求数据
     */
    private void initData() {
        // The progress dialog stays up until one of the callbacks below dismisses it.
        showProgress("请稍后...");
        // Both callbacks move their work onto the UI thread through CommonUtils.runOnUiThread
        // before touching views or fields.
        CommonHttpClient.getInstance().queryTagTypeConfig(mUserInfo.getAccount(), mUserInfo.getId(), crmModelId, 0, new HttpResponseCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final Map<String, Object> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result map carries the field definitions under "crmField" and the
                        // status options under "statusList"; both are unchecked casts.
                        fieldList = (List<CRMField>) result.get("crmField");
                        statusList = (List<String>) result.get("statusList");
                        // Must follow the fieldList assignment, since initFields iterates that
                        // list to build the views.
                        initFields();
                        dismissProgress();
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, final String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // On failure no field views are built, so fieldList stays empty and the
                        // status list stays null.
                        showToast(error);
                    }
                });
            }
        });
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_modify:
                    // Values are captured into fields here because the success callback later
                    // reads them to fill the broadcast CRMClient.
                    tagName = et_name.getText().toString();
                    status = tv_status.getText().toString();
                    mobile = et_mobile.getText().toString();

                    // The customer name is the only fixed input that is mandatory; status, owners
                    // and mobile may be empty.
                    if (TextUtils.isEmpty(tagName)) {
                        showToast("请填写客户名称");
                        return;
                    }

                    final Map<String, String> configMap = new HashMap<>();
                    // Walks the fields in server order; the first required field with empty
                    // content stops submission and names itself in the toast, and the partly
                    // filled map is discarded.
                    for (CRMField crmField : fieldList) {
                        if (crmField.isNeed() && TextUtils.isEmpty(crmField.getContent())) {
                            showToast("请填写" + crmField.getFieldName() + "信息");
                            return;
                        }
                        // Keys are the field ids, values the content the field views stored, which
                        // may be null for untouched optional fields.
                        configMap.put(crmField.get_id(), crmField.getContent());
                    }

                    showProgress("请稍后...");
                    // The extra-field answers travel in configMap, while the fixed customer
                    // attributes are passed as separate arguments.
                    CommonHttpClient.getInstance().createCRMClient(mUserInfo.getAccount(), mUserInfo.getId(), crmModelId, tagName, status, assignee, address, postCode, mobile, email, fax, industry, city, netAddress, remark, configMap, new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, final String result) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    showToast("创建成功");
                                    // The server's success result is used as the new client's id;
                                    // every other value is the one just submitted.
                                    CRMClient crmClient = new CRMClient();
                                    crmClient.set_id(result);
                                    crmClient.setTypeId(crmModelId);
                                    crmClient.setAccountId(mUserInfo.getAccount());
                                    crmClient.setTagName(tagName);
                                    crmClient.setStatus(status);
                                    crmClient.setAssignee(assignee);
                                    crmClient.setAddress(address);
                                    crmClient.setPostCode(postCode);
                                    crmClient.setMobile(mobile);
                                    crmClient.setEmail(email);
                                    crmClient.setFax(fax);
                                    crmClient.setIndustry(industry);
                                    crmClient.setCity(city);
                                    crmClient.setNetAddress(netAddress);
                                    crmClient.setRemark(remark);
                                    crmClient.setConfigMap(configMap);

                                    // Hands the new client to any receiver registered for
                                    // "add_crm_client", then closes the screen.
                                    sendBroadcast(new Intent("add_crm_client").putExtra("crmClient", crmClient));
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int HandlerFailure, final String result) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    showToast(result);
                                }
                            });
                        }
                    });
                    break;
                case R.id.tv_status_createCrmClientActivity:
                    closeSoftInput();
                    // Offers the configured statuses in a list dialog; picking one sets both the
                    // status field and the label.
                    ListViewDialog.Builder listBuilder = new ListViewDialog.Builder(CreateCrmClientActivity.this);
                    listBuilder.setTitle("选择客户状态").setDatas(statusList).setOnItemClickListener(new ListViewDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The position indexes statusList directly, matching the order the
                            // dialog was given.
                            status = statusList.get(position);
                            tv_status.setText(status);
                        }
                    });
                    ListViewDialog listViewDialog = listBuilder.onCreate();
                    listViewDialog.show();
                    break;
                case R.id.tv_people_createCrmClientActivity:
                    closeSoftInput();
                    // Opens the member picker with selectType 1, empty total and exclude lists,
                    // and the current assignee ids; the result returns under SELECT_MEMBER to
                    // onActivityResult.
                    startActivityForResult(new Intent(CreateCrmClientActivity.this, MemberSelectCallbackActivity.class)
                            .putExtra("selectType", 1)
                            .putExtra("totalMemberIds", new ArrayList())
                            .putExtra("excludeMemberIds", new ArrayList())
                            .putExtra("exitsMemberIds", assignee), Constant.RequestCode.SELECT_MEMBER);
                    break;
            }
        }
    }

    /**
     * 自定义添加View
     */
    private class CRMEditableFieldsView extends LinearLayout {
        /**
         * The field this view edits; all listeners below write into it, not into a copy.
         */
        private CRMField crmField;

        /**
         * Builds its child views immediately, so the field is ready for input as soon as it is
         * added to ll_field.
         */
        public CRMEditableFieldsView(Context context, CRMField crmField) {
            super(context);
            this.crmField = crmField;
            initFieldsView();
        }

        private void initFieldsView() {
            // Passing this as the root attaches the inflated layout inside this LinearLayout.
            View inflate = View.inflate(getApplicationContext(), R.layout.view_crm_editablefields, this);
            TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name_view_crmEditFields);
            final TextView tv_view = (TextView) inflate.findViewById(R.id.tv_view_crmEditFields);
            final TextView et_view = (TextView) inflate.findViewById(R.id.et_view_crmEditFields);
            tv_name.setText(crmField.getFieldName());
            // Required fields get a red label, the same isNeed flag that submit validates.
            if (crmField.isNeed()) {
                tv_name.setTextColor(CommonUtils.getColor(R.color.red));
            } else {
                tv_name.setTextColor(CommonUtils.getColor(R.color.XXXDeepGrey));
            }
            // Types 1 and 2 use the editable view and copy text on every change; types 3 to 6 use
            // the clickable label and set content only when a choice is made; any other type gets
            // no listener, so its content stays as received.
            switch (crmField.getFieldType()) {//字段类型
                case 1://1 代表字符的输入框
                    tv_view.setVisibility(GONE);
                    et_view.setVisibility(VISIBLE);
                    // Free text with multi-line input; the hint falls back to a default when the
                    // field has no tip.
                    et_view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    et_view.setHint(TextUtils.isEmpty(crmField.getFieldTip()) ? "请填写文本" : crmField.getFieldTip());
                    et_view.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Copies the full text after each edit, so the field's content always
                            // equals what is on screen, including "" after clearing.
                            crmField.setContent(s.toString());
                        }
                    });
                    break;
                case 2://2 代表数字输入框
                    tv_view.setVisibility(GONE);
                    et_view.setVisibility(VISIBLE);
                    // Numeric keyboard that also allows a decimal point; the value is still stored
                    // as the typed string.
                    et_view.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    et_view.setHint(TextUtils.isEmpty(crmField.getFieldTip()) ? "请填写数字" : crmField.getFieldTip());
                    et_view.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            crmField.setContent(s.toString());
                        }
                    });
                    break;
                // A drop-down that opens a list dialog over the field's fieldSource options.
                case 3://3 代表下拉列表
                    tv_view.setVisibility(VISIBLE);
                    et_view.setVisibility(GONE);
                    tv_view.setHint(TextUtils.isEmpty(crmField.getFieldTip()) ? "请选择" : crmField.getFieldTip());
                    tv_view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeSoftInput();
                            ListViewDialog.Builder builder = new ListViewDialog.Builder(CreateCrmClientActivity.this);
                            builder.setTitle("下拉选择").setDatas(crmField.getFieldSource()).setOnItemClickListener(new ListViewDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Stores the chosen option string itself, indexed by position
                                    // in fieldSource.
                                    crmField.setContent(crmField.getFieldSource().get(position));
                                    tv_view.setText(crmField.getContent());
                                }
                            });
                            ListViewDialog listViewDialog = builder.onCreate();
                            listViewDialog.show();
                        }
                    });
                    break;
                // Date field; the picker shows year, month and day only.
                case 4://4 代表时间
                    tv_view.setVisibility(VISIBLE);
                    et_view.setVisibility(GONE);
                    tv_view.setHint(TextUtils.isEmpty(crmField.getFieldTip()) ? "请选择时间" : crmField.getFieldTip());
                    tv_view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeSoftInput();
                            TimePickerView pvTime = new TimePickerView.Builder(CreateCrmClientActivity.this, new TimePickerView.OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {//选中事件回调
                                    // Stores the date as text, e.g. the 5th of March 2021 becomes
                                    // "2021-03-05", and shows the same string.
                                    crmField.setContent(CommonUtils.getDate(date, "yyyy-MM-dd"));
                                    tv_view.setText(crmField.getContent());
                                }
                            }).setType(TimePickerView.Type.YEAR_MONTH_DAY).isCyclic(false).setOutSideCancelable(false).setDate(CommonUtils.getCalendar(new Date())).build();
                            pvTime.show();
                        }
                    });
                    break;
                // Single choice behaves like the drop-down in case 3, differing only in the dialog
                // title.
                case 5://5 代表单选列表
                    tv_view.setVisibility(VISIBLE);
                    et_view.setVisibility(GONE);
                    tv_view.setHint(TextUtils.isEmpty(crmField.getFieldTip()) ? "请选择" : crmField.getFieldTip());
                    tv_view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeSoftInput();
                            ListViewDialog.Builder builder = new ListViewDialog.Builder(CreateCrmClientActivity.this);
                            builder.setTitle("单选").setDatas(crmField.getFieldSource()).setOnItemClickListener(new ListViewDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    crmField.setContent(crmField.getFieldSource().get(position));
                                    tv_view.setText(crmField.getContent());
                                }
                            });
                            ListViewDialog listViewDialog = builder.onCreate();
                            listViewDialog.show();
                        }
                    });
                    break;
                // Multiple choice; the selection is kept as one string in the field's content.
                case 6://6 代表多选列表
                    tv_view.setVisibility(VISIBLE);
                    et_view.setVisibility(GONE);
                    tv_view.setHint(TextUtils.isEmpty(crmField.getFieldTip()) ? "请选择" : crmField.getFieldTip());
                    tv_view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeSoftInput();
                            MulteSelectDialog.Builder builder = new MulteSelectDialog.Builder(CreateCrmClientActivity.this);
                            // Wraps the stored content in brackets so changeStringToList can turn
                            // it back into a list, preselecting earlier choices when the dialog is
                            // reopened.
                            builder.setData(crmField.getFieldSource()).setSelectData(CommonUtils.changeStringToList("[" + crmField.getContent() + "]")).setTitle("多选").setSelectItemListener(new CommonInterface.MulteSelectListener() {
                                @Override
                                public void onSelect(List<String> selectList) {
                                    // Converts the chosen items back into one string with
                                    // getStringForList, the form that the line above parses on the
                                    // next open.
                                    crmField.setContent(CommonUtils.getStringForList(selectList));
                                    tv_view.setText(crmField.getContent());
                                }
                            });
                            MulteSelectDialog multeSelectDialog = builder.onCreate();
                            multeSelectDialog.show();
                        }
                    });
                    break;
            }
        }
    }
}
