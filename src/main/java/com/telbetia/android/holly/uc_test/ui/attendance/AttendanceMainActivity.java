/*
 * Runs the daily attendance punch screen. It loads today's attendance data from the server, shows
 * up to two punch records and a punch button, and decides whether the device may punch. That
 * decision first checks the map position against the configured sites, then falls back to matching
 * the network IP against the configured wifi entries. Network callbacks pass results to the UI
 * thread through mHandler or CommonUtils.runOnUiThread before touching views. The usual order is
 * initData, then setShowContent, then setAttendanceItem, which starts a location request whose
 * listener sets the button state. The shared ispushCard flag decides whether a passed position
 * check only enables the button or submits a punch at once.
 */
package com.telbetia.android.holly.uc_test.ui.attendance;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.AppealType;
import com.telbetia.android.holly.uc_test.resource.AttendanceInfo;
import com.telbetia.android.holly.uc_test.resource.AttendanceRecord;
import com.telbetia.android.holly.uc_test.resource.AttendanceWifi;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XmLocation;
import com.telbetia.android.holly.uc_test.ui.ManagerShowActivity;
import com.telbetia.android.holly.uc_test.ui.MyWebActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.MD5Util;
import com.telbetia.android.holly.uc_test.utils.PwdUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.dialog.LeaveEarlyDialog;
import com.telbetia.android.holly.uc_test.view.dialog.ListViewDialog;
import com.telbetia.android.holly.uc_test.view.dialog.PushCardCompleteDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * State is shared through fields between the load callback, the location listener and the click
 * handler. attendanceInfo stays null until the first successful load, and only the statistics
 * click guards against that.
 */
