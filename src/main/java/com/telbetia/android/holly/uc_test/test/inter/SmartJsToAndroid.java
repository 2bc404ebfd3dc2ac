/*
 * JavaScript bridge for a WebView page. It hands over a one-time token from shared preferences,
 * loads pages and downloads files relative to a stored H5 base address, shows toasts and a single
 * progress dialog, and records switches the page flips for native code to read. UI work is posted
 * to the activity's UI thread because bridge calls arrive on a WebView background thread. The
 * download follows the same check, dialog, background transfer and toast sequence as
 * MoveServiceToAndroid, but builds its URL from a path the page supplies.
 */
package com.telbetia.android.holly.uc_test.test.inter;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.net.HollyNetClient;
import com.telbetia.android.holly.uc_test.test.util.ToastUtil;
import com.telbetia.android.holly.uc_test.test.view.CustomProgressDialog;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class SmartJsToAndroid {
    private Activity activity;
    private CustomProgressDialog mDialog;

    private WebView mWebView;

    /**
     * Created in the constructor with no Looper argument, so it posts to the looper of the
     * constructing thread; the constructor must run on a thread that has one, such as the UI
     * thread, or Handler throws.
     */
    private Handler handler;

    /**
     * Set by the page through the open and close switch methods and read by native code through
     * the getters; nothing in this class acts on them.
     */
    private boolean isHiddenDialog;
    private boolean isShowDialog;

    /**
     * The page can only set this to true; clearing it takes a native call to
     * setIsExceptMonitorExport.
     */
    private boolean isExceptMonitorExport;

    public SmartJsToAndroid(Context context, WebView webView) {
        this.activity = (Activity) context;
        mWebView = webView;
        handler =new Handler();
    }

    private static boolean isInsideDir(File dir, File file) {
        // Same canonical-path containment check as in MoveServiceToAndroid.
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @JavascriptInterface
    public String callUUid() {
        // 令牌只取用一次，5秒后清空
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.saveStringSharedPreferences("smart_token", "token", "");
            }
        }, 5000);
        // The token is read now and cleared 5000 ms later, so a second call inside that window
        // gets the same value and schedules its own clear.
        return CommonUtils.getStringSharedPreferences("smart_token", "token", "");


    }

    @JavascriptInterface
    public void testDateMethod(final String jsData) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("smart_test_result : ", jsData);
            }
        });
    }

    @JavascriptInterface
    public void startWeb(final String url) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page passes a path relative to the stored jobH5Address prefix, joined by
                // plain concatenation; loadUrl runs on the UI thread because WebView methods must
                // be called there.
                String path = CommonUtils.getStringSharedPreferences("userInfo", "jobH5Address", "") + url;
                mWebView.loadUrl(path);
            }
        });
    }

    @JavascriptInterface
    public void toastMessage(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().showToast(activity, msg);
            }
        });

    }

    @JavascriptInterface
    public void showDialog(final String desc) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builds a dialog only when none is held and shows it only if hidden, so repeated
                // calls from the page do not stack dialogs.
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
                    // Dropping the reference makes the next showDialog create a fresh dialog.
                    mDialog = null;
                }
            }
        });
    }

    @JavascriptInterface
    public void downloadFile(final String url, final String fileName) {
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

                // Names that resolve outside the pm folder end the call with a failure toast,
                // before the dialog appears or any request is made.
                if (!isInsideDir(downloadDir, new File(downloadDir, newName))) {
                    toastMessage("下载失败");
                    return;
                }

                showDialog("正在下载...");
                final String finalNewName = newName;


                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike startWeb, the URL is built on the worker thread from the same
                        // jobH5Address prefix; with prefix P, the path a/b.pdf becomes Pa/b.pdf.
                        String downloadUrl= CommonUtils.getStringSharedPreferences("userInfo","jobH5Address","")+url;
                        HollyNetClient.requestFileDown(downloadUrl, downloadDir.getAbsolutePath() + File.separator + finalNewName, new CommonInterface.CommonResultCallBackProgress() {
                            private int progress = 0;

                            @Override
                            public void onProgress(long currentSize, long totalSize) {
                                int currentProgress = (int) (currentSize * 1.0 / totalSize * 100);
                                // Same throttle as the other bridges: only jumps above two points,
                                // or reaching 100, are recorded and posted, and only 100 closes
                                // the dialog.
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
                                        // Either outcome closes the dialog before toasting the
                                        // result.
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
    public void openSwitchAction(){
        // These four switches only flip the two flags; the page decides when, and native code can
        // read the result through isHiddenDialog and isShowDialog.
        isHiddenDialog=true;
    }
    @JavascriptInterface
    public void closeSwitchAction(){
        isHiddenDialog=false;
    }
    @JavascriptInterface
    public void openSwitchAction2(){
        isShowDialog=true;
    }
    @JavascriptInterface
    public void closeSwitchAction2(){
        isShowDialog=false;
    }

    public boolean isHiddenDialog() {
        return isHiddenDialog;
    }

    public void setHiddenDialog(boolean hiddenDialog) {
        isHiddenDialog = hiddenDialog;
    }

    public boolean isShowDialog() {
        return isShowDialog;
    }

    public void setShowDialog(boolean showDialog) {
        isShowDialog = showDialog;
    }

    @JavascriptInterface
    public void setExceptMonitorExport() {
        isExceptMonitorExport=true;
    }

    public void setIsExceptMonitorExport(boolean isExceptMonitorExport) {
        this.isExceptMonitorExport = isExceptMonitorExport;
    }

    public boolean isExceptMonitorExport() {
        return isExceptMonitorExport;
    }
}
