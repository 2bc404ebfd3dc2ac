/*
 * Edits one log form field received in the intent extra "logEditableFields": its name, hint,
 * must-fill switch, type code (0 text, 1 number, 2 dropdown, 3 date, 4 single select, 5 multi
 * select), date format and option lists. onCreate copies the field's option list into one of three
 * working lists according to its type, then initView binds the views. Text watchers, the radio
 * group and the switch write each edit straight onto the field object, and setViewShow shows the
 * section that belongs to the current type. The confirm click checks the input, copies the current
 * type's working list back into the field and returns it with setResult. Each option list is
 * shared by reference between the activity and its adapter, so the lists are always changed in
 * place.
 */
package com.telbetia.android.holly.uc_test.ui.log;

import android.app.Activity;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.LogEditableFields;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.MyAutoListView;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description (编辑字段Activity)
 */

public class EditLogFieldsActivity extends UCBaseActivity {
    /**
     * Every keystroke is written to infoName by a watcher, so confirm reads the name from the
     * field object, not from this EditText.
     */
    private EditText et_fieldsName;//字段名称
    private EditText et_prompty;//提示语
    /**
     * The background drawable mirrors isMustFill(): switch_open when true, switch_close when
     * false, redrawn after each toggle.
     */
    private ImageView img_switch;//开关
    private LinearLayout ll_singleSelectContent;//单选备选项布局
    private LinearLayout ll_multiSelectContent;//多选备选项布局

    /**
     * Check marks, one per type row; setViewShow hides all six and then shows the one matching
     * infoType.
     */
    private ImageView img_state_stringType;//选中状态--文本
    private ImageView img_state_numType;//选中状态--数据
    private ImageView img_state_downPush;//选中状态--下拉
    private ImageView img_state_dateType;//选中状态--日期
    private ImageView img_state_singleSelectType;//选中状态--单选
    private ImageView img_state_multiSelectType;//选中状态--多选

    private LinearLayout ll_downPushContent;//下拉备选项布局

    /**
     * Visible only for type 3; its three buttons map to the format strings "yyyy-MM-dd HH:mm",
     * "yyyy-MM-dd" and "HH:mm".
     */
    private RadioGroup rg_dataType;//日期类型

    /**
     * The field under edit, read from the intent in onCreate, changed directly by the listeners
     * and sent back unchanged in shape under the same extra key on confirm.
     */
    private LogEditableFields logEditableFields;

