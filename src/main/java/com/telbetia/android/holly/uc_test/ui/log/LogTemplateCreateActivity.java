/*
 * Screen for creating or editing a log template: the user names it, flips seven on/off feature
 * switches, picks a management time limit and a share deadline, writes a description and builds an
 * ordered list of editable fields. The fields live in one shared list. The adapter displays it,
 * drag callbacks reorder it, the delete icon trims it, and EditLogFieldsActivity results either
 * append to it or replace an entry by _id. In edit mode initView first fills every control from
 * the logModel extra. The confirm button turns the picker texts back into delState, delTime and a
 * time limit, sends everything through CommonHttpClient, and on success broadcasts and closes.
 */
package com.telbetia.android.holly.uc_test.ui.log;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.LogEditableFields;
import com.telbetia.android.holly.uc_test.resource.LogModel;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.recycleview.LayoutManager.FullyLinearLayoutManager;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewAdapter;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewHolder;
import com.telbetia.android.holly.uc_test.view.recycleview.decoration.CommonLinearLayoutDecoration;
import com.telbetia.android.holly.uc_test.view.recycleview.interf.OnItemClickListener;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Expects an int extra named type. When type is 1 it also reads a serializable LogModel under
 * logModel, both when the views are set up and again when confirm is pressed.
 */
public class LogTemplateCreateActivity extends UCBaseActivity {

    private EditText et_templateName;
    private ImageView img_form_switch;
    private ImageView img_contract_switch;
    private ImageView img_project_switch;
    private ImageView img_location_switch;
    private ImageView img_picture_switch;
    private ImageView img_file_switch;
    private ImageView img_sender_switch;
    private TextView tv_manager;
    private TextView tv_share;
    private EditText et_desc;
    private RecyclerView mRecycleView;

    /**
     * Options for the management time limit picker. On confirm, datas[0] maps to delState 0 and
     * datas[1] to delState -1. Every other entry maps to delState 1, and its number before 小时内
     * becomes delTime in hours, so the hour entries must keep that number-then-suffix format.
     */
    private String[] datas = new String[]{"不能操作", "不限时间", "1小时内", "2小时内", "3小时内", "4小时内", "5小时内", "6小时内", "7小时内", "8小时内", "9小时内", "10小时内", "11小时内", "12小时内",
            "13小时内", "14小时内", "15小时内", "16小时内", "17小时内", "18小时内", "19小时内", "20小时内", "21小时内", "22小时内", "23小时内", "24小时内"};
    /**
     * Each open* flag is 0 for off and non-zero for on, matching the switch_close and switch_open
     * backgrounds. A new template starts with only openForm set to 1.
     */
    private int openForm = 1;
    private int openContract;
    private int openProject;
    private int openLocal;
    private int openImg;
    private int openFile;
    private int openSender;
    /**
     * delState and delTime are recomputed from tv_manager's text only when confirm is pressed.
     * delTime is in milliseconds.
     */
    private int delState = 1;
    private long delTime = 0;

    private MyRecycleViewAdapter myRecycleViewAdapter;
    /**
     * Backing list for the field rows. The adapter holds this same list object, so every add,
     * replace, remove or swap here needs a notify call on the adapter before the rows show it.
     */
    private ArrayList<LogEditableFields> logEditableFieldses;
    private UserInfo mUserInfo;

