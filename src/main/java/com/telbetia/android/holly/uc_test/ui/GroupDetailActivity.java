/*
 * Shows the settings screen for one chat of a given kind ("Group", "Department" or "Staff"): a
 * member grid, a member count, a list of function rows and up to three action buttons. onCreate
 * reads the kind and id from the Intent, builds the views and starts a member request. The success
 * callback of initData sorts members by role, builds the function rows from the local record and
 * the user's role, copies both into the shared lists and then, on the UI thread, sets button
 * visibility and a new grid adapter. Muting, archiving, deleting and leaving go through
 * CommonHttpClient with MyHttpResponseCallback, which forwards each result code to mHandler so the
 * outcome is handled on the main thread. A receiver registered in onCreate and removed in
 * onDestroy reruns initData when either of its two actions arrives.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.adapter.FunItemAdapter;
import com.telbetia.android.holly.uc_test.adapter.GridviewMemberAdapter;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.FuncItem;
import com.telbetia.android.holly.uc_test.resource.GlobalData;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.Staff;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.MyAutoGridView;
import com.telbetia.android.holly.uc_test.view.MyAutoListView;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailActivity extends UCBaseActivity {

    private TitleView titleView;
    private MyAutoGridView myAutoGridView;
    private TextView tv_number;
    private CommonHttpClient mCommonHttpClient;

    /**
     * Holds the role-sorted members shown by the grid; grid position i maps to members.get(i), so
     * its order must stay the order returned by classfyIdentityMember.
     */
    private List<Member> members;
    /**
     * Function rows of the list view; funItemAdapter is built with this exact list object in
     * initView, so initData clears and refills it instead of assigning a new list.
     */
    private List<FuncItem> funcItems;
    private Button bt0, bt1, bt2;
    /**
     * Read from the Intent and compared with "Group", "Department" and "Staff"; any other value
     * leaves both lists empty, sets no grid adapter and leaves the title null.
     */
    private String groupType;
    private UserInfo mUserInfo;
    /**
     * Taken from the "groupId" extra and used as the key for every lookup, request and outgoing
     * Intent in this screen.
     */
    private String sessionId;
    private Thread initDataThread;
    private MyBroadcastReceiver receiver;
    /**
     * Recomputed on every load; the bt0 click handler reads it to choose between archiving and
     * leaving.
     */
    private boolean isGroupCreator;//代表用户是否为群主
    private FunItemAdapter funItemAdapter;

    /**
     * Set by initData and passed to ModifyInfoActivity and SignListActivity, so it is null until
     * the first successful load.
     */
    private String title;
    /**
     * Replaced on every load inside the UI runnable; the grid click listener reads
     * getShowMemberCount from it, so it is null until members first arrive.
     */
    private MyGridViewAdapter myGridViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        init();

        // The receiver is registered after init, so a broadcast can only start initData once the
        // views it updates have been found.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("basedate_change");
        mIntentFilter.addAction("modify_group");
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, mIntentFilter);
    }

    private void init() {
        // Both extras are read without defaults; a missing groupType matches no branch in
        // initData.
        groupType = getIntent().getStringExtra("groupType");
        sessionId = getIntent().getStringExtra("groupId");
        mUserInfo = UCApplication.getUserInfo();
        // The lists are created before initView because FunItemAdapter is built there with
        // funcItems.
        funcItems = new ArrayList<>();
        members = new ArrayList<>();
        mCommonHttpClient = CommonHttpClient.getInstance();

        initView();

        // Both callbacks of the request started by initData dismiss this dialog; the success path
        // does so only at the end of its UI runnable.
        showProgress("请稍后...");
        initData();
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.titleView);
        myAutoGridView = (MyAutoGridView) findViewById(R.id.gv_groupDetail);
        myAutoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cells below getShowMemberCount are members, the next cell is add and the one
                // after is remove; for example, with a count of 3, positions 0 to 2 open
                // MemberDetailActivity, 3 adds and 4 removes.
                if (position < myGridViewAdapter.getShowMemberCount()) {
                    Member member = members.get(position);
                    Intent mIntent = new Intent(GroupDetailActivity.this, MemberDetailActivity.class);
                    mIntent.putExtra("memberId", member.get_id());
                    startActivity(mIntent);
                } else if (position == myGridViewAdapter.getShowMemberCount()) {//add
                    addAndRemoveGroupMember(0);
                } else if (position == myGridViewAdapter.getShowMemberCount() + 1) {//delete
                    addAndRemoveGroupMember(1);
                }
            }
        });

        View view_member_num = findViewById(R.id.view_member_num);
        TextView tv_name = (TextView) view_member_num.findViewById(R.id.tv_item_common_50_name);
        tv_number = (TextView) view_member_num.findViewById(R.id.tv_item_common_50_desc);
        tv_name.setText("查看群成员");

        MyAutoListView myAutoListView = (MyAutoListView) findViewById(R.id.lv_group_detail);
        myAutoListView.setVisibility(View.VISIBLE);
        funItemAdapter = new FunItemAdapter(getApplicationContext(), funcItems);
        myAutoListView.setAdapter(funItemAdapter);
        myAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose click type is 1 react; the tag ids match the last FuncItem
                // argument used in initData (0 name, 1 mute, 3 notice, 4 sign-in).
                FuncItem funcItem = funcItems.get(position);
                if (funcItem.getClickType() == 1) {
                    switch (funcItem.getTagId()) {
                        case 0://群名称
                            Intent mIntent = new Intent(GroupDetailActivity.this, ModifyInfoActivity.class);
                            mIntent.putExtra("type", 4);
                            mIntent.putExtra("content", title);
                            mIntent.putExtra("groupId", sessionId);
                            startActivity(mIntent);
                            break;
                        case 1://消息免打扰
                            showProgress("请稍后...");
                            // Requests the opposite of the row's current state: a row at 0 sends 1
                            // and a row at 1 sends 0; the row itself is flipped only when
                            // SET_GROUP_UNDISTRUBING_SUCCESS reaches mHandler.
                            int switchType = funcItem.getSwitchType() == 0 ? 1 : 0;
                            mCommonHttpClient.setDisturb(mUserInfo.getAccount(), mUserInfo.getId(), sessionId, groupType, switchType, new MyHttpResponseCallback());
                            break;
                        case 2://群SMTP配置
                            startActivity(new Intent(GroupDetailActivity.this, GroupSmtpSettingActivity.class)
                                    .putExtra("groupType", groupType)
                                    .putExtra("sessionId", sessionId));
                            break;
                        case 3://群公告
                            startActivity(new Intent(GroupDetailActivity.this, NoticeDetailsActivity.class)
                                    .putExtra("sessionId", sessionId)
                                    .putExtra("chatType", groupType));
                            break;
                        case 4://群签到
                            startActivity(new Intent(GroupDetailActivity.this, SignListActivity.class).
                                    putExtra("sessionId", sessionId).
                                    putExtra("sessionName", title)
                            );
                            break;
                        case 5://自定义字段模板
                            startActivity(new Intent(GroupDetailActivity.this, TaskCustomFieldsActivity.class)
                                    .putExtra("sessionId", sessionId));
                            break;
                    }
                }
            }
        });

        bt0 = (Button) findViewById(R.id.bt_groupDetail_0);
        bt1 = (Button) findViewById(R.id.bt_groupDetail_1);
        bt2 = (Button) findViewById(R.id.bt_groupDetail_2);

        // One listener serves the back button, the member count row and all three buttons by
        // switching on the view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        view_member_num.setOnClickListener(listener);
        bt0.setOnClickListener(listener);
        bt1.setOnClickListener(listener);
        bt2.setOnClickListener(listener);
    }

    private void initData() {
        // Fetches the members of sessionId; all role checks, rows and button states are rebuilt
        // from this single response each time initData runs.
        CommonHttpClient.getInstance().GetPersonByGroup(sessionId, "0", "999", new HttpResponseCallback<List<Member>>() {
            @Override
            public void onSuccess(int HandlerSuccess, List<Member> result) {
                // Members and rows are built in temporary lists and copied into the shared fields
                // in one step after the matching branch has finished.
                List<Member> tempGroupMembers = new ArrayList<>();
                List<FuncItem> tempFuncItems = new ArrayList<>();
                // The map is keyed by group type and holds the ids of muted sessions; a missing
                // entry counts as nothing muted, so the mute row starts at 0.
                List<String> distrubs = GlobalData.getInstant().getDistrubMap().get(groupType);
                if (distrubs == null) {
                    distrubs = new ArrayList<>();
                }
                // The Group branch reads the local record through GroupDao; its creator and admin
                // ids decide the member badges, the rows added and, later, which buttons show.
                if ("Group".equals(groupType)) {
                    GroupDao mGroupDao = new GroupDao(getApplicationContext());
                    Group group = mGroupDao.findGroup(sessionId);
                    title = group.getTitle();
                    isGroupCreator = group.getCreator().equals(mUserInfo.getId());

                    //区分群成员身份
                    tempGroupMembers.addAll(classfyIdentityMember(result, group.getCreator(), group.getAdmin()));

                    FuncItem item;
                    // True only for the creator of a type-0 group; anyone else gets the name row
                    // built with 0 instead of 1 as its first argument.
                    boolean isGroupType = isGroupCreator && group.getType() == 0;
                    item = new FuncItem(isGroupType ? 1 : 0, 0, 0, 0, "群名称", group.getTitle(), 0);
                    tempFuncItems.add(item);

                    // In the Group branch the mute row is second, at index 1; mHandler relies on
                    // that position when it flips the row after a successful mute change.
                    tempFuncItems.add(new FuncItem(1, 1, 0, distrubs.contains(sessionId) ? 1 : 0, "消息免打扰", "", 1));

                    // Creators and admins get a notice row labelled for posting, others one
                    // labelled for viewing; both carry tag 3 and open the same
                    // NoticeDetailsActivity.
                    if (!(isGroupCreator || group.getAdmin().contains(mUserInfo.getId()))) {
                        tempFuncItems.add(new FuncItem(1, 0, 0, 0, "查看群公告", "", 3));
                    } else {
                        tempFuncItems.add(new FuncItem(1, 0, 0, 0, "发布群公告", "", 3));
                    }

                    if (isGroupCreator || group.getAdmin().contains(mUserInfo.getId())) {
                        if (!isGroupCreator) {
                        }
                    }

                } else if ("Department".equals(groupType)) {
                    // Department members are badged from the department's create_user and admins
                    // list; here the mute row is first, at index 0.
                    DepartmentDao mDepartmentDao = new DepartmentDao(getApplicationContext());
                    Department department = mDepartmentDao.findDepartment(sessionId);
                    title = department.getName();

                    if (department.getLeader().equals(mUserInfo.getId())) {
                        tempGroupMembers.addAll(classfyIdentityMember(result, department.getCreate_user(), department.getAdmins()));
                    } else {
                        tempGroupMembers.addAll(classfyIdentityMember(result, department.getCreate_user(), department.getAdmins()));
                    }
                    tempFuncItems.add(new FuncItem(1, 1, 0, distrubs.contains(sessionId) ? 1 : 0, "消息免打扰", "", 1));

                    // Creator status comes from create_user; it sets the notice label here and, in
                    // the UI runnable, whether bt2 shows.
                    isGroupCreator = department.getCreate_user().equals(mUserInfo.getId());
                    if (!(isGroupCreator || department.getAdmins().contains(mUserInfo.getId()))) {
                        tempFuncItems.add(new FuncItem(1, 0, 0, 0, "查看群公告", "", 3));
                    } else {
                        tempFuncItems.add(new FuncItem(1, 0, 0, 0, "发布群公告", "", 3));
                    }

                    if (isGroupCreator || department.getAdmins().contains(mUserInfo.getId())) {
                        if (!isGroupCreator) {
                        }
                    }

                } else if ("Staff".equals(groupType)) {
                    // Staff uses a fixed title and the record from CommonUtils; creators and
                    // admins also get a sign-in row with tag 4.
                    title = "全体员工群";
                    Staff staff = CommonUtils.getStaffInfo();
                    isGroupCreator = staff.getCreator().equals(mUserInfo.getId());

                    tempGroupMembers.addAll(classfyIdentityMember(result, staff.getCreator(), staff.getAdmins()));
                    tempFuncItems.add(new FuncItem(1, 1, 0, distrubs.contains(sessionId) ? 1 : 0, "消息免打扰", "", 1));

                    if (!(isGroupCreator || staff.getAdmins().contains(mUserInfo.getId()))) {
                        tempFuncItems.add(new FuncItem(1, 0, 0, 0, "查看群公告", "", 3));
                    } else {
                        tempFuncItems.add(new FuncItem(1, 0, 0, 0, "发布群公告", "", 3));
                    }

                    if (isGroupCreator || staff.getAdmins().contains(mUserInfo.getId())) {
                        tempFuncItems.add(new FuncItem(1, 0, 0, 0, "查看群签到", "", 4));
                    }
                }

                // Refilled in place because funItemAdapter holds funcItems and each new grid
                // adapter is handed the members list.
                funcItems.clear();
                funcItems.addAll(tempFuncItems);

                members.clear();
                members.addAll(tempGroupMembers);

                // View changes are posted to the UI thread; the Group branch reads the group again
                // through a new GroupDao to pick the buttons and grid mode.
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleView.setTitle(title);
                        tv_number.setText(members.size() + "人");
                        funItemAdapter.notifyDataSetChanged();
                        if ("Group".equals(groupType)) {
                            GroupDao mGroupDao = new GroupDao(getApplicationContext());
                            Group group = mGroupDao.findGroup(sessionId);
                            // For a type-0 group the creator sees archive, delete and transfer
                            // with grid mode 2; anyone else sees only the leave button, with mode
                            // 2 for admins and mode 1 for plain members, so an admin who is not
                            // the creator gets a leave button and a mode-2 grid.
                            if (group.getType() == 0) {
                                if (isGroupCreator) {
                                    bt0.setVisibility(View.VISIBLE);
                                    bt1.setVisibility(View.VISIBLE);
                                    bt2.setVisibility(View.VISIBLE);
                                    bt0.setText("归档群组");

                                    bt1.setText("删除群组");
                                    bt2.setText("转让群组");
                                    myGridViewAdapter = new MyGridViewAdapter(getApplicationContext(), members, 2, 40, R.layout.item_member_gridview);
                                    myAutoGridView.setAdapter(myGridViewAdapter);
                                } else {
                                    bt0.setVisibility(View.VISIBLE);
                                    bt1.setVisibility(View.GONE);
                                    bt2.setVisibility(View.GONE);
                                    bt0.setText("退出群组");

                                    if (!isGroupCreator && !group.getAdmin().contains(mUserInfo.getId())) {
                                        myGridViewAdapter = new MyGridViewAdapter(getApplicationContext(), members, 1, 40, R.layout.item_member_gridview);
                                    } else {
                                        myGridViewAdapter = new MyGridViewAdapter(getApplicationContext(), members, 2, 40, R.layout.item_member_gridview);
                                    }
                                    myAutoGridView.setAdapter(myGridViewAdapter);
                                }
                            } else {
                                // Groups of any other type hide all three buttons; the grid gets
                                // mode 2 for the creator and 0 for everyone else.
                                bt0.setVisibility(View.GONE);
                                bt1.setVisibility(View.GONE);
                                bt2.setVisibility(View.GONE);

                                myGridViewAdapter = new MyGridViewAdapter(getApplicationContext(), members, isGroupCreator ? 2 : 0, 40, R.layout.item_member_gridview);
                                myAutoGridView.setAdapter(myGridViewAdapter);
                            }

                        } else if ("Department".equals(groupType)) {
                            // Department and Staff never show bt0 or bt1; only the creator sees
                            // bt2, and the grid always uses mode 0.
                            if (isGroupCreator) {
                                bt0.setVisibility(View.GONE);
                                bt1.setVisibility(View.GONE);
                                bt2.setVisibility(View.VISIBLE);
                                bt2.setText("转发群主");
                            } else {
                                bt0.setVisibility(View.GONE);
                                bt1.setVisibility(View.GONE);
                                bt2.setVisibility(View.GONE);
                            }
                            myGridViewAdapter = new MyGridViewAdapter(getApplicationContext(), members, 0, 40, R.layout.item_member_gridview);
                            myAutoGridView.setAdapter(myGridViewAdapter);
                        } else if ("Staff".equals(groupType)) {
                            if (isGroupCreator) {
                                bt0.setVisibility(View.GONE);
                                bt1.setVisibility(View.GONE);
                                bt2.setVisibility(View.VISIBLE);
                                bt2.setText("转发群主");
                                myGridViewAdapter = new MyGridViewAdapter(getApplicationContext(), members, 0, 40, R.layout.item_member_gridview);
                            } else {
                                bt0.setVisibility(View.GONE);
                                bt1.setVisibility(View.GONE);
                                bt2.setVisibility(View.GONE);
                                myGridViewAdapter = new MyGridViewAdapter(getApplicationContext(), members, 0, 40, R.layout.item_member_gridview);
                            }
                            myAutoGridView.setAdapter(myGridViewAdapter);
                        }
                        dismissProgress();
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
     * 区分群成员身份：群主在前，管理员其次，其余成员在后
     *
     * @param members 群成员
     * @param creator 群主id
     * @param admins  管理员id列表
     * @return 排序后的成员列表
     */
    private List<Member> classfyIdentityMember(List<Member> members, String creator, List<String> admins) {
        // Members are split into two lists: creator and admins in tempAdmins, everyone else in
        // indentityMembers, which is then prefixed with tempAdmins. Example: input [A, B, C, D]
        // with creator C and admins [A] gives tempAdmins [C, A] and others [B, D], so the result
        // is [C, A, B, D].
        List<Member> indentityMembers = new ArrayList<>();
        List<Member> tempAdmins = new ArrayList<>();
        for (Member member : members) {
            // The creator test comes first, so a creator who is also listed among the admins still
            // gets identity 2.
            if (creator.equals(member.get_id())) {
                member.setIdentityType(2);
                // Inserting at index 0 keeps the creator ahead of any admins found earlier in the
                // loop.
                tempAdmins.add(0, member);
            } else {
                if (admins.contains(member.get_id())) {
                    member.setIdentityType(1);
                    tempAdmins.add(member);
                } else {
                    // Plain members keep whatever identity type they already carry; no value is
                    // set for them here.
                    indentityMembers.add(member);
                }
            }
        }
        // The Member objects passed in are reused, not copied, so the identity types set above
        // show on the caller's objects too.
        indentityMembers.addAll(0, tempAdmins);
        return indentityMembers;
    }

    /**
     * @param function 0:添加 1：踢人
     */
    private void addAndRemoveGroupMember(int function) {
        Intent mInetnt = new Intent(this, MemberSelectActivity.class);
        // Always sends type 0; only the function value differs between the add cell and the remove
        // cell of the grid.
        mInetnt.putExtra("type", 0);
        mInetnt.putExtra("function", function);
        mInetnt.putExtra("groupId", sessionId);
        startActivity(mInetnt);
    }

    /**
     * 归档群组
     */
    private void archivedGroup() {
        DialogUtils.showCustomTextViewDialog(this, "", "确定归档群组么?\n归档群组可以在-群组列表-已归档群组里面进行还原哦", false,
                "确定", "取消", new CommonInterface.PositiveListener() {
                    @Override
                    public void onPositive() {
                        showProgress("正在归档群组...");
                        // Archive and delete share operateArchivedGroup and differ only in the
                        // fourth argument, 0 here and 1 in removeGroup; mHandler treats
                        // OPERATE_ARCHIVED_GROUP_SUCCESS the same way for both.
                        mCommonHttpClient.operateArchivedGroup(mUserInfo.getId(), mUserInfo.getAccount(), sessionId, 0, new MyHttpResponseCallback());
                    }
                });
    }

    private void removeGroup() {
        DialogUtils.showCustomTextViewDialog(this, "", "确定删除群组么?", false,
                "确定", "取消", new CommonInterface.PositiveListener() {
                    @Override
                    public void onPositive() {
                        showProgress("正在删除群组...");
                        mCommonHttpClient.operateArchivedGroup(mUserInfo.getId(), mUserInfo.getAccount(), sessionId, 1, new MyHttpResponseCallback());
                    }
                });
    }

    private void outOfGroup() {
        DialogUtils.showCustomTextViewDialog(this, "", "确定退出群组么?", false,
                "确定", "取消", new CommonInterface.PositiveListener() {
                    @Override
                    public void onPositive() {
                        showProgress("正在删除群组...");
                        // The ids to remove are sent as a JSON array holding only the current
                        // user's id.
                        JSONArray objects = new JSONArray();
                        objects.add(mUserInfo.getId());
                        mCommonHttpClient.outOfGroup(mUserInfo.getId(), mUserInfo.getAccount(), sessionId, objects, new MyHttpResponseCallback());
                    }
                });
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Every failure code, including no network and request exceptions, dismisses the
                // dialog and shows the error string from msg.obj as a toast.
                case HandlerConstant.UN_NET:
                case HandlerConstant.REQUEST_EXCEPTION:
                case HandlerConstant.OPERATE_ARCHIVED_GROUP_FAILURE:
                case HandlerConstant.OUT_OF_GROUP_FAILURE:
                case HandlerConstant.SET_GROUP_UNDISTRUBING_FAILURE:
                    dismissProgress();
                    showToast((String) msg.obj);
                    break;
                case HandlerConstant.SET_GROUP_UNDISTRUBING_SUCCESS://成功
                    // The mute row sits at index 1 for "Group", after the name row, and at index 0
                    // for Department and Staff; for example, in a Group whose mute row is 0,
                    // success sets it to 1.
                    FuncItem funcItem = funcItems.get("Group".equals(groupType) ? 1 : 0);
                    funcItem.setSwitchType(funcItem.getSwitchType() == 0 ? 1 : 0);
                    funItemAdapter.notifyDataSetChanged();
                    // Sends "refresh_list_fragment" so receivers of that action can reload after
                    // the mute change.
                    sendBroadcast(new Intent("refresh_list_fragment"));
                    dismissProgress();
                    showToast((String) msg.obj);
                    break;
                case HandlerConstant.OPERATE_ARCHIVED_GROUP_SUCCESS:
                case HandlerConstant.OUT_OF_GROUP_SUCCESS:
                    // 本地化操作：删除该群组
                    new GroupDao(getApplicationContext()).removeGroup(sessionId);
                    sendBroadcast(new Intent("remove_group"));
                    dismissProgress();
                    showToast((String) msg.obj);
                    startActivity(new Intent(GroupDetailActivity.this, MainTabActivity.class));
                    finish();
                    break;

            }
        }
    };

    /**
     * Broadcast接收器
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        /**
         * Either registered action starts a full reload, which also replaces the grid adapter.
         */
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    }

    /**
     * click listener
     */
    private class MyOnClickListener implements View.OnClickListener {
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.ll_pb_title_back://返回
                    finish();
                    break;
                case R.id.bt_groupDetail_0:
                    // bt0 archives for the creator and leaves for everyone else, matching the
                    // label set for it in initData.
                    if (isGroupCreator) {
                        archivedGroup();
                    } else {
                        outOfGroup();
                    }

                    break;
                case R.id.bt_groupDetail_1:
                    removeGroup();
                    break;
                case R.id.bt_groupDetail_2:
                    // bt2 and the member count row open the same MemberListActivity and differ
                    // only in type, 2 here and 1 below.
                    Intent mIntent = new Intent(GroupDetailActivity.this, MemberListActivity.class);
                    mIntent.putExtra("type", 2);
                    mIntent.putExtra("groupType", groupType);
                    mIntent.putExtra("groupId", sessionId);
                    startActivity(mIntent);
                    break;
                case R.id.view_member_num:
                    Intent mIntent1 = new Intent(GroupDetailActivity.this, MemberListActivity.class);
                    mIntent1.putExtra("type", 1);
                    mIntent1.putExtra("groupType", groupType);
                    mIntent1.putExtra("groupId", sessionId);
                    startActivity(mIntent1);
                    break;
            }
        }
    }

    /**
     * Http回调监听器
     */
    private class MyHttpResponseCallback implements HttpResponseCallback<String> {
        @Override
        public void onSuccess(int HandlerSuccess, String result) {
            // The client's result code becomes msg.what and the string becomes msg.obj; mHandler
            // was created on the main thread with the activity, so handleMessage runs its UI work
            // there.
            Message msg = mHandler.obtainMessage(HandlerSuccess, result);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onFailure(int HandlerFailure, String error) {
            Message msg = mHandler.obtainMessage(HandlerFailure, error);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset keep a second onDestroy call from unregistering the same
        // receiver twice, which Android rejects.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private class MyGridViewAdapter extends GridviewMemberAdapter {

        /**
         * Passes the member list, the mode chosen in initData, a limit of 40 and the cell layout
         * to GridviewMemberAdapter.
         */
        public MyGridViewAdapter(Context context, List<Member> mDates, int type, int limitCount, int itemLayoutId) {
            super(context, mDates, type, limitCount, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, Member item) {
            SimpleDraweeView img = (SimpleDraweeView) commonViewHolder.getView(R.id.img_item_member_grid);
            TextView tv_item_member_grid_0 = (TextView) commonViewHolder.getView(R.id.tv_item_member_grid_0);
            TextView tv_desc = (TextView) commonViewHolder.getView(R.id.tv_item_member_grid);
            int identityType = item.getIdentityType();
            // Identity 0 hides the badge, 1 shows a blue admin badge and 2 an orange creator
            // badge; these are the values classfyIdentityMember sets.
            if (identityType == 0) {
                tv_desc.setVisibility(View.GONE);
            } else {
                if (identityType == 1) {//管理员
                    tv_desc.setVisibility(View.VISIBLE);
                    tv_desc.setText("管理员");
                    tv_desc.setBackgroundResource(R.drawable.solid_blue_coners_2);
                } else if (identityType == 2) {//群主
                    tv_desc.setVisibility(View.VISIBLE);
                    tv_desc.setText("群主");
                    tv_desc.setBackgroundResource(R.drawable.solid_orange_coners_2);
                }
            }
            OSSUtils instance = OSSUtils.getInstance(getApplicationContext());
            // The avatar URL goes through OSSUtils twice, first getCompressPictureUrl with 1 and
            // then changePicFormat to jpg, before Fresco loads it.
            img.setImageURI(Uri.parse(instance.changePicFormat(instance.getCompressPictureUrl(1, item.getPicture()), "jpg")));
            tv_item_member_grid_0.setText(item.getDisplayname());
        }
    }
}
