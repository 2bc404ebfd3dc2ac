/*
 * Lets the user view and edit a list of member IDs in one of two modes, chosen by the "type"
 * extra. Mode 0 loads the exemption list from the server and saves each change back at once. Mode
 * 1 starts from IDs passed in the intent and hands the edited list back to the caller only when
 * the title's confirm text is tapped. The ID list unAttendanceMemberIds is the shared state, and
 * each change comes back from MemberSelectActivity through onActivityResult. After any accepted
 * change the IDs are resolved to Member records through MemberDao and copied into the single
 * adapter item, so the ListView redraws.
 */
package com.telbetia.android.holly.uc_test.ui.attendance;

import android.content.Intent;
import android.os.Bundle;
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
import com.telbetia.android.holly.uc_test.ui.MemberSelectActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤免打卡成员和考勤成员设置
 */
public class AttendanceUnAttendanceMembersSettingActivity extends UCBaseActivity {

    private UserInfo mUserInfo;
    /**
     * Mode from the "type" extra: 0 edits the exemption list on the server, 1 edits a list kept
     * only in this screen. With the default of -1 neither branch runs anywhere, so no title is set
     * and no data is loaded.
     */
    private int type;


    /**
     * Single item whose member list backs the adapter; every refresh clears and refills its
     * members, then calls notifyDataSetChanged.
     */
    private ContactCommonItem mContactCommonItem;
    private ContactCommonAdapter mContactCommonAdapter;

