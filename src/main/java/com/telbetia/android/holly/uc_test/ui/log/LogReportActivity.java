/*
 * Shows one log model's logs as a scrollable table with a fixed reporter column on the left and a
 * time column plus one column per model field on the right, and lets the user sort, filter,
 * re-query by date range or ask the server to export. init reads the model from the intent, builds
 * one header widget per column, sets a default one-month range, then initView wires the views and
 * initData queries the server. Each query result is reordered to match the model's field order,
 * and dealData builds the visible rows with a trailing total row. Header clicks sort or filter
 * through shared lists that both list adapters read. Two ListViews and two SyncScrollViews are
 * kept in step so rows and headers line up.
 */
package com.telbetia.android.holly.uc_test.ui.log;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.LogEditableFields;
import com.telbetia.android.holly.uc_test.resource.LogInfo;
import com.telbetia.android.holly.uc_test.resource.LogModel;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.SyncScrollView;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工作日志报表列表界面，在该界面实现排序，筛选操作
 */

public class LogReportActivity extends UCBaseActivity {

    /**
     * Fixed pixel width of the reporter column, applied to both the left header widget and the
     * left ListView so they line up.
     */
    private static final int leftTitleWidth = CommonUtils.dip2px(120f);
    /**
     * Floor for each right-hand column; setLogReportView only widens columns beyond this when the
     * screen has room for all of them.
     */
    private static final int minRightTitleWidth = CommonUtils.dip2px(100f);
    /**
     * Recomputed by setLogReportView for each orientation and read by MyRightContentAdapter when
     * it first builds a row's cells, so header and cell widths match.
     */
    private int rightTitleWidth;
    private CommonHttpClient mCommonHttpClient;
    private UserInfo mUserInfo;
    /**
     * Model passed in under "logModel"; the order of its info list sets the column order for
     * headers, rows, sorting and filtering.
     */
    private LogModel selectLogModel;
    private TextView tv_startTime,tv_endTime;
    /**
     * Query range in milliseconds that is actually applied; the date text views can show a range
     * the user has picked but not yet confirmed.
     */
    private long startTime;
    private long endTime;
    private LinearLayout ll_title_left, ll_title_right;
    private ListView mListView_content_right;
    private LinearLayout ll_prompty;
    private TextView tv_prompty;
    private MyLeftContentAdapter myLeftContentAdapter;
    private MyRightContentAdapter myRightContentAdapter;
    /**
     * Every log from the last successful query; sorting and filtering work from this list, not
     * from the visible one.
     */
    private ArrayList<LogInfo> totalLogInfo;
    /**
     * Visible rows: the current filtered and sorted logs followed by one synthetic total row,
     * which is always last when the list is not empty.
     */
    private ArrayList<LogInfo> showLogInfos;
    /**
     * Index 0 is the reporter header and index 1 the time header; index i from 2 on belongs to
     * model field i-2, a mapping the filter code relies on.
     */
    private List<LogReportTitleWidget> titleWidgets;
    /**
     * Display names shown in the left list, kept parallel to showLogInfos so that row n on both
     * sides is the same log.
     */
    private List<String> leftContentDatas;
    /**
     * True from the start of a query until its callback finishes; onConfigurationChanged skips its
     * rebuild while this is set, because a successful callback rebuilds the header itself.
     */
    private boolean isRequestData = false;
    private RelativeLayout rl_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_report);
        init();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isRequestData) {
            setLogReportView();
        }
    }

    /**
     * 初始化变量 获取界面传递数据
     */
    private void init() {
        mCommonHttpClient = CommonHttpClient.getInstance();
        mUserInfo = UCApplication.getUserInfo();
        selectLogModel = (LogModel) getIntent().getSerializableExtra("logModel");
        totalLogInfo = new ArrayList<LogInfo>();
        showLogInfos = new ArrayList<LogInfo>();
        leftContentDatas = new ArrayList<String>();
        titleWidgets = new ArrayList<LogReportTitleWidget>();
        // Widget types 0 and 1 take no field; type 2 widgets keep a reference to the model's own
        // field object, which the sort click later finds again with indexOf.
        titleWidgets.add(new LogReportTitleWidget(getApplicationContext(), 0, null));
        titleWidgets.add(new LogReportTitleWidget(getApplicationContext(), 1, null));
        for (LogEditableFields fields : selectLogModel.getInfoList()) {
            titleWidgets.add(new LogReportTitleWidget(getApplicationContext(), 2, fields));
        }
        // The start is one month before the zone-adjusted current date, and the end is one
        // millisecond before the date shifted one day forward, so the query includes the whole of
        // that final day.
        startTime = CommonUtils.getPreAndNextMonth(new Date(CommonUtils.getDateZoneTime(new Date())), -1).getTime();
        endTime = CommonUtils.getPreAndNextDate(new Date(CommonUtils.getDateZoneTime(new Date())), 1).getTime() - 1;

        // initView must run first, because the query callback writes into the views and adapters
        // that it creates.
        initView();
        initData();
    }

    /**
     * 初始化界面控件，设置监听器
     */
    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(selectLogModel.getLogName());
        tv_startTime = (TextView) findViewById(R.id.tv_startTime_logReportActivity);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime_logReportActivity);
        tv_startTime.setText(CommonUtils.getDate(startTime, "yyyy-MM-dd"));
        tv_endTime.setText(CommonUtils.getDate(endTime, "yyyy-MM-dd"));
        TextView tv_comfrim = (TextView) findViewById(R.id.tv_comfrim_logReportActivity);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content_logReportActivity);
        ll_prompty = (LinearLayout) findViewById(R.id.ll_prompty_logReportActivity);
        tv_prompty = (TextView) findViewById(R.id.tv_prompty_logReportActivity);
        TextView tv_export = (TextView) findViewById(R.id.tv_export_logReport);
        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left_logReportActivity);
        SyncScrollView syncScrollView_title = (SyncScrollView) findViewById(R.id.syncScrollView_title_right_logReportActivity);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right_logReportActivity);
        ListView mListView_content_left = (ListView) findViewById(R.id.mListView_content_left_logReprotActivity);
        ViewGroup.LayoutParams layoutParams = mListView_content_left.getLayoutParams();
        layoutParams.width = leftTitleWidth;
        mListView_content_left.setLayoutParams(layoutParams);
        SyncScrollView syncScrollView_content = (SyncScrollView) findViewById(R.id.syncScrollView_content_right_logReprotActivity);
        mListView_content_right = (ListView) findViewById(R.id.mListView_content_right_logReprotActivity);
        myLeftContentAdapter = new MyLeftContentAdapter(getApplicationContext(), leftContentDatas, R.layout.item_tv_center_40_smallxxxdeepgrey);
        mListView_content_left.setAdapter(myLeftContentAdapter);
        mListView_content_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The left list shows leftContentDatas, but its positions match showLogInfos. The
                // total row has no id, so tapping it opens nothing.
                LogInfo logInfo = showLogInfos.get(position);
                if(!TextUtils.isEmpty(logInfo.get_id()))
                    startActivity(new Intent(LogReportActivity.this, LogDetailActivity.class).putExtra("logId", logInfo.get_id()));
            }
        });
        myRightContentAdapter = new MyRightContentAdapter(getApplicationContext(), showLogInfos, R.layout.item_ll_contain_40);
        mListView_content_right.setAdapter(myRightContentAdapter);
        mListView_content_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                LogInfo logInfo = showLogInfos.get(position);
                if(!TextUtils.isEmpty(logInfo.get_id()))
                    startActivity(new Intent(LogReportActivity.this, LogDetailActivity.class).putExtra("logId", logInfo.get_id()));
            }
        });
        // The two lists scroll separately, so this listener pair keeps their first visible rows
        // aligned.
        setListViewOnTouchAndScrollListener(mListView_content_left, mListView_content_right);
        // The header strip and the content area are linked in both directions, so scrolling either
        // one sideways moves the other.
        syncScrollView_title.setScrollView(syncScrollView_content);
        syncScrollView_content.setScrollView(syncScrollView_title);
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        tv_export.setOnClickListener(listener);
        tv_startTime.setOnClickListener(listener);
        tv_endTime.setOnClickListener(listener);
        tv_comfrim.setOnClickListener(listener);
    }

    /**
     * 根据查询的起始时间来请求日志信息
     */
    private void initData() {
        showProgress("请稍后...");
        // Set before the request is sent so a rotation during the request does not rebuild the
        // header at the same time.
        isRequestData = true;
        mCommonHttpClient.queryLogsList(mUserInfo.getAccount(), mUserInfo.getId(), 0, null, startTime, endTime, selectLogModel.get_id(), 0, null, new HttpResponseCallback<List<LogInfo>>() {
            @Override
            public void onSuccess(int HandlerSuccess, final List<LogInfo> result) {
                // Each returned log's field list is rebuilt in the model's order. After this,
                // index i of every row's info list holds model field i, which the comparator, the
                // filter map and the cell layout all index by.
                ArrayList<LogEditableFields> modelFields = selectLogModel.getInfoList();
                for (LogInfo logInfo : result) {
                    List<LogEditableFields> tempFieldList = new ArrayList<LogEditableFields>();
                    ArrayList<LogEditableFields> oldFields = logInfo.getInfoList();
                    for (LogEditableFields logEditableFields : modelFields) {
                        LogEditableFields tempFields = new LogEditableFields();
                        tempFields.set_id(logEditableFields.get_id());
                        tempFields.setInfoName(logEditableFields.getInfoName());
                        tempFields.setInfoContent(logEditableFields.getInfoContent());
                        tempFields.setInfoType(logEditableFields.getInfoType());
                        tempFields.setAccountId(logEditableFields.getAccountId());
                        tempFields.setDateType(logEditableFields.getDateType());
                        tempFields.setDownPushDatas(logEditableFields.getDownPushDatas());
                        tempFields.setLogModelId(logEditableFields.getLogModelId());
                        tempFields.setMustFill(logEditableFields.isMustFill());
                        // The stored value is found by field id. If the log has no entry for a
                        // model field, the copy keeps the model's own content; stored fields the
                        // model no longer has are dropped.
                        for (LogEditableFields oldField : oldFields) {
                            if (oldField.get_id().equals(logEditableFields.get_id())) {
                                tempFields.setInfoContent(oldField.getInfoContent());
                                break;
                            }
                        }
                        tempFieldList.add(tempFields);
                    }
                    // The log's list is replaced in place rather than swapped out, so anything
                    // already holding that list sees the normalized fields.
                    logInfo.getInfoList().clear();
                    logInfo.getInfoList().addAll(tempFieldList);
                }
                // The field reordering above runs in the callback; only the view and list updates
                // are posted to the UI thread.
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no results the table is hidden and the empty prompt is shown; the
                        // lists keep their previous contents.
                        if (result.size() == 0) {
                            rl_content.setVisibility(View.GONE);
                            ll_prompty.setVisibility(View.VISIBLE);
                        } else {
                            rl_content.setVisibility(View.VISIBLE);
                            ll_prompty.setVisibility(View.GONE);
                            totalLogInfo.clear();
                            totalLogInfo.addAll(result);
                            // A new result clears every column's filter and selection. Dropdown
                            // columns keep their arrow icon, and the other columns go back to the
                            // neutral sort icon.
                            for (LogReportTitleWidget widget : titleWidgets) {
                                widget.filtrateState = 0;
                                widget.filtrateContent = "";
                                widget.setSelected(false);
                                if (widget.getWidgetType() != 2 || widget.getFields().getInfoType() != 2) {
                                    widget.setImg_sort(R.drawable.sort_normal);
                                }
                            }
                            // The header and the adapter are rebuilt before dealData fills the
                            // rows, so the new rows are laid out with the fresh column width.
                            setLogReportView();
                            dealData(totalLogInfo);
                        }
                        isRequestData = false;
                        dismissProgress();
                    }
                });
            }
            @Override
            public void onFailure(int HandlerFailure, String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        showToast("查询失败");
                        isRequestData = false;
                    }
                });
            }
        });
    }

    /**
     * 根据查询的数据来动态设置列表集界面数据和监听器
     */
    private void setLogReportView() {
        // Widgets are detached and added again rather than recreated, so their sort and filter
        // state carries over the rebuild.
        ll_title_left.removeAllViews();
        ll_title_right.removeAllViews();
        LogReportTitleWidget leftTitleWidget = titleWidgets.get(0);
        leftTitleWidget.setLayoutParams(new LinearLayout.LayoutParams(leftTitleWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        ll_title_left.addView(leftTitleWidget);
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            // The test compares the width needed for n fields plus the time column (n+1 columns
            // and n one-pixel dividers) against the screen span minus the left column and its
            // divider. For example, with a span of 1440, a left width of 360, a minimum of 300 and
            // n=2: 3*300+2=902 is less than 1079, so each column gets (1079-2)/3 = 359.
            if ((selectLogModel.getInfoList().size() + 1) * minRightTitleWidth + selectLogModel.getInfoList().size() < CommonUtils.getScreenWidth() - leftTitleWidth - 1) {
                rightTitleWidth = (CommonUtils.getScreenWidth() - leftTitleWidth - 1 - selectLogModel.getInfoList().size()) / (selectLogModel.getInfoList().size() + 1);
            } else {
                rightTitleWidth = minRightTitleWidth;
            }
            // The portrait-only prompt text is shown here and hidden in landscape.
            tv_prompty.setVisibility(View.VISIBLE);
        } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            // Same calculation, but measured against CommonUtils.getScreenHeight() as the
            // available span.
            if ((selectLogModel.getInfoList().size() + 1) * minRightTitleWidth + selectLogModel.getInfoList().size() < CommonUtils.getScreenHeight() - leftTitleWidth - 1) {
                rightTitleWidth = (CommonUtils.getScreenHeight() - leftTitleWidth - 1 - selectLogModel.getInfoList().size()) / (selectLogModel.getInfoList().size() + 1);
            } else {
                rightTitleWidth = minRightTitleWidth;
            }
            tv_prompty.setVisibility(View.GONE);
        } else {
            // Orientations other than portrait and landscape fall back to the minimum column
            // width.
            rightTitleWidth = minRightTitleWidth;
        }
        LogReportTitleWidget createTimeRightWidget = titleWidgets.get(1);
        createTimeRightWidget.setLayoutParams(new LinearLayout.LayoutParams(rightTitleWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        ll_title_right.addView(createTimeRightWidget);
        LogReportTitleWidget fieldsRightWidget;
        View view;
        // Each field column is preceded by a one-pixel divider, matching the divider-then-cell
        // pattern that MyRightContentAdapter builds.
        for (int i = 2; i < titleWidgets.size(); i++) {
            view = new View(getApplicationContext());
            view.setBackgroundResource(R.color.XXDeepGrey);
            view.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
            ll_title_right.addView(view);
            fieldsRightWidget = titleWidgets.get(i);
            fieldsRightWidget.setLayoutParams(new LinearLayout.LayoutParams(rightTitleWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            ll_title_right.addView(fieldsRightWidget);
        }
        // A new adapter is set because MyRightContentAdapter reads rightTitleWidth only when a row
        // has no children yet, so the rows have to be built again to take the new width.
        myRightContentAdapter = new MyRightContentAdapter(getApplicationContext(), showLogInfos, R.layout.item_ll_contain_40);
        mListView_content_right.setAdapter(myRightContentAdapter);
    }

    /**
     * 对于返回的对象列表进行整理，并追加总计行
     *
     * @param logInfos
     */
    private void dealData(List<LogInfo> logInfos) {
        // A copy is used so that adding the total row never changes the caller's list, which may
        // be totalLogInfo.
        List<LogInfo> logInfoList = new ArrayList<LogInfo>();
        logInfoList.addAll(logInfos);
        // An empty input, for example a filter that matches nothing, clears both lists and shows
        // no total row.
        if (logInfoList.size() == 0) {
            showLogInfos.clear();
            leftContentDatas.clear();
            myLeftContentAdapter.notifyDataSetChanged();
            myRightContentAdapter.notifyDataSetChanged();
        } else {
            // The synthetic total row has no id and no create time. Its reporter name is "总计:"
            // followed by the row count, for example "总计:3" for three logs.
            LogInfo createLogInfo = new LogInfo();
            Member member = new Member();
            member.setDisplayname("总计:" + logInfoList.size());
            createLogInfo.setMember(member);
            ArrayList<LogEditableFields> logEditableFieldses = new ArrayList<LogEditableFields>();
            // The total row takes its field types from the first row; this works because every row
            // was normalized to the same model order.
            for (LogEditableFields logEditableFields : logInfoList.get(0).getInfoList()) {
                LogEditableFields logFields = new LogEditableFields();
                logFields.setInfoType(logEditableFields.getInfoType());
                logEditableFieldses.add(logFields);
            }
            createLogInfo.setInfoList(logEditableFieldses);
            List<String> tempLeftDatas = new ArrayList<String>();
            for (LogInfo tempLogInfo : logInfoList) {
                tempLeftDatas.add(tempLogInfo.getMember().getDisplayname());
                for (int i = 0; i < createLogInfo.getInfoList().size(); i++) {
                    LogEditableFields fields = createLogInfo.getInfoList().get(i);
                    // Only numeric fields (type 1) are summed, one row at a time, and the running
                    // total is stored back as formatted text. For example, values "1.5" and "2"
                    // give "3.50". Empty or unparseable values count as 0.
                    if (fields.getInfoType() == 1) {
                        DecimalFormat df = new DecimalFormat("#.00");
                        fields.setInfoContent(df.format(changeStringToDouble(fields.getInfoContent()) + changeStringToDouble(tempLogInfo.getInfoList().get(i).getInfoContent())));
                    }
                }
            }
            // The total row is always appended last; the sort click depends on this when it strips
            // the row off and puts it back.
            logInfoList.add(createLogInfo);
            tempLeftDatas.add(createLogInfo.getMember().getDisplayname());
            showLogInfos.clear();
            leftContentDatas.clear();
            showLogInfos.addAll(logInfoList);
            leftContentDatas.addAll(tempLeftDatas);
            myLeftContentAdapter.notifyDataSetChanged();
            myRightContentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 实现两个列表滑动同步
     *
     * @param listView1
     * @param listView2
     */
    private void setListViewOnTouchAndScrollListener(final ListView listView1, final ListView listView2) {
        // Each list copies its first visible row and that row's pixel offset onto both lists, so
        // the two columns of the table stay on the same row.
        listView1.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When the list settles or a touch scroll starts, any offset difference at all is
                // corrected, which catches small gaps the 5-pixel threshold in onScroll leaves.
                if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    View subView = view.getChildAt(0);
                    View childAt = listView2.getChildAt(0);
                    if (subView != null && childAt != null) {
                        int top = subView.getTop();
                        int top1 = childAt.getTop();
                        int position = view.getFirstVisiblePosition();
                        if (top != top1) {
                            listView1.setSelectionFromTop(position, top);
                            listView2.setSelectionFromTop(position, top);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View subView = view.getChildAt(0);
                View childAt = listView2.getChildAt(0);
                if (subView != null && childAt != null) {
                    int top = subView.getTop();
                    int top1 = childAt.getTop();
                    // While scrolling, both lists are only re-aligned when the tops differ by 5
                    // pixels or more, so small differences do not force a reposition on every
                    // scroll event.
                    if (Math.abs(top - top1) >= 5) {
                        listView1.setSelectionFromTop(firstVisibleItem, top);
                        listView2.setSelectionFromTop(firstVisibleItem, top);
                    }
                }
            }
        });
        listView2.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    View subView = view.getChildAt(0);
                    if (subView != null) {
                        int top = subView.getTop();
                        int top1 = listView1.getChildAt(0).getTop();
                        int position = view.getFirstVisiblePosition();
                        if (top != top1) {
                            listView1.setSelectionFromTop(position, top);
                            listView2.setSelectionFromTop(position, top);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View subView = view.getChildAt(0);
                View childAt = listView1.getChildAt(0);
                if (subView != null && childAt != null) {
                    int top = subView.getTop();
                    int top1 = childAt.getTop();
                    // Scrolling the right list drives both lists to its first visible row and
                    // offset when the tops are at least 5px apart.
                    if (Math.abs(top - top1) >= 5) {
                        listView1.setSelectionFromTop(firstVisibleItem, top);
                        listView2.setSelectionFromTop(firstVisibleItem, top);
                    }
                }
            }
        });
    }

    /**
     * 日志头设计自定义控件
     */
    public class LogReportTitleWidget extends LinearLayout {
        /**
         * 0 is the reporter header, 1 is the report-time header, and 2 is a model field header
         * whose behaviour depends on the field's info type.
         */
        private int widgetType;
        private LogEditableFields fields;
        private ImageView img_sort;
        /**
         * Sort direction for this column: 0 means ascending and 1 means descending. Each sort
         * click flips it before sorting.
         */
        private int sort;
        /**
         * 1 when this dropdown column has an active filter value in filtrateContent, and 0 when it
         * shows all rows.
         */
        private int filtrateState;
        private String filtrateContent;

        public LogReportTitleWidget(Context context, int widgetType, LogEditableFields fields) {
            super(context);
            sort = 0;
            filtrateContent = "";
            this.widgetType = widgetType;
            this.fields = fields;
            initLogReportTitleView(context);
        }

        public int getWidgetType() {
            return widgetType;
        }

        public LogEditableFields getFields() {

            return fields;
        }

        public void setImg_sort(int rid) {
            img_sort.setBackgroundResource(rid);
        }

        public int getFiltrateState() {
            return filtrateState;
        }

        public String getFiltrateContent() {
            return filtrateContent;
        }

        /**
         * 初始化界面控件和设置监听器
         *
         * @param context
         */
        private void initLogReportTitleView(Context context) {
            // The layout is inflated straight into this LinearLayout, so the title text and sort
            // icon are its children.
            View inflate = View.inflate(context, R.layout.view_title_logreport, this);
            TextView tv_title = (TextView) inflate.findViewById(R.id.tv_view_titleLogReport);
            img_sort = (ImageView) inflate.findViewById(R.id.img_view_titleLogReport);
            setBackgroundResource(R.drawable.select_xxlightgrey_lightgrey_select);
            if (widgetType == 0) {
                tv_title.setText("填报人");
                img_sort.setVisibility(View.VISIBLE);
                img_sort.setBackgroundResource(R.drawable.sort_normal);
            } else if (widgetType == 1) {
                tv_title.setText("填报时间");
                img_sort.setVisibility(View.VISIBLE);
                img_sort.setBackgroundResource(R.drawable.sort_normal);
            } else if (widgetType == 2) {
                tv_title.setText(fields.getInfoName());
                // Number (1) and date (3) fields can be sorted, dropdown fields (2) get a filter
                // arrow, and any other type shows no icon.
                if (fields.getInfoType() == 1 || fields.getInfoType() == 3) {
                    img_sort.setVisibility(View.VISIBLE);
                    img_sort.setBackgroundResource(R.drawable.sort_normal);
                } else if (fields.getInfoType() == 2) {
                    img_sort.setVisibility(View.VISIBLE);
                    img_sort.setBackgroundResource(R.drawable.arrow_bottom_black);
                } else {
                    img_sort.setVisibility(View.GONE);
                }
            }
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fields of type 0 ignore clicks, so they never change the selection or the
                    // sort icons.
                    if (widgetType == 2 && fields.getInfoType() == 0)
                        return;
                    // Only one header is highlighted at a time. The other sort icons are reset,
                    // while dropdown columns keep their arrow.
                    for (LogReportTitleWidget logReportTitleWidget : titleWidgets) {
                        logReportTitleWidget.setSelected(false);
                        if (logReportTitleWidget.getWidgetType() == 2 && logReportTitleWidget.getFields().getInfoType() == 2){
                            continue;
                        }
                        logReportTitleWidget.setImg_sort(R.drawable.sort_normal);
                    }
                    setSelected(true);
                    if (widgetType == 2 && fields.getInfoType() == 2) {
                        List<String> pickData = new ArrayList<>();
                        // Picker entry 0 is "全部" (all), so the selected index minus one is the
                        // index into the field's dropdown values.
                        pickData.add("全部");
                        pickData.addAll(fields.getDownPushDatas());
                        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(LogReportActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                List<LogInfo> tempLogInfos = new ArrayList<LogInfo>();
                                if(options1==0){
                                    filtrateState = 0;
                                    filtrateContent = "";
                                }else{
                                    filtrateState = 1;
                                    filtrateContent = fields.getDownPushDatas().get(options1-1);
                                }
                                // Active filters are gathered from every dropdown column, not just
                                // this one, keyed by field index (widget index minus 2). This lets
                                // filters on several columns work together.
                                Map<Integer,String> tempMap = new HashMap<>();
                                for (int i=2;i<titleWidgets.size();i++) {
                                    LogReportTitleWidget widget = titleWidgets.get(i);
                                    if(widget.getWidgetType()==2&&widget.getFields().getInfoType()==2&&widget.getFiltrateState()==1){
                                        tempMap.put(i-2,widget.getFiltrateContent());
                                    }
                                }
                                // A log is kept only if it matches every active filter. For
                                // example, with column 0 set to "A" and column 3 set to "B", only
                                // logs holding "A" and "B" in those fields stay.
                                for (LogInfo logInfo : totalLogInfo) {
                                    boolean isFlag = true;
                                    for (Map.Entry<Integer,String> entry:tempMap.entrySet()){
                                        if (!logInfo.getInfoList().get(entry.getKey()).getInfoContent().equals(entry.getValue())){
                                            isFlag = false;
                                        }
                                    }
                                    if(isFlag){
                                        tempLogInfos.add(logInfo);
                                    }
                                }
                                // The filtered rows go through dealData, so the total row is
                                // recalculated over the rows that are left, in the order
                                // totalLogInfo currently has.
                                dealData(tempLogInfos);
                            }
                        }).setCyclic(false,false,false).setOutSideCancelable(false);
                        OptionsPickerView<String> pickerView = new OptionsPickerView<>(builder);
                        pickerView.setPicker(pickData);
                        pickerView.show();

                    } else {
                        // The first click on a column sorts it descending (sort becomes 1), and
                        // the next click sorts it ascending.
                        sort = sort == 0 ? 1 : 0;
                        setImg_sort(sort == 0 ? R.drawable.sort_asc : R.drawable.sort_desc);
                        int position = 0;
                        if (widgetType == 2) {
                            // For field columns, the comparator needs the field's index in the
                            // model; this matches the row index because of the normalization done
                            // after each query.
                            position = selectLogModel.getInfoList().indexOf(fields);
                        }
                        // 筛选后没有数据（连总计行也没有）时无需排序
                        if (showLogInfos.isEmpty()) {
                            return;
                        }
                        List<String> tempLeftData = new ArrayList<>();
                        List<LogInfo> tempLogInfos = new ArrayList<LogInfo>();
                        // The trailing total row is left out of the sort and added back at the
                        // end, so it stays last.
                        tempLogInfos.addAll(showLogInfos.subList(0, showLogInfos.size() - 1));
                        // totalLogInfo is sorted too, so a later filter, which rebuilds from
                        // totalLogInfo, keeps this order.
                        Collections.sort(totalLogInfo, new MyComparator(widgetType, sort, position));
                        Collections.sort(tempLogInfos, new MyComparator(widgetType, sort, position));
                        tempLogInfos.add(showLogInfos.get(showLogInfos.size() - 1));
                        for (LogInfo logInfo : tempLogInfos) {
                            tempLeftData.add(logInfo.getMember().getDisplayname());
                        }
                        leftContentDatas.clear();
                        showLogInfos.clear();
                        leftContentDatas.addAll(tempLeftData);
                        showLogInfos.addAll(tempLogInfos);
                        myLeftContentAdapter.notifyDataSetChanged();
                        myRightContentAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * 用于对当前集合数据进行排序
     */
    private class MyComparator implements Comparator<LogInfo> {
        private int widgetType;
        private int sort;
        private int position;

        public MyComparator(int widgetType, int sort, int position) {
            this.widgetType = widgetType;
            this.sort = sort;
            this.position = position;
        }

        @Override
        public int compare(LogInfo logInfo1, LogInfo logInfo2) {
            // Reporters are compared by their getSpell_char value and times as numbers. A sort
            // value of 1 negates the result to reverse the order.
            if (widgetType == 0) {
                if (sort == 0) {
                    return logInfo1.getMember().getSpell_char().compareTo(logInfo2.getMember().getSpell_char());
                }
                return -logInfo1.getMember().getSpell_char().compareTo(logInfo2.getMember().getSpell_char());
            } else if (widgetType == 1) {
                if (sort == 0) {
                    // Equal creation times compare as equal in both directions.
                    return Long.compare(logInfo1.getCreateTime(), logInfo2.getCreateTime());
                }
                return -Long.compare(logInfo1.getCreateTime(), logInfo2.getCreateTime());
            } else if (widgetType == 2) {
                LogEditableFields logEditableFields1 = logInfo1.getInfoList().get(position);
                LogEditableFields logEditableFields2 = logInfo2.getInfoList().get(position);
                // The field's type is read from the first log only; both logs come from the same
                // model column, so they share it.
                if (logEditableFields1.getInfoType() == 1) {
                    if (sort == 0) {
                        return Double.compare(changeStringToDouble(logEditableFields1.getInfoContent()), changeStringToDouble(logEditableFields2.getInfoContent()));
                    }
                    return -Double.compare(changeStringToDouble(logEditableFields1.getInfoContent()), changeStringToDouble(logEditableFields2.getInfoContent()));
                } else if (logEditableFields1.getInfoType() == 3) {
                    if (sort == 0) {
                        // Each field is parsed with its own date pattern; empty or unparseable
                        // dates count as 0 and sort as the earliest.
                        return Long.compare(changeStringToDate(logEditableFields1.getInfoContent(), logEditableFields1.getDateType()), changeStringToDate(logEditableFields2.getInfoContent(), logEditableFields2.getDateType()));
                    }
                    return -Long.compare(changeStringToDate(logEditableFields1.getInfoContent(), logEditableFields1.getDateType()), changeStringToDate(logEditableFields2.getInfoContent(), logEditableFields2.getDateType()));
                }
            }
            // Fields that are neither number nor date, and unknown widget types, compare as equal,
            // so the sort leaves their relative order unchanged.
            return 0;
        }
    }

    /**
     * Empty or non-numeric text counts as 0, so "" and "abc" both add nothing to a total and sort
     * as zero.
     */
    private Double changeStringToDouble(String str) {
        if (TextUtils.isEmpty(str))
            return 0d;
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            return 0d;
        }
    }

    /**
     * Returns epoch milliseconds for text in the given pattern, or 0 when the text is empty or
     * parsing throws.
     */
    private long changeStringToDate(String str, String type) {
        if (TextUtils.isEmpty(str))
            return 0;
        try {
            return CommonUtils.getDate(str, type).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 对于界面元素的点击监听
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_startTime_logReportActivity:
                    // Picking a date only changes the text view; the range is applied and queried
                    // when the confirm button is pressed.
                    TimePickerView.Builder builder = new TimePickerView.Builder(LogReportActivity.this,
                            new TimePickerView.OnTimeSelectListener() {

                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    tv_startTime.setText(CommonUtils.getDate(date, "yyyy-MM-dd"));
                                }
                            });
                    // The start picker opens on the current start date and allows dates from the
                    // epoch up to the applied end date.
                    builder.setDate(CommonUtils.getCalendarZoneTime(new Date(startTime))).isCyclic(false).setOutSideCancelable(false).setRangDate(CommonUtils.getCalendar(new Date(0)), CommonUtils.getCalendar(new Date(endTime))).setType(TimePickerView.Type.YEAR_MONTH_DAY).build().show();
                    break;
                case R.id.tv_endTime_logReportActivity:
                    builder = new TimePickerView.Builder(LogReportActivity.this,
                            new TimePickerView.OnTimeSelectListener() {

                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    tv_endTime.setText(CommonUtils.getDate(date, "yyyy-MM-dd"));
                                }
                            });
                    // The end picker allows dates from the applied start date up to now.
                    builder.setDate(CommonUtils.getCalendar(new Date(endTime))).isCyclic(false).setOutSideCancelable(false).setRangDate(CommonUtils.getCalendar(new Date(startTime)), CommonUtils.getCalendar(new Date())).setType(TimePickerView.Type.YEAR_MONTH_DAY).build().show();
                    break;
                case R.id.tv_comfrim_logReportActivity:
                    // The confirm button reads both dates back from the text views and turns the
                    // end date into one millisecond before the following day, the same way init
                    // does.
                    long tempStartTime = CommonUtils.getDate(tv_startTime.getText().toString(), "yyyy-MM-dd").getTime();
                    long tempEndTime = CommonUtils.getPreAndNextDate(new Date(CommonUtils.getDate(tv_endTime.getText().toString(), "yyyy-MM-dd").getTime()), 1).getTime() - 1;
                    // An unchanged range does not send a new query.
                    if (startTime == tempStartTime && endTime == tempEndTime) {
                        return;
                    }
                    startTime = tempStartTime;
                    endTime = tempEndTime;
                    initData();
                    break;
                case R.id.tv_export_logReport:
                    showProgress("请稍后...");
                    // The export request uses the applied range from startTime and endTime, not
                    // any unconfirmed text. On success, a dialog says the report is being
                    // generated in the background.
                    mCommonHttpClient.exportAppLog(mUserInfo.getAccount(), mUserInfo.getId(), selectLogModel.get_id(), startTime, endTime, new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, String result) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    DialogUtils.showCustomTextViewDialog(LogReportActivity.this,"温馨提示","后台正在为您生成表单报表,稍后会提供醒目助手发送给您",false,"好的");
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
                    break;
            }
        }
    }

    /**
     * 左边第一列数据集适配器
     */
    private class MyLeftContentAdapter extends CommonAdapter<String> {

        public MyLeftContentAdapter(Context context, List<String> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, String item) {
            TextView tv_desc = (TextView) commonViewHolder.getView(R.id.tv_center);
            tv_desc.setText(item);
        }
    }

    /**
     * 第一列右边每一列数据集适配器
     */
    private class MyRightContentAdapter extends CommonAdapter<LogInfo> {

        public MyRightContentAdapter(Context context, List<LogInfo> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, LogInfo item) {
            // Each row's cell views are built once: n+1 text cells, each followed by a divider,
            // then the last divider is removed. So text cells sit at the even child indexes 0, 2,
            // …, 2n.
            LinearLayout ll_contain = (LinearLayout) commonViewHolder.getView(R.id.ll_item_ll_contain_40);
            TextView tv_fields;
            if (ll_contain.getChildCount() == 0) {
                for (int i = 0; i <= item.getInfoList().size(); i++) {
                    TextView tv = new TextView(getApplicationContext());
                    // The width is fixed from rightTitleWidth at build time, which is why
                    // setLogReportView sets a fresh adapter after the width changes.
                    tv.setLayoutParams(new LinearLayout.LayoutParams(rightTitleWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getDimension(R.dimen.SmallSize));
                    tv.setTextColor(CommonUtils.getColor(R.color.XXXDeepGrey));
                    tv.setGravity(Gravity.CENTER);
                    tv.setMaxLines(1);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    ll_contain.addView(tv);
                    View view = new View(getApplicationContext());
                    view.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
                    view.setBackgroundResource(R.color.XXDeepGrey);
                    ll_contain.addView(view);
                }
                ll_contain.removeViewAt(ll_contain.getChildCount() - 1);
            }
            TextView tv_create = (TextView) ll_contain.getChildAt(0);
            // The total row has a create time of 0, so its time cell is left blank.
            tv_create.setText(item.getCreateTime() == 0 ? "" : CommonUtils.getDate(item.getCreateTime(), "yyyy-MM-dd"));
            for (int i = 0; i < item.getInfoList().size(); i++) {
                LogEditableFields logEditableFields = item.getInfoList().get(i);
                // Field i goes in child (i+1)*2, skipping the time cell and the dividers. For
                // example, with two fields, field 1 goes in child 4 of the five children.
                tv_fields = (TextView) ll_contain.getChildAt((i + 1) * 2);
                tv_fields.setText(logEditableFields.getInfoContent());
            }
        }
    }
}