    private int type;//0是新建，1是编辑

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_log_template);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes come back from EditLogFieldsActivity with the field under
        // logEditableFields. An added field is appended at the end. An edited field replaces the
        // entry with the same _id at the same index, which keeps its place in the drag order. If
        // no _id matches, the result is dropped.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.RequestCode.ADD_LOG_FIELDS && resultCode == RESULT_OK && data != null) {
            LogEditableFields logEditableFields = (LogEditableFields) data.getSerializableExtra("logEditableFields");
            logEditableFieldses.add(logEditableFields);
            myRecycleViewAdapter.notifyDataSetChanged();
        } else if (requestCode == Constant.RequestCode.EDIT_LOG_FIELDS && resultCode == RESULT_OK && data != null) {
            LogEditableFields logEditableFields = (LogEditableFields) data.getSerializableExtra("logEditableFields");
            for (int i = 0; i < logEditableFieldses.size(); i++) {
                LogEditableFields logEditable = logEditableFieldses.get(i);
                if (logEditable.get_id().equals(logEditableFields.get_id())) {
                    logEditableFieldses.remove(i);
                    logEditableFieldses.add(i,logEditableFields);
                    myRecycleViewAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private void init() {
        // Defaults to -1 when the extra is missing. Only 1 loads a model below, but any value
        // other than 0 gets the edit title and is submitted as an edit.
        type = getIntent().getIntExtra("type", -1);
        mUserInfo = UCApplication.getUserInfo();
        // The list must exist and type must be read before initView, which hands this list to the
        // adapter and branches on type.
        logEditableFieldses = new ArrayList<>();
        initView();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(type == 0 ? "创建模板" : "编辑模板");
        et_templateName = (EditText) findViewById(R.id.et_createLogTemplateActivity);

        img_form_switch = (ImageView) findViewById(R.id.img_form_switch_createLogTemplateActivity);
        img_contract_switch = (ImageView) findViewById(R.id.img_contract_switch_createLogTemplateActivity);
        img_project_switch = (ImageView) findViewById(R.id.img_project_switch_createLogTemplateActivity);
        img_location_switch = (ImageView) findViewById(R.id.img_location_switch_createLogTemplateActivity);
        img_picture_switch = (ImageView) findViewById(R.id.img_picture_switch_createLogTemplateActivity);
        img_file_switch = (ImageView) findViewById(R.id.img_file_switch_createLogTemplateActivity);
        img_sender_switch = (ImageView) findViewById(R.id.img_sender_switch_createLogTemplateActivity);

        LinearLayout ll_manager = (LinearLayout) findViewById(R.id.ll_manager_time_limit_createLogTemplateActivity);
        tv_manager = (TextView) findViewById(R.id.tv_manager_time_limit_createLogTemplateActivity);
        // Starting texts for a new template. In edit mode they are overwritten below from the
        // model.
        tv_manager.setText("1小时内");
        LinearLayout ll_share = (LinearLayout) findViewById(R.id.ll_share_time_limit_createLogTemplateActivity);
        tv_share = (TextView) findViewById(R.id.tv_share_time_limit_createLogTemplateActivity);
        tv_share.setText("不限");
        et_desc = (EditText) findViewById(R.id.et_desc_createLogTemplateActivity);
        mRecycleView = (RecyclerView) findViewById(R.id.recycleView_createLogTemplateActivity);
        LinearLayout ll_addFields = (LinearLayout) findViewById(R.id.ll_addFileds_createLogTemplateActivity);
        Button bt_comfirm = (Button) findViewById(R.id.bt_comfirm_createLogActivity);
        mRecycleView.setLayoutManager(new FullyLinearLayoutManager(getApplicationContext()));
        mRecycleView.addItemDecoration(new CommonLinearLayoutDecoration(getApplicationContext(), 1, 1, CommonUtils.getColor(R.color.XXDeepGrey)));
        mRecycleView.setHasFixedSize(true);
        myRecycleViewAdapter = new MyRecycleViewAdapter(getApplicationContext(), R.layout.item_logfields, logEditableFieldses);

        mRecycleView.setAdapter(myRecycleViewAdapter);
        // Tapping a row opens EditLogFieldsActivity with that field. The returned copy is matched
        // back by _id in onActivityResult.
        myRecycleViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivityForResult(new Intent(LogTemplateCreateActivity.this,EditLogFieldsActivity.class).putExtra("logEditableFields", (Serializable) logEditableFieldses.get(position)),Constant.RequestCode.EDIT_LOG_FIELDS);
            }
        });
        // Only up and down drags are enabled and swipe directions are 0. Rows can therefore be
        // reordered but not swiped away, and the new order is the order in which the list is
        // submitted.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new MySimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0));
        itemTouchHelper.attachToRecyclerView(mRecycleView);

        if (type == 1) {
            // In edit mode the model's values replace the defaults, and each switch image is
            // redrawn so it matches its flag.
            LogModel logModel = (LogModel) getIntent().getSerializableExtra("logModel");
            et_templateName.setText(logModel.getLogName());
            openLocal = logModel.getOpenLocal();
            openImg = logModel.getOpenImg();
            openFile = logModel.getOpenFile();
            openSender = logModel.getOpenSender();
            openForm = logModel.getOpenForm();
            openProject = logModel.getOpenProject();
            openContract = logModel.getOpenContract();

            img_form_switch.setBackgroundResource(openForm == 0 ? R.drawable.switch_close : R.drawable.switch_open);
            img_contract_switch.setBackgroundResource(openContract == 0 ? R.drawable.switch_close : R.drawable.switch_open);
            img_project_switch.setBackgroundResource(openProject == 0 ? R.drawable.switch_close : R.drawable.switch_open);
            img_location_switch.setBackgroundResource(openLocal == 0 ? R.drawable.switch_close : R.drawable.switch_open);
            img_picture_switch.setBackgroundResource(openImg == 0 ? R.drawable.switch_close : R.drawable.switch_open);
            img_file_switch.setBackgroundResource(openFile == 0 ? R.drawable.switch_close : R.drawable.switch_open);
            img_sender_switch.setBackgroundResource(openSender == 0 ? R.drawable.switch_close : R.drawable.switch_open);

            // delState -1 shows datas[1] and 0 shows datas[0]. Any other state shows whole hours
            // from delTime: 7200000 / 3600000 = 2 gives 2小时内, which the picker can find again in
            // datas. Integer division drops any remainder, so 5400000 shows 1小时内.
            if (logModel.getDelState() == -1){
                tv_manager.setText(datas[1]);
            }else if (logModel.getDelState() == 0){
                tv_manager.setText(datas[0]);
            }else {
                tv_manager.setText(logModel.getDelTime()/(3600 * 1000)+"小时内");
            }

            // A time limit of 0 displays as 不限. Otherwise it is formatted with the same pattern
            // the confirm handler parses, so the value round-trips through the text view at minute
            // precision.
            tv_share.setText(logModel.getTimeLimit() == 0 ? "不限" : CommonUtils.getDate(logModel.getTimeLimit(), "yyyy-MM-dd HH:mm"));
            // The stored description is passed through URLDecoder before it is shown.
            et_desc.setText(URLDecoder.decode(logModel.getDesc()));
            // Fields are added into the existing list instead of assigning a new one, because the
            // adapter keeps a reference to this list.
            logEditableFieldses.addAll(logModel.getInfoList());
            myRecycleViewAdapter.notifyDataSetChanged();
        }

        // One listener serves the back button, the seven switches, both pickers, the add-field row
        // and confirm, dispatching on view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        img_form_switch.setOnClickListener(listener);
        img_contract_switch.setOnClickListener(listener);
        img_project_switch.setOnClickListener(listener);
        img_location_switch.setOnClickListener(listener);
        img_picture_switch.setOnClickListener(listener);
        img_file_switch.setOnClickListener(listener);
        img_sender_switch.setOnClickListener(listener);
        ll_manager.setOnClickListener(listener);
        ll_share.setOnClickListener(listener);
        ll_addFields.setOnClickListener(listener);
        bt_comfirm.setOnClickListener(listener);
    }

    /**
     * Drag callback that keeps logEditableFieldses in step with the row being dragged and
     * highlights the row while it is held.
     */
    private class MySimpleCallback extends ItemTouchHelper.SimpleCallback {


        public MySimpleCallback(int dragDirs, int swipeDirs) {
            super(dragDirs, swipeDirs);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Moves the item one step at a time with adjacent swaps, so every item in between
            // shifts by one. Dragging from 1 to 3 swaps (1,2) and then (2,3): the dragged item
            // lands at 3, and the old items at 2 and 3 move up to 1 and 2. notifyItemMoved then
            // animates the same move.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(logEditableFieldses, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(logEditableFieldses, i, i - 1);
                }
            }
            recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        /**
         * Swipe directions were passed as 0, so there is no swipe to handle here.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Any non-idle state, which here means a drag, dims the row and gives it a grey
            // background. clearView undoes this when the gesture ends.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setAlpha(0.6F);
                viewHolder.itemView.setBackgroundColor(CommonUtils.getColor(R.color.XLightGrey));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Restores full opacity and a white background once the drag and its settle animation
            // are over.
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setAlpha(1F);
            viewHolder.itemView.setBackgroundColor(CommonUtils.getColor(R.color.white));
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.img_form_switch_createLogTemplateActivity:
                    // Each switch flips its flag between 0 and 1 and redraws its image. The flags
                    // are only sent to the server when confirm is pressed.
                    openForm = openForm == 0 ? 1 : 0;
                    img_form_switch.setBackgroundResource(openForm == 0 ? R.drawable.switch_close : R.drawable.switch_open);
                    break;
                case R.id.img_contract_switch_createLogTemplateActivity:
                    openContract = openContract == 0 ? 1 : 0;
                    img_contract_switch.setBackgroundResource(openContract == 0 ? R.drawable.switch_close : R.drawable.switch_open);
                    break;
                case R.id.img_project_switch_createLogTemplateActivity:
                    openProject = openProject == 0 ? 1 : 0;
                    img_project_switch.setBackgroundResource(openProject == 0 ? R.drawable.switch_close : R.drawable.switch_open);
                    break;
                case R.id.img_location_switch_createLogTemplateActivity:
                    openLocal = openLocal == 0 ? 1 : 0;
                    img_location_switch.setBackgroundResource(openLocal == 0 ? R.drawable.switch_close : R.drawable.switch_open);
                    break;
                case R.id.img_picture_switch_createLogTemplateActivity:
                    openImg= openImg == 0 ? 1 : 0;
                    img_picture_switch.setBackgroundResource(openImg == 0 ? R.drawable.switch_close : R.drawable.switch_open);
                    break;
                case R.id.img_file_switch_createLogTemplateActivity:
                    openFile = openFile == 0 ? 1 : 0;
                    img_file_switch.setBackgroundResource(openFile == 0 ? R.drawable.switch_close : R.drawable.switch_open);
                    break;
                case R.id.img_sender_switch_createLogTemplateActivity:
                    openSender = openSender == 0 ? 1 : 0;
                    img_sender_switch.setBackgroundResource(openSender == 0 ? R.drawable.switch_close : R.drawable.switch_open);
                    break;
                case R.id.ll_manager_time_limit_createLogTemplateActivity:
                    // times is a fixed-size list view over datas. The picker opens on the entry
                    // that matches the current text, and options1 is the chosen index into times.
                    final List<String> times = Arrays.asList(datas);
                    OptionsPickerView.Builder builder = new OptionsPickerView.Builder(LogTemplateCreateActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            tv_manager.setText(times.get(options1));
                        }
                    }).setCyclic(false, false, false).setOutSideCancelable(false).
                            setSelectOptions(times.indexOf(tv_manager.getText().toString()));
                    OptionsPickerView<String> optionsPickerView = new OptionsPickerView<String>(builder);
                    optionsPickerView.setPicker(times);
                    optionsPickerView.show();
                    break;
                case R.id.ll_share_time_limit_createLogTemplateActivity:
                    // Opens on the current date and time. The chosen minute is written in the
                    // yyyy-MM-dd HH:mm pattern that confirm later parses back into milliseconds.
                    TimePickerView pickerView = new TimePickerView.Builder(LogTemplateCreateActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            tv_share.setText(CommonUtils.getDate(date, "yyyy-MM-dd HH:mm"));
                        }
                    }).setDate(CommonUtils.getCalendar(new Date())).isCyclic(false)
                            .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN).setOutSideCancelable(false).build();
                    pickerView.show();
                    break;
                case R.id.ll_addFileds_createLogTemplateActivity:
                    // A blank LogEditableFields goes out. The filled one that comes back through
                    // onActivityResult is appended to the list.
                    startActivityForResult(new Intent(LogTemplateCreateActivity.this, EditLogFieldsActivity.class).putExtra("logEditableFields",new LogEditableFields()), Constant.RequestCode.ADD_LOG_FIELDS);
                    break;
                case R.id.bt_comfirm_createLogActivity:
                    // The trimmed name is the only required input. The other values are sent as
                    // they are.
                    String logModelName = et_templateName.getText().toString().trim();
                    if (TextUtils.isEmpty(logModelName)) {
                        showToast("请输入模板名称");
                        return;
                    }
                    if (type == 0) {
                        showProgress("请稍后...");
                        // The text shown by the manager picker is the only source for delState
                        // here, so this mapping must stay in step with datas and with the
                        // edit-mode display above.
                        if (tv_manager.getText().toString().equals(datas[0])){
                            delState = 0;
                        }else if (tv_manager.getText().toString().equals(datas[1])){
                            delState = -1;
                        }else {
                            delState = 1;
                            // the hour count is the number in front of "小时内"
                            String managerText = tv_manager.getText().toString();
                            // For example, 3小时内 gives the substring 3, and 3 * 3600000 = 10800000
                            // ms.
                            delTime = Long.parseLong(managerText.substring(0, managerText.indexOf("小时内"))) * 3600000L;
                        }
                        // 不限 maps to 0. Any other text is parsed back with yyyy-MM-dd HH:mm into
                        // epoch milliseconds, so it must be exactly what the time picker or the
                        // edit-mode formatter wrote.
                        long time = tv_share.getText().toString().equals("不限") ? 0 : CommonUtils.getDate(tv_share.getText().toString(), "yyyy-MM-dd HH:mm").getTime();
                        String desc = et_desc.getText().toString().trim();
                        // The field list is sent in its current on-screen order, which includes
                        // any drag reordering.
                        CommonHttpClient.getInstance().createLogModel(mUserInfo.getAccount(), mUserInfo.getId(), logModelName,
                                openForm, openContract, openProject, openLocal, openImg, openFile, openSender, delState, delTime,time, desc, logEditableFieldses, new HttpResponseCallback<String>() {
                                    @Override
                                    public void onSuccess(int HandlerSuccess, final String result) {
                                        // The callback's UI work is posted through
                                        // CommonUtils.runOnUiThread. That runnable dismisses the
                                        // progress dialog before closing the screen.
                                        CommonUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissProgress();
                                                // The create broadcast carries no extras. The edit
                                                // broadcast, by contrast, carries the updated model.
                                                sendBroadcast(new Intent("log_template_create"));
                                                finish();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(int HandlerFailure, final String error) {
                                        // On failure the screen stays open with its inputs intact,
                                        // and the server's error text is shown.
                                        CommonUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissProgress();
                                                showToast(error);
                                            }
                                        });
                                    }
                                });
                    } else {
                        showProgress("请稍后...");
                        // The model is read again from the intent. It supplies the _id for the
                        // request and is the object updated and broadcast on success.
                        final LogModel logModel = (LogModel) getIntent().getSerializableExtra("logModel");
                        if (tv_manager.getText().toString().equals(datas[0])){
                            delState = 0;
                        }else if (tv_manager.getText().toString().equals(datas[1])){
                            delState = -1;
                        }else {
                            delState = 1;
                            // the hour count is the number in front of "小时内"
                            String managerText = tv_manager.getText().toString();
                            delTime = Long.parseLong(managerText.substring(0, managerText.indexOf("小时内"))) * 3600000L;
                        }
                        // Declared final because the success runnable below copies it into the
                        // model.
                        final long time = (tv_share.getText().toString().equals("不限") ? 0 : CommonUtils.getDate(tv_share.getText().toString(), "yyyy-MM-dd HH:mm").getTime());
                        String desc = et_desc.getText().toString().trim();

                        // Unlike create, the edit request passes the template's _id first; the
                        // rest of the arguments are in the same order.
                        CommonHttpClient.getInstance().editLogModel(logModel.get_id(), mUserInfo.getAccount(), mUserInfo.getId(), logModelName,
                                openForm, openContract, openProject, openLocal, openImg, openFile, openSender, delState, delTime,time, desc, logEditableFieldses, new HttpResponseCallback<String>() {
                                    @Override
                                    public void onSuccess(int HandlerSuccess, String result) {
                                        CommonUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissProgress();
                                                // The submitted values are copied onto the model, so
                                                // the log_template_edit broadcast carries the
                                                // template as it now stands on this screen.
                                                logModel.setLogName(et_templateName.getText().toString().trim());
                                                logModel.setInfoList(logEditableFieldses);
                                                logModel.setOpenForm(openForm);
                                                logModel.setOpenContract(openContract);
                                                logModel.setOpenProject(openProject);
                                                logModel.setOpenFile(openFile);
                                                logModel.setOpenImg(openImg);
                                                logModel.setOpenLocal(openLocal);
                                                logModel.setOpenSender(openSender);
                                                logModel.setDelState(delState);
                                                logModel.setDelTime(delTime);
                                                logModel.setTimeLimit(time);
                                                sendBroadcast(new Intent("log_template_edit").putExtra("logModel", logModel));
                                                finish();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(int HandlerFailure, final String error) {
                                        // As with create, a failure only dismisses the progress
                                        // dialog and shows the error, leaving the user free to
                                        // retry.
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

                    break;
            }
        }
    }


    /**
     * Binds each field to a row showing its name, a type label and a delete icon. It is built over
     * the same list that the rest of the screen mutates.
     */
    private class MyRecycleViewAdapter extends CommonRecycleViewAdapter<LogEditableFields> {

        public MyRecycleViewAdapter(Context context, int layoutId, List<LogEditableFields> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public void convert(CommonRecycleViewHolder holder, final LogEditableFields logEditableFields, int position) {
            ImageView img_delete = (ImageView) holder.getView(R.id.img_delete_viewAddFields);
            TextView tv_fieldsName = (TextView) holder.getView(R.id.tv_fieldsName_viewAddFields);
            TextView tv_fieldsDesc = (TextView) holder.getView(R.id.tv_fields_desc_viewAddFields);

            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the first list entry equal to the field bound to this row instead of
                    // using the bound position. The captured position is not refreshed after a
                    // drag, because notifyItemMoved does not rebind the rows.
                    logEditableFieldses.remove(logEditableFields);
                    myRecycleViewAdapter.notifyDataSetChanged();
                }
            });

            tv_fieldsName.setText(logEditableFields.getInfoName());
            // getInfoType is used directly as an index into LogEditableFields.logInfoTypes, so it
            // must stay within that array's bounds.
            tv_fieldsDesc.setText(LogEditableFields.logInfoTypes[logEditableFields.getInfoType()]);

        }
    }
}
