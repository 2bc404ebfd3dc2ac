/*
 * Lets the user book a meeting room slot, or change or cancel an existing booking, depending on
 * the "type" extra. onCreate reads the booking, area and user, builds the start and end time lists
 * from one array resource, and hands off to initView, which fills the form and wires a single
 * click listener. That listener opens time pickers that write back into the time fields, checks
 * the form, and sends a book, update or cancel request through the shared HTTP client. Each
 * request reports through MyHttpResponseCallback, which closes the screen on success and keeps it
 * open on failure.
 */
package com.telbetia.android.holly.uc_test.ui.meet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.MeetRoomBook;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.dialog.CustomShareDialog;

import java.util.ArrayList;

/**
 * 1.会议室预定
 * type 0：预定
 * type 1：修改 取消
 */
public class MeetRoomBookActivity extends UCBaseActivity {

    /**
     * Mode from the intent: 0 books, 1 edits or cancels. With the default -1 neither mode's setup
     * in initView runs, and the main button sends an update, since only 0 selects booking.
     */
    private int type;
    /**
     * Booking that carries the room, date and times. It has to be in the intent, because initView
     * and every request read it directly.
     */
    private MeetRoomBook meetRoomBook;
    private String areaId;
    private String areaName;
    private EditText et_meetRoomBook;
    private TextView tv_meetDate;
    private TextView tv_startTime;
    private TextView tv_endTime;
    private UserInfo mUserInfo;
    private CommonHttpClient mCommonHttpClient;
    /**
     * Start and end options are both copied from the same times array, and onCreate then trims
     * them so the two lists are offset by one slot.
     */
    private ArrayList<String> startTimes = new ArrayList<>();
    private ArrayList<String> endTimes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_room_book);
        this.type = getIntent().getIntExtra("type", -1);
        this.meetRoomBook = (MeetRoomBook) getIntent().getSerializableExtra("meetRoomBook");
        this.areaId = getIntent().getStringExtra("areaId");
        this.areaName = getIntent().getStringExtra("areaName");
        this.mUserInfo = UCApplication.getUserInfo();
        this.mCommonHttpClient = CommonHttpClient.getInstance();
        this.startTimes.addAll(CommonUtils.getStringArray(R.array.times));
        this.endTimes.addAll(CommonUtils.getStringArray(R.array.times));
        // Dropping the last start and the first end means a start can't be the final slot and an
        // end can't be the first. For times [a, b, c] the starts are [a, b] and the ends are [b,
        // c].
        startTimes.remove(startTimes.size() - 1);
        endTimes.remove(0);
        initView();
    }

    /**
     * Fills the form from the booking and sets labels by mode. In mode 1 the remark and end time
     * are prefilled and the cancel button is shown.
     */
    private void initView () {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(meetRoomBook.getMeetRoomName());

        this.et_meetRoomBook = (EditText) findViewById(R.id.et_meetRoomBook);
        this.tv_meetDate = (TextView) findViewById(R.id.tv_meetDate_meetRoomBook);
        this.tv_startTime = (TextView) findViewById(R.id.tv_startTime_meetRoomBook);
        this.tv_endTime = (TextView) findViewById(R.id.tv_endTime_meetRoomBook);

        tv_meetDate.setText(meetRoomBook.getDate());
        // Stored times are the date, a space, then the clock text. Removing that prefix leaves the
        // bare time, which is the text the pickers look up by indexOf and the form bt1 joins back
        // to the date.
        tv_startTime.setText(meetRoomBook.getBeginTime().replace(meetRoomBook.getDate()+" ",""));

        Button bt1 = (Button) findViewById(R.id.bt1_meetRoomBook);
        Button bt2 = (Button) findViewById(R.id.bt2_meetRoomBook);

        if(type == 0) {
            bt1.setText("预定");
        } else if(type == 1) {
            titleView.setTv_modify("分享");
            titleView.showTv_Modify(true);
            et_meetRoomBook.setText(meetRoomBook.getRemark());
            tv_endTime.setText(meetRoomBook.getEndTime().replace(meetRoomBook.getDate()+" ",""));
            bt1.setText("修改预定");
            bt2.setText("取消预定");
            bt2.setVisibility(View.VISIBLE);
        }

        // One listener serves the back area, the share label, both time fields and both buttons,
        // telling them apart by view id.
        MyOnClickListener mOnClickListener = new MyOnClickListener();
        titleView.setBackListener(mOnClickListener);
        titleView.setTv_ModifyOnClicklistener(mOnClickListener);
        this.tv_startTime.setOnClickListener(mOnClickListener);
        this.tv_endTime.setOnClickListener(mOnClickListener);
        bt1.setOnClickListener(mOnClickListener);
        bt2.setOnClickListener(mOnClickListener);
    }

    /**
     * Shared by the book, update and cancel requests. Both paths move to the UI thread before
     * touching the progress dialog or toasts.
     */
    private class MyHttpResponseCallback implements HttpResponseCallback<String> {
        @Override
        public void onSuccess(int HandlerSuccess, final String result) {
            CommonUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    showToast(result);
                    // Finishing on success returns to the previous screen. On failure the form
                    // stays open so the user can try again.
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

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_modify:
                    // The share text names the booker from the locally stored member whose id
                    // matches the signed-in user.
                    MemberDao memberDao = new MemberDao(getApplicationContext());
                    Member member = memberDao.findMember(mUserInfo.getId());
                    CustomShareDialog customShareDialog = new  CustomShareDialog(MeetRoomBookActivity.this, 2);
                    // Builds a plain-text summary of topic, date, time range and booker for the
                    // share dialog.
                    customShareDialog.setContent("会议主题:"+meetRoomBook.getRemark()+
                            "\n会议日期:"+meetRoomBook.getDate()+
                            "\n会议时间:"+meetRoomBook.getBeginTime().replace(meetRoomBook.getDate(),"")+
                            "~~"+meetRoomBook.getEndTime().replace(meetRoomBook.getDate(),"")+
                            "\n预定人:"+member.getDisplayname());
                    customShareDialog.show();
                    break;
                case R.id.tv_startTime_meetRoomBook:
                    final OptionsPickerView.Builder builder = new OptionsPickerView.Builder(MeetRoomBookActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            tv_startTime.setText(startTimes.get(options1));
                        }
                    });
                    // Preselects the picker on the current start text. indexOf gives -1 when that
                    // text isn't in the list.
                    builder.setCyclic(false, false, false).setSelectOptions(startTimes.indexOf(tv_startTime.getText().toString()));
                    OptionsPickerView<String> startHourPicker = new OptionsPickerView<String>(builder);
                    startHourPicker.setPicker(startTimes);
                    startHourPicker.show();
                    break;
                case R.id.tv_endTime_meetRoomBook:
                    // Both texts are read before the picker opens. When no end time has been
                    // chosen yet, the end list is searched for the start text to pick the
                    // preselected row instead.
                    final String tv_EndTime = tv_endTime.getText().toString();
                    final String tv_StartTime = tv_startTime.getText().toString();
                    final OptionsPickerView.Builder builder1 = new OptionsPickerView.Builder(MeetRoomBookActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            tv_endTime.setText(endTimes.get(options1));
                        }
                    });
                    builder1.setCyclic(false, false, false)
                            .setSelectOptions(startTimes.indexOf(tv_startTime.getText().toString()))
                            .setSelectOptions(TextUtils.isEmpty(tv_EndTime) ? endTimes.indexOf(tv_StartTime) : endTimes.indexOf(tv_EndTime));
                    OptionsPickerView<String> endpicker = new OptionsPickerView<String>(builder1);
                    endpicker.setPicker(startTimes);
                    endpicker.setPicker(endTimes);
                    endpicker.show();
                    break;
                case R.id.bt1_meetRoomBook:
                    // Checks run in order: topic, then end time, then ordering. Each failure shows
                    // a toast and sends nothing.
                    String et = et_meetRoomBook.getText().toString();
                    String startTime = tv_startTime.getText().toString();
                    String endTime = tv_endTime.getText().toString();
                    if(TextUtils.isEmpty(et)){
                        showToast("请填写会议主题");
                        return;
                    }
                    if(TextUtils.isEmpty(endTime)){
                        showToast("请填写结束时间");
                        return;
                    } else if(startTime.compareTo(endTime)>=0) {
                        showToast("开始时间需早于结束时间");
                        return;
                    }
                    showProgress("请稍后...");
                    // Start and end are sent as the booking date, a space and the chosen time,
                    // which is the same layout initView strips for display.
                    if(type == 0) {
                        mCommonHttpClient.bookMeetRoom(mUserInfo.getId(), mUserInfo.getAccount(), areaId, meetRoomBook.getRoomId(),
                                et, meetRoomBook.getDate()+" "+startTime, meetRoomBook.getDate()+" "+endTime, new MyHttpResponseCallback());
                    } else {
                        mCommonHttpClient.updateBookMeetRoom(mUserInfo.getId(), mUserInfo.getAccount(), areaId, meetRoomBook.getRoomId(),
                                meetRoomBook.get_id(), et, meetRoomBook.getDate()+" "+startTime, meetRoomBook.getDate()+" "+endTime, new MyHttpResponseCallback());
                    }
                    break;
                // Cancelling needs only the booking id and the user, so no form check runs first.
                case R.id.bt2_meetRoomBook:
                    showProgress("请稍后...");
                    mCommonHttpClient.cancelBookMeetRoom(mUserInfo.getId(), mUserInfo.getAccount(), meetRoomBook.get_id(),
                            new MyHttpResponseCallback());
                    break;
            }
        }
    }
}
