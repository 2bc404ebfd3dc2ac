/*
 * Shows the group tab: department chats, then groups, then a footer row that opens archived
 * groups. onCreateView builds the views, starts a load and registers a receiver, so adding,
 * removing or changing a group, or a base-data change, reloads the list. Each load runs on its own
 * thread and fetches the current user's details over HTTP. The success callback picks the lists by
 * the user's level, refills the shared ContactCommonItem and refreshes the adapter on the UI
 * thread. The title's add button opens a popup menu whose item tag ids select the action in
 * MyOnMuneItemClickListener.
 */
package com.telbetia.android.holly.uc_test.fragment.tabfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.ContactCommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.ContactCommonItem;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.fragment.BaseFragment;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.MuneItem;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.test.zxing.lib_zxing.activity.Zxing_ScanActivity;
import com.telbetia.android.holly.uc_test.test.zxing.lib_zxing.view.ZxingViewfinderView;
import com.telbetia.android.holly.uc_test.ui.ArchivedGroupActivity;
import com.telbetia.android.holly.uc_test.ui.CreateGroupActivity;
import com.telbetia.android.holly.uc_test.ui.InviteCodeActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.LogUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.popupwindow.MenuPopupwindows;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends BaseFragment {
    private ContactCommonAdapter mContactCommonAdapter;
    private ContactCommonItem mContactCommonItem;

    private Thread initDataThread;
    private TextView tv_empty_tv_center;
    private MyBroadcastReceiver receiver;
    /**
     * Captured once in init; every load uses this id and account.
     */
    private UserInfo mUserInfo;
    /**
     * Menu entries shown by the title's add button; each tag id is matched in
     * MyOnMuneItemClickListener.
     */
    private List<MuneItem> muneItems;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_group);
        init();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("add_group");
        mIntentFilter.addAction("remove_group");
        mIntentFilter.addAction("modify_group");
        mIntentFilter.addAction("basedate_change");
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, mIntentFilter);
    }

    private void init() {
        // Created before initView, because the adapter is built on this item.
        mContactCommonItem = new ContactCommonItem(1);
        mUserInfo = UCApplication.getUserInfo();
        initView();
        initData();
    }

    private void initData() {
        // A new load starts only when none is running, so a broadcast that arrives while the
        // thread is alive is dropped.
        if (initDataThread == null || !initDataThread.isAlive()) {
            initDataThread = new Thread(new InitDataRunnable());
            initDataThread.start();
        }
    }

    private void initView() {
        final TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.showBack(false);
        titleView.setTitle("群组");
        titleView.setImg0(R.drawable.add);
        titleView.showImg0(true);
        muneItems = new ArrayList<>();
        muneItems.add(new MuneItem(-1, "发起群聊", 1));
        muneItems.add(new MuneItem(-1, "扫一扫", 2));

        // The authorization-code entry is added only when the isAuth flag in the userInfo
        // preferences is true. The flag is read once, when the view is built.
        SharedPreferences preferences = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        boolean isAuth = preferences.getBoolean("isAuth", false);
        if (isAuth){
            muneItems.add(new MuneItem(-1, "登录授权码", 3));
        }

        titleView.setImg0OnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap from the current menu list and placed at the
                // top right, shifted down by 70 dp converted to pixels.
                MenuPopupwindows popupwindows = new MenuPopupwindows(getContext(), muneItems, new MyOnMuneItemClickListener());
                popupwindows.showAtLocation(titleView, Gravity.RIGHT | Gravity.TOP, 0, CommonUtils.dip2px(70.0F));
            }
        });
        ListView lv_frgament_group = (ListView) findViewById(R.id.lv_frgament_group);
        // The footer row has no adapter item. Its position equals the number of departments plus
        // groups, which both item listeners test.
        TextView archived = new TextView(getContext());
        archived.setText(R.string.archivedGroup);
        archived.setPadding(CommonUtils.dip2px(15.0F), CommonUtils.dip2px(15.0F), 0, CommonUtils.dip2px(15.0F));
        lv_frgament_group.addFooterView(archived);
        mContactCommonAdapter = new ContactCommonAdapter(CommonUtils.getContext(), mContactCommonItem, false);
        lv_frgament_group.setAdapter(mContactCommonAdapter);
        lv_frgament_group.setOnItemClickListener(new MyOnItemClickListener());
        lv_frgament_group.setOnItemLongClickListener(new MyOnItemLongClickListener());
    }

    @Override
    public void showGuideDialog() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the field afterwards makes a repeated onDestroyView skip a second unregister.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every registered action, whether a group change or basedate_change, triggers the
            // same full reload.
            GroupFragment.this.initData();
        }
    }

    private class InitDataRunnable implements Runnable {
        @Override
        public void run() {
            final GroupDao groupDao = new GroupDao(CommonUtils.getContext());
            new MemberDao(CommonUtils.getContext());
            // The lists are filled only in this callback, once the user's details come back. On
            // failure the error is logged and the list keeps its previous contents.
            CommonHttpClient.getInstance().GetDetailUser(mUserInfo.getId(), new HttpResponseCallback<Member>() {
                @Override
                public void onSuccess(int HandlerSuccess, Member userMember) {
                    List<Department> tempDepartmentGroups = new ArrayList<Department>();
                    List<Group> tempGroups = new ArrayList<Group>();
                    // Level 2 users get only the stored groups. Other users also get the
                    // department groups that CommonUtils builds from the account and id, listed
                    // before the groups.
                    if (userMember.getLevel() == 2) {
                        tempGroups.addAll(groupDao.findAllGroup());
                    } else {
                        tempDepartmentGroups.addAll(CommonUtils.getDepartmentGroups(mUserInfo.getAccount(), mUserInfo.getId()));
                        tempGroups.addAll(groupDao.findAllGroup());
                    }
                    // The same list objects are cleared and refilled so the adapter keeps its
                    // references; only the change notification is posted to the UI thread.
                    mContactCommonItem.getDepartments().clear();
                    mContactCommonItem.getGroups().clear();
                    mContactCommonItem.getDepartments().addAll(tempDepartmentGroups);
                    mContactCommonItem.getGroups().addAll(tempGroups);
                    CommonUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mContactCommonAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onFailure(int HandlerFailure, String error) {
                    LogUtils.e(error);
                }
            });

        }
    }

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // the entry after all departments and groups opens the archived groups
            if (position == mContactCommonItem.getDepartments().size() + mContactCommonItem.getGroups().size()) {
                Intent intent = new Intent(getActivity(), ArchivedGroupActivity.class);
                startActivity(intent);
            } else if (position < mContactCommonItem.getDepartments().size()) {
                Department department = mContactCommonItem.getDepartments().get(position);
                // A department whose id equals its account opens a Staff chat; any other opens a
                // Department chat.
                CommonUtils.startChatActivity(getActivity(), department.getName(),
                        department.get_id().equals(department.getAccount()) ? "Staff" : "Department", department.get_id());
            } else {
                Group group = mContactCommonItem.getGroups().get(position - mContactCommonItem.getDepartments().size());
                CommonUtils.startChatActivity(getActivity(), group.getTitle(), "Group", group.get_id());
            }
        }
    }

    private class MyOnItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Shows the full name in a dialog. The footer position matches neither branch, yet
            // true is still returned, so a long press there is consumed and does nothing.
            if (position < mContactCommonItem.getDepartments().size()) {
                Department department = mContactCommonItem.getDepartments().get(position);
                DialogUtils.showCustomTextViewDialog(getActivity(), "群名称", department.getName(), false, "知道了");
            } else if (position < mContactCommonItem.getDepartments().size() + mContactCommonItem.getGroups().size()) {
                Group group = mContactCommonItem.getGroups().get(position - mContactCommonItem.getDepartments().size());
                DialogUtils.showCustomTextViewDialog(getActivity(), "群名称", group.getTitle(), false, "知道了");
            }
            return true;
        }
    }

    private class MyOnMuneItemClickListener implements MenuPopupwindows.OnMuneItemClickListener {
        @Override
        public void onItemClick(int position, MuneItem muneItem) {
            // The cases match the tag ids given in initView; tag 3 is reachable only when the
            // isAuth entry was added.
            switch (muneItem.getTagId()) {
                case 1:
                    startActivity(new Intent(getActivity(), CreateGroupActivity.class));
                    break;
                case 2:
                    // The scan type is set through a static setter, so it must be set before the
                    // scan activity starts.
                    ZxingViewfinderView.setScanType(0);
                    startActivity(new Intent(getActivity(), Zxing_ScanActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(getActivity(), InviteCodeActivity.class));
                    break;
            }
        }
    }
}
