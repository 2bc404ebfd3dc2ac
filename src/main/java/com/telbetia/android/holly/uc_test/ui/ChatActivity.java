/*
 * Hosts one chat session (a one-to-one chat or a group, department or all-staff conversation) as a
 * row of tabs over a ViewPager, with one fragment per page chosen by the tab's label. onCreate
 * runs initData to read the intent extras into chatType, chatTo, sessionId, memberCount and
 * tabNames, then runs initView to build the views. The pager adapter, the click listener and the
 * broadcast receiver all read those same fields. A receiver registered in onCreate and released in
 * onDestroy updates the title bar with the partner's online state and the network state. If
 * groupEnable finds the session unusable, a dialog removes it from recent chats and closes the
 * screen.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.dao.RecentChatMessageDao;
import com.telbetia.android.holly.uc_test.fragment.chatfragment.ChatFileFragment;
import com.telbetia.android.holly.uc_test.fragment.chatfragment.ChatFragment;
import com.telbetia.android.holly.uc_test.fragment.chatfragment.ChatProjectFragment;
import com.telbetia.android.holly.uc_test.fragment.chatfragment.ChatTaskFragment;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.SysConfig;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @描述 单聊和群聊界面
 */

public class ChatActivity extends FragmentActivity {

    /**
     * Tab labels in display order; each label also selects the fragment that
     * MyViewPagerAdapter.getFragmentForPage builds for its page.
     */
    private List<String> tabNames;//所有Tab名称
    /**
     * Set in initData for non-user chats and again in onResume; it drives the title suffix and,
     * through the 1000 threshold, the tab set and the chat fragment's type argument.
     */
    private int memberCount = 0;//会话成员总数

    private UserInfo mUserInfo;//登录用户信息

    /**
     * For one-to-one chats this is derived from both user ids; for every other chat type it is
     * chatTo itself.
     */
    private String sessionId;//会话ID

    private TitleView titleView;//标题

    private String chatType;//会话类型
    private String chatTo;//会话对象

    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private MyBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // init runs before registration because onReceive reads titleView and chatType, which init
        // sets.
        init();