public class AttendanceMainActivity extends UCBaseActivity
{
    private TextView tv_location_attendanceRecord1, tv_timeState_attendanceRecord1, tv_record, tv_location, tv_record_attendance_info, tv_timeState_attendanceRecord2, tv_location_attendanceRecord2;
    private TextView tv_workTime, tv_flexTime_attendance_main, tv_state_attendanceRecord1, tv_state_attendanceRecord2, tv_time_attendanceRecord1, tv_time_attendanceRecord2, tv_attendance_show, tv_attendanceWeek;
    private TextView tv_empty;
    private LinearLayout ll_attendance, ll_content, rl_empty;
    private UserInfo mUserInfo;
    private CommonHttpClient mCommonHttpClient;
    private AttendanceInfo attendanceInfo;
    private AMapLocationClient mLocationClient;
    private LinearLayout ll_attendanceRecord1, ll_attendanceRecord2;
    /**
     * Device clock minus server clock in milliseconds, taken at the last load. Subtracting it from
     * the device time later estimates the server time without another request.
     */
    private long timeError;
    /**
     * Limits the wifi suggestion dialog to one showing per activity instance, since each failed
     * position check can reach showConnectWifiPrompty.
     */
    private boolean isShowedWifiDialog = false;
    private LeaveEarlyDialog leaveEarlyDialog;
    /**
     * When true, a passed location or wifi check submits a punch through pushCard. When false, it
     * only enables the button. A tap on the punch button or the leave-early confirmation sets it,
     * and initData clears it.
     */
    private boolean ispushCard = false;
    private PushCardCompleteDialog pushCardCompleteDialog;
    /**
     * Display names, kept in the same order as appealTypes so a dialog row position indexes both
     * lists.
     */
    private List<String> appealNames;
    private ListViewDialog listViewDialog;
    /**
     * Has three states. Null means not loaded yet or the last load failed. Empty means loaded with
     * nothing offered, or a request still pending. Non-empty means ready for showAppealDialog.
     */
    private List<AppealType> appealTypes;
    /**
     * Built on the UI thread with the no-argument Handler constructor, so it handles messages on
     * that thread's looper. HTTP callbacks post their result codes here instead of touching views
     * directly.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case HandlerConstant.ATTENDANCE_INIT_SUCCESS:
                    // A work day whose location list is empty goes to screen 3 (address not set),
                    // but only for users who pass the same checkManager(2, ...) test that shows
                    // the manage button. Other users with no locations still get screen 0, where
                    // no site can match and only wifi can pass.
                    if (attendanceInfo.isWorkDay())
                    {
                        if (attendanceInfo.getLocation().size() == 0 && CommonUtils.checkManager(2, mUserInfo.getRolelist()))
                            setShowContent(3);
                        else
                            setShowContent(0);
                    } else
                        setShowContent(1);
                    dismissProgress();
                    break;
                case HandlerConstant.UN_NET:
                case HandlerConstant.REQUEST_EXCEPTION:
                case HandlerConstant.REQUEST_ATTENDANCE_APPLEAL_TYPE_FAILURE:
                    dismissProgress();
                    // The error text may be null or empty. In that case the progress dialog closes
                    // with no toast.
                    String error = (String) msg.obj;
                    if (!TextUtils.isEmpty(error))
                        showToast(error);
                    break;
                case HandlerConstant.ATTENDANCE_INIT_FAILURE:
                    dismissProgress();
                    error = (String) msg.obj;
                    // A "404" failure means the rules are missing and gets the empty screen 2 with
                    // its dialog. Any other failure text is only toasted.
                    if ("404".equals(error))
                        setShowContent(2);
                    else
                        showToast(error);
                    break;
                // Sent by the appeal-type request after both appeal lists are filled, so the
                // dialog can read them directly.
                case HandlerConstant.REQUEST_ATTENDANCE_APPLEAL_TYPE_SUCCESS:
                    dismissProgress();
                    showAppealDialog();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_main);
        init();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the location settings screen started from screen 3 returns OK. The
        // reload lets the new location list pick the screen again.
        if (requestCode == Constant.RequestCode.ADD_ATTENDANCE_LOCATION && resultCode == MyWebActivity.RESULT_OK)
            initData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the map client. The reference is nulled so the destroyed client is not used
        // again.
        if (mLocationClient != null)
        {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    private void init()
    {
        mUserInfo = UCApplication.getUserInfo();
        mCommonHttpClient = CommonHttpClient.getInstance();
        appealNames = new ArrayList<>();
        // The location client must exist before initData, because the load result reaches
        // setAttendanceItem, which calls mLocationClient.startLocation.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationOption(CommonUtils.getAMapLocationClientOption());
        mLocationClient.setLocationListener(new MyAMapLocationListener());
        initView();
        initData();
    }

    private void initData()
    {
        showProgress("请稍后...");
        // Cleared before every reload so the location request started by setAttendanceItem only
        // refreshes the button and never punches again.
        ispushCard = false;
        mCommonHttpClient.initAttendance(mUserInfo.getId(), mUserInfo.getAccount(), new HttpResponseCallback<AttendanceInfo>()
        {
            @Override
            public void onSuccess(int HandlerSuccess, AttendanceInfo result)
            {
                attendanceInfo = result;
                // For example, if the device reads 10:00:05 while the server reports 10:00:00,
                // timeError is 5000. A tap at device time 17:00:05 is then treated as server time
                // 17:00:00.
                timeError = new Date().getTime() - attendanceInfo.getNow();
                // The client supplies the message code. ATTENDANCE_INIT_SUCCESS is the one the
                // handler turns into a screen.
                mHandler.sendEmptyMessage(HandlerSuccess);
            }

            @Override
            public void onFailure(int HandlerFailure, String error)
            {
                // The error text travels as msg.obj for the handler's cast to String.
                Message msg = mHandler.obtainMessage(HandlerFailure, error);
                mHandler.sendMessage(msg);
            }
        });
    }

    private void initView()
    {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("考勤(?)");
        titleView.setTv_modify("统计");
        titleView.setTv0("管理");
        titleView.showTv_Modify(true);
        ll_content = (LinearLayout) findViewById(R.id.ll_content_attendance_main);
        rl_empty = (LinearLayout) findViewById(R.id.ll_empty_attendance_main);
        tv_empty = (TextView) findViewById(R.id.tv_empty_attendance_main);
        tv_attendanceWeek = (TextView) findViewById(R.id.tv_attendanceWeek_attendance_main);
        tv_workTime = (TextView) findViewById(R.id.tv_workTime_attendance_main);
        TextView tv_appeal_attendance_main = (TextView) findViewById(R.id.tv_appeal_attendance_main);
        // Underlines the appeal link text so it reads as clickable.
        tv_appeal_attendance_main.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_flexTime_attendance_main = (TextView) findViewById(R.id.tv_flexTime_attendance_main);
        ll_attendanceRecord1 = (LinearLayout) findViewById(R.id.ll_attendanceRecode1_attendance_main);
        tv_timeState_attendanceRecord1 = (TextView) findViewById(R.id.tv_timeState_attendanceRecode1_attendance_main);
        tv_time_attendanceRecord1 = (TextView) findViewById(R.id.tv_time_attendanceRecode1_attendance_main);
        tv_location_attendanceRecord1 = (TextView) findViewById(R.id.tv_location_attendanceRecode1_attendance_main);
        tv_state_attendanceRecord1 = (TextView) findViewById(R.id.tv_state_attendanceRecode1_attendance_main);
        ll_attendanceRecord2 = (LinearLayout) findViewById(R.id.ll_attendanceRecode2_attendance_main);
        tv_timeState_attendanceRecord2 = (TextView) findViewById(R.id.tv_timeState_attendanceRecode2_attendance_main);
        tv_time_attendanceRecord2 = (TextView) findViewById(R.id.tv_time_attendanceRecode2_attendance_main);
        tv_location_attendanceRecord2 = (TextView) findViewById(R.id.tv_location_attendanceRecode2_attendance_main);
        tv_state_attendanceRecord2 = (TextView) findViewById(R.id.tv_state_attendanceRecode2_attendance_main);
        ll_attendance = (LinearLayout) findViewById(R.id.ll_attendance_attendance_main);
        tv_attendance_show = (TextView) findViewById(R.id.tv_timeState_attendance_attendance_main);
        tv_record = (TextView) findViewById(R.id.tv_record_attendance_main);
        tv_location = (TextView) findViewById(R.id.tv_location_attendance_info);
        tv_record_attendance_info = (TextView) findViewById(R.id.tv_record_attendance_info);
        // The manage button is shown only to users who pass checkManager with argument 2. The same
        // test gates screens 2 and 3 below.
        if (CommonUtils.checkManager(2, mUserInfo.getRolelist()))
            titleView.showTv0(true);
        else
            titleView.showTv0(false);
        // One listener serves every clickable view and dispatches on the view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTitleClickListener(listener);
        titleView.setTv0OnClicklistener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        tv_appeal_attendance_main.setOnClickListener(listener);
        tv_flexTime_attendance_main.setOnClickListener(listener);
        tv_record.setOnClickListener(listener);
    }

    /**
     * Type 0 shows the punch content. Types 1 to 3 hide it and show the empty panel with a
     * different message: 1 for a rest day, 2 for missing rules, 3 for missing attendance
     * addresses. Types 2 and 3 also open a dialog.
     */
    private void setShowContent(int type)
    {
        if (type == 0)
        {
            tv_flexTime_attendance_main.setText("弹性时间" + attendanceInfo.getRule().getFlexTimeValue() + "分钟");
            // A flex time of 0 hides the flex label, so its click-through explanation is never
            // reachable.
            tv_flexTime_attendance_main.setVisibility(attendanceInfo.getRule().getFlexTimeValue() == 0 ? View.GONE : View.VISIBLE);
            ll_content.setVisibility(View.VISIBLE);
            rl_empty.setVisibility(View.GONE);
            setAttendanceItem();
        } else if (type == 1)
        {
            ll_content.setVisibility(View.GONE);
            rl_empty.setVisibility(View.VISIBLE);
            tv_empty.setText("今天休息哟！不需要打卡");
        } else if (type == 2)
        {
            ll_content.setVisibility(View.GONE);
            rl_empty.setVisibility(View.VISIBLE);
            // Managers only get an informational dialog. Other users get a button that opens
            // ManagerShowActivity with managerType 2.
            if (CommonUtils.checkManager(2, mUserInfo.getRolelist()))
            {
                tv_empty.setText("考勤规则缺失\n请点击右上角\"管理\"进入管理界面配置");
                DialogUtils.showCustomTextViewDialog(this, "提示", "考勤规则缺失,您可以点击右上角\"管理\"进入管理界面配置", false, "知道了");
            } else
            {
                tv_empty.setText("考勤规则缺失\n请联系管理员");
                DialogUtils.showCustomTextViewDialog(this, "提示", "考勤规则缺失,请联系考勤管理员", false, "前往", "取消", new CommonInterface.PositiveListener()
                {
                    @Override
                    public void onPositive()
                    {
                        startActivity(new Intent(AttendanceMainActivity.this, ManagerShowActivity.class).putExtra("managerType", 2));
                    }
                });
            }


        } else if (type == 3)
        {
            ll_content.setVisibility(View.GONE);
            rl_empty.setVisibility(View.VISIBLE);
            tv_empty.setText("考勤地址未设置\n请点击右上角\"管理\"进入管理界面配置");
            DialogUtils.showCustomTextViewDialog(this, "提示", "考勤地址未设置\n请点击右上角\"管理\"进入管理界面配置", false, "立即设置", "稍后设置", new CommonInterface.PositiveListener()
            {
                @Override
                public void onPositive()
                {
                    // Started for a result, so a successful save returns through onActivityResult
                    // and reloads the data.
                    startActivityForResult(new Intent(AttendanceMainActivity.this, AttendanceLocationSettingActivity.class).putExtra("type", 2), Constant.RequestCode.ADD_ATTENDANCE_LOCATION);
                }
            });
        }
    }

