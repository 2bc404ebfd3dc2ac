/*
 * Shows a paged list of team follow-up records for one CRM model and lets the user filter it by
 * client name, assignee, date range and status. The filter widgets only hold pending values (view
 * text, tempAssignee, tempStaus). The search button copies them into the committed query fields,
 * and every request to queryCRMTimeTagFollow reads those fields. A pull-down refresh replaces the
 * list with the first page of 10 records; load-more passes the last loaded record's _id as a
 * cursor and appends. A broadcast with action "add_teamfollow" triggers a refresh while the view
 * exists, because the receiver is registered when the view is created and unregistered when it is
 * destroyed.
 */
package com.telbetia.android.holly.uc_test.fragment.crm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.fragment.LazyBaseFragment;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.CRMTeamFollowInfo;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.SearchActivity;
import com.telbetia.android.holly.uc_test.ui.crm.CrmClientDetailsActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//团队跟进Fragment
public class TeamFollowUpFragment extends LazyBaseFragment{

    private EditText et_name;   //客户名称
    private TextView tv_assignee;   //归属人
    private TextView tv_startTime;   //开始时间
    private TextView tv_endTime;    //结束时间
    private TextView  tv_state; //跟进状态
    private XRefreshView xRefreshView;    //刷新

    /**
     * Wraps the same list object as crmTeamFollowInfos, so every clear or addAll on that list must
     * be followed by notifyDataSetChanged.
     */
    private MyListViewAdapter myListViewAdapter;

    /**
     * Non-null only between view creation and destruction; it is nulled after unregistering so a
     * second destroy does not unregister again.
     */
    private MyBroadcastReceiver receiver;
    private UserInfo mUserInfo;
    /**
     * Read from the fragment arguments and sent unchanged with every first-page and load-more
     * query.
     */
    private String crmModelId;
    /**
     * Options for the status picker; the picker's first-level index is used directly as an index
     * into this list.
     */
    private List<String> statusList;

    /**
     * Backing data for the list view, changed only inside callbacks posted to the UI thread. Its
     * last element's _id is the cursor for the next page.
     */
    private List<CRMTeamFollowInfo> crmTeamFollowInfos;

    /**
     * The committed fields start empty, so the initial refresh sends empty strings for every
     * filter.
     */
    private String name = "";  //查询关键字
    private String  assignee = "";    //所属人
    /**
     * Member id picked in SearchActivity; it becomes the committed assignee only when search is
     * pressed.
     */
    private String tempAssignee = "";

