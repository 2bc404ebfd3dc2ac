/*
 * Shows a form that adds or edits either an area or a meeting room, chosen by the "type" and
 * "function" intent extras, and can also delete an existing one. initView sets the labels and hint
 * for the chosen type. In edit mode it also fills in the current name, remark and timestamps. It
 * then attaches one shared click listener to the back control, the title's done text and the
 * delete button. Done checks the name, shows a progress dialog and calls one of four
 * CommonHttpClient methods, and delete calls one of two. Every request reports back through
 * MyHttpResponseCallback, which dismisses the dialog and closes the form on success.
 */
package com.telbetia.android.holly.uc_test.ui.meet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.Date;

public class MeetRoomManageDetailsActivity extends UCBaseActivity {
    //type 0表示区域 1表示会议室
    private int type;
    //function 0表示添加 1表示修改
    private int function;
    private EditText et_meetRoomManageDetails_name,et_remark;

    private CommonHttpClient mCommonHttpClient;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_room_manage_details);

        // Missing extras default to -1, which matches none of the type or function branches, so
        // labels, prefill and all network actions are skipped.
        type=getIntent().getIntExtra("type",-1);
        function=getIntent().getIntExtra("function",-1);

        // Read once here; every request below sends this user's id and/or account.
        mUserInfo = UCApplication.getUserInfo();
        mCommonHttpClient = CommonHttpClient.getInstance();
        initView();
    }

    private void initView() {
        TitleView titleView= (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(getIntent().getStringExtra("title"));
        // The title's right-hand text acts as the save control; its clicks reach MyOnClickListener
        // as R.id.tv_modify.
        titleView.setTv_modify("完成");
        titleView.showTv_Modify(true);

        ImageView img_meetRoomManageDetails_name= (ImageView) findViewById(R.id.img_meetRoomManageDetails_name);
        TextView tv_meetRoomManageDetails_name= (TextView) findViewById(R.id.tv_meetRoomManageDetails_name);
        et_meetRoomManageDetails_name= (EditText) findViewById(R.id.et_meetRoomManageDetails_name);
        LinearLayout ll_createTime= (LinearLayout) findViewById(R.id.ll_meetRoomManageDetails_createTime);
        // Both time TextViews are looked up inside their rows, so hiding a row in add mode hides
        // its label and value together.
        TextView tv_createTime = (TextView) ll_createTime.findViewById(R.id.tv_meetRoomManageDetails_createTime);
        LinearLayout ll_lastUpdateTime= (LinearLayout) findViewById(R.id.ll_meetRoomManageDetails_lastUpdateTime);
        TextView tv_lastUpdateTime= (TextView) ll_lastUpdateTime.findViewById(R.id.tv_meetRoomManageDetails_lastUpdateTime);
        et_remark= (EditText) findViewById(R.id.et_meetRoomManageDetails_remark);
        Button bt_delete= (Button) findViewById(R.id.bt_meetRoomManageDetails_delete);

        if (type==0){
            img_meetRoomManageDetails_name.setBackgroundResource(R.drawable.meetroom_manage_areaname);
            tv_meetRoomManageDetails_name.setText(R.string.areaRoomName);
            et_meetRoomManageDetails_name.setHint("请输入区域名称");
        }else if(type==1){
            img_meetRoomManageDetails_name.setBackgroundResource(R.drawable.meetroom_manage_roomname);
            tv_meetRoomManageDetails_name.setText(R.string.meetRoomName);
            et_meetRoomManageDetails_name.setHint("请输入会议室名称");
        }

        // In add mode no record exists yet, so the create and update time rows are hidden, and
        // only edit mode makes the delete button visible here.
        if (function==0){
            ll_createTime.setVisibility(View.GONE);
            ll_lastUpdateTime.setVisibility(View.GONE);
        }else if(function==1){
            // In edit mode the "title" extra doubles as the current name; setSelection(length)
            // puts the cursor after the last character.
            String name=getIntent().getStringExtra("title");
            et_meetRoomManageDetails_name.setText(name);
            et_meetRoomManageDetails_name.setSelection(name.length());

            String remark=getIntent().getStringExtra("remark");
            et_remark.setText(remark);
            et_remark.setSelection(remark.length());

            // Timestamps arrive as epoch milliseconds, and a missing extra falls back to 0, which
            // formats as the epoch start in the device's time zone.
            tv_createTime.setText(CommonUtils.getDate(new Date(getIntent().getLongExtra("createTime",0)),"yyyy-MM-dd HH:mm:ss"));
            tv_lastUpdateTime.setText(CommonUtils.getDate(new Date(getIntent().getLongExtra("lastUpdateTime",0)),"yyyy-MM-dd HH:mm:ss"));
            bt_delete.setVisibility(View.VISIBLE);
        }

        // A single listener instance serves the back control, the done text and the delete button,
        // and branches on the clicked view's id.
        MyOnClickListener mMyOnClickListener=new MyOnClickListener();
        titleView.setBackListener(mMyOnClickListener);
        titleView.setTv_ModifyOnClicklistener(mMyOnClickListener);
        bt_delete.setOnClickListener(mMyOnClickListener);
    }

    private class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_pb_title_back:
                    MeetRoomManageDetailsActivity.this.finish();
                    break;
                case R.id.tv_modify:
                    // Both fields are trimmed, so a name made only of spaces counts as empty and
                    // is rejected before any progress dialog or request.
                    String name=et_meetRoomManageDetails_name.getText().toString().trim();
                    String remark=et_remark.getText().toString().trim();
                    if (TextUtils.isEmpty(name)){
                        showToast(type==0?"请输入区域名称":"请输入会议室名称");
                        return;
                    }
                    // The dialog shown here is dismissed only inside MyHttpResponseCallback, on
                    // success or failure.
                    showProgress("请稍后...");
                    if (type==0){
                        if (function==0){
                            mCommonHttpClient.addMeetRoomArea(
                                    mUserInfo.getId(), mUserInfo.getAccount(), name, remark,
                                    new MyHttpResponseCallback());
                        }else if(function==1){
                            // Updating an area needs the "areaId" extra to name the record. Adding
                            // a room also sends it, there as the parent area.
                            mCommonHttpClient.upDateMeetRoomArea(
                                    mUserInfo.getId(),mUserInfo.getAccount(),getIntent().getStringExtra("areaId"),name,remark,
                                    new MyHttpResponseCallback());
                        }

                    }else if (type==1){
                        if (function==0){
                            mCommonHttpClient.addMeetRoom(
                                    mUserInfo.getId(), mUserInfo.getAccount(), getIntent().getStringExtra("areaId"), name, remark,
                                    new MyHttpResponseCallback());
                        }else if (function==1){
                            mCommonHttpClient.upDateMeetRoom(
                                    mUserInfo.getId(), mUserInfo.getAccount(),
                                    getIntent().getStringExtra("areaId"),
                                    getIntent().getStringExtra("roomId"),
                                    name, remark, new MyHttpResponseCallback());
                        }
                    }
                    break;
                case R.id.bt_meetRoomManageDetails_delete:
                    showProgress("请稍后...");
                    if (type==0){
                        // Area deletion sends only the account and area id, while room deletion
                        // also sends the user id and the room id.
                        mCommonHttpClient.deleteMeetRoomArea(mUserInfo.getAccount(),getIntent().getStringExtra("areaId"),
                                new MyHttpResponseCallback());
                    }else if (type==1){
                        mCommonHttpClient.deleteMeetRoom(mUserInfo.getId(),mUserInfo.getAccount(),
                                getIntent().getStringExtra("areaId"),
                                getIntent().getStringExtra("roomId"),
                                new MyHttpResponseCallback());
                    }

                    break;
            }
        }
    }

    /**
     * Every add, update and delete request shares this callback type; the handler code passed to
     * onSuccess decides what happens next.
     */
    private class MyHttpResponseCallback implements HttpResponseCallback<String> {

        @Override
        public void onSuccess(int HandlerSuccess, final String result) {
            // All view and dialog work is posted through CommonUtils.runOnUiThread rather than run
            // directly in the callback.
            CommonUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    // Only a successful area add moves on: result is passed as the new "areaId",
                    // with type 1 and the entered name as "title". Any other success code shows
                    // result as a toast.
                    if (HandlerConstant.ADD_MEETROOM_AREA_SUCCESS==HandlerSuccess){
                        showToast("添加区域成功");
                        startActivity(new Intent(MeetRoomManageDetailsActivity.this,
                                MeetRoomManageActivity.class).putExtra("type",1).putExtra("areaId",result)
                                .putExtra("title",et_meetRoomManageDetails_name.getText().toString()));
                    }else {
                        showToast(result);
                    }
                    // This runs after every success, including right after starting the next
                    // screen, so this form is closed once the server accepts the change.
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
    }
}
