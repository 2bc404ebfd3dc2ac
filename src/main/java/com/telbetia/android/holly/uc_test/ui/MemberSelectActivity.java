/*
 * Lets the user pick people for a group action and then carries it out: adding or removing group
 * members, returning a chosen set of ids to the caller, or adding or removing admins of a group,
 * department or staff. The intent extras type and function choose the mode. init loads the group's
 * members from the server, and initData filters them for that mode. In add-member mode the list
 * instead shows paged directory results with existing members left out. Tapping a row or a
 * container entry toggles Member.isSelect and keeps the HorizontalContainer in step, and the
 * container's ids are what the action button submits. Server replies go through mHandler, which
 * updates local group, department or staff data, broadcasts modify_group and closes the screen.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.Staff;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.test.adapter.CreateGroupMemberListAdapter;
import com.telbetia.android.holly.uc_test.test.util.ListUtile;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.recycleview.HorizontalContainer;
import com.telbetia.android.holly.uc_test.view.recycleview.interf.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 从通讯录中添加成员
 */
public class MemberSelectActivity extends UCBaseActivity {

    /**
     * RecyclerView that shows the candidate rows from mExpandableListAdapter, with the linear
     * layout manager set in initView.
     */
    private RecyclerView mExpandableListView;
    /**
     * Mirror of the rows last shown by search or initData; it is cleared and refilled whenever the
     * adapter gets new data, and initData replaces it with a deep copy.
     */
    private ArrayList<Member> totalMembers;
    /**
     * Static, so one list is shared by every instance of this screen, and each run of init
     * replaces it with a new empty list.
     */
    private static ArrayList<String> totalMemberIds;

    private UserInfo mUserInfo;

    private CommonHttpClient mCommonHttpClient;
    /**
     * Holds the currently picked members; its getMemberIds result is what every add, remove and
     * return action sends. It is assigned in initView only after the adapter has been built.
     */
    private HorizontalContainer container;
    private CreateGroupMemberListAdapter mExpandableListAdapter;
    /**
     * Ids of the group's present members. It is filled only when choosing from group members to
     * add (type 0, function 0), and loadMoreMember uses it to drop directory rows that already
     * belong to the group.
     */
    private ArrayList<String> groupMemberId = new ArrayList<>();
    /**
     * Both values are read from intent extras in init and default to -1. The branches use type 0
     * for group members, 1 for a selection returned to the caller and 2 for admins, and function 0
     * to add and 1 to remove.
     */
    private int function;
    private int type;

    private TextView tv_membercount;
    private Group group;

