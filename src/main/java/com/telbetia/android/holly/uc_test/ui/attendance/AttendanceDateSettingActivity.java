/*
 * Lets the user choose which weekdays are attendance days and which dates in one month are free of
 * attendance, and sends that choice to the server. initData fetches the month's settings for the
 * account and fills the weekday list, the holiday row and the calendar's selected dates. Taps on
 * the weekday list, the calendar and the holiday row then edit that local state. Moving to another
 * month reloads it, and the save button posts it back. workdayOfWeek, holidays and the calendar
 * selection are shared by these handlers, and each handler redraws with refreshDate or
 * notifyDataSetChanged after changing them.
 */
package com.telbetia.android.holly.uc_test.ui.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.FunItemAdapter;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.FuncItem;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.CommonItem;
import com.telbetia.android.holly.uc_test.view.MyAutoListView;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.calendar.MyCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AttendanceDateSettingActivity extends UCBaseActivity {
    private UserInfo mUserInfo;
    private MyCalendar myCalendar;
    private CommonItem view_holidays;
    private TextView tv_month;
    private List<String> holidays;//节假日
    /**
     * Weekdays marked as attendance days, stored as Calendar.DAY_OF_WEEK values: 1 is Sunday, 2 is
     * Monday and so on up to 7 for Saturday.
     */
    private List<Integer> workdayOfWeek;
    /**
     * Rows behind the weekday list, seven of them with Monday at index 0 and Sunday at index 6;
     * setWeekFuncItems refills this same list object instead of assigning a new one, and then
     * notifies the adapter.
     */
    private List<FuncItem> funcItems;
    private FunItemAdapter funItemAdapter;
    /**
     * Both limits come from the query and are not edited on this screen; they are kept only so the
     * save request sends them back unchanged.
     */
    private long onWorkTimeLimit;
    private long offWorkTimeLimit;
    /**
     * Whether holiday dates are merged into the calendar selection; it is set from the query
     * result and flipped by the holiday row.
     */
    private boolean autoHoliday;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_date_rule_setting);
        init();
    }
    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        holidays = new ArrayList<>();
        workdayOfWeek = new ArrayList<>();
        funcItems = new ArrayList<>();


        // Default rows show every day as a rest day, so the list has content before the query
        // returns.
        funcItems.add(new FuncItem(0, 0, 0, 0,"星期一","休息日",0));
        funcItems.add(new FuncItem(0, 0, 0, 0,"星期二","休息日",0));
        funcItems.add(new FuncItem(0, 0, 0, 0,"星期三","休息日",0));
        funcItems.add(new FuncItem(0, 0, 0, 0,"星期四","休息日",0));
        funcItems.add(new FuncItem(0, 0, 0, 0,"星期五","休息日",0));
        funcItems.add(new FuncItem(0, 0, 0, 0,"星期六","休息日",0));
        funcItems.add(new FuncItem(0, 0, 0, 0,"星期天","休息日",0));

        // initView assigns myCalendar, and initData reads the month to query from it, so this
        // order is required.
        initView();
        initData();

    }

    private void initView(){
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("考勤时间设置");

        MyAutoListView myAutoListView = (MyAutoListView) findViewById(R.id.autoListView_attendanceTimeRuleSetting);
        funItemAdapter = new FunItemAdapter(getApplicationContext(), funcItems);
        myAutoListView.setAdapter(funItemAdapter);

        myAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//                position 0 为周一，对应 Calendar.MONDAY(2)，周日对应 1

                    Integer integer = (position + 2) <= 7 ? position + 2 : 1;
                    if (workdayOfWeek.contains(integer)){//选中之后,再次点击该选项就需要把该选项变回初始状态
                        workdayOfWeek.remove(integer);
                    }else {
                        workdayOfWeek.add(integer);
                    }
                    // All seven rows are rebuilt from the set, so the tapped row switches between
                    // rest day and attendance day.
                    setWeekFuncItems(workdayOfWeek);
                    //显示日历上该选项的更改
                    List<String> monthWeeks = getMonthWeeks(myCalendar.getCurrent(),integer - 1);

                    // The selection holds the free-attendance dates. Marking the weekday as an
                    // attendance day drops all of its dates in the shown month from the selection.
                    // Unmarking removes them and then adds them again, so none appears twice.
                    // Example: tapping position 0 gives 2 (Monday), and getMonthWeeks receives 1.
                    List<String> selectDates = myCalendar.getSelectDates();
                    if (workdayOfWeek.contains(integer)){
                        selectDates.removeAll(monthWeeks);
                    }else {
                        selectDates.removeAll(monthWeeks);
                        selectDates.addAll(monthWeeks);
                    }
                    myCalendar.refreshDate();
                }
            });

        view_holidays = (CommonItem) findViewById(R.id.view_setHolidays_attendanceTimeRuleSetting);
        view_holidays.setTv_title("节假日自动排休");
        // Shown as off until a query result sets the real state.
        view_holidays.setTv_desc("已关闭");
        view_holidays.showTv_desc(true);
        view_holidays.setTv_descTextColor(CommonUtils.getColor(R.color.XDeepGrey));
        view_holidays.setBackgroundColor(CommonUtils.getColor(R.color.white));


        RelativeLayout rl_lastMonth = (RelativeLayout) findViewById(R.id.rl_lastMonth_attendanceTimeRuleSetting);
        tv_month = (TextView) findViewById(R.id.tv_month_attendanceTimeRuleSetting);
        tv_month.setText(CommonUtils.getDate(new Date(),"yyyy年M月"));
        RelativeLayout rl_nextMonth = (RelativeLayout) findViewById(R.id.rl_nextMonth_attendanceTimeRuleSetting);

        myCalendar = (MyCalendar) findViewById(R.id.myCalendar_attendanceTimeRuleSetting);
        myCalendar.setSelectDateOpposite(true);
        myCalendar.setCurrentDate(new Date());
        // A tap toggles the date's yyyy-MM-dd string in the selection, the same format that
        // getMonthWeeks produces and the query returns.
        myCalendar.setOnItemCalendarClickListener(new MyCalendar.OnItemCalendarClickListener() {
            @Override
            public void onItemCalendar(Date date) {
                List<String> selectDates = myCalendar.getSelectDates();
                String dateSelect = CommonUtils.getDate(date, "yyyy-MM-dd");
                if (selectDates.contains(dateSelect)) {
                    selectDates.remove(dateSelect);
                }else {
                    selectDates.add(dateSelect);
                }
                myCalendar.refreshDate();
            }
        });

        Button bt_save = (Button) findViewById(R.id.bt_save_attendanceTimeRuleSetting);
        MyOnclickListener listener = new MyOnclickListener();


        // One listener serves the back button, the holiday row, both month arrows and the save
        // button, and it switches on the view id.
        titleView.setBackListener(listener);
        view_holidays.setOnClickListener(listener);
        rl_lastMonth.setOnClickListener(listener);
        rl_nextMonth.setOnClickListener(listener);
        bt_save.setOnClickListener(listener);
    }
    private void initData(){
        // The progress indicator stays up until one of the callbacks dismisses it.
        showProgress("请稍后...");
        CommonHttpClient.getInstance().queryAttendanceWorkTime(mUserInfo.getAccount(), CommonUtils.getDate(myCalendar.getCurrent(), "yyyy-MM"), new HttpResponseCallback<Map<String,Object>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final Map<String,Object> result) {
                // Changes are posted through runOnUiThread, so the fields shared with the click
                // handlers change on the UI thread.
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first makes the result replace the old state rather than merge
                        // with it, so unsaved edits for the month just left are dropped.
                        holidays.clear();
                        workdayOfWeek.clear();
                        List<String> tempSelectDate = new ArrayList<>();
                        // The map must hold lists under these three keys, Long values for the two
                        // limits and a Boolean for autoHoliday; a missing key or another type
                        // makes a cast or addAll throw.
                        tempSelectDate.addAll((List<String>)result.get("freeAttendanceDay"));
                        holidays.addAll((List<String>)result.get("holiday"));
                        workdayOfWeek.addAll((List<Integer>)result.get("workdayOfWeek"));
                        onWorkTimeLimit = (long) result.get("onWorkTimeLimit");
                        offWorkTimeLimit = (long) result.get("offWorkTimeLimit");
                        autoHoliday = (boolean) result.get("autoHoliday");
                        // With auto holiday on, the holiday dates join the free-attendance dates
                        // in the selection, which matches what the holiday row's toggle does.
                        if (autoHoliday) {
                            view_holidays.setTv_desc("已开启");
                            view_holidays.setTv_descTextColor(CommonUtils.getColor(R.color.blue));
                            tempSelectDate.addAll(holidays);
                        }else {
                            view_holidays.setTv_desc("已关闭");
                            view_holidays.setTv_descTextColor(CommonUtils.getColor(R.color.XDeepGrey));
                        }
                        setWeekFuncItems(workdayOfWeek);
                        myCalendar.setSelectDates(tempSelectDate);
                        myCalendar.refreshDate();
                        dismissProgress();
                    }
                });

            }
            @Override
            public void onFailure(int HandlerFailure, final String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is reset on failure, so the fields keep what they held before
                        // the request.
                        dismissProgress();
                        showToast(error);
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the seven rows from the defaults and marks each day in the set as an attendance day
     * with text colour 2. The index maps Calendar values to rows: 2 (Monday) goes to 0, 7
     * (Saturday) goes to 5 and 1 (Sunday) goes to 6. A value outside 1 to 7 would index out of
     * range.
     */
    private void setWeekFuncItems(List<Integer> workdayOfWeek){
        funcItems.clear();
        funcItems.add(new FuncItem(0, 0, 0, 0,"星期一","休息日",0));
        funcItems.add(new FuncItem(0, 0, 0, 0,"星期二","休息日",0));
        funcItems.add(new FuncItem(0, 0, 0, 0,"星期三","休息日",0));
        funcItems.add(new FuncItem(0, 0, 0, 0,"星期四","休息日",0));
        funcItems.add(new FuncItem(0, 0, 0, 0,"星期五","休息日",0));
        funcItems.add(new FuncItem(0, 0, 0, 0,"星期六","休息日",0));
        funcItems.add(new FuncItem(0, 0, 0, 0,"星期天","休息日",0));

        for (int i : workdayOfWeek){
            FuncItem funcItem = funcItems.get(i == 1 ? 6 : (i - 2));
            funcItem.setDesc("考勤日");
            funcItem.setShowTextColor(2);
        }
        funItemAdapter.notifyDataSetChanged();
    }

    //week: 0 为周日，1-6 为周一至周六；返回本月所有该星期几的日期
    private List<String> getMonthWeeks(Date currentDate,int week){
        // Starts at midnight on the 1st of currentDate's month and uses the 1st of the next month
        // as the exclusive end, so only dates inside this month are returned.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        Calendar nextCalendar = (Calendar) calendar.clone();
        nextCalendar.add(Calendar.MONTH,1);
        Calendar nowCalendar = (Calendar) calendar.clone();
        //周一为1，周日为7
        int selectWeek = week == 0 ? 7 : week;
        // Puts the 1st's weekday on the same Monday=1 to Sunday=7 scale as selectWeek, then steps
        // forward to the first matching day. Example: if the 1st is a Wednesday (3) and Monday (1)
        // is wanted, i is -2, so the calendar moves 1+7-3 = 5 days, to the 6th.
        int nowWeek = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int i = selectWeek - nowWeek;
        calendar.add(Calendar.DAY_OF_MONTH,i >= 0 ? i : selectWeek + 7-nowWeek);//移到本月第一个目标星期几

        long nextMonthLong = nextCalendar.getTimeInMillis();
        long nowMonthLong = nowCalendar.getTimeInMillis();
        List<String> weekString = new ArrayList<>();

        // The loop steps one week at a time, so a month yields four or five dates.
        while (calendar.getTimeInMillis() < nextMonthLong && calendar.getTimeInMillis() >= nowMonthLong){
            weekString.add(CommonUtils.getDate(calendar.getTime(), "yyyy-MM-dd"));
            calendar.add(Calendar.DAY_OF_MONTH,7);
        }


        return weekString;
    }


    private class MyOnclickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.view_setHolidays_attendanceTimeRuleSetting:
                    // Turning the option off removes every occurrence of each holiday date from
                    // the selection. Turning it on removes the holiday dates and then adds them
                    // again, so none is duplicated.
                    if (autoHoliday) {
                        autoHoliday = false;
                        myCalendar.getSelectDates().removeAll(holidays);
                        view_holidays.setTv_desc("已关闭");
                        view_holidays.setTv_descTextColor(CommonUtils.getColor(R.color.XDeepGrey));
                    }else {
                        autoHoliday = true;
                        myCalendar.getSelectDates().removeAll(holidays);
                        myCalendar.getSelectDates().addAll(holidays);
                        view_holidays.setTv_desc("已开启");
                        view_holidays.setTv_descTextColor(CommonUtils.getColor(R.color.blue));
                    }
                    myCalendar.refreshDate();
                    break;
                case R.id.rl_lastMonth_attendanceTimeRuleSetting:
                    // Changing month reloads everything for the new month through initData, which
                    // discards local edits that were not saved.
                    myCalendar.lastMonth();
                    tv_month.setText(CommonUtils.getDate(myCalendar.getCurrent(), "yyyy年M月"));
                    initData();
                    break;
                case R.id.rl_nextMonth_attendanceTimeRuleSetting:
                    myCalendar.nextMonth();
                    tv_month.setText(CommonUtils.getDate(myCalendar.getCurrent(), "yyyy年M月"));
                    initData();
                    break;
                case R.id.bt_save_attendanceTimeRuleSetting:
                    showProgress("请稍后...");
                    // Weekdays are sent as strings, for example [2, 6] becomes ["2", "6"].
                    List<String> tempWorkdayOfWeek = new ArrayList<>();
                    for (int i : workdayOfWeek){
                        tempWorkdayOfWeek.add(i + "");
                    }
                    // Sends the shown month as yyyy-MM, together with the unchanged time limits,
                    // the weekday set, the holiday flag and the current selection.
                    CommonHttpClient.getInstance().setAttendanceDateAndTime(mUserInfo.getAccount(), mUserInfo.getId(), CommonUtils.getDate(myCalendar.getCurrent(), "yyyy-MM"),
                            onWorkTimeLimit, offWorkTimeLimit, tempWorkdayOfWeek, autoHoliday, myCalendar.getSelectDates(), new HttpResponseCallback<String>() {
                                @Override
                                public void onSuccess(int HandlerSuccess,String result) {
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The screen closes only after the server accepts the
                                            // save; on failure it stays open with the edits
                                            // intact.
                                            dismissProgress();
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
}
