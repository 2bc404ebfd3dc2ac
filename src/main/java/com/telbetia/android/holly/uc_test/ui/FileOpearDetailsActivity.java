/*
 * Shows one stored file to the signed-in user, with its name, size, transfer state and a comment
 * list, and lets the user download, open, resume, cancel, share or comment on it. The file record
 * is loaded from FileDao by the "ossId" extra, and is built from the other intent extras when
 * nothing is stored for this user. When a fileId is present, a server request refreshes the size,
 * object key and comments. Network callbacks report through mHandler, and transfer callbacks send
 * broadcasts that MyBroadcastReceiver answers by reloading the record from the database and
 * redrawing through setViewShow.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonAdapter;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.dao.ChatMessageDao;
import com.telbetia.android.holly.uc_test.dao.FileDao;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.FileCommon;
import com.telbetia.android.holly.uc_test.resource.HandlerConstant;
import com.telbetia.android.holly.uc_test.resource.OssXmFile;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.utils.OpenFileUtils;
import com.telbetia.android.holly.uc_test.utils.OssFileOpearUtils;
import com.telbetia.android.holly.uc_test.utils.SendMessageUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 类描述：OSS文件操作详情页面
 */
public class FileOpearDetailsActivity extends UCBaseActivity {

    private TitleView titleView;
    private MyListViewAdapter myListViewAdapter;

    /**
     * Views whose visibility or text change with the transfer state, kept as fields so
     * setViewShow, the handler and the click listener can reach them.
     */
    private TextView tv_fileSize,tv_open,tv_opeart,tv_progress;
    private LinearLayout  ll_progress,ll_common;
    private ProgressBar pb_progress;
    private EditText et_common;
    private ListView mListView;

    private FileDao mFileDao;
    private UserInfo mUserInfo;
    /**
     * The single file record every part of the screen reads; the receiver overwrites its progress
     * and state fields in place, and downFile overwrites its local path.
     */
    private OssXmFile ossXmFile;
    private MyBroadcastReceiver receiver;
    /**
     * Taken from the intent and sent with each new comment; when it is empty, the comment area
     * stays hidden.
     */
    private String fileType;
    /**
     * Backing list shared with the adapter by reference, so the file-info callback clears and
     * refills it instead of replacing it.
     */
    private List<FileCommon> fileCommonList;
    private CommonHttpClient mCommonHttpClient;
    /**
     * Set in onDestroy and checked first in handleMessage, so a network reply that arrives after
     * the activity is gone touches no views.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_opear_details);

        // init must run before the receiver is registered, because onReceive reads ossXmFile,
        // mFileDao and mUserInfo, which init assigns.
        init();

        // These are the three actions that the download callbacks in downFile send; the receiver
        // still filters them by ossId.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("file_progress");
        mIntentFilter.addAction("opeart_file_success");
        mIntentFilter.addAction("opeart_file_failure");
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, mIntentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag and removeCallbacksAndMessages together drop both queued messages and any that
        // a pending request posts later.
        destroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        // Unregistered once and set to null, so a second onDestroy call would not unregister it
        // again.
        if (receiver!=null){
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * The order matters: the record must exist before initView reads it, and initCommon runs last
     * because it either starts a request that ends the progress in the handler or ends the
     * progress itself.
     */
    private void init() {
        mFileDao = new FileDao(getApplicationContext());
        mUserInfo = UCApplication.getUserInfo();
        fileCommonList = new ArrayList<>();
        mCommonHttpClient = CommonHttpClient.getInstance();
        fileType = getIntent().getStringExtra("fileType");
        // This progress is closed by the handler when the file-info reply arrives, or directly in
        // initCommon when there is no fileId to ask about.
        showProgress("请稍后...");
        initOssFileBean();
        initView();
        initCommon();
    }

    /**
     * The lookup result is used without a null check; an empty ossId in it is taken to mean no
     * record is stored for this user.
     */
    private void initOssFileBean() {
        String ossId = getIntent().getStringExtra("ossId");
        ossXmFile = mFileDao.findOssFileBean(ossId,mUserInfo.getId());
        if (TextUtils.isEmpty(ossXmFile.getOssId())){
            // For a new record, the object key is built under "files", the local path comes from
            // the file name, and the current user becomes the owner.
            ossXmFile.setOssId(ossId);
            ossXmFile.setOssObjectKey(OSSUtils.getInstance(getApplicationContext()).getObjectKey("files", ossId));
            ossXmFile.setFileId(getIntent().getStringExtra("fileId"));
            ossXmFile.setLocationPath(CommonUtils.getFileDownPath(getIntent().getStringExtra("fileName")));
            ossXmFile.setOwn_userId(mUserInfo.getId());
        } else {
            // For a stored record, only the fileId is refreshed from the intent, so the saved
            // path, size and states are kept.
            ossXmFile.setFileId(getIntent().getStringExtra("fileId"));
        }
    }