    /**
     * Returns the shared static list itself, so callers see whatever list the latest init created.
     */
    public static ArrayList<String> getTotalMemberIds() {
        return totalMemberIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because initView looks up every view by id from it.
        setContentView(R.layout.activity_member_select);
        init();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result of the search screen opened from the search bar with SELECT_MEMBER;
        // selectId is the single id picked there.
        if (requestCode == Constant.RequestCode.SELECT_MEMBER && resultCode == Activity.RESULT_OK && data != null) {
            final String selectId = data.getStringExtra("selectId");
            // Ids are collected only up to the matching member, because of the break. So selectId
            // ends up in this list exactly when it was found among the shown rows, and the check
            // below uses that.
            ArrayList<String> selectid = new ArrayList<>();
            for (int i = 0; i < mExpandableListAdapter.getData().size(); i++) {
                Member member = mExpandableListAdapter.getData().get(i);
                selectid.add(member.get_id());
                if (member.get_id().equals(selectId)) {
                    boolean isSelect = member.isSelect();
                    // Same toggle as operateMember: picking an already selected row unpicks it, so
                    // the search screen can both add and remove a choice.
                    if (isSelect) {
                        member.setIsSelect(false);
                        container.removeData(member);
                    } else {
                        member.setIsSelect(true);
                        container.addData(member);
                    }
                    break;
                }
            }
            // A member not among the shown rows is fetched from the server and only added to the
            // container as selected; it does not become a list row. If the request fails, nothing
            // is added.
            if (!selectid.contains(selectId)){
                CommonHttpClient.getInstance().GetDetailUser(selectId, new HttpResponseCallback<Member>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, final Member result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                result.setIsSelect(true);
                                container.addData(result);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int HandlerFailure, String error) {
                    }
                });
            }
            // The adapter is given the container here because at construction it received null.
            // notifyDataSetChanged then redraws every row with its current selection state.
            mExpandableListAdapter.sethorizontalContainer(container);
            mExpandableListAdapter.notifyDataSetChanged();
            return;
        }
    }

    /**
     * 初始化类成员变量
     */
    private void init() {
        // type and function are read before initView, because initView uses them to set the titles
        // and uses function to decide whether paging is turned on.
        type = getIntent().getIntExtra("type", -1);
        function = getIntent().getIntExtra("function", -1);
        mUserInfo = UCApplication.getUserInfo();
        mCommonHttpClient = CommonHttpClient.getInstance();

        totalMembers = new ArrayList<>();
        totalMemberIds = new ArrayList<>();
        initView();

        showProgress("加载中...");
        // The group is looked up in the local GroupDao by the groupId extra. Its id is used for
        // the server request below and later for the search screen.
        group = new GroupDao(getApplicationContext()).findGroup(getIntent().getStringExtra("groupId"));
        // Loads the group's members with the fixed arguments "0" and "999". The progress shown
        // just before is dismissed on success and on failure.
        CommonHttpClient.getInstance().GetPersonByGroup(group.get_id()
                , "0", "999"
                , new HttpResponseCallback<List<Member>>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, final List<Member> result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                if (result != null) {
                                    // The result is cast to ArrayList, so the client must return
                                    // one. A null result leaves the list as it was.
                                    initData((ArrayList<Member>) result);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int HandlerFailure, String error) {
                        dismissProgress();
                    }
                });
    }

    /**
     * Filters the group's members for the current mode and fills the adapter. The removal loops
     * edit allMember in place. Only type 0 and type 2 have their own branches; for any other type,
     * tempTotalMembers stays empty and the list is set to empty.
     */
    private void initData(ArrayList<Member> allMember) {
        totalMembers.clear();

        // totalMembers becomes a deep copy, so the in-place removals on allMember below do not
        // touch it. It is also a different list from the one passed to the adapter constructor in
        // initView.
        totalMembers = (ArrayList<Member>) ListUtile.deepCopy(allMember);
        final List<Member> tempTotalMembers = new ArrayList<>();
        //0 为群成员
        if (type == 0) {
            //为选择群成员
            if (function == 0) {
                // The group's member ids are kept for dropping them from later directory pages.
                for (Member member : allMember) {
                    groupMemberId.add(member.get_id());
                }
                //得到成员总数显示
                search(totalMembers);
            } else {
                // Choosing group members for a function other than 0 removes every member whose
                // identity type is above 0 and appends the rest to the adapter. The i-- after each
                // removal rechecks the element that slid into index i, so identity types [0,1,0]
                // end as [0,0].
                for (int i = 0; i < allMember.size(); i++) {
                    if (allMember.get(i).getIdentityType() > 0
                            || allMember.get(i).getIdentityType() == 2) {
                        allMember.remove(i);
                        i--;
                    }
                }
                mExpandableListAdapter.addData(allMember);
            }
            return;
            // 为设置群管理员
        } else if (type == 2) {
            //获取群类型
            String groupType = getIntent().getStringExtra("groupType");
            String groupId = getIntent().getStringExtra("groupId");
            //函数 0 为添加
            if (function == 0) {
                // Adding admins keeps only identity types 0 and below. For example, types
                // [0,1,2,0] leave [0,0]. For a groupType other than Group, tempTotalMembers stays
                // empty and the list becomes empty.
                if ("Group".equals(groupType)) {
                    //去掉群主和群管理员
                    for (int i = 0; i < allMember.size(); i++) {
                        int typ = allMember.get(i).getIdentityType();
                        if (typ > 0) {
                            allMember.remove(i);
                            i--;
                        }
                    }
                    tempTotalMembers.addAll(allMember);
                }
                //为移除
            } else if (function == 1) {
                if ("Group".equals(groupType)) {
                    // Removing admins keeps identity types of 1 and above, except 2. For example,
                    // types [0,1,2,3] leave [1,3].
                    for (int i = 0; i < allMember.size(); i++) {
                        int typ = allMember.get(i).getIdentityType();
                        if (typ < 1 || typ == 2) {
                            allMember.remove(i);
                            i--;
                        }
                    }
                    tempTotalMembers.addAll(allMember);
                }
            }

            // totalMembers is replaced with the filtered list and the adapter shows it.
            // loadMoreEnd marks that no further pages will follow.
            CommonUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    totalMembers.clear();
                    totalMembers.addAll(tempTotalMembers);
                    mExpandableListAdapter.setNewData(tempTotalMembers);
                    mExpandableListAdapter.loadMoreEnd();
                }
            });

            return;
        }
        // Reached for any type other than 0 and 2 while tempTotalMembers is still empty, so both
        // totalMembers and the adapter end up empty.
        CommonUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                totalMembers.clear();
                totalMembers.addAll(tempTotalMembers);
                mExpandableListAdapter.setNewData(tempTotalMembers);
                dismissProgress();
            }
        });
    }

    /**
     * 初始化界面内容
     */
    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        // Shows the action button; its text is set further down from function.
        titleView.showTv_Modify(true);


        View view_search = findViewById(R.id.view_memberSelect_search);
        tv_membercount = (TextView) findViewById(R.id.tv_membercount);

        mExpandableListView = (RecyclerView) findViewById(R.id.epListView_memberSelect);

        totalMembers = new ArrayList<>();

        mExpandableListAdapter = new CreateGroupMemberListAdapter(this,
                R.layout.item_contactcommon, container, totalMembers, "", true);

        mExpandableListView.setLayoutManager(new LinearLayoutManager(this));
        mExpandableListView.setAdapter(mExpandableListAdapter);

        // A row tap toggles that member through operateMember. position indexes the adapter's own
        // data, which is the list being shown.
        mExpandableListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Member member = mExpandableListAdapter.getData().get(position);
                operateMember(member, position);
            }
        });
        // Each row plays a vertical scale from full height to half and back when it appears.
        mExpandableListAdapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                return new Animator[]{
                        ObjectAnimator.ofFloat(view, "scaleY", 1, 0.5f, 1)
                };
            }
        });
        // Paging is turned on only for function 0, whatever the type. In that mode, rows after the
        // first directory page come from loadMoreMember.
        if (function == 0) {
            mExpandableListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The request is posted to the RecyclerView, so it runs later on the main
                    // thread instead of inside the adapter's load-more callback.
                    mExpandableListView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreMember("");
                        }
                    });
                }
            }, mExpandableListView);
        }


        container = (HorizontalContainer) findViewById(R.id.view_horizontalContainer);
        // Tapping a container entry toggles that member. notifyDataSetChanged redraws every row,
        // because a container position does not give a row position.
        container.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Member member = container.getMember(position);
                boolean isSelect = member.isSelect();
                if (isSelect) {
                    member.setIsSelect(false);
                    container.removeData(member);
                } else {
                    member.setIsSelect(true);
                    container.addData(member);
                }
                mExpandableListAdapter.notifyDataSetChanged();
            }
        });
        // 为群组成员
        if (type == 0) {
            // The title follows type: choosing group members, members exempt from clocking in, or
            // group admins. Any other type keeps the layout's own title.
            titleView.setTitle("选择群成员");
            // 为设置免打卡成员
        } else if (type == 1) {
            titleView.setTitle("设置免打卡成员");
            // 为设置群管理员
        } else if (type == 2) {
            titleView.setTitle("设置群管理员");
        }
        //1 为删除
        if (function == 0) {
            // The action button reads add for function 0 and delete for function 1.
            titleView.setTv_modify("添加");
        } else if (function == 1) {
            titleView.setTv_modify("删除");
        }
        // A single listener serves the back button, the action button and the search bar, and
        // onClick tells them apart by view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        view_search.setOnClickListener(listener);
    }

    /**
     * Page cursor shared by search and loadMoreMember. search resets it to 0 and each load-more
     * raises it first, so the first load-more asks for page 1. Each page holds up to pageSize
     * rows.
     */
    int pageNumber = 0;
    int pageSize = 30;

    private void loadMoreMember(String searchContent) {
        // pageNumber is raised before the request and lowered again on failure, so a retry asks
        // for the same page.
        pageNumber++;
        CommonHttpClient.getInstance().GetPersonByMain(searchContent
                , pageNumber
                , pageSize
                , new HttpResponseCallback.MainSearchCallback<List<Member>>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, final List<Member> result, final String count) {
                        try {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (result != null && !result.isEmpty()) {
                                        // In add-member mode, results whose id is already a
                                        // group member are dropped before being shown.
                                        if (function == 0 && type == 0) {
                                            for (int i = 0; i < result.size(); i++) {
                                                if (groupMemberId.contains(result.get(i).get_id())) {
                                                    result.remove(i);
                                                    i--;
                                                }
                                            }
                                        }

                                        // Paging ends once the adapter holds at least count rows,
                                        // where count is the server's total sent as a string. With
                                        // count 65 and 30 rows per page, sizes 30 and 60 call
                                        // loadMoreComplete, and a third page of 5 reaches 65 and
                                        // ends it. Rows dropped as group members keep the size
                                        // below count; paging then ends on an empty page.
                                        mExpandableListAdapter.addData(result);
                                        if (mExpandableListAdapter.getData().size()
                                                >= Integer.parseInt(count)) {
                                            mExpandableListAdapter.loadMoreEnd();
                                        } else
                                            mExpandableListAdapter.loadMoreComplete();

                                    } else {
                                        mExpandableListAdapter.loadMoreEnd();
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int HandlerFailure, String error) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pageNumber--;
                                mExpandableListAdapter.loadMoreFail();
                            }
                        });

                    }
                });
    }


    /**
     * Loads the first directory page and shows it without any id found in allMembers, and sets the
     * total count text. It is called with the group's members, so the page lists only people
     * outside the group.
     */
    private void search(final ArrayList<Member> allMembers) {
        pageNumber = 0;
        CommonHttpClient.getInstance().GetPersonByMain(""
                , pageNumber
                , pageSize
                , new HttpResponseCallback.MainSearchCallback<List<Member>>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, final List<Member> result, final String count) {
                        // For each result row, the inner loop compares it with every given member.
                        // After a removal i drops by one; when that makes it -1, the i != -1 check
                        // keeps result.get from being called with -1 for the remaining members.
                        // Results [a,b] against members [a] leave [b].
                        for (int i = 0; i < result.size(); i++) {
                            for (Member member : allMembers) {
                                if (i != -1 && member.get_id().equals(result.get(i).get_id())) {
                                    result.remove(i);
                                    i--;
                                }
                            }
                        }
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // count is shown as the server sent it; the rows removed above do
                                // not change it.
                                tv_membercount.setText("共:" + count + "人");
                                totalMembers.clear();
                                totalMembers.addAll(result);
                                mExpandableListAdapter.setNewData(result);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int HandlerFailure, String error) {
                    }
                });
    }

    /**
     * 销毁Activity
     */
    @Override
    public void finish() {
        super.finish();

    }

    /**
     * Toggles one member's selection, keeps the row flag and the container in step, and redraws
     * only that row.
     */
    private void operateMember(Member member, int position) {
        boolean isSelect = member.isSelect();
        if (isSelect) {
            member.setIsSelect(false);
            container.removeData(member);
        } else {
            member.setIsSelect(true);
            container.addData(member);
        }
        mExpandableListAdapter.notifyItemChanged(position);
    }


    /**
     * 监听器
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Back closes the screen. The search bar opens the search screen for a result, passing
            // the group id and the ids already picked, and onActivityResult handles the choice.
            // The action button submits the picks.
            if (id == R.id.ll_pb_title_back) {
                finish();
            } else if (id == R.id.view_memberSelect_search) {
                CommonUtils.startMainSearchActivityForResult(MemberSelectActivity.this,
                        type, function, 0, 1, 0, group.get_id(),
                        container.getMemberIds(), true, Constant.RequestCode.SELECT_MEMBER);
            } else if (id == R.id.tv_modify) {
                final List<Member> members = container.getMembers();
                // No request is sent and no result is returned while nothing is picked.
                if (members.size() == 0) {
                    showToast("请选择成员");
                    return;
                }
                //组成员
                if (type == 0) {
                    //添加
                    if (function == 0) {
                        // The group is read again from GroupDao to get its stored member list. The
                        // total may not exceed 1000, so 990 stored plus 11 picked makes 1001 and
                        // is refused.
                        Group group = new GroupDao(getApplicationContext()).findGroup(getIntent().getStringExtra("groupId"));
                        if (group.getMember().size() + container.getMembers().size() > 1000) {
                            showToast("超过群组人数上限(1000人)");
                            return;
                        }
                        showProgress("请稍后...");
                        // The member calls pass the user id before the account. The reply comes
                        // back through MyHttpResponseCallback as a handler message.
                        mCommonHttpClient.addGroupMembers(mUserInfo.getId(),
                                mUserInfo.getAccount(),
                                getIntent().getStringExtra("groupId"),
                                container.getMemberIds(),
                                new MyHttpResponseCallback());
                        //删除
                    } else if (function == 1) {
                        showProgress("请稍后...");
                        mCommonHttpClient.removeGroupMembers(mUserInfo.getId(),
                                mUserInfo.getAccount(),
                                getIntent().getStringExtra("groupId"),
                                container.getMemberIds(),
                                new MyHttpResponseCallback());
                    }
                    //设置免打卡成员
                } else if (type == 1) {
                    // Type 1 sends nothing to the server. It returns function and the picked ids
                    // to the caller as the result and closes the screen.
                    Intent intent = new Intent();
                    intent.putExtra("function", function);
                    intent.putStringArrayListExtra("selectMembers", container.getMemberIds());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    //设置群管理员
                } else if (type == 2) {
                    // groupType chooses between group, department and staff admins. The staff
                    // calls take no group id.
                    showProgress("请稍后...");
                    String groupType = getIntent().getStringExtra("groupType");
                    //函数 0 为添加
                    if (function == 0) {
                        if ("Group".equals(groupType)) {
                            // The admin calls pass the account first and the user id second, the
                            // opposite order from the member calls.
                            mCommonHttpClient.addGroupAdmins(mUserInfo.getAccount(),
                                    mUserInfo.getId(),
                                    getIntent().getStringExtra("groupId"),
                                    container.getMemberIds(),
                                    new MyHttpResponseCallback());
                        } else if ("Department".equals(groupType)) {
                            mCommonHttpClient.addDepartmentAdmins(mUserInfo.getAccount(),
                                    mUserInfo.getId(),
                                    getIntent().getStringExtra("groupId"),
                                    container.getMemberIds(),
                                    new MyHttpResponseCallback());
                        } else if ("Staff".equals(groupType)) {
                            mCommonHttpClient.addStaffAdmins(mUserInfo.getAccount(),
                                    mUserInfo.getId(),
                                    container.getMemberIds(),
                                    new MyHttpResponseCallback());

                        }
                        //为移除
                    } else if (function == 1) {
                        if ("Group".equals(groupType)) {
                            mCommonHttpClient.removeGroupAdmins(mUserInfo.getAccount(),
                                    mUserInfo.getId(),
                                    getIntent().getStringExtra("groupId"),
                                    container.getMemberIds(),
                                    new MyHttpResponseCallback());

                        } else if ("Department".equals(groupType)) {
                            mCommonHttpClient.removeDepartmentAdmins(mUserInfo.getAccount(),
                                    mUserInfo.getId(),
                                    getIntent().getStringExtra("groupId"),
                                    container.getMemberIds(),
                                    new MyHttpResponseCallback());
                        } else if ("Staff".equals(groupType)) {
                            mCommonHttpClient.removeStaffAdmins(mUserInfo.getAccount(),
                                    mUserInfo.getId(),
                                    container.getMemberIds(),
                                    new MyHttpResponseCallback());
                        }
                    }
                }
            }
        }

        /**
         * Turns each client reply into a message whose what is the code the client passed and
         * whose obj is the text, so mHandler picks its case from that code.
         */
        private class MyHttpResponseCallback implements HttpResponseCallback<String> {
            @Override
            public void onSuccess(int HandlerSuccess, String result) {
                Message msg = mHandler.obtainMessage(HandlerSuccess, result);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int HandlerFailure, String error) {
                Message msg = mHandler.obtainMessage(HandlerFailure, error);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 消息处理
     */
    private Handler mHandler = new Handler() {
        // The handler is created with the no-argument constructor while the activity is built, so
        // it handles messages on that thread's looper. Every shown case casts msg.obj to String.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // No-network and request-exception codes only close the progress and show the
                // text; the screen stays open.
                case HandlerConstant.UN_NET:
                case HandlerConstant.REQUEST_EXCEPTION:
                    dismissProgress();
                    showToast((String) msg.obj);
                    break;
                // 添加群成员
                case HandlerConstant.ADD_GROUP_MEMBERS_SUCCESS:
                    // The stored group is updated before the broadcast, so any modify_group
                    // receiver that reads GroupDao sees the new member list.
                    updateGroupMembers(0);
                    sendBroadcast(new Intent("modify_group"));
                    dismissProgress();
                    showToast((String) msg.obj);
                    finish();
                    break;
                case HandlerConstant.ADD_GROUP_MEMBERS_FAILURE:
                case HandlerConstant.REMOVE_GROUP_MEMBERS_FAILURE:
                    dismissProgress();
                    showToast((String) msg.obj);
                    break;
                // 删除群成员
                case HandlerConstant.REMOVE_GROUP_MEMBERS_SUCCESS:
                    updateGroupMembers(1);
                    sendBroadcast(new Intent("modify_group"));
                    dismissProgress();
                    showToast((String) msg.obj);
                    finish();
                    break;
                // 添加群管理员
                case HandlerConstant.ADD_GROUP_ADMIN_SUCCESS:
                    // updateGroupAdmins branches on groupType, so this one success case updates
                    // group, department or staff admins.
                    updateGroupAdmins(0);
                    sendBroadcast(new Intent("modify_group"));
                    dismissProgress();
                    showToast((String) msg.obj);
                    finish();
                    break;
                case HandlerConstant.ADD_GROUP_ADMIN_FAILURE:
                case HandlerConstant.REMOVE_GROUP_ADMIN_FAILURE:
                    dismissProgress();
                    showToast((String) msg.obj);
                    break;
                // 删除群管理员
                case HandlerConstant.REMOVE_GROUP_ADMIN_SUCCESS:
                    updateGroupAdmins(1);
                    sendBroadcast(new Intent("modify_group"));
                    dismissProgress();
                    showToast((String) msg.obj);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The parameter function shadows the field but uses the same codes: 0 adds and 1 removes.
     * Adding first removes the picked ids and then appends them, so none is doubled: stored [a,b]
     * with picked [b,c] becomes [a,b,c]. The changed group is written back with addGroup.
     */
    private void updateGroupMembers(int function) {
        Group group = new GroupDao(getApplicationContext()).findGroup(getIntent().getStringExtra("groupId"));
        ArrayList<String> members = group.getMember();
        //添加群成员
        if (function == 0) {
            members.removeAll(container.getMemberIds());
            members.addAll(container.getMemberIds());
            //删除群成员
        } else if (function == 1) {
            members.removeAll(container.getMemberIds());
        }
        new GroupDao(getApplicationContext()).addGroup(group);
    }

    /**
     * Applies the same remove-then-append update as updateGroupMembers to an admin list. The
     * groupType extra chooses the list: a group's from GroupDao, a department's from
     * DepartmentDao, or the staff info's.
     */
    private void updateGroupAdmins(int function) {
        String groupType = getIntent().getStringExtra("groupType");
        String groupId = getIntent().getStringExtra("groupId");
        if ("Group".equals(groupType)) {
            GroupDao groupDao = new GroupDao(getApplicationContext());
            Group group = groupDao.findGroup(groupId);
            ArrayList<String> admins = group.getAdmin();
            //添加群管理员
            if (function == 0) {
                admins.removeAll(container.getMemberIds());
                admins.addAll(container.getMemberIds());
                //删除群管理员
            } else if (function == 1) {
                admins.removeAll(container.getMemberIds());
            }
            groupDao.addGroup(group);
        } else if ("Department".equals(groupType)) {
            DepartmentDao departmentDao = new DepartmentDao(getApplicationContext());
            Department department = departmentDao.findDepartment(groupId);
            List<String> admins = department.getAdmins();
            //添加群管理员
            if (function == 0) {
                admins.removeAll(container.getMemberIds());
                admins.addAll(container.getMemberIds());
                //删除群管理员
            } else if (function == 1) {
                admins.removeAll(container.getMemberIds());
            }
            departmentDao.addDepartment(department);
        } else if ("Staff".equals(groupType)) {
            // Staff info is not kept in a DAO. It is saved back as JSON through
            // saveStringSharedPreferences under the name staff_info, keyed by getUserIdAndAccount.
            Staff staff = CommonUtils.getStaffInfo();
            ArrayList<String> admins = staff.getAdmins();
            //添加群管理员
            if (function == 0) {
                admins.removeAll(container.getMemberIds());
                admins.addAll(container.getMemberIds());
                //删除群管理员
            } else if (function == 1) {
                admins.removeAll(container.getMemberIds());
            }
            CommonUtils.saveStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "staff_info", JSONObject.toJSONString(staff));

        }
    }
}