    private String beginTime = ""; //开始时间
    private String endTime = "";  //结束时间
    private String status = "";   //跟进状态
    /**
     * Status picked in the picker; it becomes the committed status only when search is pressed.
     */
    private String tempStaus = "";


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        // Must come before init(), because initView() looks up views in this layout.
        setContentView(R.layout.fragment_teamfollow);
        // init() has to run before the receiver is registered, since onReceive uses xRefreshView,
        // which initView assigns.
        init();

        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver,new IntentFilter("add_teamfollow"));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to a successful member selection that carries data; cancelled or unrelated
        // results leave the assignee unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == Constant.RequestCode.SELECT_MEMBER && data != null) {
            tempAssignee = data.getStringExtra("selectId");
            // The display name comes from the local member store; the result of findMember is used
            // without a null check.
            tv_assignee.setText(new MemberDao(getApplicationContext()).findMember(tempAssignee).getDisplayname());
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        if (receiver != null){
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        crmTeamFollowInfos = new ArrayList<>();

        // Requires arguments containing "crmModelId" and "statusList"; getArguments() is
        // dereferenced directly.
        crmModelId = getArguments().getString("crmModelId");
        statusList = getArguments().getStringArrayList("statusList");
        // initView must run before initData, because startRefresh needs the XRefreshView and its
        // listener in place.
        initView();
        initData();
    }


    private void initView() {
        et_name = (EditText)findViewById(R.id.et_name_teamFollowFragment);
        tv_assignee = (TextView)findViewById(R.id.tv_assignee_teamFollowFragment);
        tv_startTime = (TextView)findViewById(R.id.tv_startTime_teamFollowFragment);
        tv_endTime = (TextView)findViewById(R.id.tv_endTime_teamFollowFragment);
        tv_state = (TextView)findViewById(R.id.tv_state_teamFollowFragment);
        TextView tv_search = (TextView)findViewById(R.id.tv_search_teamFollowFragment);

        xRefreshView = (XRefreshView)findViewById(R.id.xRefreshView_teamFollowFragment);
        ListView mListView = (ListView)findViewById(R.id.mListView_teamFollowFragment);

        // Passing the shared list reference lets later in-place changes show up without creating a
        // new adapter.
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(),crmTeamFollowInfos, R.layout.item_crmteamfollow);
        mListView.setAdapter(myListViewAdapter);

        // Turns on the load-more gesture handled by onLoadMore below.
        xRefreshView.setPullLoadEnable(true);

        // The empty view is inflated with xRefreshView as the layout parent but not attached, then
        // given to xRefreshView to show when the list is empty.
        final View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top,xRefreshView,false);
        TextView tv_empty = (TextView) empty.findViewById(R.id.tv_empty_tv_top);
        tv_empty.setText("当前暂无团队跟进信息");
        xRefreshView.setEmptyView(empty);

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);

                // First page: a page size of 10 and an empty cursor, using whatever filters were
                // last committed by search.
                CommonHttpClient.getInstance().queryCRMTimeTagFollow(mUserInfo.getAccount(), mUserInfo.getId(),
                        crmModelId, name, assignee, beginTime, endTime, status, 10, "", new HttpResponseCallback<List<CRMTeamFollowInfo>>() {
                            @Override
                            public void onSuccess(int HandlerSuccess, final List<CRMTeamFollowInfo> result) {
                                // The UI updates are posted through runOnUiThread, so the list and
                                // the views are only touched on the UI thread.
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A refresh replaces the contents rather than appending,
                                        // so records from earlier pages or filters do not remain.
                                        crmTeamFollowInfos.clear();
                                        crmTeamFollowInfos.addAll(result);
                                        myListViewAdapter.notifyDataSetChanged();

                                        xRefreshView.stopRefresh();
                                        //根据返回来的条数判断是否显示加载更多
                                        xRefreshView.enableEmptyView(result.size()==0);
                                        // A short page means there is nothing more to load. For
                                        // example, 7 results sets load-complete to true, while
                                        // exactly 10 leaves load-more available.
                                        xRefreshView.setLoadComplete(result.size() <10);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int HandlerFailure, final String error) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        xRefreshView.stopRefresh();
                                        showToast(error);
                                    }
                                });
                            }
                        });
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // With no records there is no cursor; returning early also avoids get(size-1) on
                // an empty list.
                if (crmTeamFollowInfos.isEmpty()) {
                    xRefreshView.setLoadComplete(false);
                    return;
                }
                // The cursor is the _id of the last loaded record. After one full page, that is
                // the tenth record's id.
                CommonHttpClient.getInstance().queryCRMTimeTagFollow(mUserInfo.getAccount(), mUserInfo.getId(),
                        crmModelId, name, assignee, beginTime, endTime, status, 10,
                        crmTeamFollowInfos.get(crmTeamFollowInfos.size()-1).get_id(), new HttpResponseCallback<List<CRMTeamFollowInfo>>() {
                            @Override
                            public void onSuccess(int HandlerSuccess, final List<CRMTeamFollowInfo> result) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Appends the next page after the existing records,
                                        // keeping their order.
                                        crmTeamFollowInfos.addAll(result);
                                        myListViewAdapter.notifyDataSetChanged();
                                        xRefreshView.setLoadComplete(result.size() < 10);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int HandlerFailure, final String error) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Resets the load-complete state to false after a failure,
                                        // so the user can pull to load more again.
                                        xRefreshView.setLoadComplete(false);
                                        showToast(error);
                                    }
                                });
                            }
                        });
            }
        });

        // The click position indexes crmTeamFollowInfos directly; the record's tagId is sent as
        // "clientId" to the client details screen.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                startActivity(new Intent(getActivity(), CrmClientDetailsActivity.class)
                    .putExtra("clientId", crmTeamFollowInfos.get(position).getTagId()));
            }
        });

        // A single listener serves all five views and tells them apart by view id.
        MyOnClickListener listener = new MyOnClickListener();
        tv_assignee.setOnClickListener(listener);
        tv_startTime.setOnClickListener(listener);
        tv_endTime.setOnClickListener(listener);
        tv_state.setOnClickListener(listener);
        tv_search.setOnClickListener(listener);
    }

    private void initData() {
        // The first load goes through the same onRefresh path as a pull-down refresh.
        xRefreshView.startRefresh();
    }

    /**
     * Handles the filter widgets. Most cases only change pending values; only the search case
     * commits them and triggers a new query.
     */
    private class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                //归属人
                case R.id.tv_assignee_teamFollowFragment:
                    // Opens member search with empty range and selection lists; the chosen id
                    // comes back through onActivityResult under SELECT_MEMBER.
                    startActivityForResult(new Intent(getActivity(), SearchActivity.class)
                            .putExtra("searchType", 0)
                            .putExtra("clickType", 1).putExtra("dataType", 0)
                            .putExtra("memberRangIds", new ArrayList()).putExtra("selectMemberIds", new ArrayList())
                            .putExtra("isShowSelect", false), Constant.RequestCode.SELECT_MEMBER);
                    break;
                //开始时间
                case R.id.tv_startTime_teamFollowFragment:
                    Date begin_date;
                    if (TextUtils.isEmpty(beginTime)){    //为空则显示当前时间
                        begin_date=new Date();
                    }else{
                        // The picker starts from the committed beginTime, not the view text, so a
                        // date picked but not yet searched is not where the picker reopens.
                        begin_date=CommonUtils.getDate(beginTime, "yyyy-MM-dd");
                    }
                    TimePickerView.Builder begin_build = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            // Updates only the label; the value is committed when search reads
                            // this text.
                            tv_startTime.setText(CommonUtils.getDate(date,"yyyy-MM-dd"));
                        }
                    });

                    // A date-only, non-cyclic picker opened at begin_date.
                    begin_build.setType(TimePickerView.Type.YEAR_MONTH_DAY)
                            .isCyclic(false)
                            .setDate(CommonUtils.getCalendar(begin_date))
                            .build().show();
                    break;
                //结束时间
                case R.id.tv_endTime_teamFollowFragment:
                    Date end_date;
                    if (TextUtils.isEmpty(endTime)){    //为空则显示当前时间
                        end_date=new Date();
                    }else{
                        // Same rule as the start date: it parses the committed endTime in
                        // "yyyy-MM-dd" format.
                        end_date=CommonUtils.getDate(endTime, "yyyy-MM-dd");
                    }

                    TimePickerView.Builder end_build = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            // Updates only the label; search reads it back as the pending end
                            // time.
                            tv_endTime.setText(CommonUtils.getDate(date,"yyyy-MM-dd"));
                        }
                    });

                    end_build.setType(TimePickerView.Type.YEAR_MONTH_DAY)
                            .isCyclic(false)
                            .setDate(CommonUtils.getCalendar(end_date))
                            .build().show();
                    break;
                //跟进状态
                case R.id.tv_state_teamFollowFragment:
                    OptionsPickerView.Builder builder=new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {//返回的分别是三个级别的选中位置
                            // Only the first picker level is used; options1 is the position in
                            // statusList.
                            tempStaus=statusList.get(options1);
                            tv_state.setText(tempStaus);
                        }
                    });

                    builder.setCyclic(false,false,false);//循环与否
                    OptionsPickerView<String> optionsPickerView=new OptionsPickerView<>(builder);
                    // A single-level list, so options2 and options3 in the callback carry no
                    // meaning here.
                    optionsPickerView.setPicker(statusList);
                    optionsPickerView.show();
                    break;
                //查询
                case R.id.tv_search_teamFollowFragment:
                    // Collects the pending values from the views; nothing is committed until
                    // validation passes.
                    String tempBeginTime = tv_startTime.getText().toString();
                    String tempEndTime = tv_endTime.getText().toString();
                    String tempName = et_name.getText().toString();

                    if (!TextUtils.isEmpty(tempBeginTime) && !TextUtils.isEmpty(tempEndTime)) {
                        // Comparing the strings works because both are fixed-width zero-padded
                        // "yyyy-MM-dd" text, so lexical order matches date order. The check runs
                        // only when both dates are set.
                        if (tempBeginTime.compareTo(tempEndTime) > 0){
                            showToast("开始时间不能大于结束时间");
                            // Returning here leaves all previously committed filters and the
                            // current list unchanged.
                            return;
                        }
                    }

                    // All five filters are committed together, so load-more keeps querying with
                    // the same filters as the refresh that loaded the first page.
                    beginTime = tempBeginTime;
                    endTime = tempEndTime;
                    name = tempName;
                    assignee = tempAssignee;
                    status = tempStaus;

                    // The refresh path clears the list, so the results for the old filters are
                    // replaced.
                    xRefreshView.startRefresh();
                    break;
            }
        }
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again, even though the receiver was registered with a filter for
            // this action.
            if ("add_teamfollow".equals(intent.getAction())){
                xRefreshView.startRefresh();
            }
        }
    }

    /**
     * Binds one record to the item layout; CommonAdapter supplies the view holder and the item for
     * each position.
     */
    private class MyListViewAdapter extends CommonAdapter<CRMTeamFollowInfo>{
        public MyListViewAdapter(Context context, List<CRMTeamFollowInfo> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, CRMTeamFollowInfo item) {
            TextView tv_time = (TextView)commonViewHolder.getView(R.id.tv_time_item_crmTeamFollow);
            TextView tv_name = (TextView)commonViewHolder.getView(R.id.tv_name_item_crmTeamFollow);
            TextView tv_content = (TextView)commonViewHolder.getView(R.id.tv_content_item_crmTeamFollow);
            TextView tv_client = (TextView)commonViewHolder.getView(R.id.tv_client_item_crmTeamFollow);
            TextView tv_state = (TextView)commonViewHolder.getView(R.id.tv_state_item_crmTeamFollow);
            TextView tv_people = (TextView)commonViewHolder.getView(R.id.tv_people_item_crmTeamFollow);

            tv_time.setText("跟进时间：" + item.getCreateTime());
            // getMember() is dereferenced directly, so each record is expected to carry its
            // follower.
            tv_name.setText("跟进人：" + item.getMember().getDisplayname());
            tv_content.setText("跟进内容：" + item.getContent());
            tv_client.setText("客户名称：" + item.getTagName());
            tv_state.setText("跟进状态：" + item.getStatus());

            // Joins assignee names with a trailing comma each; for members A and B this builds
            // "A,B,".
            String assigneeName = "";
            for (Member member : item.getAssigneeMember()){
                assigneeName += member.getDisplayname() + ",";
            }
            // Strips the final comma, turning "A,B," into "A,B"; with no assignees only the label
            // is shown.
            tv_people.setText(TextUtils.isEmpty(assigneeName)? "所属人：" :"所属人：" + assigneeName.substring(0,assigneeName.length()-1));

        }
    }
}
