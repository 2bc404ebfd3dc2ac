/*
 * JavaScript bridge that gives a WebView page the signed-in user's id, downloads attachments into
 * a pm folder on external storage, shows toasts and one shared progress dialog, and opens the
 * member list for a department. Bridge calls arrive on a WebView background thread, so methods
 * that touch the UI post their work to the activity's UI thread. The two download methods differ
 * only in the shared-preferences key that supplies the server prefix. Each checks that the file
 * name stays inside the folder, shows the dialog, starts the transfer from a new thread, and
 * closes the dialog with a success or failure toast.
 */
package com.telbetia.android.holly.uc_test.test.inter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.net.HollyNetClient;
import com.telbetia.android.holly.uc_test.test.bean.UserPermisonBean;
import com.telbetia.android.holly.uc_test.test.main.MemberActivity;
import com.telbetia.android.holly.uc_test.test.util.ToastUtil;
import com.telbetia.android.holly.uc_test.test.view.CustomProgressDialog;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class MoveServiceToAndroid {

    private  Activity activity;
    /**
     * Shared by showDialog and hiddenDialog; hiddenDialog sets it back to null after dismissing,
     * so the next showDialog builds a fresh one.
     */
    private CustomProgressDialog mDialog;

    private WebView mWebView;


    /**
     * The cast requires the context to be an Activity, because runOnUiThread and startActivity are
     * called on it; any other Context throws ClassCastException here.
     */
    public MoveServiceToAndroid(Context context, WebView webView){
        this.activity=(Activity) context;
        mWebView=webView;
    }

    /**
     * Compares canonical paths, which resolve '..' segments and symbolic links, so a name like
     * '../x' that climbs out of the folder fails. The separator is appended to the base so that a
     * sibling such as 'pm2/x' does not match 'pm' by prefix, and the folder itself fails too. An
     * IOException while resolving counts as outside, which makes the caller abort the download.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
    @JavascriptInterface
    public String findPermission(){
        // Only the user id is filled in before the bean is serialised to a JSON string with
        // fastjson.
        UserPermisonBean userPermisonBean=new UserPermisonBean();
        userPermisonBean.setUser_id(UCApplication.getUserInfo().getId());
        return JSON.toJSONString(userPermisonBean);
    }

    @JavascriptInterface
    public  String findUserId(){
        return  UCApplication.getUserInfo().getId();
    }

    @JavascriptInterface
    public void testDateMethod(final String jsData){

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("move_service_js : ", jsData);
            }
        });
    }

    @JavascriptInterface
    public void downloadFile(final String attachmentId, final String fileName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mkdirs also creates any missing parent folders.
                final File downloadDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "pm");
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }
                String newName = "";
                try {
                    // Encodes with the platform default charset and decodes as UTF-8; on Android
                    // the default is UTF-8, so the name normally comes back unchanged.
                    newName = new String(fileName.getBytes(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Rejects names that resolve outside the pm folder before anything is shown or
                // requested, so the page only gets a failure toast.
                if (!isInsideDir(downloadDir, new File(downloadDir, newName))) {
                    toastMessage("下载失败");
                    return;
                }

                showDialog("正在下载...");
                // Copied into a final local because the anonymous classes below can capture only
                // final or effectively final variables, and newName is reassigned in the try
                // block.
                final String finalNewName = newName;
                // The stored prefix must already end in the query separator, since the parameters
                // are appended directly; with prefix P, user 7 and attachment 42 the URL is
                // Pmethod=downloadAttachment&userId=7&from=xm&attachmentId=42.
                final String downloadPath= CommonUtils.getStringSharedPreferences("userInfo", "kf_download_file","")+"method=downloadAttachment&userId=" + UCApplication.getUserInfo().getId() + "&from=xm&" +
                        "attachmentId=" + attachmentId;
                // The transfer is started from a new thread so the request is not made on the UI
                // thread that ran the checks above.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HollyNetClient.requestFileDown(downloadPath, downloadDir.getAbsolutePath() + File.separator + finalNewName, new CommonInterface.CommonResultCallBackProgress() {
                            // Last percentage that passed the throttle; each download gets its own
                            // callback instance, so concurrent downloads do not share it.
                            private int progress = 0;

                            @Override
                            public void onProgress(long currentSize, long totalSize) {
                                // Example: 512 of 2048 bytes gives 0.25 * 100 = 25; the double
                                // arithmetic avoids the integer division that would give 0 for
                                // every partial size.
                                int currentProgress = (int) (currentSize * 1.0 / totalSize * 100);
                                // Throttles UI posts to jumps of more than two points, plus the
                                // final 100: from 0, readings 1 and 2 are skipped and 3 is
                                // recorded, then 4 and 5 are skipped until 6.
                                if (currentProgress - progress > 2 || currentProgress == 100) {
                                    progress = currentProgress;
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The posted runnable reads the field when it runs,
                                            // and only a recorded 100 closes the dialog;
                                            // intermediate values post work that does nothing.
                                            if (100 == progress) {
                                                hiddenDialog();
                                            }
                                        }
                                    });
                                }

                            }

                            @Override
                            public void onSuccess(String result) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both outcomes close the dialog first, then report the
                                        // result to the user with a toast.
                                        hiddenDialog();
                                        toastMessage("下载成功");
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String error) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hiddenDialog();
                                        toastMessage("下载失败");
                                    }
                                });
                            }
                        });
                    }
                }).start();

            }
        });


    }
    @JavascriptInterface
    public void downloadFileCS(final String attachmentId, final String fileName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final File downloadDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "pm");
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }
                String newName = "";
                try {
                    newName = new String(fileName.getBytes(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (!isInsideDir(downloadDir, new File(downloadDir, newName))) {
                    toastMessage("下载失败");
                    return;
                }

                showDialog("正在下载...");
                final String finalNewName = newName;
                final String downloadCS= CommonUtils.getStringSharedPreferences("userInfo","kf_download_cs","")+"method=downloadAttachment&userId=" + UCApplication.getUserInfo().getId() + "&from=xm&" +
                        "attachmentId=" + attachmentId;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HollyNetClient.requestFileDown(downloadCS, downloadDir.getAbsolutePath() + File.separator + finalNewName, new CommonInterface.CommonResultCallBackProgress() {
                            private int progress = 0;

                            @Override
                            public void onProgress(long currentSize, long totalSize) {
                                int currentProgress = (int) (currentSize * 1.0 / totalSize * 100);
                                if (currentProgress - progress > 2 || currentProgress == 100) {
                                    progress = currentProgress;
                                    CommonUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (100 == progress) {
                                                hiddenDialog();
                                            }
                                        }
                                    });
                                }

                            }

                            @Override
                            public void onSuccess(String result) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hiddenDialog();
                                        toastMessage("下载成功");
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String error) {
                                CommonUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hiddenDialog();
                                        toastMessage("下载失败");
                                    }
                                });
                            }
                        });
                    }
                }).start();

            }
        });



    }
    @JavascriptInterface
    public void showDialog(final String desc) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builds a dialog only when none is held and shows it only when it is not already
                // visible, so repeated calls do not stack dialogs.
                if (mDialog == null) {
                    mDialog = new CustomProgressDialog(activity, R.style.CustomProgressDialog);
                }
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        });
    }

    @JavascriptInterface
    public void hiddenDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    // Clearing the field makes the next showDialog build a new dialog instead of
                    // reusing a dismissed one.
                    mDialog = null;
                }
            }
        });
    }
    @JavascriptInterface
    public  void toastMessage(final String msg){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().showToast(activity, msg);
            }
        });

    }


    @JavascriptInterface
    public void findUserByDepartId(final String departName, final String departId) {
        Log.e("wyl_find", "调用成功：" + departId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent=new Intent(activity, MemberActivity.class);
                intent.putExtra("departId", departId);
                intent.putExtra("departName", departName);
                activity.startActivity(intent);
            }
        });
    }
}
