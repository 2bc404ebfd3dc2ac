/*
 * Shows one CRM client and lets the user edit it, delete it and add follow-up entries to it.
 * onCreate calls init, which resets the shared lists, wires the views through initView and then
 * loads the client with initData. When that load succeeds, the lists are filled and setView builds
 * one editable row per custom field. Those rows write straight into the same CRMField objects that
 * the save handler later reads. Follow-ups come from typed text, file uploads, sign-ins and
 * per-entry comments, and each is inserted at the top of followList. A broadcast receiver keeps
 * the contact list in step with edits made on other screens.
 */
package com.telbetia.android.holly.uc_test.ui.crm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.CRMClient;
import com.telbetia.android.holly.uc_test.resource.CRMContact;
import com.telbetia.android.holly.uc_test.resource.CRMField;
import com.telbetia.android.holly.uc_test.resource.CRMTeamFollowComment;
import com.telbetia.android.holly.uc_test.resource.CRMTeamFollowInfo;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.FileHomeActivity;
import com.telbetia.android.holly.uc_test.ui.MemberSelectCallbackActivity;
import com.telbetia.android.holly.uc_test.ui.SignDetailActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.utils.OssFileOpearUtils;
import com.telbetia.android.holly.uc_test.view.MyAutoListView;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.dialog.ListViewDialog;
import com.telbetia.android.holly.uc_test.view.dialog.MulteSelectDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Crm客户详情
 */
public class CrmClientDetailsActivity extends UCBaseActivity {
    /**
     * View references filled in initView; the et_ prefixed ones are read when saving or sending a
     * follow-up, and the tv_ ones double as click targets for pickers.
     */
    private TitleView titleView;
    private EditText et_name, et_mobile, et_content;
    private TextView tv_status, tv_people, tv_sendSign;
    /**
     * ll_field receives one CRMEditableFieldsView per custom field, ll_mainContact is shown only
     * for classType 1, and ll_more is the "more" panel toggled by img_more.
     */
    private LinearLayout ll_field, ll_mainContact, ll_more;
    //列表适配器
    private MyListViewAdapter myListViewAdapter;
    private MyContactAdapter myContactAdapter;
    private MyTeamFollowAdapter myTeamFollowAdapter;
    //所有列表数据集合
    private List<String> moreTabNames;//更多下列表的Tab数据集合
    //类型集合
    private List<String> statusList;
    /**
     * Custom field definitions; their content values are edited by the field views and collected
     * into the map sent on save.
     */
    private List<CRMField> crmFields;
    private List<CRMContact> contactList;
    /**
     * Follow-up entries shown newest first: every local insertion uses index 0.
     */
    private List<CRMTeamFollowInfo> followList;
    //负责人集合
    private ArrayList<String> assignee;
    /**
     * Logged-in user; its account and id are the first two arguments of every request this screen
     * makes.
     */
    private UserInfo mUserInfo;
    //客户类先关
    private String clientId;
    /**
     * Null until initData succeeds; the handlers that read getTypeId, get_id or getTagName rely on
     * the load having finished.
     */
    private CRMClient crmClient;
    /**
     * Model name taken from the response's "typeName" and passed to the sign-in screen.
     */
    private String crmModelName;
    //广播对象
    private MyBroadcastReceiver receiver;