    /**
     * Picks which record slots and whether the punch button appear from the number and type of
     * today's records. It starts a location request only when the button panel is shown.
     */
    private void setAttendanceItem()
    {
        ArrayList<AttendanceRecord> records = attendanceInfo.getRecord();
        tv_attendanceWeek.setText(attendanceInfo.getRule().getPeroidFrom() + "-" + attendanceInfo.getRule().getPeroidTo());
        tv_workTime.setText(CommonUtils.getHoursMinute(attendanceInfo.getRule().getOnWorkTimeLimit()) + "-" + CommonUtils.getHoursMinute(attendanceInfo.getRule().getOffWorkTimeLimit()));
        // Everything is hidden first because this runs again after every reload. Only the panels
        // the current records call for become visible.
        ll_attendanceRecord1.setVisibility(View.GONE);
        ll_attendanceRecord2.setVisibility(View.GONE);
        ll_attendance.setVisibility(View.GONE);
        // The button stays disabled until the location result sets a state that makes it
        // clickable.
        tv_record.setClickable(false);
        if (records.size() == 0)
        {
            long now = attendanceInfo.getNow();
            long dateZoneTime = CommonUtils.getDateZoneTime(new Date(now));
            long currentTime = now - dateZoneTime;
            long offWorkTimeLimit = attendanceInfo.getRule().getOffWorkTimeLimit();
            // With no records, the current server time is measured from getDateZoneTime of the
            // same date. If that is past the off-work limit, the missed on-work slot is shown and
            // the button switches straight to off-work. Otherwise the on-work button is offered.
            if (currentTime > offWorkTimeLimit)
            {
                ll_attendanceRecord1.setVisibility(View.VISIBLE);
                ll_attendance.setVisibility(View.VISIBLE);
                setAttendanceRecordView(0, null);
                initAttendanceButton(1, 1);
            } else
            {
                ll_attendance.setVisibility(View.VISIBLE);
                initAttendanceButton(0, 1);
            }
        } else if (records.size() == 1)
        {
            AttendanceRecord attendanceRecord = records.get(0);
            // An on-work record alone shows that record and offers the off-work punch.
            if ("onWork".equals(attendanceRecord.getRecordType()))
            {
                ll_attendanceRecord1.setVisibility(View.VISIBLE);
                ll_attendance.setVisibility(View.VISIBLE);
                setAttendanceRecordView(0, attendanceRecord);
                initAttendanceButton(1, 1);
            } else if ("offWork".equals(attendanceRecord.getRecordType()))
            {
                ll_attendanceRecord1.setVisibility(View.VISIBLE);
                ll_attendanceRecord2.setVisibility(View.VISIBLE);
                setAttendanceRecordView(0, null);
                setAttendanceRecordView(1, attendanceRecord);
            }
        } else if (records.size() == 2)
        {
            ll_attendanceRecord1.setVisibility(View.VISIBLE);
            ll_attendanceRecord2.setVisibility(View.VISIBLE);
            setAttendanceRecordView(0, records.get(0));
            setAttendanceRecordView(1, records.get(1));
        }
        // A location request is started only when a punch button is shown. Once both slots are
        // filled, no location is requested.
        if (ll_attendance.getVisibility() == View.VISIBLE)
            mLocationClient.startLocation();
    }

