/*
 * Shows an editable form for one CRM contact: it is empty when the intent's type is 0 and
 * prefilled from a serialized CRMContact extra when it is 1. Phone and email rows live in two
 * FunctionItem lists that the activity shares with two MyAdapter instances. The row views write
 * edits straight back into those items, so on save the lists are flattened into
 * "title|content|desc" strings. Save checks the name and then calls create (type 0) or update
 * (type 1) on CommonHttpClient. Delete is offered only for type 1, and every successful request
 * broadcasts its outcome and finishes the activity.
 */
package com.telbetia.android.holly.uc_test.ui.crm;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.CRMContact;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.MyAutoListView;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.dialog.ListViewDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The lifecycle is onCreate, then init, then initView, and every later action is driven from the
 * click listeners wired at the end of initView.
 */
public class CreateCrmContactActivity extends UCBaseActivity {

    private EditText et_nane,et_age,et_office,et_weixin,et_qq,et_favorite,et_workAddress,et_houseAddress,et_familyRemark,et_remark;
    private TextView tv_sex,tv_englishBirthday,tv_lunarBirthday;

    /**
     * Mode flag read from the "type" extra: 0 builds a new contact and 1 edits the contact passed
     * in "crmContact". Any other value leaves both row lists empty, and save then sends nothing.
     */
    private int type;
    /**
     * Both ids come from the intent and are passed unchanged to the create and update requests;
     * delete uses only the contact's own id.
     */
    private String crmModelId,clientId;