    /**
     * Inflates the layout before init, because initView looks up views in it, and only then
     * registers for the three contact broadcasts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_client_details);
        init();
        //注册广播
        receiver = new MyBroadcastReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("add_crm_contact");
        mIntentFilter.addAction("update_crm_contact");
        mIntentFilter.addAction("delete_crm_contact");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 on, a runtime receiver must declare whether other apps may reach it.
            // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app's own package. Older
            // versions limit it to senders holding this app's own permission.
            registerReceiver(receiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // The four-argument form requires the sender to hold the given permission; the final
            // null means onReceive runs on the main thread, which the adapter updates in the
            // receiver need.
            registerReceiver(receiver, mIntentFilter, Constant.BroadcaseReceiverConstant.APP_BROADCAST_PERMISSION, null);
        }
    }

    /**
     * Handles three results: the member picker, a new sign-in and a picked file. Any request that
     * is not RESULT_OK or that carries no data is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.RequestCode.SELECT_MEMBER && resultCode == Activity.RESULT_OK && data != null) {//负责人回调
            // The picker's "multiple_select" list replaces the selection, so members that were
            // deselected drop out of assignee.
            assignee.clear();
            assignee.addAll(data.getStringArrayListExtra("multiple_select"));
            // Names are joined with a trailing comma and the last character is then cut: members A
            // and B give "A,B," and then "A,B"; an empty lookup leaves "" and nothing is cut.
            List<Member> members = new MemberDao(getApplicationContext()).findMembers(assignee);
            String names = "";
            for (Member member : members) {
                names += member.getDisplayname() + ",";
            }
            tv_people.setText(TextUtils.isEmpty(names) ? "" : names.substring(0, names.length() - 1));
        } else if (requestCode == Constant.RequestCode.ADD_CRM_SIGN && resultCode == Activity.RESULT_OK && data != null) {//签到信息
            // The sign-in screen returns the new entry as a JSON string, which fastjson parses
            // into a CRMTeamFollowInfo and puts at the top of the feed.
            String crmSign = data.getStringExtra("crmSign");
            followList.add(0, JSONObject.parseObject(crmSign, CRMTeamFollowInfo.class));
            myTeamFollowAdapter.notifyDataSetChanged();
        } else if (requestCode == Constant.RequestCode.SELECT_FILES && resultCode == Activity.RESULT_OK && data != null) {//选择文件回调
            // FileHomeActivity was started with maxSelectCount 1, so only the first selected file
            // is used.
            ArrayList<FileBean> fileBeen = (ArrayList<FileBean>) data.getSerializableExtra("files");
            final FileBean fileBean = fileBeen.get(0);
            // An empty OSS id marks a file that exists only on the device; it is uploaded first
            // under a new key built from "tag/", a random UUID and the local file's suffix, so two
            // uploads never share a key.
            if (TextUtils.isEmpty(fileBean.getOssId())) {//本地文件
                //上传到OSS
                showProgress("请稍后...");
                //设置OSS对应的文件夹地址
                fileBean.setOssId("tag/" + UUID.randomUUID() + CommonUtils.getSuffixName(fileBean.getLocationPath()));
                // The upload takes both the generated id and the object key derived from it; the
                // progress dialog shown above stays up until uploadFile's callback or onFailure
                // dismisses it.
                OssFileOpearUtils.getInstant().upLoadFile(fileBean.getOssId(), OSSUtils.getInstance(CommonUtils.getContext()).getObjectKey(fileBean.getOssId())
                        , fileBean.getLocationPath(), 0, mUserInfo.getId(), new OssFileOpearUtils.FileOpearProgressResultCallBack() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onProgress(long currentSize, long totalSize) {

                            }

                            // Once the upload finishes, the public address is computed from the
                            // OSS id and the file is registered with the client. uploadFile only
                            // starts a request and posts its results through runOnUiThread.
                            @Override
                            public void onSuccess() {
                                //获取文件访问地址
                                fileBean.setAddress(OSSUtils.getInstance(getApplication()).getFileOSSUrl(fileBean.getOssId()));
                                //上传项目文件
                                uploadFile(fileBean);
                            }

                            // Failure handling is posted to the UI thread because the progress
                            // dialog and the toast are view work.
                            @Override
                            public void onFailure() {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        showToast("上次失败");
                                    }
                                });
                            }
                        });
            } else {
                // A file that already has an OSS id is already stored remotely, so it skips the
                // upload and is only registered with the client.
                uploadFile(fileBean);
            }
        }
    }

    /**
     * receiver is nulled after unregistering, so a second pass through this method does not
     * unregister it twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 初始化数据
     */
    private void init() {
        // All lists are created before initView, because the adapters built there keep references
        // to these same list objects.
        mUserInfo = UCApplication.getUserInfo();
        clientId = getIntent().getStringExtra("clientId");
        statusList = new ArrayList<>();
        crmFields = new ArrayList<>();
        contactList = new ArrayList<>();
        followList = new ArrayList<>();
        assignee = new ArrayList<>();
        moreTabNames = new ArrayList<>();
        // initView must run before initData, because the success path of initData writes into
        // views and notifies adapters that initView creates.
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Sets the save label on tv0 and shows it; the delete label is set here, but its button is
        // only shown later, when the response's isRemove is true.
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTv0("保存");
        titleView.setTv_modify("删除");
        titleView.showTv0(true);
        //初始化
        et_name = (EditText) findViewById(R.id.et_name_crmClientDetailsActivity);
        tv_status = (TextView) findViewById(R.id.tv_status_crmClientDetailsActivity);
        tv_people = (TextView) findViewById(R.id.tv_people_crmClientDetailsActivity);
        et_mobile = (EditText) findViewById(R.id.et_mobile_crmClientDetailsActivity);
        ll_field = (LinearLayout) findViewById(R.id.ll_field_crmClientDetailsActivity);
        MyAutoListView mListView = (MyAutoListView) findViewById(R.id.mListView_opeart_crmClientDetailsActivity);
        ll_mainContact = (LinearLayout) findViewById(R.id.ll_mainContact_crmClientDetailsActivity);
        TextView tv_addContact = (TextView) findViewById(R.id.tv_addContact_crmClientDetailsActivity);
        MyAutoListView mListView_mainContact = (MyAutoListView) findViewById(R.id.mListView_mainContact_crmClientDetailsActivity);
        MyAutoListView mListView_teamfollow = (MyAutoListView) findViewById(R.id.mListView_teamfollow_crmClientDetailsActivity);
        ImageView img_more = (ImageView) findViewById(R.id.img_more_crmClientDetailsActivity);
        et_content = (EditText) findViewById(R.id.et_content_crmClientDetailsActivity);
        TextView tv_send = (TextView) findViewById(R.id.tv_send_crmClientDetailsActivity);
        ll_more = (LinearLayout) findViewById(R.id.ll_more_crmClientDetailsActivity);
        TextView tv_sendFile = (TextView) findViewById(R.id.tv_sendFile_crmClientDetailsActivity);
        tv_sendSign = (TextView) findViewById(R.id.tv_sendSign_crmClientDetailsActivity);
        //设置适配器
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), moreTabNames, R.layout.item_simple_common_40);
        mListView.setAdapter(myListViewAdapter);
        //联系人Apadter
        myContactAdapter = new MyContactAdapter(getApplicationContext(), contactList, R.layout.item_crmcontact);
        mListView_mainContact.setAdapter(myContactAdapter);
        //跟进
        myTeamFollowAdapter = new MyTeamFollowAdapter(followList);
        mListView_teamfollow.setAdapter(myTeamFollowAdapter);
        //给列表添加Item事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//更多点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tabName = moreTabNames.get(position);
                if (tabName.equals("任务")) {
                    startActivity(new Intent(CrmClientDetailsActivity.this, CrmTaskListActivity.class)
                            .putExtra("clientId", clientId)
                            .putExtra("clientName", crmClient.getTagName()));
                } else if (tabName.equals("签到")) {
                    // Sign-in is started for a result so the new entry can be added to the feed
                    // through ADD_CRM_SIGN; the send-sign button below does the same.
                    startActivityForResult(new Intent(CrmClientDetailsActivity.this, CrmSignActivity.class)
                            .putExtra("crmModelName", crmModelName)
                            .putExtra("crmClient", crmClient), Constant.RequestCode.ADD_CRM_SIGN);
                } else if (tabName.equals("收款合同")) {
                    // Receipt and payment contracts open the same list screen, told apart by
                    // "type" 0 and 1.
                    startActivity(new Intent(CrmClientDetailsActivity.this, CrmContactListActivity.class)
                            .putExtra("clientId", clientId)
                            .putExtra("clientName", crmClient.getTagName())
                            .putExtra("type", 0));
                } else if (tabName.equals("付款合同")) {
                    startActivity(new Intent(CrmClientDetailsActivity.this, CrmContactListActivity.class)
                            .putExtra("clientId", clientId)
                            .putExtra("clientName", crmClient.getTagName())
                            .putExtra("type", 1));
                }
            }
        });
        // Opens the contact editor in edit mode ("type" 1), with the model and client ids taken
        // from the contact itself; saved changes come back through the update_crm_contact
        // broadcast.
        mListView_mainContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//主联系人事件
                CRMContact crmContact = contactList.get(position);
                startActivity(new Intent(CrmClientDetailsActivity.this, CreateCrmContactActivity.class)
                        .putExtra("type", 1)
                        .putExtra("crmModelId", crmContact.getTypeId())
                        .putExtra("clientId", crmContact.getTagId())
                        .putExtra("crmContact", crmContact));
            }
        });
        //跟进内容输入框焦点改变
        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Hides the more panel when the follow-up input gains focus, so the panel and the
            // keyboard are not both open.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {//有焦点
                    ll_more.setVisibility(View.GONE);
                }
            }
        });
        //添加监听事件
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        titleView.setTv0OnClicklistener(listener);
        tv_status.setOnClickListener(listener);
        tv_people.setOnClickListener(listener);
        tv_addContact.setOnClickListener(listener);
        img_more.setOnClickListener(listener);
        tv_send.setOnClickListener(listener);
        tv_sendFile.setOnClickListener(listener);
        tv_sendSign.setOnClickListener(listener);
    }

    /**
     * 初始化网络获取的Date
     */
    private void initData() {
        // Loads the client, its fields, statuses, contacts and follow-ups in one request. The
        // progress dialog shown here is dismissed in both callbacks.
        showProgress("请稍后...");
        CommonHttpClient.getInstance().queryCrmClientInfo(mUserInfo.getAccount(), mUserInfo.getId(), clientId, -3, new HttpResponseCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(int HandlerSuccess, Map<String, Object> result) {
                // The response is applied on the UI thread, since it clears and refills lists that
                // are bound to adapters.
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        //获取数据包对象
                        CRMClient tempCrmClient = (CRMClient) result.get("crmClient");
                        List<CRMField> tempCrmFields = (List<CRMField>) result.get("crmField");
                        List<String> tempStatusList = (List<String>) result.get("statusList");
                        // Unboxing casts: each of these keys has to be present in the result map,
                        // or the unboxing throws.
                        int classType = (int) result.get("classType");
                        List<Integer> modelList = (List<Integer>) result.get("modelList");
                        List<CRMContact> tempContactList = (List<CRMContact>) result.get("contactList");
                        List<CRMTeamFollowInfo> tempFollowList = (List<CRMTeamFollowInfo>) result.get("followList");
                        boolean isRemove = (boolean) result.get("isRemove");
                        //将数据赋值
                        crmClient = tempCrmClient;
                        crmModelName = (String) result.get("typeName");
                        // assignee is appended to here, while the other lists are cleared first.
                        assignee.addAll(tempCrmClient.getAssignee());
                        // Clearing and refilling keeps the same list instances, which is required
                        // because the adapters hold them.
                        statusList.clear();
                        crmFields.clear();
                        contactList.clear();
                        followList.clear();
                        moreTabNames.clear();
                        statusList.addAll(tempStatusList);
                        // The delete button is shown only when the server reports the client as
                        // removable; otherwise it stays hidden.
                        if (isRemove) titleView.showTv_Modify(true);//是否可以显示右边的按钮
                        // Each model code adds one tab label: for example, modelList [1, 3, 5]
                        // gives the tabs 任务, 签到 and 收款合同 in that order. Codes outside 1 to 7 add
                        // nothing.
                        for (Integer integer : modelList) {
                            switch (integer) {
                                case 1:
                                    moreTabNames.add("任务");
                                    break;
                                case 2:
                                    moreTabNames.add("文件");
                                    break;
                                case 3:
                                    moreTabNames.add("签到");
                                    break;
                                case 4:
                                    moreTabNames.add("表单");
                                    break;
                                case 5:
                                    moreTabNames.add("收款合同");
                                    break;
                                case 6:
                                    moreTabNames.add("付款合同");
                                    break;
                                case 7:
                                    moreTabNames.add("项目");
                                    break;
                            }
                        }
                        crmFields.addAll(tempCrmFields);
                        contactList.addAll(tempContactList);
                        followList.addAll(tempFollowList);
                        // setView gets the activity's own crmFields list, so the field views edit
                        // the same objects that the save handler iterates.
                        setView(tempCrmClient, crmFields, classType);
                        // The standalone sign-in button follows the same code, 3, that adds the 签到
                        // tab.
                        tv_sendSign.setVisibility(modelList.contains(3) ? View.VISIBLE : View.GONE);
                        myListViewAdapter.notifyDataSetChanged();
                        myContactAdapter.notifyDataSetChanged();
                        myTeamFollowAdapter.notifyDataSetChanged();
                    }
                });
            }

            // On failure the user can retry, which repeats the whole load through initData, or
            // leave the screen.
            @Override
            public void onFailure(int HandlerFailure, String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        DialogUtils.showCustomTextViewDialog(CrmClientDetailsActivity.this, "提示", "获取数据失败", false, false, true, "再试一次", "退出", new CommonInterface.PosAndNegtiveListener() {
                            @Override
                            public void onPosittive() {
                                initData();
                            }

                            @Override
                            public void onNegative() {
                                finish();
                            }
                        });
                    }
                });
            }
        });
    }

    //点击事件类
    private class MyOnClickListener implements View.OnClickListener {

        /**
         * Handles every button on the screen; cases that start requests show a progress dialog and
         * dismiss it in both callbacks.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back://返回
                    finish();
                    break;
                // Validation stops at the first problem: an empty name first, then the first
                // required field with empty content, whose name is put in the toast.
                case R.id.tv0://保存
                    String tagName = et_name.getText().toString();
                    String status = tv_status.getText().toString();
                    final String mobile = et_mobile.getText().toString();
                    if (TextUtils.isEmpty(tagName)) {
                        showToast("请填写客户名称");
                        return;
                    }
                    // Maps each field's _id to its current content, so a field with _id "f1" and
                    // content "abc" is sent as f1 → abc; fields that are not required may send
                    // empty or null content.
                    Map<String, String> map = new HashMap<>();
                    for (CRMField crmField : crmFields) {
                        if (crmField.isNeed() && TextUtils.isEmpty(crmField.getContent())) {
                            showToast("请填写" + crmField.getFieldName() + "信息");
                            return;
                        }
                        map.put(crmField.get_id(), crmField.getContent());
                    }
                    showProgress("请稍后...");
                    // Sends name, status, assignee ids, mobile and the field map in one update,
                    // using crmClient's type id as the model.
                    CommonHttpClient.getInstance().updateCRMClient(mUserInfo.getAccount(), mUserInfo.getId(), crmClient.getTypeId()
                            , clientId, tagName, status, assignee, mobile, map, new HttpResponseCallback<String>() {
                                @Override
                                public void onSuccess(int HandlerSuccess, final String result) {
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                            showToast(result);
                                            // Broadcasts "update_crm_client" before finishing, so
                                            // a screen listening for that action can refresh its
                                            // copy.
                                            sendBroadcast(new Intent("update_crm_client"));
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
                // closeSoftInput hides the keyboard first, so the choice dialog is not covered by
                // it.
                case R.id.tv_status_crmClientDetailsActivity://客户状态
                    closeSoftInput();
                    ListViewDialog.Builder builder = new ListViewDialog.Builder(CrmClientDetailsActivity.this);
                    builder.setTitle("选择客户状态")
                            .setDatas(statusList)
                            .setOnItemClickListener(new ListViewDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // The picked status is only shown in tv_status; it is read
                                    // back from there when saving.
                                    tv_status.setText(statusList.get(position));
                                }
                            });
                    builder.onCreate().show();
                    break;
                case R.id.tv_people_crmClientDetailsActivity://负责人
                    closeSoftInput();
                    // Single-type member picker with no limits on the member pool, preselecting
                    // the current assignee; its result arrives in onActivityResult under
                    // SELECT_MEMBER.
                    startActivityForResult(new Intent(CrmClientDetailsActivity.this, MemberSelectCallbackActivity.class)
                            .putExtra("selectType", 1)
                            .putExtra("totalMemberIds", new ArrayList<String>())
                            .putExtra("excludeMemberIds", new ArrayList<String>())
                            .putExtra("exitsMemberIds", assignee), Constant.RequestCode.SELECT_MEMBER);
                    break;
                case R.id.tv_addContact_crmClientDetailsActivity://添加联系人
                    // Opens the contact editor in create mode ("type" 0); the new contact comes
                    // back through the add_crm_contact broadcast and not as an activity result.
                    startActivity(new Intent(CrmClientDetailsActivity.this, CreateCrmContactActivity.class)
                            .putExtra("type", 0)
                            .putExtra("crmModelId", crmClient.getTypeId())
                            .putExtra("clientId", clientId));
                    break;
                case R.id.img_more_crmClientDetailsActivity://更多按钮
                    closeSoftInput();
                    // Toggles on isShown, which is true only when the panel and all its ancestors
                    // are visible.
                    ll_more.setVisibility(ll_more.isShown() ? View.GONE : View.VISIBLE);
                    break;
                case R.id.tv_send_crmClientDetailsActivity://发送跟进信息
                    // Empty input is rejected before any request is sent.
                    final String content = et_content.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        showToast("请输入跟进内容");
                        return;
                    }
                    showProgress("请稍后...");
                    // The follow-up is tied to the client through both crmClient's _id and
                    // clientId; on success the server's result string is used as the new entry's
                    // id.
                    CommonHttpClient.getInstance().addCRMTeamFollowInfo(mUserInfo.getAccount(), mUserInfo.getId(), crmClient.get_id(), clientId, content
                            , new HttpResponseCallback<String>() {
                                @Override
                                public void onSuccess(int HandlerSuccess, final String result) {
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Builds the entry locally rather than reloading the
                                            // feed. Time and author come from this device and the
                                            // logged-in user.
                                            CRMTeamFollowInfo crmTeamFollowInfo = new CRMTeamFollowInfo();
                                            crmTeamFollowInfo.set_id(result);
                                            crmTeamFollowInfo.setContent(et_content.getText().toString());
                                            crmTeamFollowInfo.setAccountId(mUserInfo.getAccount());
                                            crmTeamFollowInfo.setCreateTimeLong(new Date().getTime());
                                            // Creation time is stored twice: as milliseconds and
                                            // as a "yyyy-MM-dd HH:mm:ss" string, the form the feed
                                            // row displays.
                                            crmTeamFollowInfo.setCreateTime(CommonUtils.getDate(crmTeamFollowInfo.getCreateTimeLong(), "yyyy-MM-dd HH:mm:ss"));
                                            crmTeamFollowInfo.setCreateUser(mUserInfo.getId());
                                            crmTeamFollowInfo.setMember(new MemberDao(getApplicationContext()).findMember(mUserInfo.getId()));
                                            crmTeamFollowInfo.setTagId(clientId);
                                            crmTeamFollowInfo.setTypeId(crmClient.get_id());
                                            // No signId is set, so while its content is not empty
                                            // the adapter renders this entry as a comment row.
                                            followList.add(0, crmTeamFollowInfo);
                                            myTeamFollowAdapter.notifyDataSetChanged();
                                            // The input is cleared only after it has been copied
                                            // into the entry above.
                                            et_content.setText("");
                                            dismissProgress();
                                            showToast("发送跟进信息成功");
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
                case R.id.tv_sendFile_crmClientDetailsActivity://发送文件
                    // Limits the picker to one file, which matches onActivityResult using only the
                    // first entry.
                    startActivityForResult(new Intent(CrmClientDetailsActivity.this, FileHomeActivity.class)
                            .putExtra("maxSelectCount", 1), Constant.RequestCode.SELECT_FILES);
                    break;
                case R.id.tv_modify://删除
                    // Deletion needs confirmation; on success it broadcasts "delete_crm_client"
                    // and closes this screen.
                    DialogUtils.showCustomTextViewDialog(CrmClientDetailsActivity.this, "提示", "是否刪除該客戶", false, "確定", "取消", new CommonInterface.PositiveListener() {
                        @Override
                        public void onPositive() {
                            showProgress("请稍后...");
                            CommonHttpClient.getInstance().deleteCRMClient(mUserInfo.getAccount(), mUserInfo.getId(), clientId, new HttpResponseCallback<String>() {
                                @Override
                                public void onSuccess(int HandlerSuccess, final String result) {
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                            showToast(result);
                                            sendBroadcast(new Intent("delete_crm_client"));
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
                    });
                    break;
                case R.id.tv_sendSign_crmClientDetailsActivity://发送签到信息
                    // Same launch as the 签到 tab, so both routes return through ADD_CRM_SIGN.
                    startActivityForResult(new Intent(CrmClientDetailsActivity.this, CrmSignActivity.class)
                            .putExtra("crmModelName", crmModelName)
                            .putExtra("crmClient", crmClient), Constant.RequestCode.ADD_CRM_SIGN);
                    break;
            }
        }
    }

    /**
     * 设置View
     */
    private void setView(CRMClient crmClient, List<CRMField> crmFields, int classType) {
        // The client's name is used both as the title and as the initial value of the editable
        // name.
        titleView.setTitle(crmClient.getTagName());
        et_name.setText(crmClient.getTagName());
        tv_status.setText(crmClient.getStatus());
        // The main contact section is visible only when classType is 1.
        ll_mainContact.setVisibility(classType == 1 ? View.VISIBLE : View.GONE);
        // Builds the assignee text with the same trailing-comma join as the member picker result.
        List<Member> members = new MemberDao(getApplicationContext()).findMembers(crmClient.getAssignee());
        String names = "";
        for (Member member : members) {
            names += member.getDisplayname() + ",";
        }
        tv_people.setText(TextUtils.isEmpty(names) ? "" : names.substring(0, names.length() - 1));
        et_mobile.setText(crmClient.getMobile());
        // Stored values are looked up by field _id and written into each field before its view is
        // built, so the view starts with the saved value; a field with no entry gets null.
        Map<String, String> configMap = crmClient.getConfigMap();
        for (CRMField crmField : crmFields) {
            crmField.setContent(configMap.get(crmField.get_id()));
            // Rows are appended to ll_field and are never removed here.
            ll_field.addView(new CRMEditableFieldsView(getApplicationContext(), crmField));
        }
    }

    /**
     * One row per custom field. Its listeners write the user's input straight into crmField, and
     * the save handler reads it from there.
     */
    private class CRMEditableFieldsView extends LinearLayout {
        private CRMField crmField;
        public CRMEditableFieldsView(Context context, CRMField crmField) {
            super(context);
            this.crmField = crmField;
            initFieldsView();
        }
        private void initFieldsView() {
            // Inflates the row layout into this LinearLayout; the layout holds both a text view
            // and an edit box, and each field type shows one of them.
            View fieldView = View.inflate(getApplicationContext(), R.layout.view_crm_editablefields, this);
            final TextView tv_name = (TextView) fieldView.findViewById(R.id.tv_name_view_crmEditFields);
            final TextView tv_view = (TextView) fieldView.findViewById(R.id.tv_view_crmEditFields);
            final EditText et_view = (EditText) fieldView.findViewById(R.id.et_view_crmEditFields);
            tv_name.setText(crmField.getFieldName());
            // Required fields have a red label and optional ones a grey label, matching the save
            // check on isNeed.
            if (crmField.isNeed()) {
                tv_name.setTextColor(CommonUtils.getColor(R.color.red));
            } else {
                tv_name.setTextColor(CommonUtils.getColor(R.color.XXXDeepGrey));
            }
            // Types 1 and 2 are typed input, 3 and 5 pick one value from getFieldSource, 4 picks a
            // date and 6 picks several values. Any other type gets a label but no listener.
            int fieldType = crmField.getFieldType();
            if (fieldType == 1) {
                tv_view.setVisibility(View.GONE);
                et_view.setVisibility(View.VISIBLE);
                et_view.setText(crmField.getContent());
                // Types 1 and 2 place the cursor at the end of the text shown.
                et_view.setSelection(et_view.getText().length());
                // Multi-line free text; the field's own tip is the hint when it has one, otherwise
                // a default prompt.
                et_view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                et_view.setHint(TextUtils.isEmpty(crmField.getFieldTip()) ? "请填写文本" : crmField.getFieldTip());
                // Each change copies the whole text into the field, so crmField holds the latest
                // input without any save-time read from the view.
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
            } else if (fieldType == 2) {
                tv_view.setVisibility(View.GONE);
                et_view.setVisibility(View.VISIBLE);
                et_view.setText(crmField.getContent());
                et_view.setSelection(et_view.getText().length());
                // Number input with decimals allowed; the value is still stored as the raw text
                // string.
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
            } else if (fieldType == 3) {
                // Drop-down selection shows a read-only text view and opens a list dialog on the
                // field's source values.
                tv_view.setVisibility(View.VISIBLE);
                et_view.setVisibility(View.GONE);
                tv_view.setText(crmField.getContent());
                tv_view.setHint(TextUtils.isEmpty(crmField.getFieldTip()) ? "请选择" : crmField.getFieldTip());
                tv_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeSoftInput();
                        ListViewDialog.Builder builder = new ListViewDialog.Builder(CrmClientDetailsActivity.this);
                        builder.setTitle("下拉选择")
                                .setDatas(crmField.getFieldSource())
                                .setOnItemClickListener(new ListViewDialog.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // The picked entry is looked up in getFieldSource by
                                        // position and then both stored and shown.
                                        crmField.setContent(crmField.getFieldSource().get(position));
                                        tv_view.setText(crmField.getContent());
                                    }
                                });
                        builder.onCreate().show();
                    }
                });
            } else if (fieldType == 4) {
                tv_view.setVisibility(View.VISIBLE);
                et_view.setVisibility(View.GONE);
                tv_view.setText(crmField.getContent());
                tv_view.setHint(TextUtils.isEmpty(crmField.getFieldTip()) ? "请选择时间" : crmField.getFieldTip());
                tv_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeSoftInput();
                        // The date picker shows year, month and day, opens on today's date rather
                        // than the stored value, does not wrap around, and cannot be dismissed by
                        // tapping outside.
                        TimePickerView pickerView = new TimePickerView.Builder(CrmClientDetailsActivity.this, new TimePickerView.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // Dates are stored as "yyyy-MM-dd", which drops the time of day.
                                crmField.setContent(CommonUtils.getDate(date, "yyyy-MM-dd"));
                                tv_view.setText(crmField.getContent());
                            }
                        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                                .isCyclic(false)
                                .setOutSideCancelable(false)
                                .setDate(CommonUtils.getCalendar(new Date()))
                                .build();
                        pickerView.show();
                    }
                });
            } else if (fieldType == 5) {
                // Single choice works like type 3 except for the dialog's title.
                tv_view.setVisibility(View.VISIBLE);
                et_view.setVisibility(View.GONE);
                tv_view.setText(crmField.getContent());
                tv_view.setHint(TextUtils.isEmpty(crmField.getFieldTip()) ? "请选择" : crmField.getFieldTip());
                tv_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeSoftInput();
                        ListViewDialog.Builder builder = new ListViewDialog.Builder(CrmClientDetailsActivity.this);
                        builder.setTitle("单选")
                                .setDatas(crmField.getFieldSource())
                                .setOnItemClickListener(new ListViewDialog.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        crmField.setContent(crmField.getFieldSource().get(position));
                                        tv_view.setText(crmField.getContent());
                                    }
                                });
                        builder.onCreate().show();
                    }
                });
            } else if (fieldType == 6) {
                tv_view.setVisibility(View.VISIBLE);
                et_view.setVisibility(View.GONE);
                tv_view.setText(crmField.getContent());
                tv_view.setHint(TextUtils.isEmpty(crmField.getFieldTip()) ? "请选择" : crmField.getFieldTip());
                tv_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeSoftInput();
                        MulteSelectDialog.Builder builder = new MulteSelectDialog.Builder(CrmClientDetailsActivity.this);
                        // The current content is wrapped in square brackets before
                        // changeStringToList, so that call receives a bracketed string; its result
                        // sets which items start out selected.
                        builder.setData(crmField.getFieldSource())
                                .setSelectData(CommonUtils.changeStringToList("[" + crmField.getContent() + "]"))
                                .setTitle("多选")
                                .setSelectItemListener(new CommonInterface.MulteSelectListener() {
                                    @Override
                                    public void onSelect(List<String> selects) {
                                        // The whole selection is converted back into one string by
                                        // getStringForList, and that string replaces the previous
                                        // content.
                                        crmField.setContent(CommonUtils.getStringForList(selects));
                                        tv_view.setText(crmField.getContent());
                                    }
                                });
                        builder.onCreate().show();
                    }
                });
            }
        }
    }

    /**
     * 关闭软键盘
     */
    private void closeSoftInput() {
        // Uses the decor view's window token, so any focused input in the window loses the
        // keyboard; HIDE_NOT_ALWAYS keeps a keyboard the user forced open.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 上传地址到服务器加入对于项目集合中
     */
    private void uploadFile(final FileBean fileBean) {
        // Registers an uploaded or already stored file on the client, passing its name, OSS id,
        // suffix, size and address. The server returns the finished feed entry, so nothing is
        // built locally.
        CommonHttpClient.getInstance().addTagFile(mUserInfo.getAccount(), mUserInfo.getId(), crmClient.get_id(), clientId
                , fileBean.getFileName(), fileBean.getOssId(), fileBean.getSuffixName(), fileBean.getFileSize(), fileBean.getAddress()
                , new HttpResponseCallback<CRMTeamFollowInfo>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, final CRMTeamFollowInfo result) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                // The returned entry goes to the top of the feed; the adapter
                                // decides its row type from its signId and content.
                                followList.add(0, result);
                                myTeamFollowAdapter.notifyDataSetChanged();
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
     * Renders the more-tab labels with a transparent background on each item.
     */
    private class MyListViewAdapter extends CommonAdapter<String> {

        public MyListViewAdapter(Context context, List<String> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, String item) {
            LinearLayout ll_item_main = commonViewHolder.getView(R.id.ll_item_simple_common_40);
            TextView tv_name = commonViewHolder.getView(R.id.tv_item_simple_common_40_title);
            ll_item_main.setBackgroundResource(R.color.transparent);
            tv_name.setText(item);
        }
    }

    /**
     * Renders main contacts by name only; the client line in the shared item layout is hidden,
     * since every contact here belongs to this client.
     */
    private class MyContactAdapter extends CommonAdapter<CRMContact> {

        public MyContactAdapter(Context context, List<CRMContact> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, CRMContact item) {
            TextView tv_name = commonViewHolder.getView(R.id.tv_name_itemContact);
            TextView tv_client = commonViewHolder.getView(R.id.tv_client_itemContact);
            tv_name.setText(item.getName());
            tv_client.setVisibility(View.GONE);
        }
    }

    //跟进信息
    private class MyTeamFollowAdapter extends BaseAdapter {
        /**
         * Shares followList with the activity by reference, so insertions made elsewhere show up
         * after notifyDataSetChanged. The three type constants are the values getItemViewType
         * returns.
         */
        private List<CRMTeamFollowInfo> teamFollowInfos;
        //类型
        private int COMMENT_TYPE = 0;
        private int FILE_TYPE = 1;
        private int SING_TYPE = 2;

        public MyTeamFollowAdapter(List<CRMTeamFollowInfo> teamFollowInfos) {
            this.teamFollowInfos = teamFollowInfos;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return teamFollowInfos == null ? 0 : teamFollowInfos.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The order of checks matters: a non-empty signId wins even when content is set;
            // otherwise empty content means a file entry. For example, signId "s1" with content
            // "x" is a sign row, and no signId with no content is a file row.
            CRMTeamFollowInfo crmTeamFollowInfo = teamFollowInfos.get(position);
            if (!TextUtils.isEmpty(crmTeamFollowInfo.getSignId())) {
                return SING_TYPE;
            } else if (TextUtils.isEmpty(crmTeamFollowInfo.getContent())) {
                return FILE_TYPE;
            } else {
                return COMMENT_TYPE;
            }
        }

        @Override
        public int getViewTypeCount() {
            // ListView keeps a separate recycle pool per type and requires each type to be from 0
            // up to this count minus 1, which the constants 0, 1 and 2 satisfy.
            return 3;
        }

        @Override
        public CRMTeamFollowInfo getItem(int position) {
            return teamFollowInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they shift whenever an entry is inserted at index 0.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row layouts differ by type, so a recycled convertView is only reused within its own
            // type, which is what getViewTypeCount sets up.
            int itemViewType = getItemViewType(position);
            final CRMTeamFollowInfo item = getItem(position);
            if (itemViewType == COMMENT_TYPE) {
                // Comment rows show time, author, content prefixed with "跟进->", and a nested list
                // of comments.
                CommonViewHolder viewHolder = CommonViewHolder.getViewHolder(getApplicationContext(), convertView, parent, R.layout.item_crmteamfollow_comment);
                TextView tv_time = viewHolder.getView(R.id.tv_time_item_crmTeamFollowComment);
                TextView tv_name = viewHolder.getView(R.id.tv_name_item_crmTeamFollowComment);
                TextView tv_content = viewHolder.getView(R.id.tv_content_item_crmTeamFollowComment);
                MyAutoListView mListView = viewHolder.getView(R.id.mListView_item_crmTeamFollowComment);
                TextView tv_sent_comment = viewHolder.getView(R.id.tv_sent_comment_item_crmTeamFollowComment);
                tv_time.setText(item.getCreateTime());
                tv_name.setText(item.getMember().getDisplayname() + "创建");
                tv_content.setText("跟进->" + item.getContent());
                // A new comment adapter is created on every bind, wrapping the entry's own
                // getPlData list, so comments added to that list show up on the next bind.
                mListView.setAdapter(new MyCommentAdapter(getApplicationContext(), item.getPlData(), R.layout.item_crmteamfollowcomment_comment));
                //事件
                tv_sent_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a single-line input dialog; the text entered arrives as callback
                        // and is posted as a comment on this entry's _id.
                        DialogUtils.showSingleEditTextDialog(CrmClientDetailsActivity.this, "评论", "", "请输入评论内容", "请输入评论内容", "发送", "取消", new CommonInterface.PositiveCallBackListener() {
                            @Override
                            public void onPositive(String callback) {
                                showProgress("请稍后...");
                                CommonHttpClient.getInstance().addCRMTeamFollowComment(mUserInfo.getAccount(), mUserInfo.getId(), item.get_id(), callback
                                        , new HttpResponseCallback<CRMTeamFollowComment>() {
                                            @Override
                                            public void onSuccess(int HandlerSuccess, final CRMTeamFollowComment result) {
                                                CommonUtils.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dismissProgress();
                                                        // The new comment goes to the top of the entry's
                                                        // comment list; the outer notify re-binds the rows,
                                                        // which rebuilds the nested adapter.
                                                        item.getPlData().add(0, result);
                                                        myTeamFollowAdapter.notifyDataSetChanged();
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
                        });
                    }
                });
                return viewHolder.getConvertView();
            } else if (itemViewType == FILE_TYPE) {
                // File rows show the file name prefixed with "附件->"; tapping the row opens the
                // file.
                CommonViewHolder viewHolder = CommonViewHolder.getViewHolder(getApplicationContext(), convertView, parent, R.layout.item_crmteamfollow_file);
                LinearLayout ll = viewHolder.getView(R.id.ll_item_crmTeamFollow_File);
                TextView tv_time = viewHolder.getView(R.id.tv_time_item_crmTeamFollow_File);
                TextView tv_name = viewHolder.getView(R.id.tv_name_item_crmTeamFollow_File);
                TextView tv_file = viewHolder.getView(R.id.tv_file_crmTeamFollow_File);
                tv_time.setText(item.getCreateTime());
                tv_name.setText(item.getMember().getDisplayname() + "创建");
                tv_file.setText("附件->" + item.getFileName());
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The part of the address after the account id and a slash is passed on:
                        // for example, an address ending ".../acc1/tag/a.pdf" with accountId
                        // "acc1" gives "tag/a.pdf".
                        CommonUtils.startFileOpearDetails(item.getAddress().split(item.getAccountId()+"/")[1],"", item.getFileName(), "","User");
                    }
                });
                return viewHolder.getConvertView();
            } else if (itemViewType == SING_TYPE) {
                // Sign-in rows show the content prefixed with "签到->", support comments exactly
                // like comment rows, and also open the sign-in details.
                CommonViewHolder viewHolder = CommonViewHolder.getViewHolder(getApplicationContext(), convertView, parent, R.layout.item_crmteamfollow_sign);
                LinearLayout ll = viewHolder.getView(R.id.ll_item_crmTeamFollow_Sign);
                TextView tv_time = viewHolder.getView(R.id.tv_time_item_crmTeamFollow_Sign);
                TextView tv_name = viewHolder.getView(R.id.tv_name_item_crmTeamFollow_Sign);
                TextView tv_sign = viewHolder.getView(R.id.tv_sign_item_crmTeamFollow_Sign);
                MyAutoListView mListView = viewHolder.getView(R.id.mListView_item_crmTeamFollow_Sign);
                TextView tv_sent_comment = viewHolder.getView(R.id.tv_sent_comment_item_crmTeamFollow_Sign);
                tv_time.setText(item.getCreateTime());
                tv_name.setText(item.getMember().getDisplayname() + "创建");
                tv_sign.setText("签到->" + item.getContent());
                mListView.setAdapter(new MyCommentAdapter(getApplicationContext(), item.getPlData(), R.layout.item_crmteamfollowcomment_comment));
                //点击事件
                tv_sent_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showSingleEditTextDialog(CrmClientDetailsActivity.this, "评论", "", "请输入评论内容", "请输入评论内容", "发送", "取消", new CommonInterface.PositiveCallBackListener() {
                            @Override
                            public void onPositive(String callback) {
                                showProgress("请稍后...");
                                CommonHttpClient.getInstance().addCRMTeamFollowComment(mUserInfo.getAccount(), mUserInfo.getId(), item.get_id(), callback
                                        , new HttpResponseCallback<CRMTeamFollowComment>() {
                                            @Override
                                            public void onSuccess(int HandlerSuccess, final CRMTeamFollowComment result) {
                                                CommonUtils.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dismissProgress();
                                                        item.getPlData().add(0, result);
                                                        myTeamFollowAdapter.notifyDataSetChanged();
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
                        });
                    }
                });
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the sign-in details by the entry's signId, the same value that
                        // made getItemViewType pick this row type.
                        startActivity(new Intent(CrmClientDetailsActivity.this, SignDetailActivity.class)
                                .putExtra("signId", item.getSignId()));
                    }
                });
                return viewHolder.getConvertView();
            }
            // getItemViewType returns only the three type constants, so one of the branches above
            // handles each row.
            return null;
        }
    }

    /**
     * Renders one comment as author, time and text, appending "评论" to the author's display name.
     */
    private class MyCommentAdapter extends CommonAdapter<CRMTeamFollowComment> {

        public MyCommentAdapter(Context context, List<CRMTeamFollowComment> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);

        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, CRMTeamFollowComment item) {
            TextView tv_name = commonViewHolder.getView(R.id.tv_name_item_crmteamfollowcomment_comment);
            TextView tv_time_item = commonViewHolder.getView(R.id.tv_time_item_crmteamfollowcomment_comment);
            TextView tv_comment = commonViewHolder.getView(R.id.tv_comment_crmteamfollowcomment_comment);
            tv_name.setText(item.getMember().getDisplayname() + "评论");
            tv_time_item.setText(item.getCreateTime());
            tv_comment.setText(item.getContent());
        }
    }

    /**
     * Keeps contactList in step with the contact editor: adds insert at the top, while updates and
     * deletes match on _id.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("add_crm_contact".equals(intent.getAction())) {
                CRMContact crmContact = (CRMContact) intent.getSerializableExtra("crmContact");
                // New contacts go first, the same newest-first order the follow-up feed uses.
                contactList.add(0, crmContact);
                myContactAdapter.notifyDataSetChanged();
            } else if ("update_crm_contact".equals(intent.getAction())) {
                CRMContact tempCrmContact = (CRMContact) intent.getSerializableExtra("crmContact");
                // An update swaps the matching contact in place at the same index, so its position
                // in the list does not change.
                for (int i = 0; i < contactList.size(); i++) {
                    CRMContact crmContact = contactList.get(i);
                    if (crmContact.get_id().equals(tempCrmContact.get_id())) {
                        contactList.remove(i);
                        contactList.add(i, tempCrmContact);
                        myContactAdapter.notifyDataSetChanged();
                    }
                }
            } else if ("delete_crm_contact".equals(intent.getAction())) {
                String id = intent.getStringExtra("id");
                // Removes contacts whose _id equals the broadcast's "id" extra, notifying the
                // adapter after each removal.
                for (int i = 0; i < contactList.size(); i++) {
                    CRMContact crmContact = contactList.get(i);
                    if (crmContact.get_id().equals(id)) {
                        contactList.remove(i);
                        myContactAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

}
