/*
 * Shows the members of a group, department or staff group in a list and lets the user act on them,
 * with behaviour chosen by the integer "type" intent extra. onCreate calls init, which builds the
 * views and fetches the members of the "groupId" extra; each callback hops to the UI thread and
 * passes the result to initData. initData fills the single member list that the adapter reads,
 * then notifies the adapter. A broadcast receiver re-fetches that list when the group changes and
 * updates online state in place. Title buttons and row taps lead to MemberSelectActivity,
 * MemberDetailActivity or a creator transfer through transGroupCreator.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.ContactCommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.ContactCommonItem;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.MuneItem;
import com.telbetia.android.holly.uc_test.resource.Staff;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.popupwindow.MenuPopupwindows;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state comes from intent extras, read again wherever needed: "type", "groupId",
 * "groupType" and, for type 0, "ArchverGroup".
 */
public class MemberListActivity extends UCBaseActivity {

    private TitleView titleView;
    private ContactCommonAdapter myAdapter;
    /**
     * The one container that the adapter is bound to, so member updates must change its list in
     * place and never replace the object.
     */
    private ContactCommonItem mContactCommonItem;
    /**
     * Read from the "type" extra with -1 as the default; any value other than 0, 1 or 2 makes
     * initData clear the list and leave it empty.
     */
    private int type;
    private UserInfo mUserInfo;
    /**
     * Held so that onDestroy can unregister the same instance it registered.
     */
    private MyBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);
        init();
        //注册广播
        IntentFilter mIntentFilter = new IntentFilter();
        // These are the three actions that MyBroadcastReceiver tells apart in onReceive.
        mIntentFilter.addAction("modify_group");
        mIntentFilter.addAction("basedate_change");
        mIntentFilter.addAction("member_online_state");
        receiver = new MyBroadcastReceiver();
        // Registered after init, so myAdapter and mContactCommonItem already exist by the time
        // onReceive can run.
        registerReceiver(receiver, mIntentFilter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset stop a second call from unregistering twice, which the
        // framework rejects with an exception.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void init() {
        //获取type
        type = getIntent().getIntExtra("type", -1);
        // Created before initView because the adapter is built around this instance.
        mContactCommonItem = new ContactCommonItem(0);
        // Kept for the creator and admin checks, the removal of the user's own id, and the
        // transfer requests.
        mUserInfo = UCApplication.getUserInfo();
        // Views are set up before the request starts, so the "loading" empty view is already
        // visible while the request is pending.
        initView();
        final String groupId = getIntent().getStringExtra("groupId");
        // The "0" and "999" arguments are passed through unchanged; callbacks may arrive off the
        // UI thread, so each one posts its work back to it.
        CommonHttpClient.getInstance().GetPersonByGroup(groupId,
                "0", "999", new HttpResponseCallback<List<Member>>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, final List<Member> result) {
                        // initData touches views and the adapter, so it has to run on the UI
                        // thread.
                        MemberListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MemberListActivity.this.initData(result);
                            }
                        });
                    }

                    // On failure the error is shown, and the list stays empty with its loading
                    // text.
                    @Override
                    public void onFailure(int HandlerFailure, final String error) {
                        MemberListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(error);
                            }
                        });
                    }
                });
    }

    /**
     * Builds the rows for the current type in tempMembers, then copies them into the adapter's
     * list. Type 2 is the exception: its rows come from a second, asynchronous request.
     */
    private void initData(List<Member> members) {
        //对数据进行处理，和显示
        final List<Member> tempMembers = new ArrayList<>();
        if (type == 0) {//归档群组
            // Type 0 takes its title from the serialized Group extra and shows members in server
            // order, with no identity sorting and no online state.
            Group archivedGroup = (Group) getIntent().getSerializableExtra("ArchverGroup");
            titleView.setTitle(archivedGroup.getTitle());
            tempMembers.addAll(members);
        } else if (type == 1) {//非归档群组
            final String groupId = getIntent().getStringExtra("groupId");
            String groupType = getIntent().getStringExtra("groupType");
            // Only the "Group" type reads the local GroupDao record; other group types keep server
            // order with no title change.
            if ("Group".equals(groupType)) {
                Group group = new GroupDao(getApplicationContext()).findGroup(groupId);
                titleView.setTitle(group.getTitle());

                // For a group of type 0, the creator gets the menu icon and everyone else gets the
                // "添加" text button. For other group types, the creator and admins get the menu and
                // everyone else gets neither control.
                if (group.getType() == 0) {
                    if (mUserInfo.getId().equals(group.getCreator())) {
                        titleView.showImg0(true);
                        titleView.showTv_Modify(false);
                        titleView.setImg0(R.drawable.menu);
                    } else {
                        titleView.showTv_Modify(true);
                        titleView.showImg0(false);
                        titleView.setTv_modify("添加");
                    }
                } else {
                    if (mUserInfo.getId().equals(group.getCreator()) || group.getAdmin().contains(mUserInfo.getId())) {
                        titleView.showImg0(true);
                        titleView.showTv_Modify(false);
                        titleView.setImg0(R.drawable.menu);
                    } else {
                        titleView.showTv_Modify(false);
                        titleView.showImg0(false);
                    }
                }
                // Reorders the list as creator, then admins, then everyone else, tagging identity
                // types on the way.
                tempMembers.addAll(classfyIdentityMember(members, group.getCreator(), group.getAdmin()));
                // The request is tagged with this activity's toString(); the "member_online_state"
                // broadcast is only applied when its "tagId" extra matches that tag.
                CommonUtils.requestMemberOnLineState(this.toString(), 2, mUserInfo.getAccount(), group.get_id(), null);
            } else {
                tempMembers.addAll(members);
            }
            // Applies any online state already known, before the rows reach the adapter, for every
            // type 1 group type.
            CommonUtils.setMemberOnLineState(tempMembers);
        } else if (type == 2) {
            // Type 2 lists transfer candidates. Ids come only from a "Group" record; for
            // "Department" and "Staff" the id list stays empty.
            titleView.setTitle("群组转让");
            final String groupId = getIntent().getStringExtra("groupId");
            String groupType = getIntent().getStringExtra("groupType");
            List<String> tempMemberIds = new ArrayList<>();
            if ("Group".equals(groupType)) {
                tempMemberIds.addAll(new GroupDao(getApplicationContext()).findGroup(groupId).getMember());
            } else if ("Department".equals(groupType)) {

            } else if ("Staff".equals(groupType)) {

            }
            //去除自己的Id
            tempMemberIds.remove(mUserInfo.getId());
            // tempMembers is final so that this callback can append to it later; the ids passed in
            // no longer include the current user's.
            CommonHttpClient.getInstance().GetPersonByIds(tempMemberIds, new HttpResponseCallback<List<Member>>() {
                @Override
                public void onSuccess(int HandlerSuccess, final List<Member> result) {
                    MemberListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // tempMembers is still empty here, so the shown list becomes exactly
                            // the result.
                            tempMembers.addAll(result);
                            //更新数据
                            mContactCommonItem.getMembers().clear();
                            mContactCommonItem.getMembers().addAll(tempMembers);
                            myAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onFailure(int HandlerFailure, final String error) {
                    MemberListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(error);
                        }
                    });
                }
            });
        }
        // Type 2 skips this step because its rows arrive in the callback above; for every other
        // type, including unknown ones, the list is replaced right away.
        if (type != 2) {//更新数据
            mContactCommonItem.getMembers().clear();
            mContactCommonItem.getMembers().addAll(tempMembers);
            myAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The adapter's last flag is true only for type 1. The empty view keeps its loading text
     * whenever the list is empty, including after a failed fetch or an empty result.
     */
    private void initView() {
        /***********找到控件**************/
        titleView = (TitleView) findViewById(R.id.titleView);
        ListView listView = (ListView) findViewById(R.id.lv_member_list);
        /***********设置适配器**************/
        myAdapter = new ContactCommonAdapter(this.getApplicationContext(), mContactCommonItem, false, type == 1);
        listView.setAdapter(myAdapter);
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_center, listView, false);
        ((TextView) empty.findViewById(R.id.tv_empty_tv_center)).setText("正在加载...");
        CommonUtils.setAbsListViewEmpty(listView, empty, 2);
        listView.setOnItemClickListener(new MyOnItemClickListener());
        /***********设置点击事件**************/
        MyOnClickListener listener = new MyOnClickListener();
        // One listener serves all three title controls; onClick tells them apart by view id.
        titleView.setBackListener(listener);
        titleView.setImg0OnClicklistener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
    }

    /**
     * Dispatches title-bar clicks. The menu contents depend on the group type and on the user's
     * role.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    //点击返回
                    finish();
                    break;
                // For a "Group", the group is re-read from GroupDao on each tap, so a role change
                // saved locally affects the next menu.
                case R.id.img0:
                    //点击菜单
                    String groupType = getIntent().getStringExtra("groupType");
                    if ("Group".equals(groupType)) {
                        Group group = new GroupDao(getApplicationContext()).findGroup(getIntent().getStringExtra("groupId"));
                        // This is the full menu: positions 0 and 1 choose a member selection with
                        // function 0 or 1, and positions 2 and 3 choose a manager selection with
                        // function 0 or 1.
                        if (group.getType() == 0 || (group.getType() == 1 && group.getCreator().equals(mUserInfo.getId()))) {
                            CommonUtils.showMunePopuwindow(MemberListActivity.this, titleView.getImg0View(), CommonUtils.getStringArray(R.array.mune1), new MenuPopupwindows.OnMuneItemClickListener() {
                                @Override
                                public void onItemClick(int position, MuneItem muneItem) {
                                    switch (position) {
                                        case 0:
                                            addAndRemoveGroupMember(0);
                                            break;
                                        case 1:
                                            addAndRemoveGroupMember(1);
                                            break;
                                        case 2:
                                            addAndRemoveGroupManager(0);
                                            break;
                                        case 3:
                                            addAndRemoveGroupManager(1);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                        } else {
                            // Reached by an admin of a group whose type is not 0, since initData
                            // shows the icon only to the creator or admins there; this menu offers
                            // member entries only.
                            CommonUtils.showMunePopuwindow(MemberListActivity.this, titleView.getImg0View(), CommonUtils.getStringArray(R.array.mune3), new MenuPopupwindows.OnMuneItemClickListener() {
                                @Override
                                public void onItemClick(int position, MuneItem muneItem) {
                                    switch (position) {
                                        case 0:
                                            addAndRemoveGroupMember(0);
                                            break;
                                        case 1:
                                            addAndRemoveGroupMember(1);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                        }
                    } else {
                        // Group types other than "Group" get only the manager entries, at
                        // positions 0 and 1.
                        CommonUtils.showMunePopuwindow(MemberListActivity.this, titleView.getImg0View(), CommonUtils.getStringArray(R.array.mune2), new MenuPopupwindows.OnMuneItemClickListener() {
                            @Override
                            public void onItemClick(int position, MuneItem muneItem) {
                                switch (position) {
                                    case 0:
                                        addAndRemoveGroupManager(0);
                                        break;
                                    case 1:
                                        addAndRemoveGroupManager(1);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                    break;
                // The "添加" button maps to the same member selection as menu position 0.
                case R.id.tv_modify:
                    addAndRemoveGroupMember(0);
                    break;
            }
        }
    }

    /**
     * Looks up the group only to pass its stored _id. MemberSelectActivity receives type 0 and the
     * given function.
     */
    private void addAndRemoveGroupMember(int function) {
        Group group = new GroupDao(getApplicationContext()).findGroup(getIntent().getStringExtra("groupId"));
        Intent mInetnt = new Intent(MemberListActivity.this, MemberSelectActivity.class);
        mInetnt.putExtra("type", 0);
        mInetnt.putExtra("function", function);
        mInetnt.putExtra("groupId", group.get_id());
        startActivity(mInetnt);
    }

    /**
     * Unlike the member variant, this one does no DAO lookup; it passes type 2 and forwards both
     * group extras unchanged.
     */
    private void addAndRemoveGroupManager(int function) {
        Intent mInetnt = new Intent(MemberListActivity.this, MemberSelectActivity.class);
        mInetnt.putExtra("type", 2);
        mInetnt.putExtra("function", function);
        mInetnt.putExtra("groupType", getIntent().getStringExtra("groupType"));
        mInetnt.putExtra("groupId", getIntent().getStringExtra("groupId"));
        startActivity(mInetnt);
    }

    /**
     * Row taps use the row position as an index into the shared member list. Type 1 opens member
     * details, type 2 asks to confirm a transfer, and type 0 ignores taps.
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (type == 1) {
                Member member = mContactCommonItem.getMembers().get(position);
                Intent mIntent = new Intent(MemberListActivity.this, MemberDetailActivity.class);
                mIntent.putExtra("memberId", member.get_id());
                startActivity(mIntent);
            } else if (type == 2) {
                final Member member = mContactCommonItem.getMembers().get(position);
                // The listener passed to the dialog shows a progress indicator and starts the
                // transfer to the tapped member's id.
                DialogUtils.showCustomTextViewDialog(MemberListActivity.this, "", "确定把群主转让给" + member.getDisplayname() + "么?", false, false, true, "取消", "确定", new CommonInterface.NegativeListener() {
                    @Override
                    public void onNegative() {
                        showProgress("请稍后...");
                        transGroupCreator(member.get_id());
                    }
                });
            }
        }
    }

    /**
     * Marks the creator with identity type 2 and admins with 1, changing the Member objects in
     * place; other members keep their current identity type. The creator check runs first, so a
     * creator who is also listed as an admin still gets 2. Example: members [A, B, C, D], creator
     * C, admins [B, D]. tempAdmins becomes [B], then [C, B] because the creator goes to index 0,
     * then [C, B, D]. The returned list is [C, B, D, A].
     */
    private List<Member> classfyIdentityMember(List<Member> members, String creator, List<String> admins) {
        List<Member> indentityMembers = new ArrayList<>();
        List<Member> tempAdmins = new ArrayList<>();
        for (Member member : members) {
            if (creator.equals(member.get_id())) {
                member.setIdentityType(2);
                tempAdmins.add(0, member);
            } else if (admins.contains(member.get_id())) {
                member.setIdentityType(1);
                tempAdmins.add(member);
            } else {
                indentityMembers.add(member);
            }
        }
        indentityMembers.addAll(0, tempAdmins);
        return indentityMembers;
    }

    /**
     * Picks the transfer request by "groupType". On success it updates the local copy with the new
     * creator, shows the server's text, opens the chat for that group and closes this screen; on
     * failure it hides the progress and shows the error.
     */
    public void transGroupCreator(final String receiveUser) {
        final String groupId = getIntent().getStringExtra("groupId");
        String groupType = getIntent().getStringExtra("groupType");
        if ("Group".equals(groupType)) {
            CommonHttpClient.getInstance().transferGroupCreator(mUserInfo.getId(), mUserInfo.getAccount(), groupId, receiveUser
                    , new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, final String result) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The local record is changed only after the server has
                                    // confirmed, then written back through addGroup, so the next
                                    // read shows the new creator.
                                    GroupDao groupDao = new GroupDao(getApplicationContext());
                                    Group group = groupDao.findGroup(groupId);
                                    group.setCreator(receiveUser);
                                    groupDao.addGroup(group);
                                    showToast(result);
                                    CommonUtils.startChatActivity(MemberListActivity.this, group.getTitle(), "Group", group.get_id());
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
        } else if ("Department".equals(groupType)) {
            CommonHttpClient.getInstance().transferDepartmentCreator(mUserInfo.getAccount(), mUserInfo.getId(), groupId, receiveUser
                    , new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, final String result) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Same pattern as the group branch, but the new owner goes
                                    // into the department's create_user field.
                                    DepartmentDao departmentDao = new DepartmentDao(getApplicationContext());
                                    Department department = departmentDao.findDepartment(groupId);
                                    department.setCreate_user(receiveUser);
                                    departmentDao.addDepartment(department);
                                    showToast(result);
                                    CommonUtils.startChatActivity(MemberListActivity.this, department.getName(), "Department", department.get_id());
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
        } else if ("Staff".equals(groupType)) {
            CommonHttpClient.getInstance().transferStaffCreator(mUserInfo.getAccount(), mUserInfo.getId(), receiveUser
                    , new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, final String result) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The staff record lives in shared preferences as a fastjson
                                    // string under "staff_info", and the user id-and-account value
                                    // is passed along as the first argument. It is read, changed
                                    // and saved back whole.
                                    String userIdAndAccount = CommonUtils.getUserIdAndAccount();
                                    Staff staff = CommonUtils.getStaffInfo();
                                    staff.setCreator(receiveUser);
                                    CommonUtils.saveStringSharedPreferences(userIdAndAccount, "staff_info", JSONObject.toJSONString(staff));
                                    showToast(result);
                                    // The staff chat uses a fixed title rather than one read from
                                    // the record.
                                    CommonUtils.startChatActivity(MemberListActivity.this, "全体员工群", "Staff", staff.getId());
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
        }
    }

    /**
     * Group or base-data changes trigger a re-fetch only for type 1, and a failed re-fetch is
     * ignored silently. Online-state broadcasts are accepted only when they carry this activity's
     * tag.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("modify_group".equals(intent.getAction())
                    || "basedate_change".equals(intent.getAction())) {
                if (type == 1) {
                    final String groupId = getIntent().getStringExtra("groupId");
                    CommonHttpClient.getInstance().GetPersonByGroup(groupId,
                            "0", "999", new HttpResponseCallback<List<Member>>() {
                                @Override
                                public void onSuccess(int HandlerSuccess, final List<Member> result) {
                                    MemberListActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Running initData again re-reads the group, resets
                                            // the title controls, re-sorts by identity and
                                            // requests online state again.
                                            MemberListActivity.this.initData(result);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(int HandlerFailure, String error) {

                                }
                            });
                }
            } else if ("member_online_state".equals(intent.getAction())) {
                // Compares against the same toString() tag that initData sent, so replies meant
                // for other screens are ignored.
                if (MemberListActivity.this.toString().equals(intent.getStringExtra("tagId"))) {
                    // Updates the shown members in place, then redraws.
                    CommonUtils.setMemberOnLineState(mContactCommonItem.getMembers());
                    myAdapter.notifyDataSetChanged();
                }

            }

        }
    }
}
