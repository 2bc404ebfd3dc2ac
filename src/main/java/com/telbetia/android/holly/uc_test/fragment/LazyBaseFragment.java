/*
 * Base fragment giving its subclasses runtime permission requests, broadcast registration, toasts
 * and one progress dialog. requestPermission stores the callback in a field. It then answers at
 * once when the permission is already held or the device is below Android M; otherwise it asks the
 * system with request code 1, or calls onPrompt when a rationale is due.
 * onRequestPermissionsResult later reports the first result to that same stored callback, so a
 * second request made before the answer replaces the listener that receives it. showProgress and
 * dismissProgress share a single dialog field.
 */
package com.telbetia.android.holly.uc_test.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.dialog.ProgressDialog;
import com.shizhefei.fragment.LazyFragment;

public class LazyBaseFragment extends LazyFragment{

    /**
     * Callback of the latest requestPermission call. It is read again when the system result
     * arrives and may be null if none was given.
     */
    private CommonInterface.OnPermissionCallBack listeren;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 1:
                // Only the first entry is checked, which matches the one-permission array sent by
                // requestPermission. An empty array counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    //授权成功
                    Log.i("Meet10", "5");
                    if (listeren != null)
                        listeren.onPermissionGranted();
                }else {
                    //授权失败
                    Log.i("Meet10", "6");
                    if (listeren != null)
                        listeren.onPermissionDenied();
                }
                break;
        }

        // Passed on to the parent for every request code, including codes this switch ignores.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void requestPermission(String permission, CommonInterface.OnPermissionCallBack callBack) {
        listeren = callBack;
        // Before API 23 permissions are granted at install time, so the callback hears granted at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否已经被允许
            if (ContextCompat.checkSelfPermission(CommonUtils.getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED){
                Log.i("Meet10", "1");
                //返回false的2种情况：第一次请求；不再询问
                if (shouldShowRequestPermissionRationale(permission)){
                    Log.i("Meet10", "2");
                    if (listeren != null)
                        listeren.onPrompt();        //提示界面
                }else {
                    Log.i("Meet10", "3");
                    // Request code 1 is the only code onRequestPermissionsResult handles, and the
                    // answer arrives there asynchronously.
                    requestPermissions(new String[]{permission}, 1);
                }
            }else {
                Log.i("Meet10", "4");
                //授权成功
                if (listeren != null)
                    listeren.onPermissionGranted();
            }
        }else {
            //授权成功
            if (listeren != null)
                listeren.onPermissionGranted();
        }
    }

    //注册广播接收者
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // getActivity() returns null once the fragment is detached, so these calls need an
        // attached fragment.
        getActivity().registerReceiver(receiver, filter);
    }

    //销毁广播接收者
    public void unregisterReceiver(BroadcastReceiver receiver) {
        getActivity().unregisterReceiver(receiver);
    }

    //显示Toast
    public void showToast(String info) {
        CommonUtils.showToast(info);
    }

    //显示Toast
    public void showToast(int info) {
        CommonUtils.showToast(info);
    }

    //Dialog加载框
    private ProgressDialog dialog;
    public void showProgress(String text) {
        // A new dialog is built only when none is visible. Repeated calls while one shows keep the
        // first text instead of stacking dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new ProgressDialog(getActivity(),text);
            dialog.show();
        }
    }

    public void dismissProgress() {
        // Does nothing when no dialog was ever shown or it is already dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
