/*
 * Shows a web page in an HtmlPageView and passes the results of native pickers back into that page
 * by loading "javascript:" URLs that call named page functions. The "url" and "isReload" intent
 * extras choose the page and a script that runs again each time the activity resumes after the
 * first time. A broadcast receiver handles close, refresh and upload requests. An upload request
 * stores secondDir and target, then opens a chooser. onActivityResult later turns the picked
 * files, or a camera photo, into OSS uploads and reports their progress and completion to the
 * page. Strings placed into a script are first run through escapeJs.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.net.HollyUrl;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.HtmlPageView;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.dialog.ListViewDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MyWebActivity extends UCBaseActivity {

    private TitleView titleView;
    private HtmlPageView htmlPageView;

    private String url;
    /**
     * JavaScript expression taken from the "isReload" extra and run on resume, for example
     * "reqApprovalList()" when the manage screen is opened from this class.
     */
    private String reloadMethod;
    /**
     * Stays false through the first onResume, so the reload script does not run right after
     * onCreate has loaded the page. It becomes true from then on, so every later return to the
     * activity runs the script.
     */
    private boolean isNeedReload;

    private UserInfo mUserInfo;
    private MyBroadcastReceiver receiver;

    /**
     * These three upload fields start as null and are set only by an accepted html_upload_file
     * broadcast. secondDir and target are then read in onActivityResult when the chosen files or
     * photo come back.
     */
    private String secondDir;
    private String target;
    private String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web);

        // url must not be null: initView calls endsWith and startsWith on it, and the receiver
        // calls contains on it.
        url = getIntent().getStringExtra("url");
        reloadMethod = getIntent().getStringExtra("isReload");

        // The views are created before the receiver is registered, so htmlPageView already exists
        // when a broadcast arrives.
        init();

        receiver = new MyBroadcastReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("finish_html");
        mIntentFilter.addAction("refresh_html_activity");
        mIntentFilter.addAction("html_upload_file");

        // The receiver is unregistered in onDestroy. Every open instance gets these actions, so
        // finish_html and html_upload_file are filtered by uniqueId, while refresh_html_activity
        // is filtered by URL.
        registerReceiver(receiver, mIntentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Example: with "isReload" set to "reqApprovalList()", coming back from a child screen
        // calls loadUrl("javascript:reqApprovalList()"). With an empty or missing extra, nothing
        // runs.
        if (!TextUtils.isEmpty(reloadMethod) && isNeedReload) {
            htmlPageView.loadUrl("javascript:" + reloadMethod);
        }

        isNeedReload = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each picker branch needs RESULT_OK and non-null data, so a cancelled picker sends
        // nothing to the page.
        if (requestCode == Constant.RequestCode.HTML_SINGLE_SELECT_MEMBER && resultCode == RESULT_OK && data != null) {

            String selectMemberId = data.getStringExtra("selectMemberId");
            String tagId = data.getStringExtra("tagId");

            htmlPageView.loadUrl("javascript:NativeApp.setSingleMemeber('" + escapeJs(selectMemberId) + "','" + escapeJs(tagId) + "')");
        } else if (requestCode == Constant.RequestCode.HTML_MULTI_SELECT_MEMBER && resultCode == RESULT_OK && data != null) {
            ArrayList<String> memberIds = data.getStringArrayListExtra("selectMemberIds");
            // The multi-select IDs are joined into one string by CommonUtils.getStringForList and
            // sent through the same setSingleMemeber function that the single-select branch uses.
            String selectMemberIds = CommonUtils.getStringForList(memberIds);
            String tagId = data.getStringExtra("tagId");
            htmlPageView.loadUrl("javascript:NativeApp.setSingleMemeber('" + escapeJs(selectMemberIds) + "','" + escapeJs(tagId) + "')");
        } else if (requestCode == Constant.RequestCode.HTML_SELECT_DEPARTMENT && resultCode == RESULT_OK && data != null) {

            String selectDepartmentId = data.getStringExtra("selectDepartmentId");
            String selectDepartmentName = data.getStringExtra("selectDepartmentName");

            String tagId = data.getStringExtra("tagId");

            htmlPageView.loadUrl("javascript:NativeApp.setSelectDepartment('" + escapeJs(selectDepartmentId) + "','" + escapeJs(selectDepartmentName) + "','" + escapeJs(tagId) + "')");
        } else if (requestCode == Constant.RequestCode.SELECT_GROUP && resultCode == RESULT_OK && data != null) {
            String groupid = data.getStringExtra("groupid");
            String groupName = data.getStringExtra("groupName");
            String stype = data.getStringExtra("stype");
            String tagId = data.getStringExtra("tagId");

            htmlPageView.loadUrl("javascript:NativeApp.setSelectGroup('" + escapeJs(groupid) + "','" + escapeJs(groupName) + "','" + escapeJs(stype) + "','" + escapeJs(tagId) + "')");

        } else if (requestCode == Constant.RequestCode.SELECT_LOG && resultCode == RESULT_OK && data != null) {
            //选中日程
            String logId = data.getStringExtra("logId");
            String logName = data.getStringExtra("logName");
            htmlPageView.loadUrl("javascript:listRecordBack('" + escapeJs(logId) + "','" + escapeJs(logName) + "')");

        } else if (requestCode != Constant.RequestCode.PICTURE_SELECT_TO_HTML || resultCode != RESULT_OK || data == null) {
            if (requestCode == Constant.RequestCode.FILECHOOSER_RESULTCODE) {

                // If the page has no pending upload callback there is nothing to answer. Otherwise
                // a cancelled or empty result is passed on as null. The stored reference is then
                // cleared so a later result does not use it again.
                if (null == htmlPageView.getmUploadMessage())
                    return;
                Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;
                htmlPageView.getmUploadMessage().onReceiveValue(result);
                htmlPageView.setmUploadMessage(null);

            } else if (requestCode == Constant.RequestCode.FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {

                if (null == htmlPageView.getmUploadMessageForAndroid5()) {
                    return;
                }
                Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;
                if (result != null) {
                    htmlPageView.getmUploadMessageForAndroid5().onReceiveValue(new Uri[]{result});
                } else {
                    // The Android 5 callback takes an array, and an empty array reports that
                    // nothing was selected.
                    htmlPageView.getmUploadMessageForAndroid5().onReceiveValue(new Uri[]{});
                }
                htmlPageView.setmUploadMessageForAndroid5(null);
            } else if (requestCode == Constant.RequestCode.HTML_UPLOAD_FILE && resultCode == RESULT_OK && data != null) {

                // 选择文件

                List<FileBean> fileBeanList = (List<FileBean>) data.getSerializableExtra("files");

                for (FileBean fileBean : fileBeanList) {

                    // A file with no ossId is local. It gets a new id made of a random UUID plus
                    // the suffix from getSuffixName. The page is told with ossSelectFile, and then
                    // the upload starts.
                    if (TextUtils.isEmpty(fileBean.getOssId())) {

                        fileBean.setOssId(UUID.randomUUID() + CommonUtils.getSuffixName(fileBean.getFileName()));

                        htmlPageView.loadUrl("javascript:ossSelectFile('" + escapeJs(target) + "','" + escapeJs(fileBean.getFileName()) + "','" + fileBean.getFileSize() + "','" + escapeJs(fileBean.getOssId()) + "')");

                        uploadFile(secondDir, target, fileBean.getOssId(), fileBean.getFileName(), fileBean.getLocationPath(), fileBean.getFileSize());

                    } else {
                        fileBean.setOssId(fileBean.getAddress().split(mUserInfo.getAccount() + "/")[1]);
                        htmlPageView.loadUrl("javascript:ossSelectFile('" + escapeJs(target) + "','" + escapeJs(fileBean.getFileName()) + "','" + fileBean.getFileSize() + "','" + escapeJs(fileBean.getOssId()) + "')");
                        htmlPageView.loadUrl("javascript:ossComplete('" + escapeJs(fileBean.getOssId()) + "','" + escapeJs(target) + "','" + escapeJs(fileBean.getFileName()) + "','" + fileBean.getFileSize() + "','true')");
                    }
                }

            } else if (requestCode == Constant.RequestCode.PHOTO_PICTURE && resultCode == RESULT_OK) {

                // 相机返回

                try {
                    // The camera wrote the photo to the path passed as EXTRA_OUTPUT in the
                    // receiver, so the same getPhotoPicturePath value finds it here. The generated
                    // ossId also serves as the file name sent to the page.
                    File file = new File(CommonUtils.getPhotoPicturePath());

                    String ossId = UUID.randomUUID() + CommonUtils.getSuffixName(file.getAbsolutePath());
                    htmlPageView.loadUrl("javascript:ossSelectFile('" + escapeJs(target) + "','" + escapeJs(ossId) + "','" + file.length() + "','" + escapeJs(ossId) + "')");
                    uploadFile(secondDir, target, ossId, ossId, file.getAbsolutePath(), file.length());

                } catch (XMException e) {
                    showToast(e.getMessage());
                }
            } else if (requestCode == Constant.RequestCode.SELECT_CONTRACT && resultCode == RESULT_OK && data != null) {

                //选中合同返回
                String clientId = data.getStringExtra("contractId"); //合同id
                String clientName = data.getStringExtra("contractName");  //合同名字
                String contractNo = data.getStringExtra("contractNo");  //合同编号
                // This local target, taken from the result, hides the field of the same name, so
                // the reply goes to the target the picker returned.
                String target = data.getStringExtra("target"); //目标id

                // Contract results are sent through listProjectBack, the same page function used
                // for projects below.
                htmlPageView.loadUrl("javascript:listProjectBack('" + escapeJs(target) + "','" + escapeJs(clientId) + "','" + escapeJs(clientName) + "','" + escapeJs(contractNo) + "')");

            } else if (requestCode == Constant.RequestCode.SELECT_PROJECT && resultCode == RESULT_OK && data != null) {

                //选中项目返回
                String projectId = data.getStringExtra("projectId"); //项目id
                String projectName = data.getStringExtra("projectName");  //项目名字
                String projectNo = data.getStringExtra("projectNo");  //项目编号
                String target = data.getStringExtra("target"); //目标id

                htmlPageView.loadUrl("javascript:listProjectBack('" + escapeJs(target) + "','" + escapeJs(projectId) + "','" + escapeJs(projectName) + "','" + escapeJs(projectNo) + "')");

            } else if (requestCode == Constant.RequestCode.SELECT_TAG && resultCode == RESULT_OK && data != null) {
                //添加标签
                String name = data.getStringExtra("crmClient");
                String target = data.getStringExtra("target");

                htmlPageView.loadUrl("javascript:NativeApp.setTags('" + escapeJs(target) + "','" + escapeJs(name) + "')");

            }
        }
    }

    @Override
    public void onBackPressed() {

        // If there is no web view or no loaded URL, back simply closes the activity.
        if (htmlPageView != null &&
                htmlPageView.getWebView() != null &&
                htmlPageView.getWebView().getUrl() != null) {
            // On these ticket pages, back clears the web history and closes the activity instead
            // of going back one page.
            if (htmlPageView.getWebView().getUrl().contains("TicketAction.do?method=gotoDetail") ||
                    htmlPageView.getWebView().getUrl().contains("TicketAction.do?method=query") ||
                    htmlPageView.getWebView().getUrl().contains("TicketAction.do?method=waitDeal")) {
                htmlPageView.getWebView().clearHistory();
                finish();
            } else {
                CommonUtils.getStringSharedPreferences("userInfo", "kf_index_url", "");
                // On other pages, back moves through the web history first and closes the activity
                // only when there is no history left.
                if (htmlPageView.getWebView().canGoBack()) {
                    htmlPageView.goBack();
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is closed before the receiver is removed. Because receiver is set to null,
        // a second call does not try to unregister again.
        htmlPageView.closeWebView();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void init() {
        mUserInfo = UCApplication.getUserInfo();
        initView();
    }

    private void initView() {

        titleView = (TitleView) findViewById(R.id.titleView);

        titleView.setTv_modify("管理");
        //此处需要按条件讨论是否需要显示管理按钮
        titleView.showTv_Modify(url.endsWith("HCApproval_Main.html") && CommonUtils.checkManager(3, mUserInfo.getRolelist()));

        htmlPageView = (HtmlPageView) findViewById(R.id.view_HtmlPage);
        htmlPageView.setHtmlTitleCallBack(new HtmlPageView.HtmlTitleCallBack() {
            @Override
            public void setTitle(String title) {
                titleView.setTitle(title);
            }
        });
        htmlPageView.loadUrl(url);


        if (!url.startsWith(HollyUrl.WEBSERVICEH5URL) && !url.startsWith(HollyUrl.WEBSERVICEH5URL.replace("http://", "https://"))) {
            htmlPageView.setPullRefreshEnable(false);
            titleView.setTvLeft("返回");
            titleView.showTvLeft(true);
            titleView.setTv0("关闭");
            titleView.showTv0(true);
        }

        // One listener serves the back, close and manage views and tells them apart by view id.
        MyOnClickListener listener = new MyOnClickListener();
        titleView.setBackListener(listener);
        titleView.setTv_ModifyOnClicklistener(listener);
        titleView.setTv0OnClicklistener(listener);
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_pb_title_back:
                    onBackPressed();
                    break;
                case R.id.tv0:
                    //关闭
                    finish();
                    break;
                case R.id.tv_modify:
                    //跳转至管理页面
                    Intent manageIntent = new Intent(MyWebActivity.this, MyWebActivity.class);
                    manageIntent.putExtra("url", HollyUrl.WEBSERVICEH5URL + "/HCApprovalManager_List.html");
                    manageIntent.putExtra("isReload", "reqApprovalList()");
                    startActivity(manageIntent);
                    break;
            }
        }
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("refresh_html_activity".equals(intent.getAction())) {
                String tagId = intent.getStringExtra("tagId");
                // Any instance whose URL contains the broadcast tagId reloads, so one broadcast
                // can refresh several open pages.
                if (url.contains(tagId)) {
                    htmlPageView.reload();
                }

            } else if ("finish_html".equals(intent.getAction())) {
                String uniqueId = intent.getStringExtra("uniqueId");
                // The broadcast uniqueId is compared with this activity's toString(), so the
                // sender must supply that exact string to reach this instance.
                if (MyWebActivity.this.toString().equals(uniqueId)) {
                    MyWebActivity.this.finish();
                }

            } else if ("html_upload_file".equals(intent.getAction())) {
                String uniqueId = intent.getStringExtra("uniqueId");
                if (MyWebActivity.this.toString().equals(uniqueId)) {
                    secondDir = intent.getStringExtra("secondDir");
                    target = intent.getStringExtra("target");
                    sessionId = intent.getStringExtra("sessionId");

                    // The dialog positions match this list: 0 opens the file picker and 1 opens
                    // the camera.
                    List<String> titleNames = new ArrayList<>();
                    titleNames.add("我的文件");
                    titleNames.add("拍照");

                    ListViewDialog.Builder builder = new ListViewDialog.Builder(MyWebActivity.this);
                    builder.setTitle("上传文件")
                            .setDatas(titleNames)
                            .setOnItemClickListener(new ListViewDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    if (position == 0) {
                                        // The file picker is limited to 5 files, and its result
                                        // comes back as HTML_UPLOAD_FILE.
                                        startActivityForResult(new Intent(MyWebActivity.this, FileHomeActivity.class).putExtra("maxSelectCount", 5), Constant.RequestCode.HTML_UPLOAD_FILE);
                                    } else if (position == 1) {
                                        try {
                                            File file = new File(CommonUtils.getPhotoPicturePath());
                                            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            Uri uriPath;
                                            if (Build.VERSION.SDK_INT >= 24) {
                                                uriPath = FileProvider.getUriForFile(MyWebActivity.this, "com.telbetia.android.holly.uc_test.provider", file);
                                                openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                            } else {
                                                uriPath = Uri.fromFile(file);
                                            }
                                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriPath);
                                            startActivityForResult(openCameraIntent, Constant.RequestCode.PHOTO_PICTURE);
                                        } catch (XMException e) {
                                            showToast(e.getMessage());
                                        }
                                    }
                                }
                            });
                    builder.onCreate().show();
                }
            }
        }
    }

    /**
     * The object key comes from OSSUtils.getObjectKey(secondDir, ossId). Each callback is posted
     * through CommonUtils.runOnUiThread so that the web view is called on the UI thread, whatever
     * thread the callback runs on.
     */
    private void uploadFile(final String secondDir, final String target, final String ossId, final String fileName, final String uploadFilePath, final long fileSize) {

        OSSUtils.getInstance(getApplicationContext()).resumableProgressUpload(OSSUtils.getInstance(getApplicationContext()).getObjectKey(secondDir, ossId), uploadFilePath, new OSSUtils.OSSProgressResultCallBack() {
            @Override
            public void onProgress(final long currentSize, final long totalSize) {

                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Progress is a fraction from 0 to 1. For example, 256 bytes of 1024 gives
                        // 0.25. If totalSize is 0, the division gives NaN or Infinity instead of
                        // throwing.
                        double progress = (currentSize * 1.0d) / (totalSize * 1.0d);

                        htmlPageView.loadUrl("javascript:ossProgress('" + progress + "','" + escapeJs(target) + "','" + escapeJs(ossId) + "')");
                    }
                });
            }

            @Override
            public void onSuccess() {

                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the page receives the same id, target, name and size it got
                        // from ossSelectFile, with 'true'.
                        htmlPageView.loadUrl("javascript:ossComplete('" + escapeJs(ossId) + "','" + escapeJs(target) + "','" + escapeJs(fileName) + "','" + fileSize + "','true')");

                    }
                });

            }

            @Override
            public void onFailure() {

                CommonUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the same call is made with 'false', so the page can match the
                        // failure to the entry it added earlier.
                        htmlPageView.loadUrl("javascript:ossComplete('" + escapeJs(ossId) + "','" + escapeJs(target) + "','" + escapeJs(fileName) + "','" + fileSize + "','false')");
                    }
                });
            }
        });

    }

    public static String escapeJs(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ' || c == '.' || c == '-' || c == '_' || c == ',') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

}
