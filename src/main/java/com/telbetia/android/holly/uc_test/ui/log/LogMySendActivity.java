/*
 * Shows a paged list of logs: type 1 shows the logs the user filled in, and any other type shows
 * the logs the user received. A pull-down refresh reloads the first page of 10. Loading more sends
 * the id of the last loaded log as a cursor and appends the result. The filter button fetches the
 * template list once, shows a picker, and stores the chosen template id, which every later request
 * sends. A "log_delete" broadcast reloads the list with the current filter. The network callbacks
 * post every change to the list and the views through CommonUtils.runOnUiThread.
 */
package com.telbetia.android.holly.uc_test.ui.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.pickerview.OptionsPickerView;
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
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class LogMySendActivity extends UCBaseActivity {

    private XRefreshView mXRefreshView;
    private TextView tv_empyt;
    private MyListViewAdapter myListViewAdapter;
    private UserInfo mUserInfo;
    /**
     * The adapter holds this same list instance and the field is never reassigned, so every update
     * is clear/addAll followed by notifyDataSetChanged.
     */
    private List<LogInfo> logInfos;
    /**
     * Null means the templates were never fetched or the last fetch failed; a non-null list is
     * either being filled by a pending request or holds the fetched templates, possibly none.
     */
    private List<LogModel> logModels;
    /**
     * An empty string means no template filter ("全部" in the picker).
     */
    private String selectLogModelId = "";
    /**
     * Read once from the intent and passed unchanged to every list query; it also picks the title.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_my_send);
        init();
        receiver = new MyBroadcastReceiver();
        // The receiver is registered after init, so the first refresh has already started before
        // deletions are heard.
        registerReceiver(receiver, new IntentFilter("log_delete"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        // Defaults to 1 when the caller passes no "type" extra.
        type = getIntent().getIntExtra("type", 1);
        logInfos = new ArrayList<>();
        initView();
        // Must run after initView, because initData uses mXRefreshView, which initView assigns.
        initData("");
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(type == 1 ? "我填写的" : "我收到的");
        titleView.setTv_modify("筛选");
        titleView.showTv_Modify(true);
        mXRefreshView = (XRefreshView) findViewById(R.id.xRefreshView_logMySendActivity);
        ListView mListView = (ListView) findViewById(R.id.mListView_logMySendActivity);
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), logInfos, R.layout.item_mysendlog);
        mListView.setAdapter(myListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position maps straight into logInfos because the list view adds no header
                // rows.
                startActivity(new Intent(LogMySendActivity.this, LogDetailActivity.class)
                        .putExtra("logId", logInfos.get(position).get_id()));
            }
        });

        //xrefreshView的设置
        mXRefreshView.setPinnedTime(1000);
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setAutoLoadMore(true);
        // Once setLoadComplete(true) has been called, pulling up no longer starts another load.
        mXRefreshView.enablePullUpWhenLoadCompleted(false);
        View empyt_view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, mXRefreshView, false);
        tv_empyt = (TextView) empyt_view.findViewById(R.id.tv_empty_tv_top);
        tv_empyt.setText("当前暂无数据");
        tv_empyt.setTextSize(18);
        mXRefreshView.setEmptyView(empyt_view);
        // Starts enabled; each successful refresh then turns it on or off from the list size.
        mXRefreshView.enableEmptyView(true);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Resets the text, because an earlier failed refresh may have replaced it with the
                // error hint.
                tv_empyt.setText("当前暂无数据");
                // A refresh always asks for the first page: page size 10, an empty cursor and the
                // current template filter.
                CommonHttpClient.getInstance().queryLogsList(mUserInfo.getAccount(),
                        mUserInfo.getId(),
                        type,
                        null,
                        0,
                        0,
                        selectLogModelId,
                        10,
                        "",
                        new HttpResponseCallback<List<LogInfo>>() {
                            @Override
                            public void onSuccess(int HandlerSuccess, final List<LogInfo> result) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        logInfos.clear();
                                        logInfos.addAll(result);
                                        myListViewAdapter.notifyDataSetChanged();
                                        mXRefreshView.stopRefresh();
                                        // A short page means no more data. For example, 7 results
                                        // set load complete; exactly 10 leave paging open, and a
                                        // following empty page then closes it.
                                        mXRefreshView.setLoadComplete(result.size() < 10);
                                        mXRefreshView.enableEmptyView(logInfos.size() == 0);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int HandlerFailure, String error) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        // The previous items stay in the list; only the empty-view
                                        // text changes, so the hint shows only if the list is
                                        // already empty.
                                        tv_empyt.setText("获取数据失败,请下拉刷新");
                                        mXRefreshView.stopRefresh();
                                    }
                                });
                            }
                        });
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Uses the same filter and page size as onRefresh, so the pages follow on from the
                // refreshed first page.
                CommonHttpClient.getInstance().queryLogsList(mUserInfo.getAccount(),
                        mUserInfo.getId(),
                        type,
                        null,
                        0,
                        0,
                        selectLogModelId,
                        10,
                        logInfos.isEmpty() ? "" : logInfos.get(logInfos.size() - 1).get_id(),
                        new HttpResponseCallback<List<LogInfo>>() {
                            @Override
                            public void onSuccess(int HandlerSuccess, final List<LogInfo> result) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        // Appends without checking for duplicates; the server
                                        // cursor is relied on to return only later entries.
                                        logInfos.addAll(result);
                                        myListViewAdapter.notifyDataSetChanged();
                                        // A full page of 10 keeps loading open; anything shorter
                                        // marks the end.
                                        if (result.size() < 10) {
                                            mXRefreshView.setLoadComplete(true);
                                        } else {
                                            mXRefreshView.stopLoadMore();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int HandlerFailure, String error) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        showToast("加载更多失败");
                                        // The loaded items are kept, and stopLoadMore lets the
                                        // user try again by pulling up.
                                        mXRefreshView.stopLoadMore();
                                    }
                                });
                            }
                        });
            }
        });
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
    }

    private void initData(String logModelId) {
        // The filter is stored before the refresh starts, so onRefresh and any later onLoadMore
        // send the same template id.
        selectLogModelId = logModelId;
        mXRefreshView.startRefresh();
    }


    private void selectLogModel() {
        // logModels is non-null here: callers reach this only after a successful fetch or when a
        // list already exists.
        if (logModels.size() == 0) {
            showToast("当前无模板可以筛选");
            return;
        }
        final ArrayList<String> logModelNames = new ArrayList<>();
        for (LogModel logModel : logModels) {
            logModelNames.add(logModel.getLogName());
        }
        // Inserting "全部" at index 0 shifts every template down by one position in the picker.
        logModelNames.add(0, "全部");
        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Index 0 clears the filter; any other index is mapped back by subtracting one,
                // for example options1 = 3 selects logModels.get(2).
                if (options1 == 0) {
                    initData("");
                } else {
                    LogModel logModel = logModels.get(options1 - 1);
                    initData(logModel.get_id());
                }
            }
        });
        // Turns off wrap-around scrolling in all three picker columns.
        builder.setCyclic(false, false, false);
        OptionsPickerView<String> optionsPickerView = new OptionsPickerView<>(builder);
        optionsPickerView.setPicker(logModelNames);
        optionsPickerView.show();
    }


    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_modify:
                    if (logModels == null) {
                        showProgress("请稍后...");
                        // logModels is created before the request is sent, so a tap while it is
                        // pending sends no second request. A failed fetch clears it so the next
                        // tap fetches again; a later tap after an empty fetch goes straight to
                        // selectLogModel and shows the empty-template toast.
                        logModels = new ArrayList<>();
                        List<String> myDepartmentIds = CommonUtils.findUserPreDepartMentIds(mUserInfo.getId());
                        // The request's department list includes the literal "All" in addition to
                        // the user's own department ids.
                        myDepartmentIds.add("All");
                        CommonHttpClient.getInstance().querySimpleLogModelList(mUserInfo.getAccount(),
                                mUserInfo.getId(),
                                myDepartmentIds,
                                new HttpResponseCallback<List<LogModel>>() {
                                    @Override
                                    public void onSuccess(int HandlerSuccess, final List<LogModel> result) {
                                        CommonUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissProgress();
                                                // Fills the list that was created at tap time, then
                                                // opens the picker at once with the fetched
                                                // templates.
                                                logModels.addAll(result);
                                                selectLogModel();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(int HandlerFailure, String error) {
                                        CommonUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissProgress();
                                                // Setting the list back to null makes the next tap
                                                // on the filter button send the request again.
                                                logModels = null;
                                                showToast("请求模板失败");
                                            }
                                        });
                                    }
                                });
                    } else {
                        // Templates are already loaded (or still loading), so the picker opens
                        // from the current list without a new request.
                        selectLogModel();
                    }
                    break;
            }
        }
    }

    private class MyListViewAdapter extends CommonAdapter<LogInfo> {

        public MyListViewAdapter(Context mContext, List<LogInfo> mDates, int itemLayoutId) {
            super(mContext, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, LogInfo logInfo) {
            TextView tv_name = commonViewHolder.getView(R.id.tv_name_item_mySendLog);
            TextView tv_data = commonViewHolder.getView(R.id.tv_data_item_mySendLog);
            TextView tv_content = commonViewHolder.getView(R.id.tv_content_item_mySendLog);
            // The row title shows the log's template name, and the date line shows its creation
            // time formatted to the second.
            tv_name.setText(logInfo.getLogModel());
            tv_data.setText(CommonUtils.getDate(logInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            SpannableStringBuilder style = new SpannableStringBuilder();
            // Each editable field becomes one "name：content" line followed by a newline.
            for (LogEditableFields logEditableFields : logInfo.getInfoList()) {
                SpannableStringBuilder tempStyle = new SpannableStringBuilder(logEditableFields.getInfoName() + "：" + logEditableFields.getInfoContent() + "\n");
                // The span covers the name plus the full-width colon, hence length + 1. For
                // example, the name "AB" colours characters 0 to 3 exclusive, which is "AB：", and
                // leaves the content in the default colour.
                tempStyle.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.XDeepGrey)), 0, logEditableFields.getInfoName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.append(tempStyle);
            }
            // Drops the newline after the last field; with no fields the builder is empty and the
            // text is set to "".
            tv_content.setText(style.length() == 0 ? "" : style.delete(style.length() - 1, style.length()));
        }
    }

    /**
     * Created in onCreate and set back to null after unregistering in onDestroy, so it is
     * unregistered at most once.
     */
    private MyBroadcastReceiver receiver;

    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reloads with the filter currently selected, so a deletion elsewhere does not reset
            // the template choice.
            if ("log_delete".equals(action)) {
                initData(selectLogModelId);
            }
        }
    }
}
