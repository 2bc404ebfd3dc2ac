/*
 * Loads one log record from the server by the id passed in the launching intent, then lets the
 * user read it, comment on it, share it and, with permission, edit or delete it. onCreate calls
 * init, which reads the current user and the log id and calls initData. initData shows a progress
 * dialog and requests the detail; on success it hands the LogInfo to initView on the UI thread,
 * and on failure it toasts the error and finishes. initView resolves the creator, recipients and
 * commenters through the local DAOs, fills each section, hides empty ones and installs one shared
 * click listener. A receiver reruns initData whenever a "log_upload" broadcast arrives, so
 * initView can run more than once.
 */
package com.telbetia.android.holly.uc_test.ui.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.LogAttchFile;
import com.telbetia.android.holly.uc_test.resource.LogCommon;
import com.telbetia.android.holly.uc_test.resource.LogEditableFields;
import com.telbetia.android.holly.uc_test.resource.LogInfo;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.ui.MapActivity;
import com.telbetia.android.holly.uc_test.ui.MyWebActivity;
import com.telbetia.android.holly.uc_test.ui.PictureSetShowActivity;
import com.telbetia.android.holly.uc_test.ui.TransmitActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.utils.SendMessageUtils;
import com.telbetia.android.holly.uc_test.view.MyAutoListView;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.dialog.ListViewDialog;
import com.telbetia.android.holly.uc_test.view.recycleview.LayoutManager.FullyLinearLayoutManager;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewAdapter;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewHolder;
import com.telbetia.android.holly.uc_test.view.recycleview.decoration.CommonLinearLayoutDecoration;
import com.telbetia.android.holly.uc_test.view.recycleview.interf.OnItemClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen state is split in two: view references and adapters are rebuilt on every initView pass,
 * while logId, logCommons and decorationsAdded survive across reloads.
 */
public class LogDetailActivity extends UCBaseActivity {


