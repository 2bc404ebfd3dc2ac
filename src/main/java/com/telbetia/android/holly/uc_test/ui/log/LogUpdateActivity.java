/*
 * Lets the user edit a saved log entry that arrives in the launching intent, checked against a log
 * template loaded from the server by an id also passed in the intent. init creates the location
 * client, reads the entry, builds the views and then calls initData; only its success callback
 * fills logModel and the shared picture, file and member lists, and builds one editable row per
 * template field. Picking pictures, files, a contract or a project goes out through
 * startActivityForResult and comes back through onActivityResult, where new attachments are
 * uploaded to OSS before they join the lists the adapters show. The confirm button checks required
 * fields in logModel, sends everything through updateLogInfo, broadcasts "log_upload" and closes
 * the screen.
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
import com.telbetia.android.holly.uc_test.dao.DepartmentDao;
import com.telbetia.android.holly.uc_test.dao.FileDao;
import com.telbetia.android.holly.uc_test.dao.GroupDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.resource.LogAttchFile;
import com.telbetia.android.holly.uc_test.resource.LogEditableFields;
import com.telbetia.android.holly.uc_test.resource.LogInfo;
import com.telbetia.android.holly.uc_test.resource.LogModel;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.resource.OssXmFile;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.resource.XmLocation;
import com.telbetia.android.holly.uc_test.ui.FileHomeActivity;
import com.telbetia.android.holly.uc_test.ui.PictureSelectActivity;
import com.telbetia.android.holly.uc_test.ui.PictureSetShowActivity;
import com.telbetia.android.holly.uc_test.ui.contract.ContracListActivity;
import com.telbetia.android.holly.uc_test.ui.project.ProjectSelectListActivity;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.MyAutoListView;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.popupwindow.BottomFunctionPopupwindow;
import com.telbetia.android.holly.uc_test.view.recycleview.LayoutManager.FullyLinearLayoutManager;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewAdapter;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewHolder;
import com.telbetia.android.holly.uc_test.view.recycleview.decoration.CommonLinearLayoutDecoration;
import com.telbetia.android.holly.uc_test.view.recycleview.interf.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 修改日志
 */

public class LogUpdateActivity extends UCBaseActivity {

    private TitleView titleView;
    private LinearLayout ll_editable;
    private EditText et_remark;
    private LinearLayout ll_picture_setting;
    private LinearLayout ll_file_setting;
    private LinearLayout ll_addMember;
    private LinearLayout ll_addGroup;
    private LinearLayout ll_location;
    private LinearLayout ll_contract;
    private LinearLayout ll_project;
    private LinearLayout ll_sender_setting;
    private TextView tv_location;
    private TextView tv_contract;
    private TextView tv_project;
    private TextView tv_prompty;
    private TextView tv_group;
    /**
     * Adapter for the horizontal picture strip. It is built over the same list object as
     * pAttchFiles, so adding to or removing from that list and then calling notifyDataSetChanged
     * is enough to refresh it.
     */
    private MyRecycleViewAdapter myRecycleViewAdapter;
    private MyListViewAdapter myListViewAdapter;
    private MyMemberAdapter mySendAdapter;
    private OSSUtils ossUtils;

    /**
     * Recipients shown in the sender strip, filled once from logInfo.getSendWhos() in initData.
     * The update request sends logInfo.getSendWhos(), not this list.
     */
    private List<Member> members;
    /**
     * Image attachments: existing ones from logInfo plus newly uploaded ones. They are read by the
     * picture adapter, the five-picture limit check, the picture viewer and the update request.
     */
    private List<LogAttchFile> pAttchFiles;
    /**
     * File attachments, kept the same way as pAttchFiles and limited to five entries by the click
     * handler.
     */
    private List<LogAttchFile> fAttchFiles;

    /**
     * Starts as the location stored in logInfo and is replaced by a new XmLocation after each
     * successful fix. The update request sends whatever this holds at that moment.
     */
    private XmLocation xmLocation;
    /**
     * Stays null until queryLogModel succeeds. Its field list is edited in place by the
     * LogEditableFieldsView rows and is the list submitted on confirm.
     */
    private LogModel logModel;
    private LogInfo logInfo;//由上一个页面传递过来
    private UserInfo mUserInfo;

