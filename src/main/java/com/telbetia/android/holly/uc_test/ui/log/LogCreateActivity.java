/*
 * Builds and submits one filled-in entry of a form template. onCreate reads the launch mode and
 * template id, init creates the shared lists and the location client, initView binds views and
 * listeners, and initData loads the template and adds one LogEditableFieldsView per field. Each
 * field view writes user input straight into the template's LogEditableFields objects, which the
 * confirm handler later validates and passes to submitLogsInfo. Pictures, attachments, cc members,
 * group, contract and project come back through onActivityResult; pictures and files are uploaded
 * through OSSUtils first, and only successful uploads join pAttchFiles or fAttchFiles. A single
 * location fix fills xmLocation for submission.
 */
package com.telbetia.android.holly.uc_test.ui.log;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.FileDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.resource.LogAttchFile;
import com.telbetia.android.holly.uc_test.resource.LogEditableFields;
import com.telbetia.android.holly.uc_test.resource.LogModel;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.OssXmFile;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.resource.XmLocation;
import com.telbetia.android.holly.uc_test.ui.FileHomeActivity;
import com.telbetia.android.holly.uc_test.ui.GroupActivity;
import com.telbetia.android.holly.uc_test.ui.MemberSelectCallbackActivity;
import com.telbetia.android.holly.uc_test.ui.PictureSelectActivity;
import com.telbetia.android.holly.uc_test.ui.PictureSetShowActivity;
import com.telbetia.android.holly.uc_test.ui.TransmitActivity;
import com.telbetia.android.holly.uc_test.ui.contract.ContracListActivity;
import com.telbetia.android.holly.uc_test.ui.project.ProjectSelectListActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.utils.SendMessageUtils;
import com.telbetia.android.holly.uc_test.view.MyAutoListView;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.popupwindow.BottomFunctionPopupwindow;
import com.telbetia.android.holly.uc_test.view.recycleview.LayoutManager.FullyLinearLayoutManager;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewAdapter;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewHolder;
import com.telbetia.android.holly.uc_test.view.recycleview.decoration.CommonLinearLayoutDecoration;
import com.telbetia.android.holly.uc_test.view.recycleview.interf.OnItemClickListener;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * (表单)创建日志
 */
public class LogCreateActivity extends UCBaseActivity {

