/*
 * Screen for editing one task custom field: the field name, a prompt, whether it must be filled,
 * its type, and the dropdown options when the type is dropdown. The TaskFields object from the
 * launching intent is the single shared state. The text watchers, the click listener and the
 * option adapter all write into it directly, and setViewShow redraws the type markers from it. The
 * confirm button checks the name, clears the options unless the type is dropdown, and sends the
 * values to the server. On success it broadcasts "add_task_fileds" so that
 * TaskCustomFieldsActivity reloads its list, then closes.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.TaskFields;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.MyAutoListView;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class TaskCreateFieldsActivity extends UCBaseActivity {

    private UserInfo mUserInfo;

    /**
     * Session the field belongs to; taken from the intent and only passed on to the save request.
     */
    private String sessionId;
    /**
     * Field being edited; every control writes straight into this object, and the confirm handler
     * reads its values from here.
     */
    private TaskFields taskFields;

    private EditText et_fieldsName,et_prompty;
    private ImageView img_mustFill,img_state_stringType,img_state_numType,img_state_downPush,img_state_dateType;

    private LinearLayout ll_downPushContent,ll_addDownPushContent;

    /**
     * Adapter over the options list of taskFields; the add, edit and delete handlers mutate that
     * list and then call notifyDataSetChanged on this adapter.
     */
    private MyListViewAdapter myListViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_create_fields);
        init();
    }

    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        // Both extra keys must match the ones TaskCustomFieldsActivity puts when it starts this
        // screen.
        sessionId = getIntent().getStringExtra("sessionId");
        taskFields = (TaskFields) getIntent().getSerializableExtra("taskCustomFields");
        initView();
    }

    private void initView() {
        TitleView titleView= findViewById(R.id.titleView);
        titleView.setTitle("编辑字段");
        LinearLayout ll_stringType,ll_numType,ll_downPushType,ll_dateType;
        MyAutoListView myAutoListView;
        Button bt_comfrim;

        et_fieldsName = findViewById(R.id.et_fieldsName_editFiledsActivity);
        et_prompty = findViewById(R.id.et_prompty_editFiledsActivity);
        img_mustFill = findViewById(R.id.img_switch_editFiledsActivity);
        ll_stringType = findViewById(R.id.ll_stringType_editFiledsActivity);
        ll_numType = findViewById(R.id.ll_numType_editFiledsActivity);
        ll_downPushType = findViewById(R.id.ll_downPushType_editFiledsActivity);
        ll_dateType = findViewById(R.id.ll_dateType_editFiledsActivity);
        img_state_stringType = findViewById(R.id.img_state_stringType_editFiledsActivity);
        img_state_numType = findViewById(R.id.img_state_numType_editFiledsActivity);
        img_state_downPush = findViewById(R.id.img_state_downPush_editFiledsActivity);
        img_state_dateType = findViewById(R.id.img_state_dateType_editFiledsActivity);
        ll_downPushContent = findViewById(R.id.ll_downPushContent_editFiledsActivity);
        myAutoListView = findViewById(R.id.myListView_editFiledsActivity);
        ll_addDownPushContent = findViewById(R.id.ll_addDownPushContent_editFiledsActivity);
        bt_comfrim = findViewById(R.id.bt_comfirm_editFiledsActivity);


        // Each text watcher copies the whole text into taskFields in afterTextChanged, so the
        // object always holds what the user typed without a read-back on confirm.
        et_fieldsName.setText(taskFields.getFieldname());
        et_fieldsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                taskFields.setFieldname(s.toString());
            }
        });

        et_prompty.setText(taskFields.getPrompt());
        et_prompty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                taskFields.setPrompt(s.toString());
            }
        });

        // fillType 0 shows the switch_open drawable and any other value shows switch_close; the
        // toggle handler below uses the same mapping.
        img_mustFill.setBackgroundResource(taskFields.getFillType()==0?R.drawable.switch_open:R.drawable.switch_close);

        // The adapter is given the list from taskFields.getOptions(); the handlers change that
        // list in place instead of replacing it, so the adapter keeps showing the current entries.
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(),taskFields.getOptions(),R.layout.item_logfields);
        myAutoListView.setAdapter(myListViewAdapter);
        myAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Opens the text dialog prefilled with the tapped option; position is final so the
                // callback can still use it after the dialog closes.
                DialogUtils.showSingleEditTextDialog(TaskCreateFieldsActivity.this, "输入备选项", taskFields.getOptions().get(position), "填写下拉备选项",
                        "填写下拉备选项", "确定", "取消", new CommonInterface.PositiveCallBackListener() {
                            @Override
                            public void onPositive(String callback) {
                                List<String> downPushDatas = taskFields.getOptions();
                                // The other options are copied and the edited entry is removed
                                // before the duplicate check, so saving an option unchanged is
                                // accepted. Example: with [A, B, C], editing position 1 to "B"
                                // checks against [A, C] and passes, while editing it to "C" finds
                                // C and shows the toast.
                                ArrayList<String> tempDownPushDatas = new ArrayList<>();
                                tempDownPushDatas.addAll(downPushDatas);
                                tempDownPushDatas.remove(position);
                                if (tempDownPushDatas.contains(callback)) {
                                    showToast("当前备选项已存在");
                                } else {
                                    // The new text goes back in at the same index, so the order is
                                    // kept: [A, C] becomes [A, B, C].
                                    tempDownPushDatas.add(position,callback);
                                    // The original list is cleared and refilled rather than
                                    // swapped for the temporary copy, so taskFields and the
                                    // adapter keep the same list object.
                                    downPushDatas.clear();
                                    downPushDatas.addAll(tempDownPushDatas);
                                    myListViewAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            }
        });

        // Marks the type already stored in taskFields before any clicks happen.
        setViewShow();
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        img_mustFill.setOnClickListener(listener);
        ll_downPushContent.setOnClickListener(listener);
        ll_stringType.setOnClickListener(listener);
        ll_numType.setOnClickListener(listener);
        ll_downPushType.setOnClickListener(listener);
        ll_dateType.setOnClickListener(listener);
        ll_addDownPushContent.setOnClickListener(listener);
        bt_comfrim.setOnClickListener(listener);
    }

    /**
     * One listener for all clickable views in this screen, dispatched on view id.
     */
    private class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.img_switch_editFiledsActivity:
                    // Flips fillType between 0 and 1; any non-zero value becomes 0. The switch
                    // image is then redrawn from the new value.
                    taskFields.setFillType(taskFields.getFillType()==0?1:0);
                    img_mustFill.setBackgroundResource(taskFields.getFillType()==0?R.drawable.switch_open:R.drawable.switch_close);
                    break;
                case R.id.ll_stringType_editFiledsActivity:
                    // Type codes used throughout: 1 string, 2 number, 3 dropdown, 4 date, matching
                    // the layout ids and the labels in the field list.
                    taskFields.setSelectoption(1);
                    setViewShow();
                    break;
                case R.id.ll_numType_editFiledsActivity:
                    taskFields.setSelectoption(2);
                    setViewShow();
                    break;
                case R.id.ll_downPushType_editFiledsActivity:
                    taskFields.setSelectoption(3);
                    setViewShow();
                    break;
                case R.id.ll_dateType_editFiledsActivity:
                    taskFields.setSelectoption(4);
                    setViewShow();
                    break;
                case R.id.ll_addDownPushContent_editFiledsActivity:
                    // Same dialog as editing, but it starts empty and appends to the end of the
                    // options list.
                    DialogUtils.showSingleEditTextDialog(TaskCreateFieldsActivity.this, "输入备选项", "", "填写下拉备选项",
                            "填写下拉备选项", "确定", "取消", new CommonInterface.PositiveCallBackListener() {
                                @Override
                                public void onPositive(String callback) {
                                    List<String> downPushDatas = taskFields.getOptions();
                                    // The check uses exact string equality through contains, so
                                    // the list holds no duplicate entries. The delete handler in
                                    // the adapter depends on this.
                                    if (downPushDatas.contains(callback)) {
                                        showToast("当前备选项已经存在");
                                    } else {
                                        downPushDatas.add(callback);
                                        myListViewAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                    break;
                case R.id.bt_comfirm_editFiledsActivity:
                    // A blank or null name stops the save before any request is sent.
                    if (TextUtils.isEmpty(taskFields.getFieldname())){
                        showToast("请填写字段名称");
                        return;
                    }
                    // Options are kept only for dropdown fields (code 3); any other type is saved
                    // with an empty options list.
                    if (taskFields.getSelectoption()!=3){
                        taskFields.getOptions().clear();
                    }
                    showProgress("请稍后...");
                    // Sends the _id of taskFields together with its current values; for a field
                    // created from an empty TaskFields, _id is whatever that object holds by
                    // default.
                    CommonHttpClient.getInstance().addTaskCustomFieds(mUserInfo.getAccount(), mUserInfo.getId(),
                            sessionId, taskFields.get_id(), taskFields.getFieldname(), taskFields.getPrompt(), taskFields.getFillType(), taskFields.getSelectoption(),
                            taskFields.getOptions(), new HttpResponseCallback<String>() {
                                @Override
                                public void onSuccess(int HandlerSuccess, String result) {
                                    // Both callbacks hop to the UI thread through
                                    // CommonUtils.runOnUiThread before touching the progress
                                    // dialog or toasts.
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                            showToast("设置成功");
                                            // TaskCustomFieldsActivity listens for this action and
                                            // reloads the field list from the server.
                                            sendBroadcast(new Intent("add_task_fileds"));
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

    /**
     * Hides all four type markers and the dropdown section, then shows only those for the current
     * code. A code outside 1–4 leaves nothing marked and the options hidden.
     */
    private void setViewShow() {
        img_state_stringType.setVisibility(View.INVISIBLE);
        img_state_numType.setVisibility(View.INVISIBLE);
        img_state_downPush.setVisibility(View.INVISIBLE);
        img_state_dateType.setVisibility(View.INVISIBLE);
        ll_downPushContent.setVisibility(View.GONE);
        if (taskFields.getSelectoption()==1){
            img_state_stringType.setVisibility(View.VISIBLE);
        }else if (taskFields.getSelectoption()==2){
            img_state_numType.setVisibility(View.VISIBLE);
        }else if (taskFields.getSelectoption()==3){
            img_state_downPush.setVisibility(View.VISIBLE);
            ll_downPushContent.setVisibility(View.VISIBLE);
        }else if (taskFields.getSelectoption()==4){
            img_state_dateType.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row adapter for the dropdown options; it reuses the item_logfields layout and hides that
     * layout's arrow.
     */
    private class MyListViewAdapter extends CommonAdapter<String> {


        public MyListViewAdapter(Context context, List<String> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, final String item) {
            ImageView img_delete = (ImageView) commonViewHolder.getView(R.id.img_delete_viewAddFields);
            TextView tv_fieldsName = (TextView) commonViewHolder.getView(R.id.tv_fieldsName_viewAddFields);
            ImageView img_arrow = (ImageView) commonViewHolder.getView(R.id.img_arrow_viewAddFields);

            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove(Object) deletes the first equal string; since the add and edit paths
                    // reject duplicates, that is the tapped row.
                    taskFields.getOptions().remove(item);
                    myListViewAdapter.notifyDataSetChanged();
                }
            });
            tv_fieldsName.setText(item);
            img_arrow.setVisibility(View.GONE);
        }
    }
}