    private void initView() {
        titleView = findViewById(R.id.titleView);
        // The title and the name row both show only the last path segment of the local path; for
        // example, a path ending in "/a.pdf" shows "a.pdf".
        titleView.setTitle(new File(ossXmFile.getLocationPath()).getName());
        titleView.setTv_modify("分享");

        TextView tv_fileName = findViewById(R.id.tv_fileOpeartDetails_fileName);
        tv_fileSize = findViewById(R.id.tv_fileOpeartDetails_fileSize);
        tv_fileName.setText(new File(ossXmFile.getLocationPath()).getName());
        // A size of 0 leaves the text empty until the server reply fills it in the handler.
        tv_fileSize.setText(ossXmFile.getSize() != 0 ? CommonUtils.FormetFileSize(ossXmFile.getSize()) : "");
        tv_open = findViewById(R.id.tv_fileOpeartDetails_open);
        tv_opeart = findViewById(R.id.tv_fileOpeartDetails_opeart);
        ll_progress = findViewById(R.id.ll_fileOpeartDetails_progress);
        tv_progress = findViewById(R.id.tv_fileOpeartDetails_progress);
        pb_progress = findViewById(R.id.pb_fileOpeartDetails_progress);
        ImageView img_cancel = findViewById(R.id.img_fileOpeartDetails_cancel);

        // Must run after the state views above are found, because it changes their visibility and
        // text.
        setViewShow();

        mListView = findViewById(R.id.listView_fileOpeartDetails_comment);
        myListViewAdapter = new MyListViewAdapter(getApplicationContext(),fileCommonList,R.layout.item_file_common);
        mListView.setAdapter(myListViewAdapter);

        // The empty-state view shows while there are no comments; the same reference is hidden
        // below when comments are not available.
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_tv_top,mListView,false);
        empty.setBackgroundColor(CommonUtils.getColor(R.color.XXLightGrey));
        TextView tv_empty = empty.findViewById(R.id.tv_empty_tv_top);
        tv_empty.setText(CommonUtils.getString(R.string.empyt_common));
        tv_empty.setTextColor(CommonUtils.getColor(R.color.green));
        CommonUtils.setAbsListViewEmpty(mListView,empty,1);

        ll_common = findViewById(R.id.ll_fileOpearDetails_common);
        et_common = findViewById(R.id.et_fileOpearDetails_common);
        TextView tv_common_send = findViewById(R.id.tv_fileOpearDetails_common_send);

        // Comments need both a server fileId and a fileType; if either is missing, the input, the
        // list and the empty view are all hidden.
        if (TextUtils.isEmpty(ossXmFile.getFileId()) || TextUtils.isEmpty(fileType)){
            ll_common.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            empty.setVisibility(View.GONE);
        }