    /**
     * Working list of member IDs. It is what gets passed to MemberSelectActivity, saved to the
     * server in mode 0 and returned to the caller in mode 1.
     */
    private ArrayList<String> unAttendanceMemberIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_un_attendance_members_setting);
        init();
    }

    private void init() {
        mUserInfo = UCApplication.getUserInfo();

        type = getIntent().getIntExtra("type", -1);

        mContactCommonItem = new ContactCommonItem(0);

        unAttendanceMemberIds = new ArrayList<>();

        // initView must run before initData, because initData refreshes mContactCommonAdapter,
        // which initView creates.
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.RequestCode.SET_UNATTENDANCE_MEMBER && resultCode == RESULT_OK && null != data) {
            // Function 0 means add and 1 means remove, matching the extras sent by the click
            // listener; a missing extra is treated as an add.
            final int function = data.getIntExtra("function", 0);
            ArrayList<String> selectMembers = data.getStringArrayListExtra("selectMembers");
            // Copy taken before editing, so a failed save in mode 0 can restore the list exactly.
            final ArrayList<String> previousMemberIds = new ArrayList<>(unAttendanceMemberIds);
            if (function == 0) {
                // Removing first keeps the list free of duplicates: with IDs [a, b] and a
                // selection of [b, c], removeAll leaves [a] and addAll gives [a, b, c].
                unAttendanceMemberIds.removeAll(selectMembers);
                unAttendanceMemberIds.addAll(selectMembers);
            } else if (function == 1) {
                unAttendanceMemberIds.removeAll(selectMembers);
            }
            // In mode 0 the edit is saved at once, and the list view is redrawn only after the
            // server accepts it.
            if (type == 0) {
                showProgress("请稍后...");
                CommonHttpClient.getInstance().saveUnAttendanceMember(mUserInfo.getAccount(), mUserInfo.getId(),
                        unAttendanceMemberIds, new HttpResponseCallback<String>() {
                            @Override
                            public void onSuccess(int HandlerSuccess, String result) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the UI thread because it touches the adapter;
                                        // the IDs are resolved to Member rows through MemberDao
                                        // rather than from the server reply, which is only shown
                                        // as a toast.
                                        List<Member> members = new MemberDao(getApplicationContext()).findMembers(unAttendanceMemberIds);
                                        mContactCommonItem.getMembers().clear();
                                        mContactCommonItem.getMembers().addAll(members);
                                        mContactCommonAdapter.notifyDataSetChanged();
                                        showToast(result);
                                        dismissProgress();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int HandlerFailure, String error) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Rolls back to the snapshot. The list view was not
                                        // touched before the save, so it already shows the
                                        // restored state.
                                        unAttendanceMemberIds.clear();
                                        unAttendanceMemberIds.addAll(previousMemberIds);
                                        dismissProgress();
                                        showToast(error);
                                    }
                                });
                            }
                        });
            } else if (type == 1) {
                // Mode 1 makes no network call; the edited IDs only leave this screen when the
                // confirm text is tapped.
                List<Member> members = new MemberDao(getApplicationContext()).findMembers(unAttendanceMemberIds);
                mContactCommonItem.getMembers().clear();
                mContactCommonItem.getMembers().addAll(members);
                mContactCommonAdapter.notifyDataSetChanged();
            }

        }
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        // Only mode 1 shows the confirm text in the title, since mode 0 saves each change as it is
        // made.
        if (type == 0) {
            titleView.setTitle("设置免打卡成员");
        } else if (type == 1) {
            titleView.setTitle("设置考勤组员");
            titleView.setTv_modify("确定");
            titleView.showTv_Modify(true);
        }
        TextView tv_addUnAttendanceMember = (TextView) findViewById(R.id.tv_addUnAttendanceMmeber_attendanceUnAttendanceMemberSetting);
        TextView tv_removeUnAttendanceMember = (TextView) findViewById(R.id.tv_removeUnAttendanceMmeber_attendanceUnAttendanceMemberSetting);

        ListView mListView = (ListView) findViewById(R.id.mListView_attendanceUnAttendanceMemberSetting);
        mContactCommonAdapter = new ContactCommonAdapter(getApplicationContext(), mContactCommonItem, false);
        mListView.setAdapter(mContactCommonAdapter);

        MyOnClickListener listener = new MyOnClickListener();

        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        tv_addUnAttendanceMember.setOnClickListener(listener);
        tv_removeUnAttendanceMember.setOnClickListener(listener);
    }

    private void initData() {

        if (type == 0) {

            showProgress("请稍后...");
            // Fetches the current exemption IDs for the account. On success the working list is
            // replaced, not merged, and the view is rebuilt from local member records.
            CommonHttpClient.getInstance().queryUnAttendanceMember(mUserInfo.getAccount(), new HttpResponseCallback<List<String>>() {
                @Override
                public void onSuccess(int HandlerSuccess, List<String> result) {
                    CommonUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            unAttendanceMemberIds.clear();
                            unAttendanceMemberIds.addAll(result);
                            List<Member> members = new MemberDao(getApplicationContext()).findMembers(unAttendanceMemberIds);
                            mContactCommonItem.getMembers().clear();
                            mContactCommonItem.getMembers().addAll(members);
                            mContactCommonAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onFailure(int HandlerFailure, String error) {
                    CommonUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            showToast(error);
                        }
                    });
                }

            });
        } else if (type == 1) {
            // Mode 1 takes its starting IDs from the caller's "specialAttendanceMemberIds" extra,
            // the same key used to return the result.
            unAttendanceMemberIds.addAll(getIntent().getStringArrayListExtra("specialAttendanceMemberIds"));
            List<Member> members = new MemberDao(getApplicationContext()).findMembers(unAttendanceMemberIds);
            mContactCommonItem.getMembers().clear();
            mContactCommonItem.getMembers().addAll(members);
            mContactCommonAdapter.notifyDataSetChanged();

        }
    }


    private class MyOnClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_addUnAttendanceMmeber_attendanceUnAttendanceMemberSetting:
                    // Both buttons open the same picker with the same request code and the current
                    // IDs as "members". They differ only in the function extra, which comes back
                    // in the result and decides add or remove.
                    startActivityForResult(new Intent(AttendanceUnAttendanceMembersSettingActivity.this, MemberSelectActivity.class).
                                    putExtra("type", 1).
                                    putExtra("function", 0).putExtra("members", unAttendanceMemberIds),
                            Constant.RequestCode.SET_UNATTENDANCE_MEMBER);
                    break;
                case R.id.tv_removeUnAttendanceMmeber_attendanceUnAttendanceMemberSetting:
                    startActivityForResult(new Intent(AttendanceUnAttendanceMembersSettingActivity.this, MemberSelectActivity.class).
                                    putExtra("type", 1).
                                    putExtra("function", 1).putExtra("members", unAttendanceMemberIds),
                            Constant.RequestCode.SET_UNATTENDANCE_MEMBER);
                    break;
                case R.id.tv_modify:
                    // Returns the edited IDs to the caller; this is reachable only in mode 1,
                    // where the confirm text is visible.
                    setResult(RESULT_OK, new Intent().putExtra("specialAttendanceMemberIds", unAttendanceMemberIds));
                    finish();
                    break;
            }
        }
    }
}