    /**
     * Current user, read once in init; supplies account, id and display name for the template
     * query, sharing, member exclusion and submission.
     */
    private UserInfo mUserInfo;
    private TitleView titleView;
    private ScrollView mScrollView;
    private TextView tv_desc;//描述
    private LinearLayout ll_editable;//输入框集合
    private EditText et_remark;//备注
    private LinearLayout ll_picture_setting;//图片
    private LinearLayout ll_file_setting;//附件
    private LinearLayout ll_location;//定位
    /**
     * Horizontal thumbnail adapter bound to pAttchFiles, so adding to or removing from that list
     * and then notifying it refreshes the picture row.
     */
    private MyRecycleViewAdapter myRecycleViewAdapter;
    /**
     * Uploaded pictures that will be submitted; the click handler refuses more picks once it holds
     * 5, and only entries whose upload succeeded are added.
     */
    private List<LogAttchFile> pAttchFiles;
    /**
     * Attached files that will be submitted; capped at 5 the same way, and filled only after the
     * upload pass in uploadFAttachFile finishes.
     */
    private List<LogAttchFile> fAttchFiles;
    private MyListViewAdapter myListViewAdapter;
    private LinearLayout ll_contract, ll_project;
    private OSSUtils ossUtils;
    private TextView tv_contract, tv_project;//关联合同,项目
    private LinearLayout ll_sender_setting;//抄送人
    private TextView tv_group;//工作组.组织
    private MyMemberAdapter mySendAdapter;
    /**
     * Cc members shown by mySendAdapter; replaced as a whole by each member-selection result and
     * turned into an id list on submit.
     */
    private List<Member> members;
    /**
     * Countdown of pending uploads for the current batch; each success, failure or
     * already-uploaded entry decrements it, and reaching 0 publishes the batch.
     */
    private int uploadFileCount;
    private AMapLocationClient mLocationClient;
    /**
     * Stays null until a location fix succeeds; it is submitted as it stands, so a form sent
     * without locating carries no location.
     */
    private XmLocation xmLocation;//定位信息
    private TextView tv_location;//地理位置
    private String logModelId;//表单模板ID
    /**
     * Set only when the template query succeeds; the share and confirm handlers read it.
     */
    private LogModel logModel;//表单模板
    private TextView tv_prompty;//信息描述
    /**type:1,主页创建表单进入,type:2:他人转发过来的砍转发表单,跟工作组相关*/
    private int type;
    /**
     * Empty means no work group is linked; filled by the group picker, by the forwarded-form
     * intent, and cleared by tapping tv_group.
     */
    private String sessionId="";
    private String sessionType="";
    /**
     * Empty until a contract is picked; the confirm handler rejects submission while it is empty
     * and the template has getOpenContract() == 1.
     */
    private String contractId="";
    /**
     * Empty until a project is picked; checked on confirm the same way as contractId, against
     * getOpenProject() == 1.
     */
    private String projectId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_create);
        //1:表单列表进入创建,2:他人转发进入 ,接收类型
        type = getIntent().getIntExtra("type", 0);
        // Template id that initData queries and the share message carries.
        logModelId = getIntent().getStringExtra("logModelId");
        // Everything after layout inflation happens in init, which needs type and logModelId
        // already read.
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: each picked path is compressed, given a fresh object key and queued for
        // upload together with the other picks.
        if (requestCode == Constant.RequestCode.SELECT_PICTURES && resultCode == RESULT_OK && data != null) {
            //选择完图片付,进行上传OSS操作
            //进行图片上传
            ArrayList<String> selectImages = data.getStringArrayListExtra("selectImages");
            List<LogAttchFile> logAttchFiles = new ArrayList<>();
            for (String location : selectImages) {
                try {
                    File file = new File(location);
                    LogAttchFile attchFile = new LogAttchFile();
                    //图片,需要进行压缩
                    attchFile.setLocationPath(CommonUtils.compressPicture(location));
                    attchFile.setFileName(file.getName());
                    attchFile.setFileSize(file.length());
                    //log表单+UUId 随机名+文件后缀
                    attchFile.setOssId("log/" + UUID.randomUUID() + CommonUtils.getSuffixName(file.getName()));
                    // The public URL is derived from the key before the upload runs; the preview
                    // opened on tap uses it.
                    attchFile.setFileUrl(ossUtils.getFileOSSUrl(attchFile.getOssId()));
                    logAttchFiles.add(attchFile);
                } catch (XMException e) {
                    // A failure here drops only this one picture; the rest of the batch still goes
                    // to uploadPAttcahFile.
                    e.printStackTrace();
                }
            }
            uploadPAttcahFile(logAttchFiles);
        } else if (requestCode == Constant.RequestCode.PHOTO_PICTURE && resultCode == RESULT_OK) {
            //拍照完成,进行上传OSS操作
            //进行图片上传
            try {
                // The camera result carries no data, so the picture is read back from the fixed
                // path that was passed as EXTRA_OUTPUT when the camera was started.
                String photoPicturePath = CommonUtils.getPhotoPicturePath();
                String compressPicture = CommonUtils.compressPicture(photoPicturePath);
                List<LogAttchFile> logAttchFiles = new ArrayList<>();
                // Unlike the gallery branch, name and size are taken from the compressed file.
                File file = new File(compressPicture);
                LogAttchFile attchFile = new LogAttchFile();
                attchFile.setLocationPath(compressPicture);
                attchFile.setFileName(file.getName());
                attchFile.setFileSize(file.length());
                //log表单+UUId 随机名+文件后缀
                attchFile.setOssId("log/" + UUID.randomUUID() + CommonUtils.getSuffixName(file.getName()));
                attchFile.setFileUrl(ossUtils.getFileOSSUrl(attchFile.getOssId()));
                logAttchFiles.add(attchFile);
                uploadPAttcahFile(logAttchFiles);
            } catch (XMException e) {
                e.printStackTrace();
                // Any failure here cancels the whole photo and is shown to the user.
                showToast(e.getMessage());
            }
        } else if (requestCode == Constant.RequestCode.SELECT_FILES && resultCode == RESULT_OK && data != null) {
            //选择完文件付,进行上传OSS操作
            //文件选择完成,文件上传
            ArrayList<FileBean> fileBeen = (ArrayList<FileBean>) data.getSerializableExtra("files");
            List<LogAttchFile> logAttchFiles = new ArrayList<>();
            for (FileBean fileBean : fileBeen) {
                LogAttchFile attchFile = new LogAttchFile();
                //不是OSS文件,需要上传
                if (TextUtils.isEmpty(fileBean.getOssId())) {
                    //文件+uuid   随机名+文件后缀
                    attchFile.setOssId("log/" + UUID.randomUUID() + CommonUtils.getSuffixName(fileBean.getFileName()));
                    attchFile.setFileName(fileBean.getFileName());
                    attchFile.setLocationPath(fileBean.getLocationPath());
                    attchFile.setFileSize(fileBean.getFileSize());
                    attchFile.setFileUrl(ossUtils.getFileOSSUrl(attchFile.getOssId()));
                    //不是已上传的OSS文件
                    attchFile.setIsuploaded(false);
                } else {
                    attchFile.setOssId(fileBean.getOssId());
                    attchFile.setFileName(fileBean.getFileName());
                    attchFile.setLocationPath(fileBean.getLocationPath());
                    attchFile.setFileSize(fileBean.getFileSize());
                    attchFile.setFileUrl(fileBean.getAddress());
                    //已上传的OSS文件
                    attchFile.setIsuploaded(true);
                }
                logAttchFiles.add(attchFile);
            }
            //进行文件上传
            uploadFAttachFile(logAttchFiles);
        } else if (requestCode == Constant.RequestCode.SELECT_GROUP && resultCode == RESULT_OK && data != null) {
            //关联,工作组
            sessionId = data.getStringExtra("groupid");
            String groupName = data.getStringExtra("groupName");
            sessionType = data.getStringExtra("stype");
            tv_group.setText(groupName);
            tv_group.setVisibility(View.VISIBLE);
        } else if (requestCode == Constant.RequestCode.HTML_MULTI_SELECT_MEMBER && resultCode == RESULT_OK && data != null) {
            //抄送人
            ArrayList<String> selectMemberIds = data.getStringArrayListExtra("multiple_select");
            List<Member> tempMembers = new MemberDao(getApplicationContext()).findMembers(selectMemberIds);
            members.clear();
            members.addAll(tempMembers);
            mySendAdapter.notifyDataSetChanged();
        } else if (requestCode == Constant.RequestCode.SELECT_CONTRACT && resultCode == RESULT_OK && data != null) {
            //关联合同
            contractId = data.getStringExtra("contractId");
            String contractName = data.getStringExtra("contractName");
            tv_contract.setText(contractName);
        } else if (requestCode == Constant.RequestCode.SELECT_PROJECT && resultCode == RESULT_OK && data != null) {
            //关联项目
            projectId = data.getStringExtra("projectId");
            String contractName = data.getStringExtra("projectName");
            tv_project.setText(contractName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client created in init; nulling it keeps a second call from
        // touching a destroyed client.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    /**
     * The lists must exist before initView binds adapters to them, and initData runs last because
     * its callback fills the views bound here.
     */
    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        ossUtils = OSSUtils.getInstance(getApplicationContext());
        pAttchFiles = new ArrayList<>();
        fAttchFiles = new ArrayList<>();
        members = new ArrayList<>();

        // The location client only receives options and a listener here; locating starts when the
        // location row is tapped.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        mLocationClient.setLocationOption(CommonUtils.getAMapLocationClientOption());
        mLocationClient.setLocationListener(new MyAMapLocationListener());
        initView();
        initData();
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("表单");
        titleView.setTv_modify("邀请填写");
        titleView.setTv_ModifyDrawable(0, R.drawable.share);
        mScrollView = (ScrollView) findViewById(R.id.mScrollView_logCreateActivity);
        tv_desc = (TextView) findViewById(R.id.tv_desc_logCreateActivity);
        ll_editable = (LinearLayout) findViewById(R.id.ll_editable_logCreateActivity);
        et_remark = (EditText) findViewById(R.id.et_remark_logCreateActivity);
        ll_picture_setting = (LinearLayout) findViewById(R.id.ll_picture_setting_logCreateActivity);
        ll_file_setting = (LinearLayout) findViewById(R.id.ll_file_setting_logCreateActivity);
        LinearLayout ll_addPicture = (LinearLayout) findViewById(R.id.ll_picture_logCreateActivity);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleView_logCreateActivity);
        LinearLayout ll_addFile = (LinearLayout) findViewById(R.id.ll_file_logCreateActivity);
        MyAutoListView myAutoListView = (MyAutoListView) findViewById(R.id.mListView_logCreateActivity);
        ll_location = (LinearLayout) findViewById(R.id.ll_location_logCreateActivity);
        tv_location = (TextView) findViewById(R.id.tv_location_logCreateActivity);

        ll_contract = (LinearLayout) findViewById(R.id.ll_contract_logCreateActivity);
        ll_project = (LinearLayout) findViewById(R.id.ll_project_logCreateActivity);
        tv_contract = (TextView) findViewById(R.id.tv_contract_logCreateActivity);
        tv_project = (TextView) findViewById(R.id.tv_project_logCreateActivity);
        ll_sender_setting = (LinearLayout) findViewById(R.id.ll_sender_setting_logCreateActivity);
        tv_group = (TextView) findViewById(R.id.tv_group_logCreateActivity);
        ImageView img_addgroup = (ImageView) findViewById(R.id.img_add_group_logCreateActivity);//关联组
        ImageView img_addSender = (ImageView) findViewById(R.id.add_sender_logCreateActivity);
        RecyclerView mRecyclerView_sender = (RecyclerView) findViewById(R.id.mRecyclerView_sender_logCreateActivity);
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_addGroup_logCreateActivity);

        Button bt_comfirm = (Button) findViewById(R.id.bt_comfirm_logCreateActivity);
        tv_prompty = (TextView) findViewById(R.id.tv_collect_logCreateActivity);

        // Picture thumbnails scroll horizontally; nested scrolling is turned off so the row does
        // not fight the outer ScrollView.
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new CommonLinearLayoutDecoration(getApplicationContext(), 0, 10, CommonUtils.getColor(R.color.white)));
        myRecycleViewAdapter = new MyRecycleViewAdapter(getApplicationContext(), R.layout.item_picture_80, pAttchFiles);
        recyclerView.setAdapter(myRecycleViewAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        myListViewAdapter = new MyListViewAdapter(getApplicationContext(), fAttchFiles, R.layout.item_file_log);
        myAutoListView.setAdapter(myListViewAdapter);

        //抄送人
        mRecyclerView_sender.setLayoutManager(new FullyLinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView_sender.addItemDecoration(new CommonLinearLayoutDecoration(getApplicationContext(), 0, CommonUtils.dip2px(10), CommonUtils.getColor(R.color.transparent)));
        mySendAdapter = new MyMemberAdapter(getApplicationContext(), R.layout.item_member_grid_40, members);
        mRecyclerView_sender.setAdapter(mySendAdapter);

        // Tapping a thumbnail opens the viewer with every picture URL plus the tapped position, so
        // the viewer can page through the whole set.
        myRecycleViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArrayList<String> paths = new ArrayList<>();
                for (LogAttchFile logAttchFile : pAttchFiles) {
                    paths.add(logAttchFile.getFileUrl());
                }
                startActivity(new Intent(LogCreateActivity.this, PictureSetShowActivity.class).putExtra("picFromType", 0).putExtra("funcationType", 0).putExtra("paths", paths).putExtra("position", position));
            }
        });

        // Tapping a file opens its details by object key and name.
        myAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                LogAttchFile logAttchFile = fAttchFiles.get(position);
                CommonUtils.startFileOpearDetails(logAttchFile.getOssId(), "", logAttchFile.getFileName(), "", "");
            }
        });

        // Tapping a cc member removes it from the list right away.
        mySendAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mySendAdapter.delete(position);
            }
        });

        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        ll_addPicture.setOnClickListener(listener);
        ll_addFile.setOnClickListener(listener);
        ll_location.setOnClickListener(listener);
        ll_contract.setOnClickListener(listener);
        ll_project.setOnClickListener(listener);
        img_addSender.setOnClickListener(listener);
        tv_group.setOnClickListener(listener);
        img_addgroup.setOnClickListener(listener);
        bt_comfirm.setOnClickListener(listener);

        // Forwarded form: the work group comes fixed from the intent and the add-group button is
        // hidden. setClickable(false) comes after setOnClickListener above, because setting a
        // listener makes the view clickable again; in the other order the forwarded group could be
        // cleared by a tap.
        if (type==2){
            tv_group.setClickable(false);
            sessionType = getIntent().getStringExtra("sessionType");
            sessionId = getIntent().getStringExtra("sessionId");
            tv_group.setText(getIntent().getStringExtra("title"));
            tv_group.setVisibility(View.VISIBLE);
            img_addgroup.setVisibility(View.GONE);
        }
    }

    /**
     * Queries the template under a progress dialog; both callbacks switch to the UI thread before
     * touching views, while the admin member lookup runs first on the callback's own thread.
     */
    private void initData() {
        showProgress("请稍后...");
        CommonHttpClient.getInstance().queryLogModel(mUserInfo.getAccount(), logModelId, new HttpResponseCallback<LogModel>() {
            @Override
            public void onSuccess(int HandlerSuccess, final LogModel result) {

                // Resolves the template's admin ids to members for the "managed by" prompt.
                final List<Member> tempCollectMemebers = new MemberDao(getApplicationContext()).findMembers(result.getAdmins());
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        logModel = result;
                        titleView.setTitle(logModel.getLogName());
                        // The share button is shown only when the current user created the
                        // template.
                        titleView.showTv_Modify(mUserInfo.getId().equals(logModel.getCreateUser()));

                        // Picture, file, location and cc sections are hidden only when their flag
                        // is 0, while contract and project rows show only when their flag is
                        // exactly 1; the same ==1 test decides on submit whether a contract or
                        // project is required.
                        ll_picture_setting.setVisibility(logModel.getOpenImg() == 0 ? View.GONE : View.VISIBLE);
                        ll_file_setting.setVisibility(logModel.getOpenFile() == 0 ? View.GONE : View.VISIBLE);
                        ll_location.setVisibility(logModel.getOpenLocal() == 0 ? View.GONE : View.VISIBLE);

                        ll_contract.setVisibility(logModel.getOpenContract() == 1 ? View.VISIBLE : View.GONE);
                        ll_project.setVisibility(logModel.getOpenProject() == 1 ? View.VISIBLE : View.GONE);
                        ll_sender_setting.setVisibility(logModel.getOpenSender() == 0 ? View.GONE : View.VISIBLE);

                        // Each field view holds the same LogEditableFields object found in
                        // logModel.getInfoList(), so input typed into it is what the confirm
                        // handler reads back.
                        for (LogEditableFields logEditableFields : logModel.getInfoList()) {
                            LogEditableFieldsView editableFieldsView = new LogEditableFieldsView(getApplicationContext(), logEditableFields);
                            ll_editable.addView(editableFieldsView);
                        }

                        tv_desc.setText(URLDecoder.decode(logModel.getDesc()));
                        // The form body becomes visible only on success; the failure path keeps it
                        // hidden.
                        mScrollView.setVisibility(View.VISIBLE);
                        if (tempCollectMemebers.size() != 0) {
                            // Builds "本表单模板由" plus each admin name followed by "/", then drops the
                            // trailing slash; admins A and B give "本表单模板由A/B管理".
                            String collectPrompty = "本表单模板由";
                            for (Member member : tempCollectMemebers) {
                                collectPrompty = collectPrompty + member.getDisplayname() + "/";
                            }
                            tv_prompty.setText(collectPrompty.substring(0, collectPrompty.length() - 1) + "管理");
                        }

                        //撤回时限提示
                        if ((CommonUtils.checkManager(1, mUserInfo.getRolelist())|| logModel.getAdmins().contains(mUserInfo.getId())||logModel.getDelState()==1 ) && logModel.getDelTime()!=0) {
                            String trim = tv_prompty.getText().toString().trim();
                            if (!TextUtils.isEmpty(trim)) trim=trim+",";
                            // getDelTime() is in milliseconds and is divided down to whole hours;
                            // 7200000 shows 2, and 5400000 also shows 1 after integer division.
                            tv_prompty.setText(trim+"您提交本表单数据"+logModel.getDelTime()/(3600 * 1000)+"小时内可以撤回");
                        }
                        dismissProgress();
                        // When type is 1 and the template's positive time limit is greater than
                        // the MessageTime extra, a non-cancelable dialog closes the screen; with
                        // no extra the default 0 means any positive limit triggers it.
                        if (logModel.getTimeLimit()>0 && logModel.getTimeLimit()>getIntent().getLongExtra("MessageTime",0) && type==1){
                            DialogUtils.showCustomTextViewDialog(LogCreateActivity.this, "提示", "当前表单分享已失效", false, "知道了", new CommonInterface.PositiveListener() {
                                @Override
                                public void onPositive() {
                                    finish();
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onFailure(int HandlerFailure, final String error) {
                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the share button and the form body are hidden and the
                        // server's error text is shown.
                        titleView.showTv_Modify(false);
                        mScrollView.setVisibility(View.GONE);
                        showToast(error);
                        dismissProgress();
                    }
                });
            }
        });
    }

    /**
     * 事件监听
     */
    private class MyOnClickListener implements View.OnClickListener {

        /**
         * One listener handles the back button, the share button and every row and button of the
         * form, dispatching on view id.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_modify:
                    //分享表单
                    ChatMessage chatMessage = SendMessageUtils.getInstance().newChatMessage(mUserInfo.getDisplayname() + "分享了一个表单模板:" + logModel.getLogName(), "", "logShare", "", "", logModelId, "",0);
                    startActivity(new Intent(LogCreateActivity.this, TransmitActivity.class).putExtra("transmitMessage", chatMessage));
                    break;
                case R.id.ll_picture_logCreateActivity:
                    // At most 5 pictures; the gallery is then told to allow only the remaining
                    // slots, so with 2 already attached it allows 3.
                    if (pAttchFiles.size() >= 5) {
                        showToast("图片最多选择5张");
                        return;
                    }

                    //创建选择图片选择方式:拍照还是相册
                    List<String> tabNames = new ArrayList<>();
                    tabNames.add("相册");
                    tabNames.add("拍照");
                    BottomFunctionPopupwindow popupwindow = new BottomFunctionPopupwindow(LogCreateActivity.this, tabNames, new BottomFunctionPopupwindow.OnSelectFuctionItemListener() {
                        @Override
                        public void onSelectItem(int position) {
                            if (position == 0) {
                                //进入图片选择页面,最多只能选择(5-已选择)
                                startActivityForResult(new Intent(LogCreateActivity.this, PictureSelectActivity.class).putExtra("type", 1).putExtra("maxSelectCount", 5 - pAttchFiles.size()), Constant.RequestCode.SELECT_PICTURES);
                            } else if (position == 1) {
                                //拍照
                                try {
                                    Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The camera writes to the fixed path from
                                    // getPhotoPicturePath, which the PHOTO_PICTURE branch of
                                    // onActivityResult reads back.
                                    mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CommonUtils.getPhotoPicturePath())));
                                    startActivityForResult(mIntent, Constant.RequestCode.PHOTO_PICTURE);
                                } catch (XMException e) {
                                    showToast(e.getMessage());
                                }
                            }
                        }
                    });
                    popupwindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.ll_file_logCreateActivity:
                    if (fAttchFiles.size() >= 5) {
                        showToast("附件最多5个");
                        return;
                    }
                    // Same 5-file limit as pictures, passing the remaining count to the file
                    // picker.
                    startActivityForResult(new Intent(LogCreateActivity.this, FileHomeActivity.class).putExtra("maxSelectCount", 5 - fAttchFiles.size()),Constant.RequestCode.SELECT_FILES);
                    break;
                case R.id.ll_location_logCreateActivity:
                    tv_location.setText("定位中...");
                    // The row stays unclickable until the location listener reports, so repeated
                    // taps cannot start overlapping requests.
                    ll_location.setClickable(false);
                    mLocationClient.startLocation();
                    break;
                case R.id.ll_contract_logCreateActivity:
                    startActivityForResult(new Intent(LogCreateActivity.this, ContracListActivity.class), Constant.RequestCode.SELECT_CONTRACT);
                    break;
                case R.id.ll_project_logCreateActivity:
                    startActivityForResult(new Intent(LogCreateActivity.this, ProjectSelectListActivity.class), Constant.RequestCode.SELECT_PROJECT);
                    break;
                case R.id.add_sender_logCreateActivity:
                    // Current cc ids are passed as already selected and the current user's own id
                    // is excluded from selection.
                    ArrayList<String> existList = new ArrayList<>();
                    for (Member member : members) {
                        existList.add(member.get_id());
                    }
                    ArrayList<String> excludeMemberIds = new ArrayList<>();
                    excludeMemberIds.add(mUserInfo.getId());
                    startActivityForResult(new Intent(LogCreateActivity.this, MemberSelectCallbackActivity.class).putExtra("selectType", 1).putExtra("totalMemberIds", new ArrayList<>()).putExtra("excludeMemberIds", excludeMemberIds).putExtra("exitsMemberIds", existList), Constant.RequestCode.HTML_MULTI_SELECT_MEMBER);
                    break;
                case R.id.tv_group_logCreateActivity:
                    // Tapping the shown group name removes the group link; in the forwarded mode
                    // the view was made unclickable, so the intent's group stays.
                    sessionId="";
                    sessionType="";
                    tv_group.setVisibility(View.GONE);
                    break;
                case R.id.img_add_group_logCreateActivity:
                    startActivityForResult(new Intent(LogCreateActivity.this, GroupActivity.class).putExtra("function", 2), Constant.RequestCode.SELECT_GROUP);
                    break;
                case R.id.bt_comfirm_logCreateActivity:
                    // Validation order: every required field must have content, then a contract
                    // when the template requires one, then a project; the first failure shows a
                    // toast and stops.
                    ArrayList<LogEditableFields> infoList = logModel.getInfoList();
                    for (LogEditableFields logEditableFields : infoList) {
                        if (logEditableFields.isMustFill() && TextUtils.isEmpty(logEditableFields.getInfoContent())) {
                            showToast("请填写" + logEditableFields.getInfoName() + "信息");
                            return;
                        }
                    }
                    if (logModel.getOpenContract()==1 &&TextUtils.isEmpty(contractId)){
                        showToast("请关联合同");
                        return;
                    }
                    if (logModel.getOpenProject()==1 &&TextUtils.isEmpty(projectId)){
                        showToast("请关联项目");
                        return;
                    }
                    final ArrayList<String> memberIds = new ArrayList<>();
                    for (Member member : members) {
                        memberIds.add(member.get_id());
                    }

                    showProgress("请稍后...");
                    // Sends the ids, group, location, contract, project, both attachment lists,
                    // the edited field list and the trimmed remark in one request.
                    CommonHttpClient.getInstance().submitLogsInfo(mUserInfo.getAccount(),mUserInfo.getId(), logModel.get_id(), mUserInfo.getDisplayname(), logModel.getLogName(), sessionId,sessionType,memberIds, xmLocation,projectId,contractId, pAttchFiles, fAttchFiles, logModel.getInfoList(), et_remark.getText().toString().trim(), new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, String result) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    // On success a "log_create" broadcast goes out, then the
                                    // sent-forms list is opened and this screen closes.
                                    sendBroadcast(new Intent("log_create"));
                                    showToast("创建成功");
                                    startActivity(new Intent(LogCreateActivity.this,LogMySendActivity.class));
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
                                    // On failure only the progress dialog closes; all entered data
                                    // stays so the user can retry.
                                    showToast(error);
                                }
                            });
                        }
                    });
                    break;
            }
        }
    }

    /**
     * 图片表适配器
     */
    private class MyRecycleViewAdapter extends CommonRecycleViewAdapter<LogAttchFile> {

        /**
         * Renders pictures from pAttchFiles as thumbnails with a delete button.
         */
        public MyRecycleViewAdapter(Context context, int layoutId, List<LogAttchFile> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public void convert(CommonRecycleViewHolder holder, final LogAttchFile attchFile, int position) {
            SimpleDraweeView img_picture = (SimpleDraweeView) holder.getView(R.id.img_item_picture);
            ImageView img_delete = (ImageView) holder.getView(R.id.img_delete_item_picture);
            // The thumbnail is loaded from the object's URL scaled by 0.2 through OSSUtils, not
            // from the local file.
            img_picture.setImageURI(Uri.parse(ossUtils.setScalePicPath(ossUtils.getFileOSSUrl(attchFile.getOssId()), 0.2d)));

            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showCustomTextViewDialog(LogCreateActivity.this, "提示", "是否删除图片", false, "确定", new CommonInterface.PositiveListener() {
                        @Override
                        public void onPositive() {
                            // Removal is by object, not position, so a confirm after the list
                            // changed still deletes the right picture.
                            pAttchFiles.remove(attchFile);
                            myRecycleViewAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    /**
     * 文件适配器
     */
    private class MyListViewAdapter extends CommonAdapter<LogAttchFile> {
        /**
         * Lists fAttchFiles by name and formatted size, each with a delete button.
         */
        public MyListViewAdapter(Context context, List<LogAttchFile> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, final LogAttchFile item) {
            TextView tv_fileName = (TextView) commonViewHolder.getView(R.id.tv_fileName_item_file_log);
            TextView tv_fileSize = (TextView) commonViewHolder.getView(R.id.tv_fileSize_item_file_log);
            ImageView img_delete = (ImageView) commonViewHolder.getView(R.id.img_delete_item_file_log);

            tv_fileName.setText(item.getFileName());
            tv_fileSize.setText(CommonUtils.FormetFileSize(item.getFileSize()));

            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showCustomTextViewDialog(LogCreateActivity.this, "是否删除该文件", "", false, "删除", "取消", new CommonInterface.PositiveListener() {
                        @Override
                        public void onPositive() {
                            // Removes by object, like the picture adapter, and redraws the file
                            // list.
                            fAttchFiles.remove(item);
                            myListViewAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    /**
     * 抄送人,参与人适配器
     */
    private class MyMemberAdapter extends CommonRecycleViewAdapter<Member> {


        /**
         * Shows each cc member's avatar and display name.
         */
        public MyMemberAdapter(Context context, int layoutId, List<Member> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public void convert(CommonRecycleViewHolder holder, Member member, int position) {
            SimpleDraweeView img_pic = (SimpleDraweeView) holder.getView(R.id.img_item_member_grid_40);
            TextView tv_name = (TextView) holder.getView(R.id.tv_name_item_member_grid_40);
            // Avatar URL is compressed and converted to jpg through OSSUtils before loading.
            img_pic.setImageURI(Uri.parse(ossUtils.changePicFormat(ossUtils.getCompressPictureUrl(1, member.getPicture()), "jpg")));
            tv_name.setText(member.getDisplayname());
        }
    }


    /**
     * 定位监听
     */
    private class MyAMapLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            //定位完成
            if (aMapLocation != null) {
                // Error code 0 is success: coordinates and address go into a new XmLocation,
                // replacing any earlier fix, and the address is shown.
                if (aMapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    int locationType = aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    Log.i("Meet3", "locationType=" + locationType);
                    double longitude = aMapLocation.getLongitude();//获取经度
                    double latitude = aMapLocation.getLatitude();//获取纬度
                    tv_location.setText(aMapLocation.getAddress());

                    xmLocation = new XmLocation();
                    xmLocation.setLatitude(latitude);
                    xmLocation.setLongitude(longitude);
                    xmLocation.setLocationName(aMapLocation.getAddress());
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    if (aMapLocation.getErrorCode() == 12) {
                        DialogUtils.showCustomTextViewDialog(LogCreateActivity.this, "", "未设置定位权限,请设置!", false, "知道了");
                    } else if (aMapLocation.getErrorCode() == 13) {
                        showToast("检查网络连接");
                    }
                    tv_location.setText("啊哦~定位失败了,请重新定位");
                }
            } else {
                tv_location.setText("啊哦~定位失败了,请重新定位");
            }
            // Re-enabled on every path, so the user can tap again after either a fix or a failure.
            ll_location.setClickable(true);
        }
    }


    /**
     * 上传OSS操作
     * 先上OSS
     */
    private void uploadPAttcahFile(final List<LogAttchFile> logAttchFiles) {
        // Uploads a picture batch in parallel; survivors starts as a copy of the batch and each
        // failure removes its own entry, so when the count reaches 0 only the successful pictures
        // are appended. With 3 pictures and one failure, the count goes 3, 2, 1, 0 and 2 pictures
        // are added.
        showProgress("请稍后...");
        uploadFileCount = logAttchFiles.size();
        final List<LogAttchFile> uploadSuccessLogAttchFiles = new ArrayList<>();
        uploadSuccessLogAttchFiles.addAll(logAttchFiles);
        for (final LogAttchFile logAttchFile : logAttchFiles) {
            ossUtils.resumableProgressUpload(ossUtils.getObjectKey(logAttchFile.getOssId()), logAttchFile.getLocationPath(), new OSSUtils.OSSProgressResultCallBack() {
                @Override
                public void onProgress(long currentSize, long totalSize) {
                }

                @Override
                public void onSuccess() {
                    uploadFileCount--;
                    if (uploadFileCount == 0) {
                        // Upload callbacks may arrive off the UI thread, so the list and adapter
                        // are changed on the UI thread.
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                pAttchFiles.addAll(uploadSuccessLogAttchFiles);
                                myRecycleViewAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                }

                @Override
                public void onFailure() {
                    uploadFileCount--;
                    uploadSuccessLogAttchFiles.remove(logAttchFile);
                    if (uploadFileCount == 0) {
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                pAttchFiles.addAll(uploadSuccessLogAttchFiles);
                                myRecycleViewAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Same countdown as pictures, except entries flagged as already uploaded skip the upload and
     * just decrement the count.
     */
    private void uploadFAttachFile(final List<LogAttchFile> logAttchFiles) {
        showProgress("请稍后...");
        uploadFileCount = logAttchFiles.size();
        final List<LogAttchFile> uploadSuccessLogAttchFiles = new ArrayList<>();
        uploadSuccessLogAttchFiles.addAll(logAttchFiles);
        for (final LogAttchFile logAttchFile : logAttchFiles) {
            if (!logAttchFile.isuploaded()) {
                ossUtils.resumableProgressUpload(ossUtils.getObjectKey(logAttchFile.getOssId()), logAttchFile.getLocationPath(), new OSSUtils.OSSProgressResultCallBack() {
                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                    }

                    @Override
                    public void onSuccess() {
                        uploadFileCount--;

                        // Each successful upload is also recorded in the local file store under
                        // its object key and path.
                        new FileDao(getApplicationContext()).addOssFile(new OssXmFile(logAttchFile.getOssId(), "", "", logAttchFile.getLocationPath(), 0, logAttchFile.getFileSize(), 1, 0, 1, mUserInfo.getId()));
                        if (uploadFileCount == 0) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    fAttchFiles.addAll(uploadSuccessLogAttchFiles);
                                    myListViewAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure() {
                        uploadFileCount--;
                        uploadSuccessLogAttchFiles.remove(logAttchFile);
                        if (uploadFileCount == 0) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    fAttchFiles.addAll(uploadSuccessLogAttchFiles);
                                    myListViewAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            } else {//文件已经上传
                // This branch runs synchronously on the calling UI thread, so it touches the list
                // and adapter directly; if every entry was already uploaded, the batch is
                // published before the loop ends.
                uploadFileCount--;
                if (uploadFileCount == 0) {
                    dismissProgress();
                    fAttchFiles.addAll(uploadSuccessLogAttchFiles);
                    myListViewAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * One row per template field: its layout and input widget depend on getInfoType(), and every
     * way of entering a value writes it into the shared LogEditableFields object.
     */
    private class LogEditableFieldsView extends LinearLayout {

        private LogEditableFields logEditableFields;

        public LogEditableFieldsView(Context context, LogEditableFields logEditableFields) {
            super(context);
            this.logEditableFields = logEditableFields;
            initFieldsView();
        }

        private void initFieldsView() {
            // Inflating into this view makes it the root, which is why later lookups can use
            // either the inflated view or findViewById on this.
            View inflate = View.inflate(getApplicationContext(), R.layout.view_editablefields, this);
            TextView tv_name = (TextView) inflate.findViewById(R.id.tv_Name_view_editableFields);
            final EditText et_desc = (EditText) inflate.findViewById(R.id.et_desc_view_editableFields);
            final TextView tv_desc = (TextView) inflate.findViewById(R.id.tv_desc_view_editableFields);
            final ImageView img_arrow = (ImageView) inflate.findViewById(R.id.img_arrow_view_editableFields);
            final MyAutoListView myAutoListView = (MyAutoListView) findViewById(R.id.myAutoListView_editableFields);

            tv_name.setText(logEditableFields.getInfoName());
            // Required fields get a red label; the confirm handler rejects them while their
            // content is empty.
            if (logEditableFields.isMustFill()) {
                tv_name.setTextColor(CommonUtils.getColor(R.color.LightRed));
            } else {
                tv_name.setTextColor(CommonUtils.getColor(R.color.XXXDeepGrey));
            }
            final int infoType = logEditableFields.getInfoType();

            // Type 0 is free text and type 1 decimal number, both typed into et_desc; types 2 and
            // 3 show tv_desc with an arrow and open a picker on row tap; types 4 and 5 show the
            // inline option list.
            if (infoType == 0) {//输入文本
                et_desc.setHint(TextUtils.isEmpty(logEditableFields.getHint()) ? "请填写文本" : logEditableFields.getHint());
                img_arrow.setVisibility(View.GONE);
                et_desc.setVisibility(View.VISIBLE);
                tv_desc.setVisibility(View.GONE);
                myAutoListView.setVisibility(View.GONE);
            } else if (infoType == 1) {//填写数字
                et_desc.setHint(TextUtils.isEmpty(logEditableFields.getHint()) ? "请填写数字" : logEditableFields.getHint());
                img_arrow.setVisibility(View.GONE);
                et_desc.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                et_desc.setVisibility(View.VISIBLE);
                tv_desc.setVisibility(View.GONE);
                myAutoListView.setVisibility(View.GONE);
            } else if (infoType == 2) {//选择单项
                tv_desc.setHint(TextUtils.isEmpty(logEditableFields.getHint()) ? "请选择" : logEditableFields.getHint());
                img_arrow.setVisibility(View.VISIBLE);
                et_desc.setVisibility(View.GONE);
                tv_desc.setVisibility(View.VISIBLE);
                myAutoListView.setVisibility(View.GONE);
            } else if (infoType == 3) {//时间选择
                tv_desc.setHint(TextUtils.isEmpty(logEditableFields.getHint()) ? "请选择时间" : logEditableFields.getHint());
                img_arrow.setVisibility(View.VISIBLE);
                et_desc.setVisibility(View.GONE);
                tv_desc.setVisibility(View.VISIBLE);
                myAutoListView.setVisibility(View.GONE);
            } else if (infoType == 4) {//单项选择
                tv_desc.setVisibility(View.GONE);
                et_desc.setVisibility(View.GONE);
                img_arrow.setVisibility(View.GONE);
                myAutoListView.setVisibility(View.VISIBLE);
            } else if (infoType == 5) {//多项选择
                tv_desc.setVisibility(View.GONE);
                et_desc.setVisibility(View.GONE);
                img_arrow.setVisibility(View.GONE);
                myAutoListView.setVisibility(View.VISIBLE);
            }

            // Only typed text reaches the model through this watcher; picker and list selections
            // set the content themselves.
            et_desc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    logEditableFields.setInfoContent(editable.toString());
                }
            });
            // The option list adapter reads the same fields object, so notifying it after a change
            // redraws the selection marks.
            final MySelectAdapter mySelectAdapter = new MySelectAdapter(logEditableFields);
            myAutoListView.setAdapter(mySelectAdapter);

            myAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Single choice stores the tapped option, replacing any earlier choice.
                    if (infoType == 4) {//单选
                        String selectContent = logEditableFields.getDownPushDatas().get(position);
                        logEditableFields.setInfoContent(selectContent);
                        mySelectAdapter.notifyDataSetChanged();
                    } else if (infoType == 5) {//多选
                        String selectContent = logEditableFields.getDownPushDatas().get(position);
                        // Multi choice parses the stored content into a list, toggles the tapped
                        // option and writes the list back; if it holds A, tapping A removes it and
                        // tapping B adds B.
                        ArrayList<String> strings = CommonUtils.changeStringToList("[" + logEditableFields.getInfoContent() + "]");
                        if (strings.contains(selectContent)) {//选中的内容已经添加了,则删除
                            strings.remove(selectContent);
                        } else {
                            strings.add(selectContent);
                        }
                        logEditableFields.setInfoContent(CommonUtils.getStringForList(strings));
                        mySelectAdapter.notifyDataSetChanged();
                    }
                }
            });

            // Row taps only matter for types 2 and 3; other types ignore them.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (infoType == 2) {//选择单项
                        final OptionsPickerView.Builder builder = new OptionsPickerView.Builder(LogCreateActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // options1 indexes getDownPushDatas(); the chosen text is stored
                                // and also shown in tv_desc.
                                logEditableFields.setInfoContent(logEditableFields.getDownPushDatas().get(options1));
                                tv_desc.setText(logEditableFields.getDownPushDatas().get(options1));
                            }
                        }).setCyclic(false, false, false);

                        OptionsPickerView<String> optionsPickerView = new OptionsPickerView<>(builder);
                        optionsPickerView.setPicker(logEditableFields.getDownPushDatas());
                        optionsPickerView.show();
                    } else if (infoType == 3) {//时间选择
                        // Picker mode follows the field's date pattern: "yyyy-MM-dd" uses
                        // YEAR_MONTH_DAY, "HH:mm" uses MONTH_DAY_HOUR_MIN, anything else ALL.
                        String dataType = logEditableFields.getDateType();
                        TimePickerView.Type type = TimePickerView.Type.ALL;
                        if (dataType.equals("yyyy-MM-dd")) {//日期类型(年月日)
                            type = TimePickerView.Type.YEAR_MONTH_DAY;
                        } else if (dataType.equals("HH:mm")) {//时间类型
                            type = TimePickerView.Type.MONTH_DAY_HOUR_MIN;
                        }
                        TimePickerView pickerView = new TimePickerView.Builder(LogCreateActivity.this, new TimePickerView.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // The chosen date is formatted with the field's own pattern for
                                // both the stored value and the shown text; the picker starts at
                                // the current time.
                                logEditableFields.setInfoContent(CommonUtils.getDate(date, logEditableFields.getDateType()));
                                tv_desc.setText(CommonUtils.getDate(date, logEditableFields.getDateType()));
                            }
                        }).setType(type).setDate(CommonUtils.getCalendar(new Date())).isCyclic(false).build();
                        pickerView.show();
                    }

                }
            });
        }

        public LogEditableFields getLogEditableFields() {
            return logEditableFields;
        }
    }

    /**
     * 选项适配器
     */
    private class MySelectAdapter extends BaseAdapter {
        /**
         * Option rows for types 4 and 5, read from getDownPushDatas() of one field; selection
         * state is worked out again from the stored content each time a row is drawn.
         */
        private LogEditableFields fields;

        public MySelectAdapter(LogEditableFields fields) {
            this.fields = fields;
        }

        @Override
        public int getCount() {
            return fields.getDownPushDatas().size();
        }

        @Override
        public String getItem(int i) {
            return fields.getDownPushDatas().get(i);
        }

        @Override
        public long getItemId(int i) {
            // Options have no ids of their own, so the position serves as the id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Rows are recycled through CommonViewHolder with convertView, so each call must set
            // both text and selection mark.
            CommonViewHolder commonViewHolder = CommonViewHolder.getViewHolder(getApplicationContext(), convertView, viewGroup, R.layout.item_selecttype_logeditablefields);
            ImageView img_select = (ImageView) commonViewHolder.getView(R.id.img_selecttype_logeditablefields);
            TextView tv_desc = (TextView) commonViewHolder.getView(R.id.tv_selecttype_logeditablefields);
            String item = getItem(i);
            tv_desc.setText(item);
            // An item is marked selected when the stored content equals its text, or for
            // multi-select when the stored list holds it.
            boolean selected = fields.getInfoType() == 5
                    ? CommonUtils.changeStringToList("[" + fields.getInfoContent() + "]").contains(item)
                    : fields.getInfoContent().equals(item);
            // Both states set the mark explicitly, otherwise a recycled row would keep the
            // previous option's mark.
            if (selected) {
                img_select.setBackgroundResource(R.drawable.single_select);
            } else {
                img_select.setBackgroundResource(R.drawable.un_single_select);
            }
            return commonViewHolder.getConvertView();
        }
    }
}
