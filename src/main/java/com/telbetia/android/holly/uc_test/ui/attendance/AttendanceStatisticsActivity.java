/*
 * Shows one user's attendance for a monthly period that begins on a configurable day of the month,
 * and lets them appeal abnormal days. The period start is computed once, then moved a month at a
 * time by the arrow buttons, and each move refetches the statistics. Abnormal and normal records
 * arrive as two lists, are merged newest first into the list backing the adapter, and are counted
 * in two coloured labels. Appeal types are prefetched silently, and fetched again with a progress
 * indicator if a tap on an abnormal day finds none loaded. The chosen type then opens a web
 * approval form for that day.
 */
package com.telbetia.android.holly.uc_test.ui.attendance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.AppealType;
import com.telbetia.android.holly.uc_test.resource.AttendanceStatistic;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.MyWebActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.dialog.ListViewDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 功能：考勤统计
 */
public class AttendanceStatisticsActivity extends UCBaseActivity{

    /**
     * tv_attendance_week shows the period range as start and end dates. The other two views show
     * the abnormal and normal day counts.
     */
    private TextView tv_attendance_week,tv_normalAttendance,tv_abnormalAttendance;
    /**
     * The adapter holds attendanceStatisticsList by reference, so that list is only cleared and
     * refilled in place, then followed by notifyDataSetChanged; assigning a new list would leave
     * the adapter showing stale rows.
     */
    private MyListViewAdapter myListViewAdapter;
    private List<AttendanceStatistic> attendanceStatisticsList;
    /**
     * appealTypes and appealNames are parallel lists, rebuilt together in the same order, so a
     * dialog position picks the matching entry in appealTypes.
     */
    private List<AppealType> appealTypes;
    private List<String> appealNames;
    /**
     * Midnight on the first day of the displayed period; the period ends one millisecond before
     * the same day of the next month.
     */
    private Date attendanceWeekStartDate;
    /**
     * Kept so a second tap while the dialog is showing does not open another one.
     */
    private ListViewDialog listViewDialog;
    /**
     * Day of month on which each period begins, read from the intent extra with 1 as the default,
     * which makes periods plain calendar months.
     */
    private int attendanceFrom;
    private UserInfo mUserInfo;
    /**
     * Date of the last abnormal row tapped; the dialog's item click reads it later, possibly after
     * an asynchronous appeal-type fetch.
     */
    private long appealDatetime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_statistics);
        init();
    }

    private void init() {
        attendanceFrom = getIntent().getIntExtra("attendanceFrom", 1);
        mUserInfo = UCApplication.getUserInfo();
        attendanceStatisticsList = new ArrayList<>();
        appealTypes = new ArrayList<>();
        appealNames = new ArrayList<>();
        // attendanceFrom must already be set here because getAttendanceWeekStartDate reads it, and
        // initView formats this date, so it must come before initView.
        attendanceWeekStartDate = getAttendanceWeekStartDate(new Date());
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.titleView);
        titleView.setTitle("考勤统计");
        titleView.setTv_modify("导出");
        // A non-null result means the current user created a department, which alone is enough to
        // enable export.
        Department department = new DepartmentDao(getApplicationContext()).findDepartmentByCreator(mUserInfo.getId());
        //是不是考勤管理员或者是部门创建者
        if (CommonUtils.checkManager(2, mUserInfo.getRolelist()) || department != null) {
            titleView.showTv_Modify(true);
        }
        ImageView img_last_Attendance = findViewById(R.id.img_lastAttendanceWeek_attendanceStatistics);
        ImageView img_next_Attendance = findViewById(R.id.img_nextAttendanceWeek_attendanceStatistics);
        // The end date shown is one millisecond before the next period start, so with
        // attendanceFrom 26 the label runs from day 26 of one month to day 25 of the next.
        tv_attendance_week = findViewById(R.id.tv_attendanceWeek_attendanceStatistics);
        //设置考勤周期显示
        tv_attendance_week.setText(CommonUtils.getDate(attendanceWeekStartDate, "yyyy-MM-dd") + " - " +
                CommonUtils.getDate(new Date(CommonUtils.getPreAndNextMonth(attendanceWeekStartDate, 1).getTime() - 1),"yyyy-MM-dd"));
        tv_normalAttendance = findViewById(R.id.tv_normalAttendance_attendanceStatistics);
        tv_abnormalAttendance = findViewById(R.id.tv_abnormalAttendance_attendanceStatistics);
        ListView mListView = findViewById(R.id.lv_attendanceStatistics);
        // Passes the same list instance that the request callback refills.
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), attendanceStatisticsList, R.layout.item_attendance_record);
        mListView.setAdapter(myListViewAdapter);
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, mListView, false);
        TextView tv_top = empty.findViewById(R.id.tv_empty_tv_top);
        tv_top.setText("当前暂无考勤统计记录");
        tv_top.setTextColor(CommonUtils.getColor(R.color.green));
        //设置列表为空时显示的控件
        CommonUtils.setAbsListViewEmpty(mListView, empty, 6);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into attendanceStatisticsList, which is the
                // adapter's backing list.
                AttendanceStatistic attendanceStatistic = attendanceStatisticsList.get(position);
                // Only rows with attendanceType 0, drawn as abnormal with an appeal link, react to
                // taps; other rows ignore clicks.
                if (attendanceStatistic.getAttendanceType() == 0) {
                    //如果sheetId不为空，说明已经申诉过了，查看申诉
                    if(!TextUtils.isEmpty(attendanceStatistic.getSheetId())) {
                        //申诉记录的id
                        startActivity(new Intent(AttendanceStatisticsActivity.this, MyWebActivity.class)
                                .putExtra("url", HollyUrl.WEBSERVICEH5URL + "/HCApproval_Detail.html?sid=" + attendanceStatistic.getSheetId()));
                    } else {
                        // Stored before any fetch so the dialog can build the q_date parameter for
                        // this row.
                        appealDatetime = attendanceStatistic.getDatetime();
                        //如果申诉类型list大小为0，异步请求
                        if(appealTypes.size() == 0) {
                            // The progress indicator shown here is dismissed inside
                            // requestAppealType, on the isShow path of either callback.
                            showProgress("请稍后...");
                            requestAppealType(true);
                        } else {
                            //弹出Dialog实现申诉
                            showAppealDialog(appealNames);
                        }
                    }
                }
            }
        });
        // One listener serves the back button, export, and both period arrows, dispatching on view
        // id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        img_last_Attendance.setOnClickListener(listener);
        img_next_Attendance.setOnClickListener(listener);
    }

    /**
     * The two requests run independently. Appeal types are prefetched with isShow false, so a
     * later tap usually opens the dialog without waiting.
     */
    private void initData() {
        //请求考勤周期统计
        requestAttendanceWeekStatistics(attendanceWeekStartDate);
        //请求申诉类型
        requestAppealType(false);
    }

    /**
     * 弹出Dialog实现申诉
     *
     * @param appealNames 申诉类型名称列表
     */
    private void showAppealDialog(List<String> appealNames) {
        // A new dialog is built only when none exists or the last one is closed, so repeated taps
        // cannot stack dialogs.
        if (null == listViewDialog || !listViewDialog.isShowing()) {
            ListViewDialog.Builder builder = new ListViewDialog.Builder(this);
            builder.setTitle("选择申述类型")
                    .setDatas(appealNames)
                    .setOnItemClickListener(new ListViewDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Position matches appealTypes because appealNames was filled by
                            // iterating appealTypes in order.
                            AppealType appealType = appealTypes.get(position);
                            startActivity(new Intent(AttendanceStatisticsActivity.this, MyWebActivity.class)
                                    .putExtra("url", HollyUrl.WEBSERVICEH5URL + "/HCApproval_Request.html?ctype=" +
                                            appealType.getClassType() + "&q_date=" + CommonUtils.getDate(new Date(appealDatetime), "yyyy-MM-dd") + "&q_day=1&tid=" + appealType.get_id()));
                        }
                    });
            listViewDialog = builder.onCreate();
            listViewDialog.show();
        }
    }

    /**
     * 请求考勤周期统计
     *
     * @param attendanceWeekDate 考勤周期开始时间
     */
    private void requestAttendanceWeekStatistics(Date attendanceWeekDate) {
        // The request sends the account, the user id, the period's year and month (formatted
        // yyyy-M), and the period bounds in milliseconds: start, and the next period's start minus
        // 1. The progress indicator is dismissed in both callbacks.
        showProgress("请稍后...");
        //请求考勤记录
        CommonHttpClient.getInstance().requestAttendanceStatistics(mUserInfo.getAccount(),
                mUserInfo.getId(), CommonUtils.getDate(attendanceWeekDate, "yyyy-M"),
                attendanceWeekDate.getTime(), CommonUtils.getPreAndNextMonth(attendanceWeekDate, 1).getTime() - 1,
                new HttpResponseCallback<Map<String, List<AttendanceStatistic>>>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, Map<String, List<AttendanceStatistic>> result) {
                        // The result is keyed "yc" for abnormal days and "zc" for normal days;
                        // these lists' sizes become the two labels' counts.
                        final List<AttendanceStatistic> ycAttendanceStatistics = result.get("yc");
                        final List<AttendanceStatistic> zcAttendanceStatistics = result.get("zc");
                        // Merging and sorting happen in the callback, and only the finished list
                        // is handed to the UI thread.
                        final List<AttendanceStatistic> tempAttendanceStatistics = new ArrayList<>();
                        tempAttendanceStatistics.addAll(ycAttendanceStatistics);
                        tempAttendanceStatistics.addAll(zcAttendanceStatistics);
                        //把考勤集合按日期从大到小排序
                        Collections.sort(tempAttendanceStatistics, new Comparator<AttendanceStatistic>() {
                            @Override
                            public int compare(AttendanceStatistic lhs, AttendanceStatistic rhs) {
                                // Orders by datetime descending, so the newest day appears first
                                // in the list.
                                if(lhs.getDatetime() > rhs.getDatetime()) {
                                    return -1;
                                } else {
                                    return 1;
                                }
                            }
                        });
                        // View updates and changes to the adapter's list are posted through
                        // CommonUtils.runOnUiThread.
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                //清空attendanceStatistics集合，添加新获取的内容
                                attendanceStatisticsList.clear();
                                attendanceStatisticsList.addAll(tempAttendanceStatistics);
                                String zcContent = "正常考勤：" + zcAttendanceStatistics.size() + "天";
                                String ycContent = "异常考勤：" + ycAttendanceStatistics.size() + "天";
                                //设置考勤信息
                                tv_abnormalAttendance.setText(CommonUtils.getSpannableString(0, 0,
                                        ycContent, CommonUtils.getColor(R.color.red), 5, ycContent.length()));
                                tv_normalAttendance.setText(CommonUtils.getSpannableString(0, 0,
                                        zcContent, CommonUtils.getColor(R.color.blue), 5, zcContent.length()));
                                // Needed because the list was changed in place.
                                myListViewAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int HandlerFailure, final String error) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                // Shows the error text passed to onFailure.
                                showToast(error);
                            }
                        });
                    }
                });
    }

    /**
     * 请求申诉类型
     *
     * @param isShow 是否弹出Dialog
     */
    private void requestAppealType(final boolean isShow) {
        //请求申诉类型
        CommonHttpClient.getInstance().requestAttendanceAppealType(mUserInfo.getAccount(),
                new HttpResponseCallback<List<AppealType>>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, List<AppealType> result) {
                        // Lists are replaced in place, and appealNames is rebuilt in the same
                        // order so dialog positions stay aligned.
                        appealTypes.clear();
                        appealTypes.addAll(result);
                        appealNames.clear();
                        for(AppealType appealType : appealTypes) {
                            //为ListViewDialog添加列表内容
                            appealNames.add(appealType.getTemplateName());
                        }
                        // Only a fetch started by a tap dismisses progress and opens the dialog;
                        // the background prefetch just fills the lists.
                        if(isShow) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    showAppealDialog(appealNames);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int HandlerFailure, final String error) {
                        // Prefetch failures stay silent; appealTypes then stays empty, so the next
                        // tap on an abnormal day fetches again with progress shown.
                        if(isShow) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    showToast(error);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 计算指定日期所在考勤周期的开始时间
     */
    private Date getAttendanceWeekStartDate(Date currentDate) {
        // Moves the given date to attendanceFrom of its own month at midnight. If today's day of
        // month is still before that day, the period started in the previous month: with
        // attendanceFrom 26, day 10 gives day 26 of last month, and day 28 gives day 26 of this
        // month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        //设置为考勤日期
        calendar.set(Calendar.DAY_OF_MONTH, attendanceFrom);
        //时分秒都设置为0
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (currentDate.getDate() < attendanceFrom) {
            // The day was already set, so stepping back a month keeps day attendanceFrom and
            // midnight.
            calendar.add(Calendar.MONTH, -1);
        }
        return calendar.getTime();
    }

    /**
     * Renders one row per day: the date as MM-dd, on-duty and off-duty states, and an appeal link
     * for abnormal days.
     */
    private class MyListViewAdapter extends CommonAdapter<AttendanceStatistic> {

        public MyListViewAdapter(Context context, List<AttendanceStatistic> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, AttendanceStatistic item) {
            TextView tv_date = (TextView) commonViewHolder.getView(R.id.tv_date_item_attendanceRecord);
            TextView tv_onWorkState = (TextView) commonViewHolder.getView(R.id.tv_onWorkState_item_attendanceRecord);
            TextView tv_offWorkState = (TextView) commonViewHolder.getView(R.id.tv_offWorkState_item_attendanceRecord);
            TextView tv_appeal = (TextView) commonViewHolder.getView(R.id.tv_appeal_item_attendanceRecord);
            //申诉文字添加下划线
            tv_appeal.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_date.setText(CommonUtils.getDate(new Date(item.getDatetime()), "MM-dd"));
            //如果考勤有异常，根据考勤的上下班状态的不同设置不同的文字
            if (item.getAttendanceType() == 0) {
                //通过id是否为空来判断是正常考勤还是缺卡等问题
                if(TextUtils.isEmpty(item.get_id())) {
                    tv_onWorkState.setText("缺卡");
                    tv_offWorkState.setText("缺卡");
                } else {
                    // State codes map as follows: 1 means both normal, 2 late arrival, 3 early
                    // leave, 4 both late and early, and -1 both missing.
                    if (item.getState() == 1) {
                        tv_onWorkState.setText("正常");
                        tv_offWorkState.setText("正常");
                    } else if (item.getState() == 2) {
                        tv_onWorkState.setText("迟到");
                        tv_offWorkState.setText("正常");
                    } else if (item.getState() == 3) {
                        tv_onWorkState.setText("正常");
                        tv_offWorkState.setText("早退");
                    } else if (item.getState() == 4) {
                        tv_onWorkState.setText("迟到");
                        tv_offWorkState.setText("早退");
                    } else if (item.getState() == -1) {
                        tv_onWorkState.setText("缺卡");
                        tv_offWorkState.setText("缺卡");
                    }
                    // isLostPunch then overrides one side: 1 marks the on-duty punch missing, and
                    // 2 marks the off-duty punch missing.
                    if (item.getIsLostPunch() == 1) {
                        tv_onWorkState.setText("缺卡");
                    } else if (item.getIsLostPunch() == 2) {
                        tv_offWorkState.setText("缺卡");
                    }
                }
                // Shows the record's remark type when present, otherwise the default appeal label.
                tv_appeal.setText(TextUtils.isEmpty(item.getRemarkType()) ? "申诉" : item.getRemarkType());
                tv_appeal.setVisibility(View.VISIBLE);
            } else {
                //正常考勤状态
                tv_onWorkState.setText("正常");
                tv_offWorkState.setText("正常");
                // INVISIBLE rather than GONE keeps the column width, so rows stay aligned.
                tv_appeal.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //上一个考勤周期
                case R.id.img_lastAttendanceWeek_attendanceStatistics:
                    // Steps back one month with no lower bound, relabels the range, and refetches.
                    attendanceWeekStartDate = CommonUtils.getPreAndNextMonth(attendanceWeekStartDate, -1);
                    tv_attendance_week.setText(CommonUtils.getDate(attendanceWeekStartDate, "yyyy-MM-dd") + " - " +
                            CommonUtils.getDate(new Date(CommonUtils.getPreAndNextMonth(attendanceWeekStartDate, 1).getTime() - 1),"yyyy-MM-dd"));
                    requestAttendanceWeekStatistics(attendanceWeekStartDate);
                    break;
                //下一个考勤周期
                case R.id.img_nextAttendanceWeek_attendanceStatistics:
                    // Forward moves are refused while now lies within the displayed period, from
                    // start to the next start minus 1 ms. From any past period the arrow moves
                    // forward one month, until the period containing today is reached.
                    long currentTime = new Date().getTime();
                    //如果当前时间在当前考勤周期的区间段内，则说明当前周期是最新的，否则为历史周期
                    if (currentTime >= attendanceWeekStartDate.getTime() &&
                            currentTime <= (CommonUtils.getPreAndNextMonth(attendanceWeekStartDate, 1).getTime() - 1)) {
                        showToast("当前周期是最新考勤周期");
                        return;
                    }
                    attendanceWeekStartDate = CommonUtils.getPreAndNextMonth(attendanceWeekStartDate, 1);
                    tv_attendance_week.setText(CommonUtils.getDate(attendanceWeekStartDate, "yyyy-MM-dd") + " - " +
                            CommonUtils.getDate(new Date(CommonUtils.getPreAndNextMonth(attendanceWeekStartDate, 1).getTime() - 1),"yyyy-MM-dd"));
                    requestAttendanceWeekStatistics(attendanceWeekStartDate);
                    break;
                // Back button in the title bar closes the screen.
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                // Passes attendanceFrom on so the export screen uses the same period boundary day.
                case R.id.tv_modify:
                    startActivity(new Intent(AttendanceStatisticsActivity.this,
                            AttendanceExportStatisticsActivity.class).putExtra("attendanceFrom", attendanceFrom));
                    break;
            }
        }
    }
}
