package com.telbetia.android.holly.uc_test.test.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 权限工具.
 */
public class PerssionUtil {

    /**
     * Request code of the Bluetooth location request. It differs from the code 1 that
     * BaseActivity.requestPermission uses, so the answer does not reach that callback.
     */
    public static final int REQUEST_BLUETOOTH = 0x101;

    /**
     * 检查蓝牙权限. From Android 6.0 on, searching for Bluetooth devices needs the location
     * permission; it is asked for here when it is not yet granted. Below 6.0 it is granted at
     * install, so nothing is asked.
     */
    public static void checkBlueToothPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_BLUETOOTH);
        }
    }
}
