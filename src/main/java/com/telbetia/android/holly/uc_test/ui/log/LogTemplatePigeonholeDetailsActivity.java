/*
 * Shows a read-only view of one archived log template passed in through the intent, and lets the
 * user restore it or delete it. onCreate reads the current user and the LogModel extra. initView
 * then sets the title, hides the optional sections whose flags are 0, adds one
 * LogEditableFieldsView row per entry in the model's info list and attaches one shared click
 * listener. MyOnClickListener sends a state update for the template to the server, with 0 for
 * restore and 1 for delete. On success it broadcasts the model under a matching action and closes
 * the screen.
 */
package com.telbetia.android.holly.uc_test.ui.log;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.LogEditableFields;
import com.telbetia.android.holly.uc_test.resource.LogModel;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

/**
 * 已归档【日志详情】
 */
public class LogTemplatePigeonholeDetailsActivity extends UCBaseActivity {

    /**
     * Set once in onCreate from the "logModel" intent extra and read by initView and both server
     * calls, so the extra must be present or the first getter call throws a NullPointerException.
     */
    private LogModel logModel;
    /**
     * Taken from the application when the screen is created; only its account is used, as the
     * first argument of each state update.
     */
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_template_pigeonhole_details);

        mUserInfo = UCApplication.getUserInfo();
        logModel = (LogModel) getIntent().getSerializableExtra("logModel");
        // Must run after logModel is assigned, since every view it builds reads from the model.
        initView();
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.titleView);
        titleView.setTitle(logModel.getLogName());

        LinearLayout ll_editable = findViewById(R.id.ll_editable_LogTemplatePigeonholeDetailsActivity);
        LinearLayout ll_picture = findViewById(R.id.ll_picture_setting_LogTemplatePigeonholeDetailsActivity);
        LinearLayout ll_file = findViewById(R.id.ll_file_setting_LogTemplatePigeonholeDetailsActivity);
        LinearLayout ll_location = findViewById(R.id.ll_location_LogTemplatePigeonholeDetailsActivity);
        LinearLayout ll_sender = findViewById(R.id.ll_sender_setting_LogTemplatePigeonholeDetailsActivity);
        Button bt_restore = findViewById(R.id.bt_restore_LogTemplatePigeonholeDetailsActivity);
        Button bt_delete = findViewById(R.id.bt_delete_LogTemplatePigeonholeDetailsActivity);

        // Each flag hides its section only when it is exactly 0; any other value, such as 1 or 2,
        // shows it.
        ll_picture.setVisibility(logModel.getOpenImg() == 0 ? View.GONE : View.VISIBLE);
        ll_file.setVisibility(logModel.getOpenFile() == 0 ? View.GONE : View.VISIBLE);
        ll_location.setVisibility(logModel.getOpenLocal() == 0 ? View.GONE : View.VISIBLE);
        ll_sender.setVisibility(logModel.getOpenSender() == 0 ? View.GONE : View.VISIBLE);

        // Rows are appended to ll_editable in list order, one per entry, after any children the
        // layout already puts in that container.
        for (LogEditableFields logEditableFields : logModel.getInfoList()) {
            ll_editable.addView(new LogEditableFieldsView(getApplicationContext(), logEditableFields));
        }

        // One listener instance serves the back control and both buttons, and tells them apart by
        // view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        bt_restore.setOnClickListener(listener);
        bt_delete.setOnClickListener(listener);
    }

    // 可编辑内容
    private class LogEditableFieldsView extends LinearLayout {

        /**
         * The single field definition this row renders; it decides the label text, the label
         * colour and which input widget is visible.
         */
        private LogEditableFields logEditableFields;

        public LogEditableFieldsView(Context context, LogEditableFields logEditableFields) {
            super(context);
            this.logEditableFields = logEditableFields;
            initFieldsView();
        }

        private void initFieldsView() {
            // Inflating with this view as root attaches the layout's children to the row, so the
            // lookups below find the widgets just inflated.
            View inflate = View.inflate(getApplicationContext(), R.layout.view_editablefields, this);
            TextView tv_name = inflate.findViewById(R.id.tv_Name_view_editableFields);
            EditText et_desc = inflate.findViewById(R.id.et_desc_view_editableFields);
            TextView tv_desc = inflate.findViewById(R.id.tv_desc_view_editableFields);
            ImageView img_arrow = inflate.findViewById(R.id.img_arrow_view_editableFields);

            tv_name.setText(logEditableFields.getInfoName());
            // Required fields get a red label and the others a grey one; nothing else in the row
            // depends on this flag.
            if (logEditableFields.isMustFill()) {
                tv_name.setTextColor(CommonUtils.getColor(R.color.LightRed));
            } else {
                tv_name.setTextColor(CommonUtils.getColor(R.color.XXXDeepGrey));
            }

            int infoType = logEditableFields.getInfoType();  //信息类型: 0.文本信息 1.数字信息 2.文本选择 3.时间选择
            // Types 0 and 1 show the EditText and hide the arrow, while types 2 and 3 show the
            // TextView with the arrow; only type 1 limits the keyboard to digits. A type outside 0
            // to 3 matches no branch and leaves the widgets with the visibility and hints the
            // layout gives them.
            if (infoType == 0) {
                et_desc.setHint("请填写文本");
                img_arrow.setVisibility(View.GONE);
                et_desc.setVisibility(View.VISIBLE);
                tv_desc.setVisibility(View.GONE);
            } else if (infoType == 1) {
                et_desc.setHint("请填写数字");
                img_arrow.setVisibility(View.GONE);
                et_desc.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_desc.setVisibility(View.VISIBLE);
                tv_desc.setVisibility(View.GONE);
            } else if (infoType == 2) {
                tv_desc.setHint("请选择");
                img_arrow.setVisibility(View.VISIBLE);
                et_desc.setVisibility(View.GONE);
                tv_desc.setVisibility(View.VISIBLE);
            } else if (infoType == 3) {
                tv_desc.setHint("请选择时间");
                img_arrow.setVisibility(View.VISIBLE);
                et_desc.setVisibility(View.GONE);
                tv_desc.setVisibility(View.VISIBLE);
            }
        }
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The back control inside TitleView carries this id, so tapping it closes the
                // screen without any request.
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.bt_restore_LogTemplatePigeonholeDetailsActivity:
                    // The progress dialog stays up until one of the callbacks dismisses it.
                    showProgress("请稍后...");
                    // State 0 asks the server to restore the archived template. The callbacks post
                    // their work through CommonUtils.runOnUiThread because they touch dialogs,
                    // toasts and the activity.
                    CommonHttpClient.getInstance().updateLogModelState(mUserInfo.getAccount(), logModel.get_id(), 0,
                            new HttpResponseCallback<String>() {
                                @Override
                                public void onSuccess(int HandlerSuccess, String result) {
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                            // The broadcast reuses the template-creation action
                                            // and carries the restored model, so receivers of that
                                            // action can add it back; finish then returns the user
                                            // to the previous screen.
                                            sendBroadcast(new Intent("log_template_create")
                                                    .putExtra("logModel", logModel));
                                            finish();
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(int HandlerFailure, String error) {
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                            // A restore failure shows a fixed message and ignores
                                            // the error text passed in, and the screen stays open
                                            // for another try.
                                            showToast("还原失败");
                                        }
                                    });
                                }
                            });
                    break;
                case R.id.bt_delete_LogTemplatePigeonholeDetailsActivity:
                    showProgress("请稍后...");
                    // State 1 marks the template as deleted; it is the same request as restore
                    // with only the state value changed.
                    CommonHttpClient.getInstance().updateLogModelState(mUserInfo.getAccount(), logModel.get_id(), 1,
                            new HttpResponseCallback<String>() {
                                @Override
                                public void onSuccess(int HandlerSuccess, String result) {
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                            showToast("删除成功");
                                            // Receivers of this action get the deleted model in
                                            // the "logModel" extra, so they can drop it from their
                                            // list; the screen then closes.
                                            sendBroadcast(new Intent("log_pigeonhold_template_delete")
                                                    .putExtra("logModel", logModel));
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
                                            // Unlike restore, a delete failure shows the error
                                            // string given to the callback; the parameter is final
                                            // so the inner Runnable can capture it.
                                            showToast(error);
                                        }
                                    });
                                }
                            });
                    break;
            }
        }
    }
}