    /**
     * location 0 writes the first slot's views and 1 writes the second. Each record's label, time,
     * place and status come from its type and punch type.
     */
    private void setAttendanceRecordView(int location, AttendanceRecord attendanceRecord)
    {
        // A null record always fills the first slot with the missed on-work placeholder, whatever
        // location is passed.
        if (attendanceRecord == null)
        {
            tv_timeState_attendanceRecord1.setText(CommonUtils.getString(R.string.up));
            tv_timeState_attendanceRecord1.setBackgroundResource(R.drawable.blue_circle);
            tv_time_attendanceRecord1.setText("已过上班打卡时间");
            tv_location_attendanceRecord1.setText("无位置信息");
            tv_state_attendanceRecord1.setText("上班缺卡");
            tv_state_attendanceRecord1.setTextColor(CommonUtils.getColor(R.color.white));
            tv_state_attendanceRecord1.setBackgroundResource(R.drawable.solid_xlight_red_corners);
        } else if (location == 0)
        {
            if ("onWork".equals(attendanceRecord.getRecordType()))
            {
                tv_timeState_attendanceRecord1.setText(CommonUtils.getString(R.string.up));
                tv_timeState_attendanceRecord1.setBackgroundResource(R.drawable.blue_circle);
                tv_time_attendanceRecord1.setText("上班打卡时间 " + CommonUtils.getDate(new Date(attendanceRecord.getPunchTime()), "HH:mm"));
                tv_location_attendanceRecord1.setText(attendanceRecord.getLocationName());
                // For on-work records, punch type 1 gets the grey normal style and every other
                // value gets the red late style.
                if (attendanceRecord.getPunchType() == 1)
                {
                    tv_state_attendanceRecord1.setText("正常打卡");
                    tv_state_attendanceRecord1.setTextColor(CommonUtils.getColor(R.color.XDeepGrey));
                    tv_state_attendanceRecord1.setBackgroundResource(R.drawable.solid_xlightgrey_corner);
                } else
                {
                    tv_state_attendanceRecord1.setText("迟到");
                    tv_state_attendanceRecord1.setTextColor(CommonUtils.getColor(R.color.white));
                    tv_state_attendanceRecord1.setBackgroundResource(R.drawable.solid_xlight_red_corners);
                }
            } else if ("offWork".equals(attendanceRecord.getRecordType()))
            {
                tv_timeState_attendanceRecord1.setText(CommonUtils.getString(R.string.down));
                tv_timeState_attendanceRecord1.setBackgroundResource(R.drawable.orange_circle);
                tv_time_attendanceRecord1.setText("下班打卡时间 " + CommonUtils.getDate(new Date(attendanceRecord.getPunchTime()), "HH:mm"));
                tv_location_attendanceRecord1.setText(attendanceRecord.getLocationName());
                // For off-work records, punch type 3 gets the grey normal style and every other
                // value gets the red early-leave style.
                if (attendanceRecord.getPunchType() == 3)
                {
                    tv_state_attendanceRecord1.setText("正常打卡");
                    tv_state_attendanceRecord1.setTextColor(CommonUtils.getColor(R.color.XDeepGrey));
                    tv_state_attendanceRecord1.setBackgroundResource(R.drawable.solid_xlightgrey_corner);
                } else
                {
                    tv_state_attendanceRecord1.setText("早退");
                    tv_state_attendanceRecord1.setTextColor(CommonUtils.getColor(R.color.white));
                    tv_state_attendanceRecord1.setBackgroundResource(R.drawable.solid_xlight_red_corners);
                }
            }

        } else if (location == 1)
        {
            if ("onWork".equals(attendanceRecord.getRecordType()))
            {
                tv_timeState_attendanceRecord2.setText(CommonUtils.getString(R.string.up));
                tv_timeState_attendanceRecord2.setBackgroundResource(R.drawable.blue_circle);
                tv_time_attendanceRecord2.setText("上班打卡时间 " + CommonUtils.getDate(new Date(attendanceRecord.getPunchTime()), "HH:mm"));
                tv_location_attendanceRecord2.setText(attendanceRecord.getLocationName());
                if (attendanceRecord.getPunchType() == 1)
                {
                    tv_state_attendanceRecord2.setText("正常打卡");
                    tv_state_attendanceRecord2.setTextColor(CommonUtils.getColor(R.color.XDeepGrey));
                    tv_state_attendanceRecord2.setBackgroundResource(R.drawable.solid_xlightgrey_corner);
                } else
                {
                    tv_state_attendanceRecord2.setText("迟到");
                    tv_state_attendanceRecord2.setTextColor(CommonUtils.getColor(R.color.white));
                    tv_state_attendanceRecord2.setBackgroundResource(R.drawable.solid_xlight_red_corners);
                }
            } else if ("offWork".equals(attendanceRecord.getRecordType()))
            {
                tv_timeState_attendanceRecord2.setText(CommonUtils.getString(R.string.down));
                tv_timeState_attendanceRecord2.setBackgroundResource(R.drawable.orange_circle);
                tv_time_attendanceRecord2.setText("下班打卡时间 " + CommonUtils.getDate(new Date(attendanceRecord.getPunchTime()), "HH:mm"));
                tv_location_attendanceRecord2.setText(attendanceRecord.getLocationName());
                if (attendanceRecord.getPunchType() == 3)
                {
                    tv_state_attendanceRecord2.setText("正常打卡");
                    tv_state_attendanceRecord2.setTextColor(CommonUtils.getColor(R.color.XDeepGrey));
                    tv_state_attendanceRecord2.setBackgroundResource(R.drawable.solid_xlightgrey_corner);
                } else
                {
                    tv_state_attendanceRecord2.setText("早退");
                    tv_state_attendanceRecord2.setTextColor(CommonUtils.getColor(R.color.white));
                    tv_state_attendanceRecord2.setBackgroundResource(R.drawable.solid_xlight_red_corners);
                }
            }
        }
    }

