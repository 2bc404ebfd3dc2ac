/*
 * Lists sign-in records for one session over a date range, lets the user change that range, and
 * can request a server-side export for the same range. init reads the session extras, sets a
 * default range from one month ago to now, creates the shared signInfos list, then builds the
 * views and runs the first query. initData sends the account, session and range to
 * CommonHttpClient. On the UI thread it refills the list in place, and the adapter, which holds
 * that same list, redraws. Tapping a row opens SignDetailActivity with that record's id.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.SignInfo;
import com.telbetia.android.holly.uc_test.resource.Tag;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * 签到列表(所有签到数据)
 */
public class SignListActivity extends UCBaseActivity {

    /**
     * Logged-in user from the application; its account is sent with every query and export, and
     * its id with exports.
     */
    private UserInfo mUserInfo;
    /**
     * Session id and name come from the launching Intent's extras; the name is used only by the
     * export request.
     */
    private String sessionId;
    private String sessionName;
    private TextView tv_startTime;
    private TextView tv_endTime;
    /**
     * The single list shared with myListViewAdapter; it is only cleared and refilled, never
     * replaced, so the adapter always sees the current data.
     */
    private List<SignInfo> signInfos;
    private MyListViewAdapter myListViewAdapter;
    /**
     * Range bounds in epoch milliseconds; -1 means unset, and the confirm check skips the order
     * test when either bound is -1. init sets both before any view is built.
     */
    private long startTime = -1;
    private long endTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_list);
        init();
    }

    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        sessionId = getIntent().getStringExtra("sessionId");
        sessionName = getIntent().getStringExtra("sessionName");
        endTime = new Date().getTime();
        // Start is one month before today through getPreAndNextMonth with -1, which gives a
        // default range covering the last month.
        startTime = CommonUtils.getPreAndNextMonth(new Date(), -1).getTime();
        // Must exist before initView, which hands this list to the adapter.
        signInfos = new ArrayList<>();
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("签到列表");
        titleView.setTv_modify("导出");
        titleView.showTv_Modify(true);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime_signListActivity);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime_signListActivity);
        tv_startTime.setText(CommonUtils.getDate(startTime, "yyyy-MM-dd"));
        tv_endTime.setText(CommonUtils.getDate(endTime, "yyyy-MM-dd"));
        TextView tv_comfirm = (TextView) findViewById(R.id.tv_comfirm_signListActivity);
        ListView mListView = (ListView) findViewById(R.id.mListView_signListActivity);
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), signInfos, R.layout.item_sign);
        mListView.setAdapter(myListViewAdapter);
        // Inflated with the ListView as parent but not attached, so it gets layout params matching
        // the list before being passed to setAbsListViewEmpty.
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, mListView, false);
        ((TextView) empty.findViewById(R.id.tv_empty_tv_top)).setText("当前暂无签到数据");
        CommonUtils.setAbsListViewEmpty(mListView, empty, 3);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row position indexes signInfos directly, which matches only while the list
                // has no header views.
                SignInfo signInfo = signInfos.get(position);
                startActivity(new Intent(SignListActivity.this,SignDetailActivity.class).putExtra("signId",signInfo.get_id()));
            }
        });

        //添加监听
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        tv_startTime.setOnClickListener(listener);
        tv_endTime.setOnClickListener(listener);
        tv_comfirm.setOnClickListener(listener);
    }

    private void initData() {
        // Both callbacks dismiss the progress dialog, so every query ends with it closed.
        showProgress("请稍后...");
        CommonHttpClient.getInstance().querySignData(mUserInfo.getAccount(), sessionId, startTime, endTime, new HttpResponseCallback<List<SignInfo>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<SignInfo> result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // Clearing and then adding updates the shared list in place; an empty
                        // result leaves the list empty.
                        signInfos.clear();
                        signInfos.addAll(result);
                        myListViewAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // A failed query empties the list instead of keeping the previous results,
                        // so rows from an earlier range are not shown after a failure.
                        signInfos.clear();
                        myListViewAdapter.notifyDataSetChanged();
                        showToast("查询失败");
                    }
                });
            }
        });
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_startTime_signListActivity:
                    TimePickerView pickerView = new TimePickerView.Builder(SignListActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // Picking a date only stores it and updates the label; no query runs
                            // until confirm is tapped. Each picker opens on the current time, not
                            // on the stored bound.
                            startTime = date.getTime();
                            tv_startTime.setText(CommonUtils.getDate(date, "yyyy-MM-dd"));
                        }
                    }).setDate(CommonUtils.getCalendarZoneTime(new Date()))//当前时间
                            .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                            .isCyclic(false)
                            .build();
                    pickerView.show();
                    break;
                case R.id.tv_endTime_signListActivity:
                    TimePickerView pickerView1 = new TimePickerView.Builder(SignListActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            endTime = date.getTime();
                            tv_endTime.setText(CommonUtils.getDate(date, "yyyy-MM-dd"));
                        }
                    }).setDate(CommonUtils.getCalendarZoneTime(new Date()))//当前时间
                            .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                            .isCyclic(false)
                            .build();
                    pickerView1.show();
                    break;
                case R.id.tv_comfirm_signListActivity:
                    // Equal bounds are rejected as well as reversed ones. For example, a start 10
                    // days after the end shows the toast, while a start one day before the end
                    // runs initData.
                    if (startTime != -1 && endTime != -1 && startTime >= endTime) {
                        showToast("开始时间不能大于等于结束时间");
                    } else {
                        initData();
                    }
                    break;
                case R.id.tv_modify:
                    // The export uses the same startTime and endTime as the list, including the
                    // default last-month range set in init.
                    DialogUtils.showCustomTextViewDialog(SignListActivity.this, "提示", "是否按照当前选择时间导出,未选时间则全部导出", false, "确定", "取消", new CommonInterface.PositiveListener() {
                        @Override
                        public void onPositive() {
                            showProgress("请稍后...");
                            // The result string is not used; success only closes the progress
                            // dialog and shows a notice dialog.
                            CommonHttpClient.getInstance().exportSign(mUserInfo.getAccount(), mUserInfo.getId(), sessionId, sessionName, startTime, endTime, new HttpResponseCallback<String>() {
                                @Override
                                public void onSuccess(int HandlerSuccess, String result) {
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                            DialogUtils.showCustomTextViewDialog(SignListActivity.this,"温馨提示" ,"后台正在为您生成签到报表,稍后会提供醒目助手发送给您" ,false ,"好的");
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(int HandlerFailure, String error) {
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                            showToast("导出失败");
                                        }
                                    });
                                }
                            });
                        }
                    });
                    break;
            }
        }
    }

    /**
     * setView fills one item_sign row from its SignInfo: name, time, location, an optional task
     * line and an optional block of tag lines.
     */
    private class MyListViewAdapter extends CommonAdapter<SignInfo> {

        public MyListViewAdapter(Context context, List<SignInfo> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, SignInfo item) {
            TextView tv_name = commonViewHolder.getView(R.id.tv_name_item_sign);
            TextView tv_time = commonViewHolder.getView(R.id.tv_time_item_sign);
            TextView tv_location = commonViewHolder.getView(R.id.tv_location_item_sign);
            TextView tv_task = commonViewHolder.getView(R.id.tv_task_item_sign);
            TextView tv_tag = commonViewHolder.getView(R.id.tv_tag_item_sign);

            tv_name.setText(item.getSignName());
            tv_time.setText(item.getCreateTime());
            // getLocation() is dereferenced without a null check, so each record must carry a
            // location.
            tv_location.setText("地址:" + item.getLocation().getLocationName());
            // Both branches set the visibility explicitly, so the task line shows only for a
            // non-empty task title.
            if (!TextUtils.isEmpty(item.getTaskTitle())) {
                tv_task.setText("关联任务:" + item.getTaskTitle());
                tv_task.setVisibility(View.VISIBLE);
            } else {
                tv_task.setVisibility(View.GONE);
            }
            // getTagsList() must be non-null; an empty list hides the tag line.
            if (item.getTagsList().size() != 0) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                for (Tag mTag : item.getTagsList()) {
                    // Each tag becomes one line "type：name" ending in a newline; the colon is the
                    // full-width character.
                    SpannableStringBuilder temp_ssb = new SpannableStringBuilder(mTag.getTypeName() + "：" + mTag.getTagName() + "\n");
                    // The grey span covers the type name plus the one-character colon, length + 1.
                    // For type "A" that is characters 0 to 2, which leaves the tag name in the
                    // default color.
                    temp_ssb.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.XDeepGrey)), 0, mTag.getTypeName().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(temp_ssb);
                }
                // Drops the trailing newline of the last tag, so tags ("A","x") and ("B","y") show
                // as "A：x\nB：y" with no empty line at the end.
                ssb.delete(ssb.length() - 1, ssb.length());
                tv_tag.setText(ssb);
                tv_tag.setVisibility(View.VISIBLE);
            } else {
                tv_tag.setVisibility(View.GONE);
            }
        }
    }
}