    /**
     * Created and configured in init, started only when the location row is tapped, and released
     * in onDestroy.
     */
    private AMapLocationClient mLocationClient; //定位管理类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before init, because initView looks every view up with
        // findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_update);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by request code, and every branch needs RESULT_OK. The camera branch
        // does not check data, because the camera writes its image to the file path it was given
        // rather than returning it in the intent.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.RequestCode.SELECT_PICTURES && resultCode == RESULT_OK && data != null) {
            // Absolute paths chosen in PictureSelectActivity.
            ArrayList<String> selectImages = data.getStringArrayListExtra("selectImages");
            List<LogAttchFile> logAttchFiles = new ArrayList<>();
            // Each picture is compressed and the compressed copy's path is the one uploaded. File
            // name and size are still read from the original file.
            for (String filePath : selectImages) {
                try {
                    File file = new File(filePath);
                    LogAttchFile attchFile = new LogAttchFile();
                    String newFilePath = CommonUtils.compressPicture(filePath);
                    attchFile.setLocationPath(newFilePath);
                    attchFile.setFileName(file.getName());
                    attchFile.setFileSize(file.length());
                    // A new OSS key is built from "log/", a random UUID and the suffix that
                    // getSuffixName returns for the name. Two picks of the same image therefore
                    // become two separate objects.
                    attchFile.setOssId("log/" + UUID.randomUUID() + CommonUtils.getSuffixName(file.getName()));
                    // The public URL is derived from the key before any upload has happened. The
                    // thumbnail and the viewer rely on it once the upload completes.
                    attchFile.setFileUrl(ossUtils.getFileOSSUrl(attchFile.getOssId()));
                    logAttchFiles.add(attchFile);
                } catch (XMException e) {
                    // A path that throws is only logged and left out of the batch; the other paths
                    // are still uploaded.
                    e.printStackTrace();
                }
            }
            // The batch joins pAttchFiles only inside the upload callbacks, after every upload has
            // finished.
            uploadPAttcahFile(logAttchFiles);
        } else if (requestCode == Constant.RequestCode.PHOTO_PICTURE && resultCode == RESULT_OK) {
            //拍照后获得
            try {
                // Reads the same path that CommonUtils.getPhotoPicturePath() supplied as
                // EXTRA_OUTPUT when the camera was launched, which is where the photo was written.
                String filePath = CommonUtils.getPhotoPicturePath();
                String newFilePath = CommonUtils.compressPicture(filePath);
                List<LogAttchFile> logAttchFiles = new ArrayList<>();
                // Unlike the album branch, name and size here come from the compressed file.
                File file = new File(newFilePath);
                LogAttchFile attchFile = new LogAttchFile();
                attchFile.setLocationPath(newFilePath);
                attchFile.setFileName(file.getName());
                attchFile.setFileSize(file.length());
                attchFile.setOssId("log/" + UUID.randomUUID() + CommonUtils.getSuffixName(file.getName()));
                attchFile.setFileUrl(ossUtils.getFileOSSUrl(attchFile.getOssId()));
                logAttchFiles.add(attchFile);
                uploadPAttcahFile(logAttchFiles);
            } catch (XMException e) {
                e.printStackTrace();
                // On XMException the user sees the message and nothing is uploaded.
                showToast(e.getMessage());
            }
        } else if (requestCode == Constant.RequestCode.SELECT_FILES && resultCode == RESULT_OK && data != null) {
            // Files chosen in FileHomeActivity; some may already be on OSS.
            ArrayList<FileBean> fileBeen = (ArrayList<FileBean>) data.getSerializableExtra("files");
            List<LogAttchFile> logAttchFiles = new ArrayList<>();
            for (FileBean fileBean : fileBeen) {
                LogAttchFile attchFile = new LogAttchFile();
                // An empty ossId marks a local-only file. It gets a new "log/" key and isuploaded
                // false, so uploadFAttachFile uploads it. A file that already has a key keeps that
                // key and its address and is marked uploaded, so it is added without another
                // upload.
                if (TextUtils.isEmpty(fileBean.getOssId())) {
                    attchFile.setOssId("log/" + UUID.randomUUID() + CommonUtils.getSuffixName(fileBean.getFileName()));
                    attchFile.setFileName(fileBean.getFileName());
                    attchFile.setLocationPath(fileBean.getLocationPath());
                    attchFile.setFileSize(fileBean.getFileSize());
                    attchFile.setFileUrl(ossUtils.getFileOSSUrl(attchFile.getOssId()));
                    attchFile.setIsuploaded(false);
                } else {
                    attchFile.setOssId(fileBean.getOssId());
                    attchFile.setFileName(fileBean.getFileName());
                    attchFile.setLocationPath(fileBean.getLocationPath());
                    attchFile.setFileSize(fileBean.getFileSize());
                    attchFile.setFileUrl(fileBean.getAddress());
                    attchFile.setIsuploaded(true);
                }
                logAttchFiles.add(attchFile);
            }
            uploadFAttachFile(logAttchFiles);
        } else if (requestCode == Constant.RequestCode.SELECT_CONTRACT && resultCode == RESULT_OK && data != null) {
            // The chosen contract is stored on logInfo, which the update request reads, and also
            // shown in the row.
            String contractId = data.getStringExtra("contractId");
            String contractName = data.getStringExtra("contractName");
            logInfo.setContractId(contractId);
            logInfo.setContractName(contractName);
            tv_contract.setText(contractName);
        } else if (requestCode == Constant.RequestCode.SELECT_PROJECT && resultCode == RESULT_OK && data != null) {
            // Same pattern as the contract branch, for the related project.
            String projectId = data.getStringExtra("projectId");
            String projectName = data.getStringExtra("projectName");
            logInfo.setProjectId(projectId);
            logInfo.setProjectName(projectName);
            tv_project.setText(projectName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁定位客户端,同时销毁本地定位服务。
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // The lists must exist before initView, because the adapters are built over these exact
        // list objects. The user info and ossUtils are needed by the callbacks that follow.
        mUserInfo = UCApplication.getUserInfo();
        ossUtils = OSSUtils.getInstance(getApplicationContext());
        members = new ArrayList<>();
        pAttchFiles = new ArrayList<>();
        fAttchFiles = new ArrayList<>();
        // 声明AMapLocationClient类对象
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位参数
        mLocationClient.setLocationOption(CommonUtils.getAMapLocationClientOption());
        // 设置定位回调监听
        mLocationClient.setLocationListener(new MyAMapLocationListener());
        // The entry being edited. initData dereferences it and its lists without null checks, so
        // the caller must pass it.
        logInfo = (LogInfo) getIntent().getSerializableExtra("logInfo");
        initView();
        initData();
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.titleView);
        // Placeholder title, replaced by the template name once initData succeeds.
        titleView.setTitle("表单");
        //日志格式布局
        ll_editable = (LinearLayout) findViewById(R.id.ll_editable_logUpdateActivity);
        //备注布局
        et_remark = (EditText) findViewById(R.id.et_remark_logUpdateActivity);
        //图片设置布局
        ll_picture_setting = (LinearLayout) findViewById(R.id.ll_picture_setting_logUpdateActivity);
        ll_file_setting = (LinearLayout) findViewById(R.id.ll_file_setting_logUpdateActivity);
        //添加群组布局
        ll_addMember = (LinearLayout) findViewById(R.id.ll_addMember_logUpdateActivity);
        ll_addGroup = (LinearLayout) findViewById(R.id.ll_addGroup_logUpdateActivity);
        //图片布局
        LinearLayout ll_addPicture = (LinearLayout) findViewById(R.id.ll_picture_logUpdateActivity);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleView_logUpdateActivity);
        //附件布局
        LinearLayout ll_addFile = (LinearLayout) findViewById(R.id.ll_file_logUpdateActivity);
        MyAutoListView myAutoListView = (MyAutoListView) findViewById(R.id.mListView_logUpdateActivity);
        //定位布局
        ll_location = (LinearLayout) findViewById(R.id.ll_location_logUpdateActivity);
        tv_location = (TextView) findViewById(R.id.tv_location_logUpdateActivity);
        //合同布局
        ll_contract = (LinearLayout) findViewById(R.id.ll_contract_logUpdateActivity);
        ll_project = (LinearLayout) findViewById(R.id.ll_project_logUpdateActivity);
        tv_contract = (TextView) findViewById(R.id.tv_contract_logUpdateActivity);
        tv_project = (TextView) findViewById(R.id.tv_project_logUpdateActivity);
        //发送布局
        ll_sender_setting = (LinearLayout) findViewById(R.id.ll_sender_setting_logUpdateActivity);
        //显示群组
        tv_group = (TextView) findViewById(R.id.tv_group_logUpdateActivity);
        RecyclerView mRecyclerView_sender = (RecyclerView) findViewById(R.id.mRecyclerView_sender_logUpdateActivity);
        //确定
        Button bt_comfirm = (Button) findViewById(R.id.bt_comfirm_logUpdateActivity);
        //提示
        tv_prompty = (TextView) findViewById(R.id.tv_collect_logUpdateActivity);
        // The picture strip is horizontal and its spacing value of 10 is passed unchanged, while
        // the sender strip below converts 10 dp to pixels with dip2px.
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new CommonLinearLayoutDecoration(getApplicationContext(), LinearLayoutManager.HORIZONTAL, 10, CommonUtils.getColor(R.color.white)));
        myRecycleViewAdapter = new MyRecycleViewAdapter(getApplicationContext(), R.layout.item_picture_80, pAttchFiles);
        recyclerView.setAdapter(myRecycleViewAdapter);
        //附件
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(),fAttchFiles,R.layout.item_file_log);
        myAutoListView.setAdapter(myListViewAdapter);
        //发送群组布局
        mRecyclerView_sender.setLayoutManager(new FullyLinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView_sender.addItemDecoration(new CommonLinearLayoutDecoration(getApplicationContext(), LinearLayoutManager.HORIZONTAL, CommonUtils.dip2px(10), CommonUtils.getColor(R.color.transparent)));
        mySendAdapter = new MyMemberAdapter(getApplicationContext(), R.layout.item_member_grid_40, members);
        mRecyclerView_sender.setAdapter(mySendAdapter);
        // Tapping a thumbnail opens the viewer with every picture URL in pAttchFiles order. The
        // tapped position therefore indexes the same item in paths.
        myRecycleViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArrayList<String> paths = new ArrayList<>();
                for (LogAttchFile attchFile : pAttchFiles) {
                    paths.add(attchFile.getFileUrl());
                }
                startActivity(new Intent(LogUpdateActivity.this, PictureSetShowActivity.class)
                        .putExtra("picFromType", 0)
                        .putExtra("funcationType", 0)
                        .putExtra("paths", paths)
                        .putExtra("position", position));
            }
        });
        myAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes fAttchFiles directly, because the list adapter is
                // backed by that list.
                LogAttchFile logAttchFile = fAttchFiles.get(position);
                CommonUtils.startFileOpearDetails(logAttchFile.getOssId(),"",logAttchFile.getFileName(),"","");
            }
        });
        //监听
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        ll_addPicture.setOnClickListener(listener);
        ll_addFile.setOnClickListener(listener);
        ll_location.setOnClickListener(listener);
        ll_contract.setOnClickListener(listener);
        ll_project.setOnClickListener(listener);
        bt_comfirm.setOnClickListener(listener);
    }

    private void initData() {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        showProgress("请稍后...");
        CommonHttpClient.getInstance().queryLogModel(mUserInfo.getAccount(), getIntent().getStringExtra("logModelId"),
                new HttpResponseCallback<LogModel>() {
                    @Override
                    public void onSuccess(int HandlerSuccess, LogModel result) {
                        // A final copy, so the Runnable below can read the result.
                        final LogModel result_ = result;
                        //关联表单收集人
                        List<Member> tempCollectMemebers = new MemberDao(getApplicationContext()).findMembers(result.getAdmins());
                        // All view and shared-list changes happen inside this Runnable, on the UI
                        // thread.
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                logModel = result_;
                                xmLocation = logInfo.getLocation();
                                pAttchFiles.addAll(logInfo.getAttachImg());
                                fAttchFiles.addAll(logInfo.getAttachFile());
                                //备注
                                et_remark.setText(logInfo.getRemark());
                                // Moves the cursor to the end of the restored remark.
                                et_remark.setSelection(logInfo.getRemark().length());
                                //可编辑布局
                                for (int i = 0; i < logModel.getInfoList().size(); i++) {
                                    logModel.getInfoList().get(i).setInfoContent(logInfo.getInfoList().get(i).getInfoContent());
                                }
                                //发送人
                                members.addAll(new MemberDao(getApplicationContext()).findMembers(logInfo.getSendWhos()));
                                //关联合同
                                tv_contract.setText(logInfo.getContractName());
                                //关联项目
                                tv_project.setText(logInfo.getProjectName());
                                //发送群组布局
                                if ("Group".equals(logInfo.getSessionType())) {
                                    tv_group.setText(new GroupDao(getApplicationContext()).findGroup(logInfo.getSessionId()).getTitle());
                                    tv_group.setVisibility(View.VISIBLE);
                                } else if ("Department".equals(logInfo.getSessionType())) {
                                    tv_group.setText(new DepartmentDao(getApplicationContext()).findDepartment(logInfo.getSessionId()).getName());
                                    tv_group.setVisibility(View.VISIBLE);
                                } else if ("Staff".equals(logInfo.getSessionType())) {
                                    tv_group.setText("全体员工群");
                                    tv_group.setVisibility(View.VISIBLE);
                                }
                                //定位位置
                                tv_location.setText(xmLocation.getLocationName());
                                titleView.setTitle(logModel.getLogName());
                                //图片设置
                                ll_picture_setting.setVisibility(logModel.getOpenImg() == 0 ? View.GONE : View.VISIBLE);
                                //附件
                                ll_file_setting.setVisibility(logModel.getOpenFile() == 0 ? View.GONE : View.VISIBLE);
                                //定位设置
                                ll_location.setVisibility(logModel.getOpenLocal() == 0 ? View.GONE : View.VISIBLE);
                                //合同设置
                                ll_contract.setVisibility(logModel.getOpenContract() == 1 ? View.VISIBLE : View.GONE);
                                //项目设置
                                ll_project.setVisibility(logModel.getOpenProject() == 1 ? View.VISIBLE : View.GONE);
                                //隐藏发送布局
                                ll_sender_setting.setVisibility(logModel.getOpenSender() == 0 ? View.GONE : View.VISIBLE);
                                //添加群组布局
                                ll_addGroup.setVisibility(TextUtils.isEmpty(logInfo.getSessionId()) ? View.GONE : View.VISIBLE);
                                ll_addMember.setVisibility(logInfo.getSendWhos().size() == 0 ? View.GONE : View.VISIBLE);
                                //日志格式
                                for (LogEditableFields logEditableFields : logModel.getInfoList()) {
                                    LogEditableFieldsView logEditableFieldsView = new LogEditableFieldsView(getApplicationContext(), logEditableFields);
                                    ll_editable.addView(logEditableFieldsView);
                                }
                                //日志收集人显示
                                if (tempCollectMemebers.size() != 0) {
                                    String collectPrompty = "本表单模板由";
                                    for (Member member : tempCollectMemebers) {
                                        collectPrompty += (member.getDisplayname() + "/");
                                    }
                                    collectPrompty = collectPrompty.substring(0, collectPrompty.length() - 1);
                                    tv_prompty.setText(collectPrompty + "管理");
                                }
                                // The shared lists were filled above, so every adapter is told to
                                // redraw.
                                myListViewAdapter.notifyDataSetChanged();
                                myRecycleViewAdapter.notifyDataSetChanged();
                                mySendAdapter.notifyDataSetChanged();
                                dismissProgress();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int HandlerFailure, String error) {
                        // Without a template there is nothing to edit, so a failure shows the
                        // error and closes the screen.
                        CommonUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(error);
                                dismissProgress();
                                finish();
                            }
                        });
                    }
                });
    }


    /**
     * Handles every control in one switch keyed by view id.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.ll_picture_logUpdateActivity:
                    // At most five pictures in total. The remaining room is passed as
                    // maxSelectCount, for example 2 when 3 pictures are already attached.
                    if (pAttchFiles.size() >= 5) {
                        showToast("图片最多选择5张");
                        return;
                    }
                    List<String> tabNames = new ArrayList<>();
                    tabNames.add("相册");
                    tabNames.add("拍照");
                    BottomFunctionPopupwindow popupwindow = new BottomFunctionPopupwindow(LogUpdateActivity.this, tabNames, new BottomFunctionPopupwindow.OnSelectFuctionItemListener() {
                        @Override
                        public void onSelectItem(int position) {
                            // Popup position 0 is the album ("相册") and position 1 is the camera
                            // ("拍照"), matching the order of tabNames.
                            if (position == 0) {
                                startActivityForResult(new Intent(LogUpdateActivity.this, PictureSelectActivity.class)
                                        .putExtra("type", 1)
                                        .putExtra("maxSelectCount", 5 - pAttchFiles.size()), Constant.RequestCode.SELECT_PICTURES);
                            } else if (position == 1) {
                                try {
                                    Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The camera writes its image to this file, which
                                    // onActivityResult reads back under PHOTO_PICTURE.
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
                case R.id.ll_file_logUpdateActivity:
                    // At most five attachments; the remaining room is passed to the file picker.
                    if (fAttchFiles.size() >= 5) {
                        showToast("附件最多5个");
                        return;
                    }
                    startActivityForResult(new Intent(LogUpdateActivity.this, FileHomeActivity.class).putExtra(
                            "maxSelectCount", 5 - fAttchFiles.size()), Constant.RequestCode.SELECT_FILES);
                    break;
                case R.id.ll_location_logUpdateActivity://定位
                    // The row is made unclickable until the location listener re-enables it, so
                    // only one request at a time starts from this row.
                    tv_location.setText("定位中...");
                    ll_location.setClickable(false);
                    mLocationClient.startLocation();
                    break;
                case R.id.ll_contract_logUpdateActivity://合同
                    startActivityForResult(new Intent(LogUpdateActivity.this, ContracListActivity.class), Constant.RequestCode.SELECT_CONTRACT);
                    break;
                case R.id.ll_project_logUpdateActivity://关联项目
                    startActivityForResult(new Intent(LogUpdateActivity.this, ProjectSelectListActivity.class), Constant.RequestCode.SELECT_PROJECT);
                    break;
                case R.id.bt_comfirm_logUpdateActivity://确定
                    //判断表单是否有必填项没有填写
                    ArrayList<LogEditableFields> infoList = logModel.getInfoList();
                    for (LogEditableFields logEditableFields : infoList) {
                        if (logEditableFields.isMustFill() && TextUtils.isEmpty(logEditableFields.getInfoContent())) {
                            LogUpdateActivity.this.showToast("请填写" + logEditableFields.getInfoName() + "信息");
                            return;
                        }
                    }
                    //发送日志
                    LogUpdateActivity.this.showProgress("请稍后...");
                    // Sends the template field list (holding the edited answers), the recipients,
                    // session, project and contract stored on logInfo, the trimmed remark, both
                    // attachment lists and the current xmLocation.
                    CommonHttpClient.getInstance().updateLogInfo(mUserInfo.getAccount(), mUserInfo.getId(), mUserInfo.getDisplayname(), logModel.getLogName(),
                            logInfo.get_id(), xmLocation, logInfo.getProjectId(), logInfo.getContractId(), logModel.getInfoList(), logInfo.getSendWhos(),
                            logInfo.getSessionType(), logInfo.getSessionId(), et_remark.getText().toString().trim(), fAttchFiles, pAttchFiles,
                            new HttpResponseCallback<String>() {
                                @Override
                                public void onSuccess(int HandlerSuccess, String result) {
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUpdateActivity.this.dismissProgress();
                                            // Sends a "log_upload" broadcast before closing, so
                                            // any registered receiver hears that the entry
                                            // changed.
                                            sendBroadcast(new Intent("log_upload"));
                                            showToast("修改成功");
                                            finish();
                                        }
                                    });

                                }

                                @Override
                                public void onFailure(int HandlerFailure, String error) {
                                    // On failure the screen stays open, so the user can submit
                                    // again.
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUpdateActivity.this.dismissProgress();
                                            showToast(error);
                                        }
                                    });
                                }
                            });
                    break;
            }
        }
    }

    //发送消息适配器
    private class MyMemberAdapter extends CommonRecycleViewAdapter<Member> {
        public MyMemberAdapter(Context context, int layoutId, List<Member> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public void convert(CommonRecycleViewHolder holder, Member member, int position) {
            SimpleDraweeView img_pic = holder.getView(R.id.img_item_member_grid_40);
            TextView tv_name = holder.getView(R.id.tv_name_item_member_grid_40);
            // The avatar URL is the member picture's compressed URL at level 1, converted to jpg
            // format.
            img_pic.setImageURI(Uri.parse(ossUtils.changePicFormat(ossUtils.getCompressPictureUrl(1, member.getPicture()), "jpg")));
            tv_name.setText(member.getDisplayname());
        }

    }

    //图片布局适配器
    private class MyRecycleViewAdapter extends CommonRecycleViewAdapter<LogAttchFile> {
        public MyRecycleViewAdapter(Context context, int layoutId, List<LogAttchFile> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public void convert(CommonRecycleViewHolder holder, final LogAttchFile attchFile, int position) {
            SimpleDraweeView img_picture = holder.getView(R.id.img_item_picture);
            ImageView img_delete = holder.getView(R.id.img_delete_item_picture);
            // The thumbnail is loaded from the OSS URL of the key, scaled by 0.2, not from the
            // local file. This is why pictures join pAttchFiles only after their upload.
            img_picture.setImageURI(Uri.parse(ossUtils.setScalePicPath(ossUtils.getFileOSSUrl(attchFile.getOssId()), 0.2)));
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showCustomTextViewDialog(LogUpdateActivity.this, "提示", "是否删除图片", false, "确定", new CommonInterface.PositiveListener() {
                        @Override
                        public void onPositive() {
                            // Removes the picture only from the local list; the server learns of
                            // it when the form is confirmed.
                            pAttchFiles.remove(attchFile);
                            myRecycleViewAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    //附件布局适配器
    private class MyListViewAdapter extends CommonAdapter<LogAttchFile>{
        public MyListViewAdapter(Context context, List<LogAttchFile> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, final LogAttchFile item) {
            TextView tv_fileName = commonViewHolder.getView(R.id.tv_fileName_item_file_log);
            TextView tv_fileSize = commonViewHolder.getView(R.id.tv_fileSize_item_file_log);
            ImageView img_delete = commonViewHolder.getView(R.id.img_delete_item_file_log);
            tv_fileName.setText(item.getFileName());
            tv_fileSize.setText(CommonUtils.FormetFileSize(item.getFileSize()));
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file is removed from the local list only after the user confirms the
                    // dialog.
                    DialogUtils.showCustomTextViewDialog(LogUpdateActivity.this,"是否删除该文件","",false,"删除","取消",new CommonInterface.PositiveListener(){
                        @Override
                        public void onPositive() {
                            fAttchFiles.remove(item);
                            myListViewAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    /**
     * 上传日志-上传表单图片
     */
    private void uploadPAttcahFile(List<LogAttchFile> logAttchFiles) {
        LogUpdateActivity.this.showProgress("请稍后...");
        uploadFileCount = logAttchFiles.size();
        final List<LogAttchFile> uploadSuccessLogAttchFiles = new ArrayList<>();
        uploadSuccessLogAttchFiles.addAll(logAttchFiles);
        for (final LogAttchFile logAttchFile : logAttchFiles) {
            // The object key comes from the OSS id and the source is the compressed local file
            // prepared in onActivityResult.
            ossUtils.resumableProgressUpload(ossUtils.getObjectKey(logAttchFile.getOssId()), logAttchFile.getLocationPath(), new OSSUtils.OSSProgressResultCallBack() {
                @Override
                public void onProgress(long currentSize, long totalSize) {

                }

                @Override
                public void onSuccess() {
                    uploadFileCount--;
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

                @Override
                public void onFailure() {
                    uploadFileCount--;
                    // A failed upload is dropped from the survivor list before the counter is
                    // checked, so it never reaches pAttchFiles.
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
     * 上传日志-上传表单附件
     */
    private void uploadFAttachFile(List<LogAttchFile> logAttchFiles) {
        LogUpdateActivity.this.showProgress("请稍后...");
        uploadFileCount = logAttchFiles.size();
        final List<LogAttchFile> uploadSuccessLogAttchFiles = new ArrayList<>();
        uploadSuccessLogAttchFiles.addAll(logAttchFiles);
        for (final LogAttchFile logAttchFile : logAttchFiles) {
            if(!logAttchFile.isuploaded()){
                ossUtils.resumableProgressUpload(ossUtils.getObjectKey(logAttchFile.getOssId()), logAttchFile.getLocationPath(), new OSSUtils.OSSProgressResultCallBack() {
                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                    }
                    @Override
                    public void onSuccess() {
                        uploadFileCount--;
                        //将上传成功的文件保存到数据库
                        new FileDao(getApplicationContext()).addOssFile(new OssXmFile(logAttchFile.getOssId(), "", "", logAttchFile.getLocationPath(), 0L, logAttchFile.getFileSize(), 1, 0, 1, mUserInfo.getId()));
                        if (uploadFileCount == 0) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUpdateActivity.this.dismissProgress();
                                    fAttchFiles.addAll(uploadSuccessLogAttchFiles);
                                    myListViewAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                    @Override
                    public void onFailure() {
                        uploadFileCount--;
                        // A failed file is dropped from the batch before the last callback adds
                        // the rest to fAttchFiles.
                        uploadSuccessLogAttchFiles.remove(logAttchFile);
                        if (uploadFileCount == 0) {
                            CommonUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUpdateActivity.this.dismissProgress();
                                    fAttchFiles.addAll(uploadSuccessLogAttchFiles);
                                    myListViewAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            } else {
                // This branch runs on the calling thread, not in an OSS callback. That is why it
                // updates the list and adapter directly, without runOnUiThread.
                uploadFileCount--;
                if (uploadFileCount == 0) {
                    LogUpdateActivity.this.dismissProgress();
                    fAttchFiles.addAll(uploadSuccessLogAttchFiles);
                    myListViewAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Count of files still pending in the current upload batch; both upload methods reset it and
     * count it down.
     */
    private int uploadFileCount;

    //自定义可编辑布局
    private class LogEditableFieldsView extends LinearLayout {

        private LogEditableFields logEditableFields;

        public LogEditableFields getLogEditableFields() {
            return logEditableFields;
        }

        public LogEditableFieldsView(Context context, LogEditableFields logEditableFields) {
            super(context);
            this.logEditableFields = logEditableFields;
            initFieldsView();
        }

        private void initFieldsView() {
            // Inflates the row layout directly into this LinearLayout, so the lookups below find
            // the child views.
            View inflate = View.inflate(getApplicationContext(), R.layout.view_editablefields, this);
            TextView tv_name = (TextView) inflate.findViewById(R.id.tv_Name_view_editableFields);
            final EditText et_desc = (EditText) inflate.findViewById(R.id.et_desc_view_editableFields);
            final TextView tv_desc = (TextView) inflate.findViewById(R.id.tv_desc_view_editableFields);
            ImageView img_arrow = (ImageView) inflate.findViewById(R.id.img_arrow_view_editableFields);
            MyAutoListView myAutoListView = (MyAutoListView) findViewById(R.id.myAutoListView_editableFields);

            //控件赋值
            tv_name.setText(logEditableFields.getInfoName());
            // Required fields are shown with a red label.
            if (logEditableFields.isMustFill()) {
                tv_name.setTextColor(CommonUtils.getColor(R.color.LightRed));
            } else {
                tv_name.setTextColor(CommonUtils.getColor(R.color.XXXDeepGrey));
            }
            //类型（0：字符串类型，1：数字类型，2：下拉框类型，3：时间类型）
            final int infoType = logEditableFields.getInfoType();
            if (infoType == 0) {
                et_desc.setText(logEditableFields.getInfoContent());
                et_desc.setHint(TextUtils.isEmpty(logEditableFields.getHint()) ? "请填写文本" : logEditableFields.getHint());
                img_arrow.setVisibility(GONE);
                et_desc.setVisibility(VISIBLE);
                tv_desc.setVisibility(GONE);
                myAutoListView.setVisibility(GONE);
            } else if (infoType == 1) {
                et_desc.setText(logEditableFields.getInfoContent());
                et_desc.setHint(TextUtils.isEmpty(logEditableFields.getHint()) ? "请填写数字" : logEditableFields.getHint());
                img_arrow.setVisibility(GONE);
                et_desc.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_desc.setVisibility(VISIBLE);
                tv_desc.setVisibility(GONE);
                myAutoListView.setVisibility(GONE);
            } else if (infoType == 2) {
                tv_desc.setText(logEditableFields.getInfoContent());
                tv_desc.setHint(TextUtils.isEmpty(logEditableFields.getHint()) ? "请选择" : logEditableFields.getHint());
                img_arrow.setVisibility(VISIBLE);
                et_desc.setVisibility(GONE);
                tv_desc.setVisibility(VISIBLE);
                myAutoListView.setVisibility(GONE);
            } else if (infoType == 3) {
                tv_desc.setText(logEditableFields.getInfoContent());
                tv_desc.setHint(TextUtils.isEmpty(logEditableFields.getHint()) ? "请选择时间" : logEditableFields.getHint());
                img_arrow.setVisibility(VISIBLE);
                et_desc.setVisibility(GONE);
                tv_desc.setVisibility(VISIBLE);
                myAutoListView.setVisibility(GONE);
            }else if(infoType == 4){
                tv_desc.setVisibility(VISIBLE);
                tv_desc.setText(logEditableFields.getInfoContent());
                et_desc.setVisibility(GONE);
                img_arrow.setVisibility(GONE);
                myAutoListView.setVisibility(VISIBLE);
            } else if(infoType == 5){
                tv_desc.setVisibility(VISIBLE);
                tv_desc.setText(logEditableFields.getInfoContent());
                et_desc.setVisibility(GONE);
                img_arrow.setVisibility(GONE);
                myAutoListView.setVisibility(VISIBLE);
            }
            //监听
            et_desc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    logEditableFields.setInfoContent(s.toString());
                }
            });
            // A tap on the whole row opens a picker only for dropdown (2) and time (3) fields; for
            // other types the tap does nothing.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (infoType == 2) {//下拉框
                        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(LogUpdateActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                logEditableFields.setInfoContent(logEditableFields.getDownPushDatas().get(options1));
                                tv_desc.setText(logEditableFields.getDownPushDatas().get(options1));
                            }
                        }).setCyclic(false, false, false);
                        OptionsPickerView<String> optionsPickerView = new OptionsPickerView<String>(builder);
                        optionsPickerView.setPicker(logEditableFields.getDownPushDatas());
                        optionsPickerView.show();
                    } else if (infoType == 3) {//时间选择
                        // A "yyyy-MM-dd" pattern picks year, month and day, "HH:mm" picks month,
                        // day, hour and minute, and any other pattern picks all units. This reads
                        // getDateType without a null check, so time fields need a pattern.
                        String dataType = logEditableFields.getDateType();
                        TimePickerView.Type type = TimePickerView.Type.ALL;
                        if (dataType.equals("yyyy-MM-dd")) {
                            type = TimePickerView.Type.YEAR_MONTH_DAY;
                        } else if (dataType.equals("HH:mm")) {
                            type = TimePickerView.Type.MONTH_DAY_HOUR_MIN;
                        }
                        TimePickerView pickerView = new TimePickerView.Builder(LogUpdateActivity.this, new TimePickerView.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // The chosen date is formatted with the field's own pattern, so
                                // the stored text matches the template's format.
                                logEditableFields.setInfoContent(CommonUtils.getDate(date, logEditableFields.getDateType()));
                                tv_desc.setText(CommonUtils.getDate(date, logEditableFields.getDateType()));
                            }
                        }).setType(type).setDate(CommonUtils.getCalendar(new Date())).isCyclic(false).build();
                        pickerView.show();
                    }
                }
            });
        }
    }

    //选项列表适配器
    private class MySelectAdapter extends BaseAdapter {
        private LogEditableFields fields;

        public MySelectAdapter(LogEditableFields fields) {
            this.fields = fields;
        }

        @Override
        public int getCount() {
            return fields.getDownPushDatas().size();
        }

        @Override
        public String getItem(int position) {
            return fields.getDownPushDatas().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommonViewHolder commonViewHolder = CommonViewHolder.getViewHolder(getApplicationContext(), convertView, parent, R.layout.item_selecttype_logeditablefields);
            ImageView img_select = commonViewHolder.getView(R.id.img_selecttype_logeditablefields);
            TextView tv_desc = commonViewHolder.getView(R.id.tv_selecttype_logeditablefields);
            String item = getItem(position);
            tv_desc.setText(item);
            if (fields.getInfoContent().contains(item)) {
                img_select.setBackgroundResource(R.drawable.single_select);
            } else {
                img_select.setBackgroundResource(R.drawable.un_single_select);
            }
            return commonViewHolder.getConvertView();
        }
    }

    /*****************
     * 定位相关
     ********************/
    private class MyAMapLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    int locationType = aMapLocation.getLocationType();//获取当前定位结果来源
                    // Logs where the fix came from.
                    Log.i("Meet3", "locationType=" + locationType);
                    double longitude = aMapLocation.getLongitude();
                    double latitude = aMapLocation.getLatitude();
                    tv_location.setText(aMapLocation.getAddress());
                    xmLocation = new XmLocation();
                    xmLocation.setLatitude(latitude);
                    xmLocation.setLongitude(longitude);
                    xmLocation.setLocationName(aMapLocation.getAddress());
                } else {
                    if (aMapLocation.getErrorCode() == 12) {
                        //没有权限
                        DialogUtils.showCustomTextViewDialog(LogUpdateActivity.this, "", "未设置定位权限,请设置!", false, "知道了");
                    } else if (aMapLocation.getErrorCode() == 13) {
                        //网络错误
                        showToast("检查网络连接");
                    }
                    tv_location.setText("啊哦~定位失败了,请重新定位");
                }
            } else {
                tv_location.setText("啊哦~定位失败了,请重新定位");
            }
            // Runs after both success and failure, so the row can be tapped again for a new
            // request.
            ll_location.setClickable(true);
        }
    }


}