    /**
     * type 0 sets the on-work label and blue circles, and any other type sets off-work and orange.
     * The text written into tv_attendance_show is what setAttendanceButton state 0 and the click
     * handler later read back.
     */
    private void initAttendanceButton(int type, int state)
    {
        if (type == 0)
        {
            tv_attendance_show.setText(CommonUtils.getString(R.string.up));
            tv_attendance_show.setBackgroundResource(R.drawable.blue_circle);
            tv_record.setBackgroundResource(R.drawable.blue_circle);
        } else
        {
            tv_attendance_show.setText(CommonUtils.getString(R.string.down));
            tv_attendance_show.setBackgroundResource(R.drawable.orange_circle);
            tv_record.setBackgroundResource(R.drawable.orange_circle);
        }
        // Every new button starts in the locating state until the location listener or requestIp
        // decides.
        setAttendanceButton(state, "");
    }

    /**
     * State 0 means inside the attendance range, with a clickable punch label. State 1 means
     * locating and not clickable. State 2 means retry, showing the given location name and the
     * failure prompt. Any other value means retry with only the accuracy hint.
     */
    private void setAttendanceButton(int state, String locationName)
    {
        if (state == 0)
        {
            // The label is taken from the text already on tv_attendance_show, so
            // initAttendanceButton must run first.
            tv_record.setText(CommonUtils.getString(R.string.up).equals(tv_attendance_show.getText()) ? "上班打卡" : "下班打卡");
            tv_record.setClickable(true);
            tv_location.setVisibility(View.VISIBLE);
            tv_location.setText("当前在考勤范围内");
            tv_record_attendance_info.setVisibility(View.GONE);
        } else if (state == 1)
        {
            tv_record.setText("定位中...");
            tv_record.setClickable(false);
            tv_location.setVisibility(View.GONE);
            tv_record_attendance_info.setVisibility(View.GONE);
        } else if (state == 2)
        {
            tv_record.setText("重新定位");
            tv_record.setClickable(true);
            tv_location.setVisibility(View.VISIBLE);
            tv_record_attendance_info.setVisibility(View.VISIBLE);
            tv_location.setText(locationName);
            tv_record_attendance_info.setText(CommonUtils.getString(R.string.attendance_fail_prompty));
        } else
        {
            tv_record.setText("重新定位");
            tv_record.setClickable(true);
            tv_location.setVisibility(View.GONE);
            tv_record_attendance_info.setVisibility(View.VISIBLE);
            tv_record_attendance_info.setText("定位不准?");
        }
    }