    private TitleView titleView;
    private ScrollView mScrollView;
    private UserInfo mUserInfo;
    private String logId;
    /**
     * Last loaded record, assigned at the start of initView and read later by the click handlers
     * for contract, project, menu and picture or file taps.
     */
    private LogInfo logInfo;
    private TextView tv_contract, tv_project;
    /**
     * Comment list that backs MyCommentAdapter; it is created once and mutated in place, so the
     * adapter and the send-comment path always see the same instance.
     */
    private List<LogCommon> logCommons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);

        init();
        // Registered after init has already started the first load, and paired with the unregister
        // in onDestroy so the receiver never outlives the activity.
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, new IntentFilter("log_upload"));

    }
    private MyBroadcastReceiver receiver;

    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only admits "log_upload", but the action is checked again so any other
            // intent delivered here is ignored rather than triggering a reload.
            if ("log_upload".equals(intent.getAction())) {
                // Each reload shows its own progress dialog, and a failed reload finishes the
                // activity, just as a failed first load does.
                initData();
            }

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check plus reset makes a second onDestroy path harmless, because unregistering
        // a receiver that is not registered throws.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }
    private void init() {
        // The current user supplies the account and id for every request here and for the
        // permission check in the menu.
        mUserInfo = UCApplication.getUserInfo();
        // The same id drives the detail query, the delete request, the shared chat message and
        // each new comment.
        logId = getIntent().getStringExtra("logId");
        titleView = (TitleView) findViewById(R.id.titleView);
        // Only the icon is set here; initView makes it visible and attaches its listener once
        // logInfo exists, so the menu cannot act on a null record.
        titleView.setImg0(R.drawable.function_mune);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created before the first initData call, because initView clears and refills this list
        // instead of replacing it.
        logCommons = new ArrayList<>();
        initData();
    }

    private void initData() {
        // Network callbacks may arrive on a background thread, so both branches below switch to
        // the UI thread before touching views or the dialog.
        showProgress("请稍后...");
        CommonHttpClient.getInstance().queryLogInfoDetail(mUserInfo.getAccount(), mUserInfo.getId(), logId, new HttpResponseCallback<LogInfo>() {
            @Override
            public void onSuccess(int HandlerSuccess, final LogInfo result) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView(result);
                        dismissProgress();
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
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Rebuilt in every initView pass; the send-comment success handler calls notifyDataSetChanged
     * on whichever instance is current.
     */
    private MyCommentAdapter myCommentAdapter;
    private EditText et_comment;
    /**
     * RecyclerView item decorations stack when added twice, and initView can run again after each
     * broadcast, so this flag limits each list to one divider. It becomes true only after both the
     * picture and member decorations have been added in the first pass.
     */
    private boolean decorationsAdded;
    /**
     * Looks up every view by id and binds the record to it. Each section's container is set to
     * GONE when its data is empty and to VISIBLE otherwise, so a reload with different data can
     * also reveal rows.
     */
    private void initView(final LogInfo logInfo) {
        this.logInfo = logInfo;
        titleView.setTitle(logInfo.getLogModel());
        titleView.showImg0(true);
        mScrollView = (ScrollView)findViewById(R.id.mScrollView_logDetailActivity);
        SimpleDraweeView member_picture = (SimpleDraweeView) findViewById(R.id.img_memberPicture_logDetailActivity);
        TextView tv_name = (TextView)findViewById(R.id.tv_memberName_logDetailActivity);
        TextView tv_time = (TextView)findViewById(R.id.tv_memberTime_logDetailActivity);

        MyAutoListView listView_editContent = (MyAutoListView) findViewById(R.id.listView_editContent_logDetailActivity);

        LinearLayout ll_remark = (LinearLayout)findViewById(R.id.ll_remark_logDetailActivity);
        TextView tv_remark = (TextView)findViewById(R.id.tv_remark_logDetailActivity);

        LinearLayout ll_picture = (LinearLayout)findViewById(R.id.ll_picture_logDetailActivity);
        RecyclerView recyclerView_picture = (RecyclerView) findViewById(R.id.recyclerView_picture_logDetailActivity);

        LinearLayout ll_file = (LinearLayout)findViewById(R.id.ll_file_logDetailActivity);
        MyAutoListView listView_file = (MyAutoListView)findViewById(R.id.listView_file_logDetailActivity);

        LinearLayout ll_location = (LinearLayout)findViewById(R.id.ll_location_logDetailActivity);
        TextView tv_location = (TextView) findViewById(R.id.tv_location_logDetailActivity);

        LinearLayout ll_contract = (LinearLayout)findViewById(R.id.ll_contract_logDetailActivity);
        LinearLayout ll_project = (LinearLayout)findViewById(R.id.ll_project_logDetailActivity);
        tv_contract = (TextView)findViewById(R.id.tv_contract_logDetailActivity);
        tv_project = (TextView)findViewById(R.id.tv_project_logDetailActivity);

        LinearLayout ll_sendMember = (LinearLayout)findViewById(R.id.ll_sendMember_logDetailActivity);
        RecyclerView recyclerView_sendMember = (RecyclerView) findViewById(R.id.recyclerView_sendMember_logDetailActivity);


        LinearLayout ll_sendGroup = (LinearLayout)findViewById(R.id.ll_sendGroup_logDetailActivity);
        TextView tv_sendGroup = (TextView) findViewById(R.id.tv_groupName_logDetailActivity);


        MyAutoListView listView_comment = (MyAutoListView) findViewById(R.id.listView_comment_logDetailActivity);
        et_comment = (EditText)findViewById(R.id.et_comment_logDetailActivity);
        Button bt_send = (Button)findViewById(R.id.bt_sendComment_logDetailActivity);

        // The creator comes from the local member table and is dereferenced directly below for
        // avatar and name.
        Member member = new MemberDao(getApplicationContext()).findMember(logInfo.getCreator());
        List<Member> sendMembers = new ArrayList<>();
        // Recipients are resolved in one DAO call from the record's recipient list, then copied
        // into a fresh list for the member adapter.
        sendMembers.addAll(new MemberDao(getApplicationContext()).findMembers(logInfo.getSendWhos()));
        // The session type selects where the group label comes from: "Group" reads the group
        // title, "Department" reads the department name, and "Staff" uses a fixed label. Any other
        // value leaves the empty string, which hides the group row further down.
        String sessionType = logInfo.getSessionType();
        String groupName = "";
        if ("Group".equals(sessionType)) {
            groupName = new GroupDao(getApplicationContext()).findGroup(logInfo.getSessionId()).getTitle();
        } else if ("Department".equals(sessionType)) {
            groupName = new DepartmentDao(getApplicationContext()).findDepartment(logInfo.getSessionId()).getName();
        } else if ("Staff".equals(sessionType)) {
            groupName = "全体员工群";
        }

        // Each comment gets its Member attached here because MyCommentAdapter reads
        // item.getMember() for the avatar and name instead of querying the DAO itself.
        for (LogCommon logCommon : logInfo.getComment()) {
            logCommon.setMember(new MemberDao(getApplicationContext()).findMember(logCommon.getCreator()));
        }
        // Clearing before adding keeps the shared list instance and prevents a reload from
        // appending duplicates. For example, 3 server comments after an earlier 3 stay at 3, not
        // 6.
        logCommons.clear();
        logCommons.addAll(logInfo.getComment());

        OSSUtils ossUtils = OSSUtils.getInstance(getApplicationContext());
        // The avatar URL is built in two OSSUtils steps: a compressed URL for the member picture,
        // then its format changed to jpg, the same as in the member and comment adapters.
        member_picture.setImageURI(Uri.parse(ossUtils.changePicFormat(ossUtils.getCompressPictureUrl(1, member.getPicture()), "jpg")));
        tv_name.setText(member.getDisplayname());
        // createTime is a millisecond timestamp; the delete-permission check compares it with new
        // Date().getTime().
        tv_time.setText(CommonUtils.getDate(logInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

        // Fixed fields of the log model are shown as name and content pairs from getInfoList.
        MyEditContentAdapter myEditContentAdapter = new MyEditContentAdapter(getApplicationContext(), logInfo.getInfoList(), R.layout.item_log_fields);
        listView_editContent.setAdapter(myEditContentAdapter);


        // TextUtils.isEmpty treats null and "" alike, so a missing remark hides the whole row.
        ll_remark.setVisibility(TextUtils.isEmpty(logInfo.getRemark()) ? View.GONE : View.VISIBLE);
        tv_remark.setText(logInfo.getRemark());


        // Hidden only when the list is empty; the list itself is dereferenced, so the record is
        // expected to carry a list, possibly empty.
        ll_picture.setVisibility(logInfo.getAttachImg().size() == 0 ? View.GONE : View.VISIBLE);
        recyclerView_picture.setLayoutManager(new FullyLinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // The layout manager is replaced on each pass, but the decoration is added only on the
        // first pass because decorations persist on the view.
        if (!decorationsAdded) {
            recyclerView_picture.addItemDecoration(new CommonLinearLayoutDecoration(getApplicationContext(), LinearLayoutManager.HORIZONTAL, CommonUtils.getColor(R.color.white), CommonUtils.dip2px(5f)));
        }
        MyPictureAdapter myPictureAdapter = new MyPictureAdapter(getApplicationContext(), R.layout.item_picture_80, logInfo.getAttachImg());
        recyclerView_picture.setAdapter(myPictureAdapter);
        // A tap collects every picture URL and passes the tapped position, so the viewer opens at
        // that picture with the rest available to browse.
        myPictureAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArrayList<String> paths = new ArrayList<>();
                for (LogAttchFile logAttchFile : logInfo.getAttachImg()) {
                    paths.add(logAttchFile.getFileUrl());
                }
                startActivity(new Intent(LogDetailActivity.this, PictureSetShowActivity.class).putExtra("picFromType", 0).putExtra("funcationType", 0).putExtra("paths", paths).putExtra("position", position));
            }
        });


        ll_file.setVisibility(logInfo.getAttachFile().size() == 0 ? View.GONE : View.VISIBLE);
        MyFileAdapter myFileAdapter = new MyFileAdapter(getApplicationContext(), logInfo.getAttachFile(), R.layout.item_file_log);
        listView_file.setAdapter(myFileAdapter);
        listView_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the same getAttachFile() list the adapter was built from, so
                // the tapped row and the opened file always match.
                LogAttchFile logAttchFile = logInfo.getAttachFile().get(position);
                CommonUtils.startFileOpearDetails(logAttchFile.getOssId(), "", logAttchFile.getFileName(), "", "");
            }
        });

        // getLocation() is dereferenced without a check, so the record must always carry a
        // location object; only its name decides visibility.
        ll_location.setVisibility(TextUtils.isEmpty(logInfo.getLocation().getLocationName()) ? View.GONE : View.VISIBLE);
        tv_location.setText(logInfo.getLocation().getLocationName());
        // The listener is set even while the row is hidden, which is harmless because a GONE view
        // receives no taps.
        ll_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LogDetailActivity.this, MapActivity.class).putExtra("Location", logInfo.getLocation()));
            }
        });

        // Visibility is keyed on the ids, while the text shows the names; the click handlers use
        // the ids to build the page URLs.
        ll_contract.setVisibility(TextUtils.isEmpty(logInfo.getContractId()) ? View.GONE : View.VISIBLE);
        ll_project.setVisibility(TextUtils.isEmpty(logInfo.getProjectId()) ? View.GONE : View.VISIBLE);
        tv_contract.setText(logInfo.getContractName());
        tv_project.setText(logInfo.getProjectName());


        // Recipients that the local DAO could not resolve do not appear in the list, and the row
        // hides when none remain.
        ll_sendMember.setVisibility(sendMembers.size() == 0 ? View.GONE : View.VISIBLE);
        recyclerView_sendMember.setLayoutManager(new FullyLinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        if (!decorationsAdded) {
            recyclerView_sendMember.addItemDecoration(new CommonLinearLayoutDecoration(getApplicationContext(), LinearLayoutManager.HORIZONTAL, CommonUtils.getColor(R.color.white), CommonUtils.dip2px(5f)));
            // Set only here, after both decorations have been added, so the picture block above
            // relies on this later assignment.
            decorationsAdded = true;
        }
        MyMemberAdapter myMemberAdapter = new MyMemberAdapter(getApplicationContext(), R.layout.item_member_grid_40, sendMembers);
        recyclerView_sendMember.setAdapter(myMemberAdapter);

        ll_sendGroup.setVisibility(TextUtils.isEmpty(groupName) ? View.GONE : View.VISIBLE);
        tv_sendGroup.setText(groupName);

        // The adapter is backed by logCommons, so inserting into that list and calling
        // notifyDataSetChanged is enough to show a new comment.
        myCommentAdapter = new MyCommentAdapter(getApplicationContext(), logCommons, R.layout.item_file_common);
        listView_comment.setAdapter(myCommentAdapter);

        // A single listener serves the menu icon, the contract and project rows and the send
        // button, and dispatches on view id.
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        titleView.setImg0OnClicklistener(myOnClickListener);
        ll_contract.setOnClickListener(myOnClickListener);
        ll_project.setOnClickListener(myOnClickListener);
        bt_send.setOnClickListener(myOnClickListener);

    }

    private class MyOnClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_contract_logDetailActivity:
                    // The contract page URL is the H5 base with the contract id appended as a
                    // query parameter, opened in the in-app web activity; the project case does
                    // the same.
                    startActivity(new Intent(LogDetailActivity.this, MyWebActivity.class).putExtra("url", HollyUrl.WEBSERVICEH5URL + "/contractDetail.html?contractId=" + logInfo.getContractId()));
                    break;

                case R.id.ll_project_logDetailActivity:
                    startActivity(new Intent(LogDetailActivity.this, MyWebActivity.class).putExtra("url", HollyUrl.WEBSERVICEH5URL + "/projectDetail.html?projectId=" + logInfo.getProjectId()));
                    break;

                case R.id.img0:
                    // The menu always contains the share option. Edit and delete are added only
                    // when at least one of four conditions holds: the manager check passes, the
                    // user is among the record's admins, delState is -1 and the user is the
                    // creator, or delState is 1, the user is the creator and the record is younger
                    // than delTime.
                    final ArrayList<String> munes = new ArrayList<>();
                    munes.add("分享");
                    // For the time-limited case, with delTime 3600000 a record created 1800000 ms
                    // ago passes, because 1800000 < 3600000; two hours after creation the same
                    // creator loses edit and delete.
                    if (CommonUtils.checkManager(1, mUserInfo.getRolelist()) || logInfo.getAdmins().contains(mUserInfo.getId())
                            ||  (logInfo.getDelState() == -1 && logInfo.getCreator().equals(mUserInfo.getId())) ||
                            (logInfo.getDelState() == 1 && new Date().getTime() - logInfo.getCreateTime() < logInfo.getDelTime() && logInfo.getCreator().equals(mUserInfo.getId())) )
                    {//判断是否有权限操作
                        munes.add("修改");
                        munes.add("删除");
                    }
                    new ListViewDialog.Builder(LogDetailActivity.this).
                            setTitle("功能").setDatas(munes).setOnItemClickListener(new ListViewDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Dispatch is by label text, so each case string must match the text
                            // added to munes exactly, or that choice silently does nothing.
                            switch (munes.get(position)) {
                                case "分享":
                                    // The share message carries type "log" and the log id, with a
                                    // caption built from the user's name and the current title,
                                    // and is handed to TransmitActivity for forwarding.
                                    ChatMessage chatMessage = SendMessageUtils.getInstance().newChatMessage(mUserInfo.getDisplayname() + "分享" + titleView.getTitle(), "", "log", "", "", logId, "", 0);
                                    startActivity(new Intent(LogDetailActivity.this, TransmitActivity.class).putExtra("transmitMessage", chatMessage));
                                    break;
                                case "修改":
                                    // The edit screen receives the model id and the whole loaded
                                    // record, so it starts from the data shown here without a new
                                    // request.
                                    startActivity(new Intent(LogDetailActivity.this, LogUpdateActivity.class).putExtra("logModelId", logInfo.getLogModelId()).putExtra("logInfo", logInfo));
                                    break;
                                case "删除":
                                    // Deletion runs only from the positive button of this
                                    // confirmation dialog; cancelling leaves everything unchanged.
                                    DialogUtils.showCustomTextViewDialog(LogDetailActivity.this,"提示", "是否删除该表单", false,"确定", "取消",
                                            new CommonInterface.PositiveListener() {
                                                @Override
                                                public void onPositive() {
                                                    showProgress("请稍后...");
                                                    // The manager flag is sent along, computed with the
                                                    // same check as the menu permission.
                                                    CommonHttpClient.getInstance().deleteLog(mUserInfo.getAccount(), mUserInfo.getId(), logId, CommonUtils.checkManager(1, mUserInfo.getRolelist()), new HttpResponseCallback<String>() {
                                                        @Override
                                                        public void onSuccess(int HandlerSuccess, String result) {
                                                            CommonUtils.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    dismissProgress();
                                                                    showToast("删除成功");
                                                                    // After a successful delete, a "log_delete"
                                                                    // broadcast carrying the id goes out before
                                                                    // finishing; this activity itself registers only for
                                                                    // "log_upload".
                                                                    sendBroadcast(new Intent("log_delete").putExtra("logId", logId));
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
                                                                    // On failure the screen stays open with the record
                                                                    // still shown, unlike a failed load, which finishes
                                                                    // the activity.
                                                                    showToast(error);
                                                                }
                                                            });
                                                        }
                                                    });

                                                }
                                            });
                                    break;
                            }
                        }
                    }).onCreate().show();
                    break;

                case R.id.bt_sendComment_logDetailActivity:
                    // The text is trimmed, so input made only of spaces counts as empty and gets
                    // the prompt toast instead of a request.
                    final String comment = et_comment.getText().toString().trim();
                    if (!TextUtils.isEmpty(comment)) {
                        showProgress("请稍后...");
                        CommonHttpClient.getInstance().sendLogComment(mUserInfo.getAccount(), mUserInfo.getId(), logId, comment, new HttpResponseCallback<String>() {
                            @Override
                            public void onSuccess(int HandlerSuccess, final String result) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success the screen does not reload from the server;
                                        // it builds a local comment with the current user, the
                                        // current time and this log id, attaching the Member so
                                        // the adapter can render it.
                                        LogCommon mLogCommon = new LogCommon();
                                        mLogCommon.setComment(comment);
                                        mLogCommon.setCreator(mUserInfo.getId());
                                        mLogCommon.setCreateTime(new Date().getTime());
                                        mLogCommon.setLogId(logId);
                                        mLogCommon.setMember(new MemberDao(getApplicationContext()).findMember(mUserInfo.getId()));
                                        // Inserting at index 0 puts the new comment at the top of
                                        // the comment list while the server's comments keep their
                                        // order below it.
                                        logCommons.add(0, mLogCommon);
                                        myCommentAdapter.notifyDataSetChanged();
                                        // The input is cleared only after success, so a failed
                                        // send leaves the typed text in place for another try.
                                        et_comment.setText("");
                                        // The toast shows the server's result string rather than a
                                        // fixed message.
                                        showToast(result);
                                        // Scrolls the whole screen to its bottom, where the
                                        // comment input and list sit, and only then dismisses the
                                        // progress dialog.
                                        mScrollView.fullScroll(View.FOCUS_DOWN);
                                        dismissProgress();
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

                    } else {
                        showToast("请输入评论");
                    }

                    break;
            }
        }
    }

    /**
     * Binds picture attachments as horizontal thumbnails, using a scaled image path with factor
     * 0.1 for each file URL; the shared layout's delete icon is always hidden on this screen.
     */
    private class MyPictureAdapter extends CommonRecycleViewAdapter<LogAttchFile> {

        public MyPictureAdapter(Context context, int layoutId, List<LogAttchFile> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public void convert(CommonRecycleViewHolder holder, LogAttchFile item, int position) {
            SimpleDraweeView picture = holder.getView(R.id.img_item_picture);
            ImageView img_delete = holder.getView(R.id.img_delete_item_picture);
            picture.setImageURI(Uri.parse(OSSUtils.getInstance(getApplicationContext()).setScalePicPath(item.getFileUrl(), 0.1)));
            img_delete.setVisibility(View.GONE);
        }
    }


    /**
     * Lists file attachments by name and formatted size; the item layout's delete icon is hidden,
     * and taps are handled by the list listener set in initView.
     */
    private class MyFileAdapter extends CommonAdapter<LogAttchFile> {

        public MyFileAdapter(Context context, List<LogAttchFile> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, LogAttchFile item) {
            TextView tv_name = commonViewHolder.getView(R.id.tv_fileName_item_file_log);
            TextView tv_size = commonViewHolder.getView(R.id.tv_fileSize_item_file_log);
            ImageView img_delete = commonViewHolder.getView(R.id.img_delete_item_file_log);
            tv_name.setText(item.getFileName());
            // getFileSize() is passed straight to the formatting helper, which turns the raw size
            // into display text.
            tv_size.setText(CommonUtils.FormetFileSize(item.getFileSize()));
            img_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Shows each resolved recipient with a compressed jpg avatar and display name, built the same
     * way as the creator avatar.
     */
    private class MyMemberAdapter extends CommonRecycleViewAdapter<Member> {

        public MyMemberAdapter(Context context, int layoutId, List<Member> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public void convert(CommonRecycleViewHolder holder, Member member, int position) {
            SimpleDraweeView member_picture = holder.getView(R.id.img_item_member_grid_40);
            TextView tv_name = holder.getView(R.id.tv_name_item_member_grid_40);

            OSSUtils ossUtils = OSSUtils.getInstance(getApplicationContext());
            member_picture.setImageURI(Uri.parse(ossUtils.changePicFormat(ossUtils.getCompressPictureUrl(1, member.getPicture()), "jpg")));
            tv_name.setText(member.getDisplayname());
        }
    }

    /**
     * Renders comments from logCommons; each item must already have its Member set, either in
     * initView or in the send-comment handler, because getMember() is dereferenced here.
     */
    private class MyCommentAdapter extends CommonAdapter<LogCommon> {

        public MyCommentAdapter(Context context, List<LogCommon> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, LogCommon item) {
            SimpleDraweeView member_picture = commonViewHolder.getView(R.id.img_item_file_common_picture);
            TextView tv_name = commonViewHolder.getView(R.id.tv_item_file_common_name);
            TextView tv_time = commonViewHolder.getView(R.id.tv_item_file_common_date);
            TextView tv_comment = commonViewHolder.getView(R.id.tv_item_file_common_content);

            Member member = item.getMember();
            OSSUtils ossUtils = OSSUtils.getInstance(getApplicationContext());
            member_picture.setImageURI(Uri.parse(ossUtils.changePicFormat(ossUtils.getCompressPictureUrl(1, member.getPicture()), "jpg")));
            tv_name.setText(member.getDisplayname());
            // Comment times go through formartData, while the header time uses an explicit date
            // pattern.
            tv_time.setText(CommonUtils.formartData(item.getCreateTime()));
            tv_comment.setText(item.getComment());
        }
    }

    /**
     * Shows the model's fixed fields, one row per entry with the field name above its filled-in
     * content.
     */
    private class MyEditContentAdapter extends CommonAdapter<LogEditableFields> {

        public MyEditContentAdapter(Context context, List<LogEditableFields> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, LogEditableFields item) {
            TextView tv_name = commonViewHolder.getView(R.id.tv_name_item_log_filed);
            TextView tv_desc = commonViewHolder.getView(R.id.tv_desc_log_filed);

            tv_name.setText(item.getInfoName());
            tv_desc.setText(item.getInfoContent());
        }
    }
}
