/*
 * Base activity that reports resume and pause to MobclickAgent, wraps CommonUtils toasts, keeps a
 * single progress dialog, and runs a one-permission request flow. requestPermission stores the
 * callback in listeren. It then reports a grant at once (already granted, or below API 23), calls
 * onPrompt when a rationale should be shown, or requests the permission with code 1.
 * onRequestPermissionsResult answers code 1 through that same stored callback. Only one callback
 * is held, so a new request replaces the listener of an earlier one still pending.
 */
package com.telbetia.android.holly.uc_test.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.dialog.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 回调申请结果
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the request code requestPermission uses. Only the first result is checked,
        // since a single permission is requested. An empty grantResults array falls through to
        // denied.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("Meet10", "5");
                if (listeren != null) {
                    listeren.onPermissionGranted();
                }
            } else {
                Log.i("Meet10", "6");
                if (listeren != null) {
                    listeren.onPermissionDenied();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Toast
     * @param message
     */
    public void showToast(String message) {
        CommonUtils.showToast(message);
    }

    public void showLongToast(String msg) {
        CommonUtils.showLongToast(msg);
    }

    public void showToast(int message) {
        CommonUtils.showToast(message);
    }
    /**
     * 进度条
     */
    private ProgressDialog dialog;
    //显示进度条
    public void showProgress(String message) {
        // A new dialog is created only when none is showing, so a different message passed while
        // one is visible is ignored.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new ProgressDialog(this, message);
            dialog.show();
        }
    }

    //隐藏进度条
    public void dismissProgress() {
        // After dismiss, the object is kept but no longer showing, so the next showProgress builds
        // a fresh dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //申请权限
    private CommonInterface.OnPermissionCallBack listeren;
    public void requestPermission(String permission, CommonInterface.OnPermissionCallBack callBack) {
        listeren = callBack;
        // Below API 23 runtime checks do not exist, so the callback is told the permission is
        // granted without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判断是否已有该权限
            if (ContextCompat.checkSelfPermission(this,
                    permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // 判断是否需要向用户解释为什么需要申请该权限
                Log.i("Meet10", "1");
                // When a rationale should be shown, no request is made here; the caller gets
                // onPrompt and must decide whether to ask again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        permission)) {
                    Log.i("Meet10", "2");
                    if (listeren != null) {
                        listeren.onPrompt();
                    }
                } else {
                    Log.i("Meet10", "3");
                    // 请求权限
                    ActivityCompat.requestPermissions(this,
                            new String[]{permission},
                            1);
                }
            } else {
                Log.i("Meet10", "4");
                if (listeren != null) {
                    listeren.onPermissionGranted();
                }
            }
        } else {
            if (listeren != null) {
                listeren.onPermissionGranted();
            }
        }
    }
}