    /**
     * Each adapter wraps one working list below and keeps that same list object in mDates, so the
     * activity and the delete buttons act on one shared list.
     */
    private MyListViewAdapter myListViewAdapter;
    private MyListViewAdapter myListView_singleSelectAdapter;
    private MyListViewAdapter myListView_multiSelectAdapter;
    /**
     * Working option lists for types 2, 4 and 5. Only the list that matches the incoming type is
     * filled; the others start empty. Switching type keeps each list's contents, but confirm
     * copies back just the list of the type chosen at that moment.
     */
    private List<String> pushdatas;
    private List<String> singleDatas;
    private List<String> multeDatas;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_log_fields);
        pushdatas = new ArrayList<>();
        singleDatas = new ArrayList<>();
        multeDatas = new ArrayList<>();
        // The extra must be present and hold a LogEditableFields, because getInfoType() is called
        // on the result straight away.
        logEditableFields = (LogEditableFields) getIntent().getSerializableExtra("logEditableFields");
        // Example: a field of type 4 with options [A, B] fills singleDatas with A and B, while
        // pushdatas and multeDatas stay empty. Types 0, 1 and 3 fill no list.
        if (logEditableFields.getInfoType() == 2) {
            pushdatas.addAll(logEditableFields.getDownPushDatas());
        } else if (logEditableFields.getInfoType() == 4) {
            singleDatas.addAll(logEditableFields.getDownPushDatas());
        } else if (logEditableFields.getInfoType() == 5) {
            multeDatas.addAll(logEditableFields.getDownPushDatas());
        }
        // initView must run after the lists are filled, since it builds the adapters over them.
        initView();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("编辑字段");
        et_fieldsName = (EditText) findViewById(R.id.et_fieldsName_editLogActivity);
        et_prompty = (EditText) findViewById(R.id.et_prompty_editLogActivity);
        img_switch = (ImageView) findViewById(R.id.img_switch_editLogActivity);
        LinearLayout ll_stringType = (LinearLayout) findViewById(R.id.ll_stringType_editLogActivity);
        LinearLayout ll_numType = (LinearLayout) findViewById(R.id.ll_numType_editLogActivity);
        LinearLayout ll_downPushType = (LinearLayout) findViewById(R.id.ll_downPushType_editLogActivity);
        LinearLayout ll_dateType = (LinearLayout) findViewById(R.id.ll_dateType_editLogActivity);
        LinearLayout ll_singleSelectType = (LinearLayout) findViewById(R.id.ll_singleSelectType_editLogActivity);
        LinearLayout ll_multiSelectType = (LinearLayout) findViewById(R.id.ll_multiSelectType_editLogActivity);
        img_state_stringType = (ImageView) findViewById(R.id.img_state_stringType_editLogActivity);
        img_state_numType = (ImageView) findViewById(R.id.img_state_numType_editLogActivityType_editLogActivity);
        img_state_downPush = (ImageView) findViewById(R.id.img_state_downPush_editLogActivityType_editLogActivity);
        img_state_dateType = (ImageView) findViewById(R.id.img_state_dateType_editLogActivity);
        img_state_singleSelectType = (ImageView) findViewById(R.id.img_state_singleSelect_editLogActivityType_editLogActivity);
        img_state_multiSelectType = (ImageView) findViewById(R.id.img_state_multiSelect_editLogActivityType_editLogActivity);
        ll_downPushContent = (LinearLayout) findViewById(R.id.ll_downPushContent_editLogActivity);
        MyAutoListView myAutoListView = (MyAutoListView) findViewById(R.id.myListView_editLogActivity);
        LinearLayout ll_addDownPushContent = (LinearLayout) findViewById(R.id.ll_addDownPushContent_editLogActivity);
        rg_dataType = (RadioGroup) findViewById(R.id.rg_dataType_editLogActivity);
        final RadioButton rb_dateAndTime = (RadioButton) findViewById(R.id.rb_dateAndTime);
        final RadioButton rb_date = (RadioButton) findViewById(R.id.rb_date);
        final RadioButton rb_Time = (RadioButton) findViewById(R.id.rb_Time);
        ll_singleSelectContent = (LinearLayout) findViewById(R.id.ll_singleSelectContent_editLogActivity);
        MyAutoListView myListView_singleSelect = (MyAutoListView) findViewById(R.id.myListView_singleSelect_editLogActivity);
        LinearLayout ll_addSingleSelectContent = (LinearLayout) findViewById(R.id.ll_addSingleSelectContent_editLogActivity);
        ll_multiSelectContent = (LinearLayout) findViewById(R.id.ll_multiSelectContent_editLogActivity);
        MyAutoListView myListView_multiSelect = (MyAutoListView) findViewById(R.id.myListView_multiSelect_editLogActivity);
        LinearLayout ll_addMultiSelectContent = (LinearLayout) findViewById(R.id.ll_addMultiSelectContent_editLogActivity);
        Button bt_comfirm = (Button) findViewById(R.id.bt_comfirm_editLogActivity);
        // The initial text is set before the watcher is added, so loading the stored name does not
        // pass through afterTextChanged.
        et_fieldsName.setText(logEditableFields.getInfoName());
        et_fieldsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                logEditableFields.setInfoName(editable.toString());
            }
        });
        et_prompty.setText(logEditableFields.getHint());
        et_prompty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                logEditableFields.setHint(editable.toString());
            }
        });
        // Shows the stored must-fill state before any click can toggle it.
        img_switch.setBackgroundResource(logEditableFields.isMustFill() ? R.drawable.switch_open : R.drawable.switch_close);

        // Tapping a dropdown option opens a dialog prefilled with its current text; a confirmed
        // value replaces the option at the same position.
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), pushdatas, R.layout.item_logfields);
        myAutoListView.setAdapter(myListViewAdapter);
        myAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                DialogUtils.showSingleEditTextDialog(EditLogFieldsActivity.this, "输入备选项", pushdatas.get(position), "填写下拉备选项", "填写下拉备选项", "确定", "取消", new CommonInterface.PositiveCallBackListener() {
                    @Override
                    public void onPositive(String callback) {
                        // The replace works on a copy: drop the edited entry, check the new text
                        // against the remaining ones, then insert it back at the old position.
                        // Example: in [A, B, C], editing B to C leaves [A, C], which already holds
                        // C, so a toast appears and nothing changes. Editing B to B leaves [A, C],
                        // so B goes back at index 1. Removing first lets an unchanged value pass
                        // without clashing with itself.
                        List<String> tempDownPushDatas = new ArrayList<>();
                        tempDownPushDatas.addAll(pushdatas);
                        tempDownPushDatas.remove(position);
                        if (tempDownPushDatas.contains(callback)) {
                            showToast("当前备选项已存在");
                        } else {
                            tempDownPushDatas.add(position, callback);
                            // clear plus addAll keeps the list object the adapter holds; assigning
                            // a new list to pushdatas would leave the adapter showing the old one.
                            pushdatas.clear();
                            pushdatas.addAll(tempDownPushDatas);
                            myListViewAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

        // Preselects the button for the stored format. A format that matches none of the three
        // strings leaves no button checked.
        if (logEditableFields.getDateType().equals("yyyy-MM-dd HH:mm")) {
            rg_dataType.check(rb_dateAndTime.getId());
        } else if (logEditableFields.getDateType().equals("yyyy-MM-dd")) {
            rg_dataType.check(rb_date.getId());
        } else if (logEditableFields.getDateType().equals("HH:mm")) {
            rg_dataType.check(rb_Time.getId());
        }
        // The listener is attached after the preselection, so the initial check does not call
        // setDateType. Later checks write the matching format string.
        rg_dataType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == rb_dateAndTime.getId()) {
                    logEditableFields.setDateType("yyyy-MM-dd HH:mm");
                } else if (i == rb_date.getId()) {
                    logEditableFields.setDateType("yyyy-MM-dd");
                } else if (i == rb_Time.getId()) {
                    logEditableFields.setDateType("HH:mm");
                }
            }
        });
        // Single-select options use the same adapter layout and the same edit-in-place flow as the
        // dropdown list.
        myListView_singleSelectAdapter = new MyListViewAdapter(getApplicationContext(), singleDatas, R.layout.item_logfields);
        myListView_singleSelect.setAdapter(myListView_singleSelectAdapter);
        myListView_singleSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                DialogUtils.showSingleEditTextDialog(EditLogFieldsActivity.this, "输入备选项", singleDatas.get(position), "填写下拉备选项", "填写下拉备选项", "确定", "取消", new CommonInterface.PositiveCallBackListener() {
                    @Override
                    public void onPositive(String callback) {
                        // Same copy, remove, check and reinsert steps as the dropdown edit, so a
                        // duplicate of another option is refused and the position is kept.
                        List<String> tempSingleDatas = new ArrayList<>();
                        tempSingleDatas.addAll(singleDatas);
                        tempSingleDatas.remove(position);
                        if (tempSingleDatas.contains(callback)) {
                            showToast("当前备选项已存在");
                        } else {
                            tempSingleDatas.add(position, callback);
                            singleDatas.clear();
                            singleDatas.addAll(tempSingleDatas);
                            myListView_singleSelectAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        // Multi-select options use the same pattern over multeDatas.
        myListView_multiSelectAdapter = new MyListViewAdapter(getApplicationContext(), multeDatas, R.layout.item_logfields);
        myListView_multiSelect.setAdapter(myListView_multiSelectAdapter);
        myListView_multiSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                DialogUtils.showSingleEditTextDialog(EditLogFieldsActivity.this, "输入备选项", multeDatas.get(position), "填写下拉备选项", "填写下拉备选项", "确定", "取消", new CommonInterface.PositiveCallBackListener() {
                    @Override
                    public void onPositive(String callback) {
                        // Same replace-on-a-copy steps; the original list is only cleared and
                        // refilled when the new text is not already used by another option.
                        List<String> tempMulteDatas = new ArrayList<>();
                        tempMulteDatas.addAll(multeDatas);
                        tempMulteDatas.remove(position);
                        if (tempMulteDatas.contains(callback)) {
                            showToast("当前备选项已存在");
                        } else {
                            tempMulteDatas.add(position, callback);
                            multeDatas.clear();
                            multeDatas.addAll(tempMulteDatas);
                            myListView_multiSelectAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        // Runs after every view is found, because it changes the visibility of the fields assigned
        // above.
        setViewShow();
        // One listener serves the title back button, the switch, the six type rows, the three add
        // rows and the confirm button, and dispatches on the view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        img_switch.setOnClickListener(listener);
        ll_stringType.setOnClickListener(listener);
        ll_numType.setOnClickListener(listener);
        ll_downPushType.setOnClickListener(listener);
        ll_singleSelectType.setOnClickListener(listener);
        ll_multiSelectType.setOnClickListener(listener);
        ll_dateType.setOnClickListener(listener);
        ll_addDownPushContent.setOnClickListener(listener);
        ll_addSingleSelectContent.setOnClickListener(listener);
        ll_addMultiSelectContent.setOnClickListener(listener);
        bt_comfirm.setOnClickListener(listener);
    }

    /**
     * Hides every check mark and option section first, then shows the ones for infoType. Types 0
     * and 1 show only a check mark, and a value outside 0 to 5 leaves everything hidden.
     */
    private void setViewShow() {
        img_state_stringType.setVisibility(View.INVISIBLE);
        img_state_numType.setVisibility(View.INVISIBLE);
        img_state_downPush.setVisibility(View.INVISIBLE);
        img_state_dateType.setVisibility(View.INVISIBLE);
        img_state_singleSelectType.setVisibility(View.INVISIBLE);
        img_state_multiSelectType.setVisibility(View.INVISIBLE);
        ll_downPushContent.setVisibility(View.GONE);
        rg_dataType.setVisibility(View.GONE);
        ll_singleSelectContent.setVisibility(View.GONE);
        ll_multiSelectContent.setVisibility(View.GONE);
        if (logEditableFields.getInfoType() == 0) {//文本
            img_state_stringType.setVisibility(View.VISIBLE);
        } else if (logEditableFields.getInfoType() == 1) {//数值型
            img_state_numType.setVisibility(View.VISIBLE);
        } else if (logEditableFields.getInfoType() == 2) {//下拉
            img_state_downPush.setVisibility(View.VISIBLE);
            ll_downPushContent.setVisibility(View.VISIBLE);
        } else if (logEditableFields.getInfoType() == 3) {//时间
            img_state_dateType.setVisibility(View.VISIBLE);
            rg_dataType.setVisibility(View.VISIBLE);
        } else if (logEditableFields.getInfoType() == 4) {//单选
            img_state_singleSelectType.setVisibility(View.VISIBLE);
            ll_singleSelectContent.setVisibility(View.VISIBLE);
        } else if (logEditableFields.getInfoType() == 5) {//多选
            img_state_multiSelectType.setVisibility(View.VISIBLE);
            ll_multiSelectContent.setVisibility(View.VISIBLE);
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Finishes without calling setResult, so the caller gets no field back from this
                // path.
                case R.id.ll_pb_title_back://返回
                    finish();
                    break;
                case R.id.img_switch_editLogActivity://开关
                    // Flips the flag, then redraws the switch from the new value.
                    logEditableFields.setMustFill(!logEditableFields.isMustFill());
                    img_switch.setBackgroundResource(logEditableFields.isMustFill() ? R.drawable.switch_open : R.drawable.switch_close);
                    break;
                case R.id.ll_stringType_editLogActivity://文本
                    // A type row sets only infoType and refreshes visibility; the option lists and
                    // date format stay as they are.
                    logEditableFields.setInfoType(0);
                    setViewShow();
                    break;
                case R.id.ll_numType_editLogActivity://数值型
                    logEditableFields.setInfoType(1);
                    setViewShow();
                    break;
                case R.id.ll_downPushType_editLogActivity://下拉
                    logEditableFields.setInfoType(2);
                    setViewShow();
                    break;
                case R.id.ll_dateType_editLogActivity://日期
                    logEditableFields.setInfoType(3);
                    setViewShow();
                    break;
                case R.id.ll_singleSelectType_editLogActivity://单选
                    logEditableFields.setInfoType(4);
                    setViewShow();
                    break;
                case R.id.ll_multiSelectType_editLogActivity://多选
                    logEditableFields.setInfoType(5);
                    setViewShow();
                    break;
                case R.id.ll_addDownPushContent_editLogActivity://添加下拉备选项
                    // The dialog opens empty. A new option is checked against the whole list and
                    // appended at the end. Example: with [A, B], entering A shows a toast, and
                    // entering C gives [A, B, C].
                    DialogUtils.showSingleEditTextDialog(EditLogFieldsActivity.this, "输入备选项", "", "填写下拉备选项", "填写下拉备选项", "确定", "取消", new CommonInterface.PositiveCallBackListener() {
                        @Override
                        public void onPositive(String callback) {
                            // A local alias of the shared list, so adding through it also updates
                            // what the adapter shows.
                            List<String> downPushDatas = pushdatas;
                            if (downPushDatas.contains(callback)) {
                                showToast("当前备选项已经存在");
                            } else {
                                downPushDatas.add(callback);
                                myListViewAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    break;
                case R.id.ll_addSingleSelectContent_editLogActivity://添加单选备选项
                    DialogUtils.showSingleEditTextDialog(EditLogFieldsActivity.this, "输入备选项", "", "填写单选备选项", "填写单选备选项", "确定", "取消", new CommonInterface.PositiveCallBackListener() {
                        @Override
                        public void onPositive(String callback) {
                            // Aliases singleDatas; same duplicate check and append as the dropdown
                            // add.
                            List<String> downPushDatas = singleDatas;
                            if (downPushDatas.contains(callback)) {
                                showToast("当前备选项已经存在");
                            } else {
                                downPushDatas.add(callback);
                                myListView_singleSelectAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    break;
                case R.id.ll_addMultiSelectContent_editLogActivity://添加多选备选项
                    DialogUtils.showSingleEditTextDialog(EditLogFieldsActivity.this, "输入备选项", "", "填写多选备选项", "填写多选备选项", "确定", "取消", new CommonInterface.PositiveCallBackListener() {
                        @Override
                        public void onPositive(String callback) {
                            // Aliases multeDatas; same duplicate check and append as the dropdown
                            // add.
                            List<String> downPushDatas = multeDatas;
                            if (downPushDatas.contains(callback)) {
                                showToast("当前备选项已经存在");
                            } else {
                                downPushDatas.add(callback);
                                myListView_multiSelectAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    break;
                case R.id.bt_comfirm_editLogActivity://确定
                    // Checks run in order: first a non-empty name, then a non-empty option list
                    // for types 2, 4 and 5. Example: type 4 with an empty singleDatas shows a
                    // toast and stays on the screen.
                    if (TextUtils.isEmpty(logEditableFields.getInfoName())) {
                        showToast("请填写字段名称");
                        return;
                    }
                    if (logEditableFields.getInfoType() == 2 && pushdatas.size() == 0) {
                        showToast("请填写下拉备选项");
                        return;
                    }
                    if (logEditableFields.getInfoType() == 4 && singleDatas.size() == 0) {
                        showToast("请填写单选备选项");
                        return;
                    }
                    if (logEditableFields.getInfoType() == 5 && multeDatas.size() == 0) {
                        showToast("请填写多选备选项");
                        return;
                    }
                    // Replaces the stored option list with the working list for the current type.
                    // For types 0, 1 and 3 the stored list is left as it was received. clear()
                    // needs getDownPushDatas() to return a mutable list.
                    if (logEditableFields.getInfoType() == 2) {
                        logEditableFields.getDownPushDatas().clear();
                        logEditableFields.getDownPushDatas().addAll(pushdatas);
                    } else if (logEditableFields.getInfoType() == 4) {
                        logEditableFields.getDownPushDatas().clear();
                        logEditableFields.getDownPushDatas().addAll(singleDatas);
                    } else if (logEditableFields.getInfoType() == 5) {
                        logEditableFields.getDownPushDatas().clear();
                        logEditableFields.getDownPushDatas().addAll(multeDatas);
                    }
                    // Returns the edited field under the same extra key it arrived with.
                    setResult(Activity.RESULT_OK, new Intent().putExtra("logEditableFields", logEditableFields));
                    finish();
                    break;
            }
        }
    }

    /**
     * Row adapter for all three option lists. Each row shows the text and a delete button, and the
     * arrow is hidden.
     */
    private class MyListViewAdapter extends CommonAdapter<String> {
        /**
         * The same list object the activity holds, so deleting here also changes pushdatas,
         * singleDatas or multeDatas.
         */
        private List<String> mDates;

        public MyListViewAdapter(Context context, List<String> dates, int itemLayoutId) {
            super(context, dates, itemLayoutId);
            mDates = dates;
        }

        @Override
        public void setView(CommonViewHolder holder, int position, final String item) {
            ImageView img_delete = (ImageView) holder.getView(R.id.img_delete_viewAddFields);
            TextView tv_fieldsName = (TextView) holder.getView(R.id.tv_fieldsName_viewAddFields);
            ImageView img_arrow = (ImageView) holder.getView(R.id.img_arrow_viewAddFields);
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by value, taking the first equal entry. The add and edit paths
                    // refuse duplicates, so after them this is the row's own entry. Matching by
                    // value keeps it correct even after earlier rows are removed and positions
                    // shift.
                    mDates.remove(item);
                    notifyDataSetChanged();
                }
            });
            tv_fieldsName.setText(item);
            // Option rows have no detail screen, so the arrow from the shared item layout is
            // hidden.
            img_arrow.setVisibility(View.GONE);
        }
    }
}