        //注册广播
        IntentFilter mIntentFilter = new IntentFilter();
        // Only these two actions reach MyBroadcastReceiver.onReceive, which branches on them.
        mIntentFilter.addAction("member_online_state");
        mIntentFilter.addAction("net_state");
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, mIntentFilter);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The fields were filled from the first intent only, so a new intent for a different
        // partner or group cannot reuse this instance; it is closed and relaunched with the new
        // extras. The same chatTo keeps the current screen and its loaded pages.
        String tempChatTo = intent.getStringExtra("chatTo");
        if (chatTo.equals(tempChatTo)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The no-network indicator is shown when UCApplication.hasNet is false; the receiver
        // refreshes it on each net_state broadcast.
        titleView.showHasNet(!UCApplication.hasNet);
        // Recounts members from the stored group for sessionId on each resume so the title follows
        // membership changes; e.g. title "Dev" with 5 members becomes "Dev(5)", while a count of 0
        // leaves the bare title.
        Group group = new GroupDao(getApplicationContext()).findGroup(sessionId);
        memberCount = group.getMember().size();
        titleView.setTitle(memberCount == 0 ? getIntent().getStringExtra("title") : (getIntent().getStringExtra("title") + "(" + memberCount + ")"));
        // Opening a chat clears the global unread counter and the launcher badge together.
        UCApplication.unReadCount = 0;
        CommonUtils.removeBadge();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 初始化界面和数据
     */
    private void init() {
        // Data first: initView reads chatType, chatTo, memberCount and tabNames, which initData
        // sets.
        initData();
        initView();
    }

    private void initData() {
        mUserInfo = UCApplication.getUserInfo();
        chatType = getIntent().getStringExtra("chatType");
        chatTo = getIntent().getStringExtra("chatTo");
        if ("User".equals(chatType)) {
            // The one-to-one session id is built by CommonUtils from the logged-in user's id and
            // the partner id rather than taken from the intent.
            sessionId = CommonUtils.getUserSessionId(mUserInfo.getId(), chatTo);
        } else {
            sessionId = chatTo;
        }
        if ("User".equals(chatType)) {
            // One-to-one chats use the string_chatTab0 set and leave memberCount at 0, so their
            // title shows no count here.
            tabNames = CommonUtils.getStringArray(R.array.string_chatTab0);
        }else if ("Group".equals(chatType)) {
            Group group = new GroupDao(getApplicationContext()).findGroup(sessionId);
            memberCount = group.getMember().size();
            // Fewer than 1000 members gives string_chatTab0 and more gives string_chatTab1; e.g.
            // 999 members picks set 0 while 1000 picks set 1.
            tabNames = memberCount < 1000 ? CommonUtils.getStringArray(R.array.string_chatTab0) : CommonUtils.getStringArray(R.array.string_chatTab1);
            if (group.getType() == 1) {//如果为项目组的会话，添加项目片段
                // The label must match the "项目" case in getFragmentForPage exactly, or that page
                // gets no fragment.
                tabNames.add("项目");
            }
        } else if ("Department".equals(chatType)) {
            // The department is looked up by sessionId, which equals chatTo here, and its member
            // count decides the tab set.
            memberCount = new DepartmentDao(getApplicationContext()).findDepartmentMemberCount(new DepartmentDao(getApplicationContext()).findDepartment(sessionId));
            tabNames = memberCount < 1000 ? CommonUtils.getStringArray(R.array.string_chatTab0) : CommonUtils.getStringArray(R.array.string_chatTab1);
        }else if ("Staff".equals(chatType)) {
            // An all-staff chat counts every stored member.
            memberCount = new MemberDao(getApplicationContext()).findAllMemberCount();
            tabNames = memberCount < 1000 ? CommonUtils.getStringArray(R.array.string_chatTab0) : CommonUtils.getStringArray(R.array.string_chatTab1);
        }

    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(memberCount == 0 ? getIntent().getStringExtra("title") : (getIntent().getStringExtra("title") + "(" + memberCount + ")"));
        titleView.showImg0(true);

        if ("User".equals(chatType)) {
            // For a partner id with the project helper prefix, the filter icon is set but hidden;
            // its click route in MyOnClickListener opens XmHelperChatFiltrateActivity.
            if (chatTo.startsWith(UCApplication.getXmHelper())) {//项目助手
                titleView.setImg0(R.drawable.filtrate);
                titleView.showImg0(false);
            } else {
                titleView.setImg0(R.drawable.userico);
            }
        } else {//群聊
            titleView.setImg0(R.drawable.groupico);
        }

        FixedIndicatorView indicatorView = (FixedIndicatorView) findViewById(R.id.indicator_chatActivity);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_chatActivity);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        indicatorViewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), tabNames));
        indicatorView.setScrollBar(new TextWidthColorBar(getApplicationContext(), indicatorView, CommonUtils.getColor(R.color.blue), CommonUtils.dip2px(2)));
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate their fragments.
        indicatorViewPager.setPageOffscreenLimit(3);
        // Selected tab text turns blue and the others deep grey, matching the blue bar under the
        // selected tab.
        indicatorViewPager.setIndicatorOnTransitionListener(new OnTransitionTextListener().setColor(CommonUtils.getColor(R.color.blue), CommonUtils.getColor(R.color.XXXDeepGrey)));

        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setImg0OnClicklistener(listener);

        // The request is tagged with this activity's toString(); MyBroadcastReceiver only applies
        // replies carrying the same tagId.
        if ("User".equals(chatType) && !chatTo.startsWith(UCApplication.getXmHelper())) {
            //判断和登录用户会话的成员是否在线
            CommonUtils.requestMemberOnLineState(toString(), 0, mUserInfo.getAccount(), chatTo, null);
        }

        // Confirming the dialog deletes the recent-chat entry, asks the list fragment to refresh
        // through a broadcast, and closes the screen.
        if (!groupEnable()) {
            DialogUtils.showCustomTextViewDialog(ChatActivity.this, "当前会话已失效", "", false, "知道了", new CommonInterface.PositiveListener() {
                @Override
                public void onPositive() {
                    new RecentChatMessageDao(getApplicationContext()).deleteRecentChat(sessionId);
                    sendBroadcast(new Intent("refresh_list_fragment"));
                    finish();
                }
            });
        }

    }

    /**
     * User and Group chats fall through both branches and stay enabled. For a Department chat,
     * getD() must be 0; a direct match on the leader field returns early, otherwise the loop scans
     * the user's led departments for an id equal to chatTo, and finding none disables the chat.
     */
    private boolean groupEnable() {
        boolean isEnable = true;
        if ("Department".equals(chatType)){//部门会话仅在配置允许且当前用户是此部门负责人时可用
            SysConfig sysConfig = CommonUtils.getSysConfig();
            if (sysConfig.getD() == 0) {
                DepartmentDao departmentDao = new DepartmentDao(getApplicationContext());
                Department department = departmentDao.findDepartment(chatTo);
                if (department.getLeader().equals(mUserInfo.getId())) {//当前用户是此部门的leader
                    return true;
                } else {
                    boolean temp = false;
                    List<Department> myDepartment = departmentDao.findDepartmentByUserIdAndLeader(mUserInfo.getId());
                    for (Department department1 : myDepartment) {
                        if (department1.get_id().equals(chatTo)) {//当前用户是此部门的负责人之一
                            temp = true;
                            break;
                        }
                    }
                    isEnable = temp;
                }

            } else {
                return false;
            }
        }else if ("Staff".equals(chatType)){//全员会话是否可用由系统配置决定
            SysConfig sysConfig = CommonUtils.getSysConfig();
            isEnable = sysConfig.getS() == 0;
        }
        return isEnable;
    }

    /**
     * Shared by the title's back button and its img0 icon, which it tells apart by view id.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.img0:
                    if ("User".equals(chatType)) {
                        if (chatTo.startsWith(UCApplication.getXmHelper())) {//项目助手
                            startActivity(new Intent(ChatActivity.this, XmHelperChatFiltrateActivity.class).putExtra("chatType", chatType).putExtra("sessionId", sessionId));
                        } else {
                            startActivity(new Intent(ChatActivity.this, MemberDetailActivity.class).putExtra("memberId", chatTo));
                        }
                    } else {
                        // Group, Department and Staff chats all open GroupDetailActivity, with
                        // chatType passed on as groupType.
                        startActivity(new Intent(ChatActivity.this, GroupDetailActivity.class).putExtra("groupId", chatTo).putExtra("groupType", chatType));
                    }
                    break;
            }
        }
    }

    /**
     * Turns tabNames into tab views and page fragments; the list is the one built in initData,
     * including any appended project tab.
     */
    private class MyViewPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private List<String> tabNames;

        public MyViewPagerAdapter(FragmentManager fragmentManager, List<String> tabNames) {
            super(fragmentManager);
            this.tabNames = tabNames;
        }

        @Override
        public int getCount() {
            // A null list yields no pages rather than failing.
            if (tabNames == null) {
                return 0;
            }
            return tabNames.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            CommonViewHolder commonViewHolder = CommonViewHolder.getViewHolder(getApplicationContext(), convertView, container, R.layout.item_chattabhost);
            TextView tv_tabName = commonViewHolder.getView(R.id.tv_tabNames);
            // Each label is padded on both sides with a wide space character, widening the text
            // shown in the tab.
            tv_tabName.setText("　" + tabNames.get(position) + "　");
            return commonViewHolder.getConvertView();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Bundle bundle_chat, bundle_task, bundle_file;
            // The page is chosen by its label text, so a label outside these four cases gets no
            // fragment and null is returned.
            switch (tabNames.get(position)) {
                case "聊天":
                    ChatFragment chatFragment = new ChatFragment();
                    bundle_chat = new Bundle();
                    bundle_chat.putString("sessionId", sessionId);
                    bundle_chat.putString("chatTo", chatTo);
                    bundle_chat.putString("chatType", chatType);
                    // type is 0 below 1000 members and 1 from 1000 up, the same split that chose
                    // the tab set; e.g. 1500 members gives type 1 and count 1500.
                    bundle_chat.putInt("type", memberCount < 1000 ? 0 : 1);
                    bundle_chat.putInt("count", memberCount);
                    bundle_chat.putString("title", getIntent().getStringExtra("title"));
                    chatFragment.setArguments(bundle_chat);
                    return chatFragment;
                // Task and file pages get only the session id and chat type; the project page
                // below gets only the session id.
                case "任务":
                    ChatTaskFragment chatTaskFragment = new ChatTaskFragment();
                    bundle_task = new Bundle();
                    bundle_task.putString("sessionId", sessionId);
                    bundle_task.putString("chatType", chatType);
                    chatTaskFragment.setArguments(bundle_task);
                    return chatTaskFragment;
                case "文件":
                    ChatFileFragment chatFileFragment = new ChatFileFragment();
                    bundle_file = new Bundle();
                    bundle_file.putString("sessionId", sessionId);
                    bundle_file.putString("chatType", chatType);
                    chatFileFragment.setArguments(bundle_file);
                    return chatFileFragment;
                case "项目":
                    ChatProjectFragment chatProjectFragment = new ChatProjectFragment();
                    Bundle bundle_project = new Bundle();
                    bundle_project.putString("sessionId", sessionId);
                    chatProjectFragment.setArguments(bundle_project);
                    return chatProjectFragment;
            }
            return null;
        }
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("member_online_state".equals(intent.getAction())) {
                if ("User".equals(chatType)) {//判断是否为单聊，群聊接受到后不会再添加状态
                    // Matching tagId against toString() ties the reply to the request this
                    // instance sent from initView; the reply's state text becomes the subtitle.
                    if (intent.getStringExtra("tagId").equals(ChatActivity.this.toString())) {
                        titleView.setSub_title(intent.getStringExtra("state"));
                        titleView.showSubTitle(true);
                    }
                }
            } else if ("net_state".equals(intent.getAction())) {//监听网络变化
                // Reads the global hasNet flag rather than any intent extra.
                titleView.showHasNet(!UCApplication.hasNet);
            }
        }
    }

}