        // One listener serves all six clickable views and picks the action by view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        tv_open.setOnClickListener(listener);
        tv_opeart.setOnClickListener(listener);
        img_cancel.setOnClickListener(listener);
        tv_common_send.setOnClickListener(listener);
    }

    /**
     * Called at start and again by the handler after a comment is sent, which reloads the whole
     * comment list.
     */
    private void initCommon(){
        if (!(TextUtils.isEmpty(ossXmFile.getFileId()))){
            // Both callbacks pass their code to mHandler unchanged, so the handler's switch
            // decides what each reply does.
            mCommonHttpClient.getFileInfo(mUserInfo.getId(), mUserInfo.getAccount(), ossXmFile.getFileId(), new HttpResponseCallback<Map<String, Object>>() {
                @Override
                public void onSuccess(int HandlerSuccess, Map<String, Object> result) {
                    ossXmFile.setSize((Long) result.get("fileSize"));
                    String address = (String) result.get("address");
                    if (!TextUtils.isEmpty(address)){
                        if (address.contains(mUserInfo.getAccount() + "/")){
                            // The object key is rebuilt from the server address as the account
                            // plus everything after the first "account/". For account "u1" and
                            // address ".../u1/docs/a.pdf" the key becomes "u1/docs/a.pdf". The
                            // account text is matched literally.
                            ossXmFile.setOssObjectKey(address.substring(address.indexOf(mUserInfo.getAccount() + "/")));
                        }
                    }
                    // Each comment gets its creator's member record from the local MemberDao,
                    // because the adapter reads the picture and display name from it.
                    List<FileCommon> tempFileCommon = (List<FileCommon>) result.get("fileCommon");
                    MemberDao memberDao = new MemberDao(getApplicationContext());
                    for (FileCommon fileCommon : tempFileCommon){
                        fileCommon.setMember(memberDao.findMember(fileCommon.getCreator()));
                    }
                    // The list is refilled before the message is sent, so when the handler
                    // notifies the adapter, the new rows are already there.
                    fileCommonList.clear();
                    fileCommonList.addAll(tempFileCommon);
                    mHandler.sendEmptyMessage(HandlerSuccess);
                }

                @Override
                public void onFailure(int HandlerFailure, String error) {
                    Message msg = mHandler.obtainMessage(HandlerFailure, error);
                    mHandler.sendMessage(msg);
                }
            });
        } else {
            // Without a fileId no request is made, so the share button is set here: it is hidden
            // while uploading (1) or while an upload is paused (3).
            titleView.showTv_Modify(ossXmFile.getFileState() != 1 && ossXmFile.getFileState() != 3);
            dismissProgress();
        }
    }

    /**
     * 根据状态设置视图显示
     */
    private void setViewShow() {
        // Maps fileState to which views show and what the action button says. 0 is idle, 1 and 2
        // show the progress bar, and 3 and 4 offer a resume. Any other value leaves the views as
        // they are.
        if (ossXmFile.getFileState() == 0){//初始化状态
            String ossId = ossXmFile.getOssId();
            if (ossId.endsWith("doc")|| ossId.endsWith("docx")
                    || ossId.endsWith("xls")|| ossId.endsWith("xlsx")
                    || ossId.endsWith("ppt")|| ossId.endsWith("pptx")
                    || ossId.endsWith("pdf")
                    || ossId.endsWith("txt")
                    || ossId.endsWith("jpg")|| ossId.endsWith("jpeg")
                    || ossId.endsWith("png")|| ossId.endsWith("gif")
                    || ossId.endsWith("webp")){
                tv_open.setVisibility(View.GONE);
            } else {
                tv_open.setVisibility(View.GONE);
            }
            tv_opeart.setVisibility(View.VISIBLE);
            ll_progress.setVisibility(View.GONE);
            // The label follows the same test as the click branch for state 0: only a completed
            // download (downState 1) whose file still exists offers to open the file instead of
            // downloading it.
            if (ossXmFile.getDownState() == 1){
                if (new File(ossXmFile.getLocationPath()).exists()){
                    tv_opeart.setText("用其他应用打开");
                } else {
                    tv_opeart.setText("下载");
                }
            } else {
                tv_opeart.setText("下载");
            }
        } else if (ossXmFile.getFileState() == 1){//正在上传，显示进度条
            tv_open.setVisibility(View.GONE);
            tv_opeart.setVisibility(View.GONE);
            ll_progress.setVisibility(View.VISIBLE);
            // The bar value comes from CommonUtils.getProgress(current, total); for example, 512
            // of 1024 bytes is passed as getProgress(512, 1024) next to both formatted sizes.
            tv_progress.setText("上传中..." + CommonUtils.FormetFileSize(ossXmFile.getProgress()) + "/" + CommonUtils.FormetFileSize(ossXmFile.getSize()));
            pb_progress.setProgress(CommonUtils.getProgress(ossXmFile.getProgress(),ossXmFile.getSize()));
        } else if (ossXmFile.getFileState() == 2) {//正在下载,样式同上传
            tv_open.setVisibility(View.GONE);
            tv_opeart.setVisibility(View.GONE);
            ll_progress.setVisibility(View.VISIBLE);
            tv_progress.setText("下载中..." + CommonUtils.FormetFileSize(ossXmFile.getProgress()) + "/" + CommonUtils.FormetFileSize(ossXmFile.getSize()));
            pb_progress.setProgress(CommonUtils.getProgress(ossXmFile.getProgress(),ossXmFile.getSize()));
        } else if (ossXmFile.getFileState() == 3) {//暂停上传,可重新上传
            tv_open.setVisibility(View.GONE);
            tv_opeart.setVisibility(View.VISIBLE);
            ll_progress.setVisibility(View.GONE);
            tv_opeart.setText("继续上传");
        } else if (ossXmFile.getFileState() == 4) {//暂停下载，可重新下载
            tv_open.setVisibility(View.GONE);
            tv_opeart.setVisibility(View.VISIBLE);
            ll_progress.setVisibility(View.GONE);
            tv_opeart.setText("继续下载");
        }
    }

    /**
     * Starts a download of this file and reports every stage only by broadcast. The receiver then
     * reloads the state from the database instead of using the callback arguments.
     */
    private void downFile(){
        OssFileOpearUtils mOssFileOpearUtils = OssFileOpearUtils.getInstant();
        // The real local path is resolved first and saved into the record, so the download target
        // and later open actions use the same path.
        String locationPath = mOssFileOpearUtils.getRealFilePath(ossXmFile.getOssId(), mUserInfo.getId(), ossXmFile.getLocationPath());
        ossXmFile.setLocationPath(locationPath);
        mOssFileOpearUtils.donwFile(ossXmFile.getOssId(), ossXmFile.getFileId(), ossXmFile.getOssObjectKey(), ossXmFile.getLocationPath(), 0L, ossXmFile.getSize(),
                mUserInfo.getId(), new OssFileOpearUtils.FileOpearProgressResultCallBack() {
                    @Override
                    public void onStart() {
                        CommonUtils.getContext().sendBroadcast(new Intent("file_progress")
                                .putExtra("sessionId", getIntent().getStringExtra("sessionId"))
                                .putExtra("ossId", ossXmFile.getOssId()));
                    }

                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                        CommonUtils.getContext().sendBroadcast(new Intent("file_progress")
                                .putExtra("sessionId", getIntent().getStringExtra("sessionId"))
                                .putExtra("ossId", ossXmFile.getOssId()));
                    }

                    @Override
                    public void onSuccess() {
                        // The server's download count is updated only for files that have a server
                        // id.
                        if (!TextUtils.isEmpty(ossXmFile.getFileId())){
                            CommonHttpClient.getInstance().updateFileDownNum(mUserInfo.getAccount(),ossXmFile.getFileId());
                        }
                        CommonUtils.getContext().sendBroadcast(new Intent("opeart_file_success")
                                .putExtra("sessionId", getIntent().getStringExtra("sessionId"))
                                .putExtra("ossId", ossXmFile.getOssId()));
                    }

                    @Override
                    public void onFailure() {
                        CommonUtils.getContext().sendBroadcast(new Intent("opeart_file_failure")
                                .putExtra("sessionId", getIntent().getStringExtra("sessionId"))
                                .putExtra("ossId", ossXmFile.getOssId()));
                    }
                });
    }

    /**
     * Runs the action for each clickable view; the action button's work depends on the current
     * fileState, which matches the labels set by setViewShow.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_pb_title_back://返回
                    finish();
                    break;
                case R.id.tv_fileOpearDetails_common_send://评论发送
                    // Blank input stops here with a toast; otherwise the field is cleared and the
                    // keyboard hidden before the request starts.
                    String content = et_common.getText().toString();
                    if (TextUtils.isEmpty(content)){
                        showToast("请输入评论");
                        return;
                    }
                    et_common.setText("");
                    closeHideSoftInput();
                    CommonHttpClient.getInstance().sendFileCommon(mUserInfo.getAccount(), mUserInfo.getId(), ossXmFile.getFileId(), content, getIntent().getStringExtra("sessionId"), fileType, new HttpResponseCallback<String>() {
                        @Override
                        public void onSuccess(int HandlerSuccess, String result) {
                            // The success code reaches the handler, which calls initCommon, so the
                            // new comment shows only after the list is fetched again.
                            mHandler.sendEmptyMessage(HandlerSuccess);
                        }

                        @Override
                        public void onFailure(int HandlerFailure, String error) {
                            mHandler.sendMessage(mHandler.obtainMessage(HandlerFailure, error));
                        }
                    });
                    break;
                case R.id.tv_modify://文件分享
                    // Builds a file chat message from the name extra, ossId, local path and size,
                    // and hands it to TransmitActivity to forward.
                    ChatMessage chatMessage = SendMessageUtils.getInstance().newChatMessage(getIntent().getStringExtra("fileName"), "", "file", "", ossXmFile.getOssId(), "", ossXmFile.getLocationPath(), ossXmFile.getSize());
                    startActivity(new Intent(FileOpearDetailsActivity.this, TransmitActivity.class).putExtra("transmitMessage",chatMessage));
                    break;
                case R.id.tv_fileOpeartDetails_open://打开
                    // Opens a web viewer on a fixed service URL, with this file's OSS URL appended
                    // as its url parameter.
                    startActivity(new Intent(FileOpearDetailsActivity.this, MyWebActivity.class)
                            .putExtra("url","http://dcsapi.com/?k=YOUR_DCS_KEY&url="+ OSSUtils.getInstance(getApplicationContext()).getFileOSSUrl("files", ossXmFile.getOssId())));
                    break;
                case R.id.img_fileOpeartDetails_cancel://取消上传下载
                    // Running transfers are looked up by ossId in the shared task map; if no task
                    // is running, the click does nothing.
                    OSSAsyncTask ossAsyncTask = OssFileOpearUtils.getInstant().getOssAsyncTaskMap().get(ossXmFile.getOssId());
                    if (ossAsyncTask!=null){
                        ossAsyncTask.cancel();
                    }
                    break;
                case R.id.tv_fileOpeartDetails_opeart://根据状态处理不同操作
                    int fileState = ossXmFile.getFileState();
                    if (fileState == 0){
                        if (ossXmFile.getDownState() == 1){
                            // An existing local file opens directly: images in the in-app viewer,
                            // other files through an intent from OpenFileUtils.
                            if (new File(ossXmFile.getLocationPath()).exists()){
                                String suffixName = CommonUtils.getSuffixName(ossXmFile.getLocationPath());
                                // The suffix check ignores case, so ".PNG" also opens in the
                                // in-app viewer.
                                if (suffixName.equalsIgnoreCase(".jpg") || suffixName.equalsIgnoreCase(".jpeg") || suffixName.equalsIgnoreCase(".png") || suffixName.equalsIgnoreCase(".gif") || suffixName.equalsIgnoreCase(".webp")) {
                                    startActivity(new Intent(FileOpearDetailsActivity.this, PictureSingleShowActivity.class).putExtra("type",0).putExtra("url",ossXmFile.getLocationPath()));
                                } else {
                                    // startActivity throws when no installed app can handle the
                                    // intent, and that case ends in a toast instead of a crash.
                                    try {
                                        startActivity(OpenFileUtils.openFile(ossXmFile.getLocationPath()));
                                    }catch (Exception e){
                                        showToast("当前没有打开此文件的软件");
                                    }
                                }
                            } else {
                                downFile();
                            }
                        } else {
                            downFile();
                        }
                    } else if (fileState == 3){
                        // Resuming an upload marks the stored chat message for this ossId as not
                        // sent (0), saves it again, broadcasts it with its session so other
                        // screens can follow, then sends it again. It expects such a message to
                        // exist.
                        ChatMessageDao chatMessageDao = new ChatMessageDao(getApplicationContext());
                        ChatMessage chatMessage1 = chatMessageDao.findMessageByOssId(ossXmFile.getOssId());
                        chatMessage1.setIsSend(0);
                        chatMessageDao.addMessage(chatMessage1);
                        FileOpearDetailsActivity.this.sendBroadcast(new Intent("continue_upload_file")
                                .putExtra("sessionId", chatMessage1.getSessionid())
                                .putExtra("chatMessage", chatMessage1));
                        SendMessageUtils.getInstance().sendFileMessage(chatMessage1);
                    } else if (fileState == 4) {
                        // A paused download (state 4) starts downFile again on the same path as a
                        // new download.
                        downFile();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Turns network replies into view changes; replies reach it through sendEmptyMessage or
     * obtainMessage, with an error string in obj for failures.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            // Every message received while the activity is alive ends the progress, whatever its
            // code.
            dismissProgress();
            switch (msg.what){
                case HandlerConstant.SEND_FILE_COMMON_SUCCESS:
                    initCommon();
                    break;
                case HandlerConstant.UN_NET:
                case HandlerConstant.REQUEST_EXCEPTION:
                case HandlerConstant.SEND_FILE_COMMON_FAILURE:
                    showToast((String) msg.obj);
                    break;
                case HandlerConstant.REQUEST_FILE_INFO_SUCCESS://处理响应数据
                    tv_fileSize.setText(CommonUtils.FormetFileSize(ossXmFile.getSize()));
                    myListViewAdapter.notifyDataSetChanged();
                    // Posted so it runs after this message is handled; setSelection with the item
                    // count scrolls the list to the newest comment.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            titleView.showTv_Modify(true);
                            mListView.setSelection(myListViewAdapter.getCount());
                        }
                    });
                    break;
                // The share button is hidden on any failure. An error of "0" is taken to mean the
                // file is gone from the server.
                case HandlerConstant.REQUEST_FILE_INFO_FAILURE://根据文件状态不同处理不同
                    titleView.showTv_Modify(false);
                    String error = (String) msg.obj;
                    if ("0".equals(error)){
                        // With no completed local copy, a dialog ends the activity when confirmed;
                        // with a local copy, only the comment input is hidden, so the file can
                        // still be opened.
                        if (!(ossXmFile.getDownState() == 1) || !(new File(ossXmFile.getLocationPath()).exists())){
                            DialogUtils.showCustomTextViewDialog(FileOpearDetailsActivity.this, "文件已被删除", "", false, "知道了", new CommonInterface.PositiveListener() {
                                @Override
                                public void onPositive() {
                                    finish();
                                }
                            });
                        } else {
                            ll_common.setVisibility(View.GONE);
                        }
                    } else {
                        showToast("获取文件信息失败");
                    }
                    break;
                default:break;
            }
        }
    };

    /**
     * Keeps the screen in step with transfers. Broadcasts for other files are skipped, and for
     * this file the stored record is reread and its fields copied in.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ossXmFile.getOssId().equals(intent.getStringExtra("ossId"))){
                // Fields are copied instead of replacing ossXmFile, so the fileId and the object
                // key set from the intent or the server reply are kept.
                OssXmFile tempOssXmFile = mFileDao.findOssFileBean(ossXmFile.getOssId(), mUserInfo.getId());
                ossXmFile.setProgress(tempOssXmFile.getProgress());
                ossXmFile.setSize(tempOssXmFile.getSize());
                ossXmFile.setFileState(tempOssXmFile.getFileState());
                ossXmFile.setUploadState(tempOssXmFile.getUploadState());
                ossXmFile.setDownState(tempOssXmFile.getDownState());
                ossXmFile.setLocationPath(tempOssXmFile.getLocationPath());
                // After a finished download, jpg, jpeg and png files open in the viewer by
                // themselves; gif and webp do not, unlike the click path.
                if ("opeart_file_success".equals(intent.getAction())){
                    String suffixName = CommonUtils.getSuffixName(ossXmFile.getLocationPath());
                    if (suffixName.equalsIgnoreCase(".jpg") || suffixName.equalsIgnoreCase(".jpeg") || suffixName.equalsIgnoreCase(".png")){
                        startActivity(new Intent(FileOpearDetailsActivity.this, PictureSingleShowActivity.class).putExtra("type",0).putExtra("url",ossXmFile.getLocationPath()));
                    }
                }
                // Redraws the views from the state just reloaded, for every broadcast about this
                // file.
                setViewShow();
            }
        }
    }

    /**
     * Binds one comment per row; it relies on each item's member having been set by initCommon
     * before the list is shown.
     */
    private class MyListViewAdapter extends CommonAdapter<FileCommon> {

        public MyListViewAdapter(Context context, List<FileCommon> mDates, int itemLayoutId) {
            super(context, mDates, itemLayoutId);
        }

        @Override
        public void setView(CommonViewHolder commonViewHolder, int position, FileCommon item) {
            SimpleDraweeView img_picture = (SimpleDraweeView)commonViewHolder.getView(R.id.img_item_file_common_picture);
            TextView tv_name = (TextView) commonViewHolder.getView(R.id.tv_item_file_common_name);
            TextView tv_date = (TextView)commonViewHolder.getView(R.id.tv_item_file_common_date);
            TextView tv_common = (TextView)commonViewHolder.getView(R.id.tv_item_file_common_content);
            OSSUtils instance = OSSUtils.getInstance(getApplicationContext());
            // The avatar uses the member's compressed picture URL (level 1) with its format
            // changed to "jpg" by changePicFormat.
            img_picture.setImageURI(Uri.parse(instance.changePicFormat(instance.getCompressPictureUrl(1,item.getMember().getPicture()), "jpg")));
            tv_name.setText(item.getMember().getDisplayname());
            // The creation time is used as epoch milliseconds and shown as month-day hour:minute,
            // for example "03-07 14:05".
            tv_date.setText(CommonUtils.getDate(new Date(item.getCreationTime()), "MM-dd HH:mm"));
            tv_common.setText(item.getPingLun());
        }
    }

    /**
     * Hides the soft keyboard after a comment is sent; peekDecorView returns null before the
     * window's decor exists, and then nothing is done.
     */
    private void closeHideSoftInput() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