    /**
     * Returns the first configured location, in list order, that lies within the rule's deviation.
     * It returns null when none is close enough or the list is empty.
     */
    private XmLocation getPushCardAbleLocation(double longitude, double latitude)
    {
        for (XmLocation attendanceLocation : attendanceInfo.getLocation())
        {
            double solidDistance = CommonUtils.getSolidDistance(longitude, latitude, attendanceLocation.getLongitude(), attendanceLocation.getLatitude());
            // distance is scaled by 1000 before comparing with the allowed deviation
            if (solidDistance * 1000 <= attendanceInfo.getRule().getDeviation())
                return attendanceLocation;
        }
        return null;
    }

    /**
     * Fallback when no site matches. With wifi on, the server-reported IP is compared with the
     * configured wifi entries. With wifi off, the user is prompted once and the retry state is
     * shown.
     */
    private void requestIp(final String locationName)
    {
        if (CommonUtils.isOpenWifi())
        {
            mCommonHttpClient.requestNetIP(new HttpResponseCallback<String>()
            {
                @Override
                public void onSuccess(int HandlerSuccess, final String result)
                {
                    CommonUtils.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            AttendanceWifi attendanceWifi = new AttendanceWifi();
                            attendanceWifi.setMac(result);
                            // The IP is stored as the mac of a probe object. contains and indexOf
                            // then find a match through AttendanceWifi's equality.
                            if (attendanceInfo.getWifi().contains(attendanceWifi))
                                if (ispushCard)
                                {
                                    AttendanceWifi savedWifi = attendanceInfo.getWifi().get(attendanceInfo.getWifi().indexOf(attendanceWifi));
                                    // A wifi punch sends zero coordinates. It passes the saved
                                    // entry's ssid both as the ssid and as the location name,
                                    // along with its mac.
                                    pushCard(0, 0, savedWifi.getSsid(), savedWifi.getMac(), savedWifi.getSsid());
                                } else
                                    setAttendanceButton(0, "");
                            else
                                setAttendanceButton(TextUtils.isEmpty(locationName) ? 3 : 2, locationName);
                        }
                    });
                }

                @Override
                public void onFailure(int HandlerFailure, String error)
                {
                    CommonUtils.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // A failed IP request is shown like a non-matching network: state 2
                            // with the address, or state 3 when the address is empty.
                            setAttendanceButton(TextUtils.isEmpty(locationName) ? 3 : 2, locationName);
                        }
                    });
                }
            });
        } else
        {
            // The wifi prompt opens before the button state changes. With no address, the state 2
            // line falls back to the accuracy hint text.
            showConnectWifiPrompty();
            setAttendanceButton(2, TextUtils.isEmpty(locationName) ? "定位不准?" : locationName);
        }
    }

    /**
     * Submits one punch. Besides the user and position data, it sends a token and the punch type
     * and time of the most recent record.
     */
    private void pushCard(double longitude, double latitude, String ssid, String mac, String locationName)
    {
        showProgress("请稍后...");
        // With an empty title the token is an empty string. Otherwise it is the MD5 of the user
        // id, the server date as yyyy-MM-dd and PwdUtils.getEncrypt of the title, joined in that
        // order.
        String token = TextUtils.isEmpty(attendanceInfo.getTitle()) ? "" : MD5Util.encrypt_string(mUserInfo.getId() + CommonUtils.getDate(attendanceInfo.getNow(), "yyyy-MM-dd") + PwdUtils.getEncrypt(attendanceInfo.getTitle()));
        int punchType = 0;
        long onWorkTime = 0;
        ArrayList<AttendanceRecord> record = attendanceInfo.getRecord();
        // With no records yet, both the previous punch type and the time go out as 0.
        if (record.size() != 0)
        {
            punchType = record.get(record.size() - 1).getPunchType();
            onWorkTime = record.get(record.size() - 1).getPunchTime();
        }
        mCommonHttpClient.attendacePuchCard(mUserInfo.getAccount(), mUserInfo.getId(), longitude, latitude, ssid, mac, locationName, onWorkTime, punchType, token, new HttpResponseCallback<Map<String, String>>()
        {
            @Override
            public void onSuccess(int HandlerSuccess, final Map<String, String> result)
            {
                CommonUtils.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dismissProgress();
                        showPushCardComplete(Integer.parseInt(result.get("punchType")), Long.parseLong(result.get("punchTime")));
                        // The reload refreshes the records and clears ispushCard. The new location
                        // request it starts therefore only updates the button.
                        initData();
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, String error)
            {
                final String finalError = error;
                CommonUtils.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dismissProgress();
                        // "403" and "406"/"407" each get their own message. Every other failure
                        // gets the generic failure toast.
                        if ("403".equals(finalError))
                            showToast("当前设备已经打过卡");
                        else if ("406".equals(finalError) || "407".equals(finalError))
                            showToast("操作过于频繁,请稍候再试");
                        else
                            showToast("打卡失败");
                        // After any failure the button returns to clickable state 0, so the user
                        // can retry without a new position check.
                        setAttendanceButton(0, "");
                    }
                });
            }
        });
    }

    /**
     * Handles taps for the title bar, flex label, appeal link and punch button.
     */
    private class MyOnClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_flexTime_attendance_main:
                    DialogUtils.showCustomTextViewDialog(AttendanceMainActivity.this, "提示", "当前企业支持弹性考勤" + attendanceInfo.getRule().getFlexTimeValue() + "分钟,例如弹性时间10分钟,工作时间是9点-18点,在弹性时间内,可以9点10分钟上班,18点10分钟下班也算做正常考勤", false, "知道了");
                    break;
                case R.id.tv_title:
                    startActivity(new Intent(AttendanceMainActivity.this, MyWebActivity.class).putExtra("url", HollyUrl.WEBSERVICEH5URL + "/help.html"));
                    break;
                case R.id.tv_modify:
                    // Before the first successful load, attendanceInfo is null and the statistics
                    // screen gets attendanceFrom 1. After that it gets the rule's value.
                    if (attendanceInfo == null)
                        startActivity(new Intent(AttendanceMainActivity.this, AttendanceStatisticsActivity.class).putExtra("attendanceFrom", 1));
                    else
                        startActivity(new Intent(AttendanceMainActivity.this, AttendanceStatisticsActivity.class).putExtra("attendanceFrom", attendanceInfo.getRule().getAttendanceFrom()));
                    break;
                case R.id.tv0:
                    startActivity(new Intent(AttendanceMainActivity.this, AttendanceMainSettingActivity.class));
                    break;
                case R.id.tv_appeal_attendance_main:
                    // The first tap sets appealTypes to an empty list before requesting. While
                    // that request is pending, a second tap goes to the else branch and shows the
                    // no-appeal toast instead of sending another request.
                    if (appealTypes == null)
                    {
                        showProgress("请稍后...");
                        appealTypes = new ArrayList<>();
                        mCommonHttpClient.requestAttendanceAppealType(mUserInfo.getAccount(), new HttpResponseCallback<List<AppealType>>()
                        {
                            @Override
                            public void onSuccess(int HandlerSuccess, List<AppealType> result)
                            {
                                appealTypes.clear();
                                appealTypes.addAll(result);
                                appealNames.clear();
                                for (AppealType appealType : result)
                                    appealNames.add(appealType.getTemplateName());
                                mHandler.sendEmptyMessage(HandlerSuccess);
                            }

                            @Override
                            public void onFailure(int HandlerFailure, String error)
                            {
                                // A failure restores null so the next tap requests again.
                                appealTypes = null;
                                Message msg = mHandler.obtainMessage(HandlerFailure, error);
                                mHandler.sendMessage(msg);
                            }
                        });
                    } else
                    {
                        // An empty list after a successful load means no appeal types are offered,
                        // so no dialog opens.
                        if (appealTypes.size() == 0)
                            showToast("当前暂无申述功能");
                        else
                            showAppealDialog();
                    }
                    break;
                case R.id.tv_record_attendance_main:
                    // Estimated server time, built from timeError as set in initData.
                    long time = new Date().getTime() - timeError;
                    // During the off-work state, a tap before the off-work limit opens the
                    // leave-early confirmation first. Confirming it continues the punch path with
                    // the same three steps as below.
                    if (CommonUtils.getString(R.string.down).equals(tv_attendance_show.getText()) && time - CommonUtils.getDateZoneTime(new Date(time)) < attendanceInfo.getRule().getOffWorkTimeLimit())
                    {
                        showLeaveEarlyDialog();
                        return;
                    }
                    // The punch is not sent here. The button shows locating, ispushCard is set,
                    // and the location listener submits once a site or wifi check passes.
                    setAttendanceButton(1, "");
                    ispushCard = true;
                    mLocationClient.startLocation();
                    break;
            }
        }
    }

    /**
     * Receives each map position result and turns it into a button state or a punch.
     */
    private class MyAMapLocationListener implements AMapLocationListener
    {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation)
        {
            if (aMapLocation != null)
            {
                if (aMapLocation.getErrorCode() == 0)
                {
                    int locationType = aMapLocation.getLocationType();
                    Log.i("Meet3","locationType="+locationType);
                    double longitude = aMapLocation.getLongitude();
                    double latitude = aMapLocation.getLatitude();
                    // A site within range punches or enables the button depending on ispushCard.
                    // With no site in range, the wifi check runs with the reported address, which
                    // becomes the retry label if wifi does not match.
                    XmLocation pushCardAbleLocation = getPushCardAbleLocation(longitude, latitude);
                    if (pushCardAbleLocation != null)
                        if (ispushCard)
                            pushCard(longitude, latitude, "", "", pushCardAbleLocation.getLocationName());
                        else
                            setAttendanceButton(0, "");
                    else
                        requestIp(aMapLocation.getAddress());
                } else
                {
                    Log.i("Meet10","error="+aMapLocation.getErrorCode());
                    // Code 12 shows the location permission dialog and code 13 shows the network
                    // toast, both ending in state 3. Every other nonzero code goes to the wifi
                    // check with an empty address.
                    if (aMapLocation.getErrorCode() == 12)
                    {
                        DialogUtils.showCustomTextViewDialog(AttendanceMainActivity.this, "", "未设置定位权限,请设置!", false, "知道了");
                        setAttendanceButton(3, "");
                    } else if (aMapLocation.getErrorCode() == 13)
                    {
                        showToast("检查网络连接");
                        setAttendanceButton(3, "");
                    } else
                        requestIp("");
                }
            }
        }
    }

    private void showAppealDialog()
    {
        // Opens nothing while a previous dialog is still showing, so repeated taps cannot stack
        // dialogs.
        if (listViewDialog == null || !listViewDialog.isShowing())
        {
            ListViewDialog.Builder builder = new ListViewDialog.Builder(this);
            builder.setTitle("选择申述类型").setDatas(appealNames).setOnItemClickListener(new ListViewDialog.OnItemClickListener()
            {
                @Override
                public void onItemClick(int position)
                {
                    // The row position indexes appealTypes directly, which relies on appealNames
                    // being filled in the same order. The query date uses the device clock, not
                    // the server-adjusted time.
                    AppealType appealType = appealTypes.get(position);
                    startActivity(new Intent(AttendanceMainActivity.this, MyWebActivity.class).putExtra("url", HollyUrl.WEBSERVICEH5URL + "/HCApproval_Request.html?ctype=" + appealType.getClassType() + "&q_date=" + CommonUtils.getDate(new Date(), "yyyy-MM-dd") + "&q_day=1&tid=" + appealType.get_id()));
                }
            });
            listViewDialog = builder.onCreate();
            listViewDialog.show();
        }
    }

    /**
     * Confirming leave-early performs the same three steps as an ordinary punch tap.
     */
    private void showLeaveEarlyDialog()
    {
        if (leaveEarlyDialog == null || !leaveEarlyDialog.isShowing())
        {
            leaveEarlyDialog = new LeaveEarlyDialog(this, new LeaveEarlyDialog.OnLeaveEarlyClickListener()
            {
                @Override
                public void onLeaveEarly()
                {
                    setAttendanceButton(1, "");
                    ispushCard = true;
                    mLocationClient.startLocation();
                }
            });
            leaveEarlyDialog.show();
        }
    }

    /**
     * Shows the server-returned punch type and time. A dialog that is still visible is kept and
     * not replaced.
     */
    private void showPushCardComplete(int punchType, long punchTime)
    {
        if (pushCardCompleteDialog == null || !pushCardCompleteDialog.isShowing())
        {
            pushCardCompleteDialog = new PushCardCompleteDialog(this);
            pushCardCompleteDialog.setState(punchType);
            pushCardCompleteDialog.setData(new Date(punchTime));
            pushCardCompleteDialog.show();
        }

    }

    /**
     * Shown at most once per activity instance. Its positive button opens the system wifi
     * settings.
     */
    private void showConnectWifiPrompty()
    {
        if (!isShowedWifiDialog)
        {
            isShowedWifiDialog = true;
            DialogUtils.showCustomTextViewDialog(AttendanceMainActivity.this, "开启wifi", "开启wifi能大幅提升定位准确度,建议你开启", false, "开启", "取消", new CommonInterface.PositiveListener()
            {
                @Override
                public void onPositive()
                {
                    Intent wifiSettingsIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    startActivity(wifiSettingsIntent);
                }
            });
        }
    }

}