    private UserInfo mUserInfo;
    /**
     * The activity owns these lists and hands the same references to the adapters, so row edits
     * made in the adapters are exactly what the save handler reads back.
     */
    private List<FunctionItem> mobileFunctionItems,emailFunctionItems;
    private MyAdapter myMobileAdapter,myEmailAdapter;
    /**
     * Choices for the row-title picker. The last entry of each list is compared by text in
     * MyAdapter to open the custom-name dialog instead of using the entry directly.
     */
    private List<String> mobileTypeNames,emailTypeNames;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_crm_contact);

        init();
    }


    private void init()
    {
        // A missing "type" extra defaults to 0, so the screen opens in create mode.
        type = getIntent().getIntExtra("type",0);
        crmModelId = getIntent().getStringExtra("crmModelId");
        clientId = getIntent().getStringExtra("clientId");


        mUserInfo = UCApplication.getUserInfo();


        mobileFunctionItems = new ArrayList<>();
        emailFunctionItems = new ArrayList<>();

        mobileTypeNames = new ArrayList<>();
        emailTypeNames = new ArrayList<>();

        // The first entry matches the default title given to every new row, and the last must stay
        // the same string the adapter checks for custom names.
        mobileTypeNames.add("家庭");
        mobileTypeNames.add("工作");
        mobileTypeNames.add("手机");
        mobileTypeNames.add("主要");
        mobileTypeNames.add("其他");
        mobileTypeNames.add("自定义");

        emailTypeNames.add("家庭");
        emailTypeNames.add("工作");
        emailTypeNames.add("其他");
        emailTypeNames.add("自定义");


        // initView fills the lists created above, so it must run after them.
        initView();
    }


    private void initView()
    {
        TitleView titleView = findViewById(R.id.titleView);
        titleView.setTitle(type == 0 ? "新建联系人" : "查看联系人");
        titleView.setTv_modify("保存");
        titleView.showTv_Modify(true);
        titleView.setTv0("删除");
        // The delete action appears only in edit mode because deletion needs the id of an existing
        // contact.
        titleView.showTv0(type == 1);

        et_nane = findViewById(R.id.et_nane_createCrmContactActivity);
        tv_sex = findViewById(R.id.tv_sex_createCrmContactActivity);

        MyAutoListView mListView_mobile = findViewById(R.id.myAutoListView_mobile_createCrmContactActivity);
        MyAutoListView mListView_email = findViewById(R.id.myAutoListView_email_createCrmContactActivity);

        et_age = findViewById(R.id.et_age_createCrmContactActivity);
        et_office = findViewById(R.id.et_office_createCrmContactActivity);
        et_weixin = findViewById(R.id.et_weixin_createCrmContactActivity);
        et_qq = findViewById(R.id.et_QQ_createCrmContactActivity);
        et_favorite = findViewById(R.id.et_favorite_createCrmContactActivity);

        tv_englishBirthday = findViewById(R.id.tv_englishBirthday_createCrmContactActivity);
        tv_lunarBirthday = findViewById(R.id.tv_lunarBirthday_createCrmContactActivity);

        et_workAddress = findViewById(R.id.et_workAddress_createCrmContactActivity);
        et_houseAddress = findViewById(R.id.et_houseAddress_createCrmContactActivity);
        et_familyRemark = findViewById(R.id.et_familyRemark_createCrmContactActivity);
        et_remark = findViewById(R.id.et_remark_createCrmContactActivity);


        // Each list always gets at least one row, because row 0 carries the add button and an
        // empty list would leave the user no way to add entries.
        if(type == 0)
        {
            mobileFunctionItems.add(new FunctionItem("家庭","",""));
            emailFunctionItems.add(new FunctionItem("家庭","",""));
        }
        else if(type == 1)
        {
            // In mode 1 this extra must be present. updateCrmContact and deleteCrmContact read it
            // again later to get the contact id.
            CRMContact crmContact = (CRMContact) getIntent().getSerializableExtra("crmContact");

            et_nane.setText(crmContact.getName());
            tv_sex.setText(crmContact.getSex() == 0?"男":"女");


            // Entries are stored as "title|content|desc"
            List<String> mobileData  = crmContact.getMobileData();
            if(mobileData.size() == 0)
            {
                mobileFunctionItems.add(new FunctionItem("家庭","",""));
            }
            else
            {
                for(String s : mobileData)
                {
                    // A limit of -1 keeps trailing empty fields, so "Work|12345|" still splits
                    // into three elements with an empty desc instead of two.
                    String[] split = s.split("\\|",-1);
                    mobileFunctionItems.add(new FunctionItem(split[0],split[1],split[2]));
                }
            }


            List<String> emailData = crmContact.getEmailData();
            if(emailData.size() == 0)
            {
                emailFunctionItems.add(new FunctionItem("家庭","",""));
            }
            else
            {
                for(String s : emailData)
                {
                    String[] split = s.split("\\|",-1);
                    emailFunctionItems.add(new FunctionItem(split[0],split[1],split[2]));
                }
            }

            // Concatenating with "" turns the numeric age into text for the EditText; the save
            // path reads it back and sends it as a String.
            et_age.setText("" + crmContact.getAge());
            et_office.setText(crmContact.getJob());
            et_weixin.setText(crmContact.getWeixin());
            et_qq.setText(crmContact.getQq());
            et_favorite.setText(crmContact.getPersonalHobby());

            tv_englishBirthday.setText(crmContact.getEnglishBirthday());
            tv_lunarBirthday.setText(crmContact.getLunarBirthday());

            et_workAddress.setText(crmContact.getWorkAddress());
            et_houseAddress.setText(crmContact.getHouseAddress());
            et_familyRemark.setText(crmContact.getFamilyRemark());
            et_remark.setText(crmContact.getRemark());
        }

        // Adapter type 0 configures rows for phone numbers and type 1 configures them for emails.
        myMobileAdapter = new MyAdapter(0,mobileFunctionItems);
        mListView_mobile.setAdapter(myMobileAdapter);

        myEmailAdapter = new MyAdapter(1,emailFunctionItems);
        mListView_email.setAdapter(myEmailAdapter);

        // One listener serves every clickable view in the title bar and the form, and it
        // dispatches on the view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        titleView.setTv0OnClicklistener(listener);
        tv_sex.setOnClickListener(listener);
        tv_englishBirthday.setOnClickListener(listener);
        tv_lunarBirthday.setOnClickListener(listener);
    }


    private class MyOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            switch (view.getId())
            {
                case R.id.ll_pb_title_back:
                    finish();
                    break;

                case R.id.tv0:
                    // Deletion runs only after the user confirms in this dialog; cancelling does
                    // nothing.
                    DialogUtils.showCustomTextViewDialog(CreateCrmContactActivity.this, "提示",
                            "是否删除该表单", false, "删除", "取消", new CommonInterface.PositiveListener() {
                        @Override
                        public void onPositive() {

                            deleteCrmContact();
                        }
                    });
                    break;


                case R.id.tv_modify:
                    // Every field is read at tap time, so the values reflect the latest edits,
                    // including the picker results written into the TextViews.
                    final String name = et_nane.getText().toString();
                    final String sex = tv_sex.getText().toString();
                    final String age = et_age.getText().toString();
                    final String offic = et_office.getText().toString();
                    final String weixin = et_weixin.getText().toString();
                    final String qq = et_qq.getText().toString();
                    final String favorite = et_favorite.getText().toString();
                    final String englishBirthday = tv_englishBirthday.getText().toString();
                    final String lunarBirthday = tv_lunarBirthday.getText().toString();
                    final String workAddress = et_workAddress.getText().toString();
                    final String houseAddress = et_houseAddress.getText().toString();
                    final String familyRemark = et_familyRemark.getText().toString();
                    final String remark = et_remark.getText().toString();

                    // The name is the only required field. Every other field may be sent empty.
                    if(TextUtils.isEmpty(name))
                    {
                        showToast("请输入姓名");
                        return;
                    }

                    List<String> mobileList = new ArrayList<>();
                    List<String> emailList = new ArrayList<>();

                    for(FunctionItem functionItem : mobileFunctionItems)
                    {
                        // A row whose content and desc are both empty is dropped even if its title
                        // was changed, so the untouched default row is never sent.
                        if(TextUtils.isEmpty(functionItem.getContent()) && TextUtils.isEmpty(functionItem.getDesc()))
                        {
                            continue;
                        }

                        // The row is encoded in the same format the prefill code splits: title
                        // "Work", content "12345" and an empty desc become "Work|12345|".
                        mobileList.add(functionItem.getTitle() + "|" + functionItem.getContent() + "|" + functionItem.getDesc());
                    }


                    for(FunctionItem functionItem : emailFunctionItems)
                    {
                        if(TextUtils.isEmpty(functionItem.getContent()) && TextUtils.isEmpty(functionItem.getDesc()))
                        {
                            continue;
                        }

                        emailList.add(functionItem.getTitle() + "|" + functionItem.getContent() + "|" + functionItem.getDesc());
                    }



                    // The mode decides the request. Types other than 0 and 1 fall through without
                    // sending anything, and the activity stays open.
                    if(type == 0)
                    {
                        // Sex is sent as 0 only when the label equals the first picker option. Any
                        // other text, including an empty label, becomes 1. lunarBirthday is passed
                        // before englishBirthday to match the parameter order.
                        addCrmContact(name,sex.equals("男") ? 0 : 1,mobileList,emailList,age,offic,weixin,qq,favorite,lunarBirthday,englishBirthday,workAddress,houseAddress,familyRemark,remark);
                    }
                    else if(type == 1)
                    {
                        updateCrmContact(name,sex.equals("男") ? 0 : 1,mobileList,emailList,age,offic,weixin,qq,favorite,lunarBirthday,englishBirthday,workAddress,houseAddress,familyRemark,remark);
                    }
                    break;


                case R.id.tv_sex_createCrmContactActivity:
                    final List<String> sexs = new ArrayList<>();
                    sexs.add("男");
                    sexs.add("女");

                    // Wheels do not wrap, and tapping outside does not dismiss the picker, so the
                    // user must confirm or use the picker's own cancel.
                    final OptionsPickerView.Builder sex_builder = new OptionsPickerView.Builder(CreateCrmContactActivity.this,
                            new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View v) {

                                    // options1 is the index in the single-column picker and
                                    // selects directly from the two-element list above.
                                    tv_sex.setText(sexs.get(options1));
                                }
                            }).setCyclic(false, false, false).setOutSideCancelable(false);
                    OptionsPickerView<String> sex_optionsPickerView = new OptionsPickerView<>(sex_builder);
                    sex_optionsPickerView.setPicker(sexs);
                    sex_optionsPickerView.show();
                    break;


                case R.id.tv_englishBirthday_createCrmContactActivity:
                    final TimePickerView eng_pickerView = new TimePickerView.Builder(CreateCrmContactActivity.this,
                            new TimePickerView.OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {

                                    // The chosen date is stored as text in yyyy-MM-dd form, for
                                    // example 1990-03-07, and is sent exactly as shown.
                                    tv_englishBirthday.setText(CommonUtils.getDate(date,"yyyy-MM-dd"));
                                }
                            }).setType(TimePickerView.Type.YEAR_MONTH_DAY).isCyclic(false)
                            .setOutSideCancelable(false)
                            .setDate(CommonUtils.getCalendar(new Date()))
                            .build();
                    eng_pickerView.show();
                    break;


                case R.id.tv_lunarBirthday_createCrmContactActivity:
                    final TimePickerView lunar_pickerView = new TimePickerView.Builder(CreateCrmContactActivity.this,
                            new TimePickerView.OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {

                                    // Works the same way as the other birthday picker and writes
                                    // yyyy-MM-dd text into the lunar field.
                                    tv_lunarBirthday.setText(CommonUtils.getDate(date,"yyyy-MM-dd"));
                                }
                            }).setType(TimePickerView.Type.YEAR_MONTH_DAY).isCyclic(false)
                            .setOutSideCancelable(false)
                            .setDate(CommonUtils.getCalendar(new Date()))
                            .build();
                    lunar_pickerView.show();
                    break;
            }
        }
    }


    private void addCrmContact(String name,int sex,List<String> mobileList,List<String> emailList,String age,String offic,String weixin,String qq,
                               String favorite,String lunarBirthday,String englishBirthday,String workAddress,String houseAddress,String familyRemark,
                               String remark)
    {
        // The progress dialog shown here is dismissed in both the success and the failure
        // callback, so every request outcome closes it.
        showProgress("请稍后...");
        // The current user's account and id from UCApplication identify the caller, and the model
        // and client ids scope the new contact.
        CommonHttpClient.getInstance().createCRMContact(mUserInfo.getAccount(), mUserInfo.getId(), crmModelId, clientId, name, sex, mobileList, emailList, age, offic, weixin, qq, favorite, lunarBirthday, englishBirthday, workAddress, houseAddress, familyRemark, remark, new HttpResponseCallback<CRMContact>() {
            @Override
            public void onSuccess(int HandlerSuccess, final CRMContact result) {
                // View updates, toasts and finish happen only inside the Runnable handed to
                // CommonUtils.runOnUiThread.
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        showToast("创建成功");

                        // The created contact returned by the server is broadcast under the
                        // "add_crm_contact" action, limited to this app's package, so a listening
                        // screen can insert it.
                        sendBroadcast(new Intent("add_crm_contact").setPackage(getPackageName()).putExtra("crmContact",result));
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
                        // The server's error text is shown as is, and the form stays open so the
                        // user can retry.
                        showToast(error);
                    }
                });
            }
        });
    }


    private void updateCrmContact(String name,int sex,List<String> mobileList,List<String> emailList,String age,String offic,String weixin,String qq,
                                  String favorite,String lunarBirthday,String englishBirthday,String workAddress,String houseAddress,String familyRemark,
                                  String remark)
    {
        showProgress("请稍后...");

        // The contact is re-read from the intent only to obtain its id; the edited values come
        // from the parameters.
        final CRMContact crmContact = (CRMContact) getIntent().getSerializableExtra("crmContact");

        CommonHttpClient.getInstance().updateCRMContact(mUserInfo.getAccount(), mUserInfo.getId(), crmModelId, clientId, crmContact.get_id(),
                name, sex, mobileList, emailList, age, offic, weixin, qq, favorite, lunarBirthday, englishBirthday, workAddress, houseAddress, familyRemark, remark, new HttpResponseCallback<CRMContact>() {
            @Override
            public void onSuccess(int HandlerSuccess, final CRMContact result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        showToast("更改成功");

                        // Listeners receive the server's updated contact under the "crmContact"
                        // extra of the "update_crm_contact" action.
                        sendBroadcast(new Intent("update_crm_contact").setPackage(getPackageName()).putExtra("crmContact",result));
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
    }


    private void deleteCrmContact()
    {
        showProgress("请稍后...");

        final CRMContact crmContact = (CRMContact) getIntent().getSerializableExtra("crmContact");

        // Delete needs only the user's account and id plus the contact id, not the model or client
        // ids.
        CommonHttpClient.getInstance().deleteCRMContact(mUserInfo.getAccount(), mUserInfo.getId(), crmContact.get_id(), new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(int HandlerSuccess, final String result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // On success the toast shows the result string returned by the server
                        // rather than a fixed message.
                        showToast(result);

                        // Only the deleted contact's id is broadcast, under the "id" extra, so
                        // receivers must match by id.
                        sendBroadcast(new Intent("delete_crm_contact").putExtra("id",crmContact.get_id()));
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
    }





    /**
     * Mutable model for one phone or email row. The adapter's text watchers and title picker
     * update it in place, and the save handler reads it.
     */
    private class FunctionItem
    {

        private String title,content,desc;

        public FunctionItem(String title, String content, String desc) {
            this.title = title;
            this.content = content;
            this.desc = desc;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getDesc() {
            return desc;
        }
    }


    /**
     * Renders one FunctionItem per row and edits the backing list directly. Adding or removing
     * rows changes the activity's list, and the list is then redrawn.
     */
    private class MyAdapter extends BaseAdapter
    {

        /**
         * This field shadows the activity's mode field, so inside the adapter `type` means 0 for
         * phone rows and 1 for email rows.
         */
        private int type;
        private List<FunctionItem> functionItems;


        public MyAdapter(int type, List<FunctionItem> functionItems) {
            this.type = type;
            this.functionItems = functionItems;
        }

        @Override
        public int getCount() {

            // A null list is treated as empty rather than failing.
            return functionItems == null ? 0 : functionItems.size();
        }

        @Override
        public FunctionItem getItem(int position) {
            return functionItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The item is captured as final so that every listener created below updates this
            // row's own model object.
            final FunctionItem item = getItem(position);

            // Always inflate a fresh row so the text watchers below stay bound to this item only
            CommonViewHolder commonViewHolder = CommonViewHolder.getViewHolder(getApplicationContext(),null,parent, R.layout.item_crm_mobile_email);
            TextView tv_title = commonViewHolder.getView(R.id.tv_type_item_crmMobileAndEmail);
            EditText et_content = commonViewHolder.getView(R.id.et_content_item_crmMobileAndEmail);
            EditText et_desc = commonViewHolder.getView(R.id.et_desc_item_crmMobileAndEmail);
            ImageView img_opeart = commonViewHolder.getView(R.id.img_opeart_item_crmMobileAndEmail);

            tv_title.setText(item.getTitle());
            et_content.setText(item.getContent());
            et_desc.setText(item.getDesc());
            // Only row 0 shows the add icon, and every other row shows remove, which matches the
            // click handling at the end of this method.
            img_opeart.setBackgroundResource(position == 0 ? R.drawable.add_blue_circle : R.drawable.remove_red_circle);
            // Phone rows get a numeric keyboard and email rows get a plain text keyboard.
            et_content.setInputType(type == 0 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
            et_content.setHint(type == 0 ? "请输入手机号码" : "请输入邮箱");

            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final List<String> tagNames = new ArrayList<>();
                    // A copy is taken so that index lookups in the dialog callback always match
                    // the list the dialog showed.
                    tagNames.addAll(type == 0 ? mobileTypeNames : emailTypeNames);

                    new ListViewDialog.Builder(CreateCrmContactActivity.this)
                            .setTitle("选择类型")
                            .setDatas(tagNames)
                            .setOnItemClickListener(new ListViewDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {

                                    // This position is the index chosen in the dialog; it shadows
                                    // the row position of the outer method.
                                    String typeName = tagNames.get(position);
                                    if("自定义".equals(typeName))
                                    {
                                        DialogUtils.showSingleEditTextDialog(CreateCrmContactActivity.this, "自定义", "",
                                                "请输入名称", "请输入名称",
                                                "确定", "取消", new CommonInterface.PositiveCallBackListener() {
                                                    @Override
                                                    public void onPositive(String callback) {

                                                        // The user's typed name becomes the row title.
                                                        // notifyDataSetChanged redraws the rows so the new
                                                        // title appears.
                                                        item.setTitle(callback);
                                                        notifyDataSetChanged();
                                                    }
                                                });
                                    }
                                    else
                                    {
                                        item.setTitle(typeName);
                                        notifyDataSetChanged();
                                    }
                                }
                            })
                            .onCreate()
                            .show();
                }
            });


            // The watchers are attached after the setText calls above, so filling the row does not
            // echo back into the item, and only user edits update it.
            et_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    item.setContent(s.toString());
                }
            });


            et_desc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    item.setDesc(s.toString());
                }
            });


            img_opeart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Row 0 appends a new default row at the end. Any other row removes its own
                    // item, and because FunctionItem keeps Object equality, only that exact row is
                    // removed even when another row holds the same text.
                    if(position == 0)
                    {
                        functionItems.add(new FunctionItem("家庭","",""));

                    }
                    else
                    {
                        functionItems.remove(item);
                    }
                    // Redrawing rebuilds every row, and because getView inflates fresh views, the
                    // positions and icons are recomputed from the updated list.
                    notifyDataSetChanged();
                }
            });

            // A freshly inflated view is returned for every call, so listeners left on older views
            // are never reused for a different item.
            return commonViewHolder.getConvertView();
        }
    }

}
