/*
 * Lists the department managers stored by MemberDao and lets the user replace them. The first load
 * queries the DAO on a background thread and fills the shared ContactCommonItem on the UI thread.
 * The edit action opens MemberSelectCallbackActivity with the current manager ids. The chosen ids
 * come back in onActivityResult and are sent to the server with setUserLevel; on success the local
 * levels are rewritten and the list is reloaded from the database. myAdapter renders
 * mContactCommonItem's member list, so each change to that list is followed by
 * notifyDataSetChanged.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.ContactCommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.ContactCommonItem;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class MamagerSettingActivity extends UCBaseActivity {
    private ContactCommonItem mContactCommonItem;
    private ContactCommonAdapter myAdapter;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mamager_setting);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a confirmed result from the picker with data; a cancel or another request
        // code leaves the list and the database unchanged.
        if (requestCode == Constant.RequestCode.HTML_MULTI_SELECT_MEMBER && resultCode == Activity.RESULT_OK && data != null) {
            showProgress("请稍后...");
            final ArrayList<String> memberIds = data.getStringArrayListExtra("multiple_select");
            // The account comes from the UserInfo read in init.
            CommonHttpClient.getInstance().setUserLevel(mUserInfo.getAccount(), memberIds, new HttpResponseCallback<String>() {
                @Override
                public void onSuccess(int HandlerSuccess, String result) {
                    // The total-level update runs before the selected ids are applied, so the
                    // selection is written last.
                    MemberDao mMemberDao = new MemberDao(MamagerSettingActivity.this.getApplicationContext());
                    mMemberDao.updateTotalMemberLevel();
                    mMemberDao.updateMemberLevel(memberIds);

                    // The list is re-queried from the database instead of being built from
                    // memberIds, so the screen shows what was actually stored.
                    final List<Member> departmentMamagers = mMemberDao.findDepartmentMamagers();
                    mContactCommonItem.getMembers().clear();
                    mContactCommonItem.getMembers().addAll(departmentMamagers);

                    CommonUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            myAdapter.notifyDataSetChanged();
                            showToast("设置成功");
                        }
                    });
                }

                @Override
                public void onFailure(int HandlerFailure, String error) {
                    CommonUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            // A failure shows fixed text and ignores the server's error string;
                            // neither the database nor the list is touched.
                            showToast("设置失败");
                        }
                    });

                }
            });
        }
    }

    private void init() {
        mUserInfo = UCApplication.getUserInfo();

        // This single item is shared with the adapter and must exist before initView builds
        // myAdapter around it.
        mContactCommonItem = new ContactCommonItem(0);

        // initView has to create myAdapter before initData, whose UI-thread step calls
        // notifyDataSetChanged on it.
        initView();
        initData();
    }

    private void initView() {
        TitleView mTitleView = (TitleView) findViewById(R.id.titleView);
        mTitleView.setTitle("设置领导");
        mTitleView.setTv_modify("编辑");
        mTitleView.showTv_Modify(true);
        ListView mListView = (ListView) findViewById(R.id.mListView_managerSettingActivity);
        myAdapter = new ContactCommonAdapter(getApplicationContext(), mContactCommonItem, false, false);
        mListView.setAdapter(myAdapter);
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top, mListView, false);
        TextView emptyTxt = (TextView) empty.findViewById(R.id.tv_empty_tv_top);
        emptyTxt.setText("当前暂无领导");
        // The inflated text view is shown in place of the list while it has no members.
        CommonUtils.setAbsListViewEmpty(mListView, empty, 2);
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        // The back and edit actions share one listener, which tells them apart by view id.
        mTitleView.setBackListener(myOnClickListener);

        mTitleView.setTv_ModifyOnClicklistener(myOnClickListener);
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_modify:
                    // The ids of the managers now shown are passed as exitsMemberIds, while the
                    // total and exclude lists are sent empty.
                    ArrayList<String> exitsMemberIds = new ArrayList<>();
                    for (Member mamager : mContactCommonItem.getMembers()) {
                        exitsMemberIds.add(mamager.get_id());
                    }
                    startActivityForResult(new Intent(MamagerSettingActivity.this, MemberSelectCallbackActivity.class).putExtra("selectType", 1).
                            putExtra("totalMemberIds", new ArrayList<String>()).putExtra("excludeMemberIds", new ArrayList<String>()).putExtra("exitsMemberIds", exitsMemberIds), Constant.RequestCode.HTML_MULTI_SELECT_MEMBER);
            }
        }
    }

    //从数据库中读出数据.显示出来.
    private void initData() {
        // The dialog is shown before the thread starts and dismissed on the UI thread only after
        // the list has been filled.
        showProgress("请稍后...");
        // The DAO query runs off the main thread; the list and the adapter are only touched inside
        // runOnUiThread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                MemberDao mMemberDao = new MemberDao(MamagerSettingActivity.this.getApplicationContext());
                final List<Member> members = mMemberDao.findDepartmentMamagers();
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mContactCommonItem.getMembers().clear();
                        mContactCommonItem.getMembers().addAll(members);
                        myAdapter.notifyDataSetChanged();
                        dismissProgress();
                    }
                });
            }
        });
        thread.start();
    }
}
