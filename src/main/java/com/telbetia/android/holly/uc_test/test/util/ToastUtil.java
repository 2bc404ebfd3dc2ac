package com.telbetia.android.holly.uc_test.test.util;

import android.content.Context;
import android.widget.Toast;

import com.telbetia.android.holly.uc_test.utils.CommonUtils;

/**
 * Toast 工具. One Toast is kept and reused, so a new message replaces the one on screen instead of
 * queueing behind it. Must be called on the UI thread.
 */
public class ToastUtil {

    private static ToastUtil instance;
    private Toast toast;

    private ToastUtil() {
    }

    public static synchronized ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    /**
     * Shows the message for the short duration.
     */
    public void showToast(String message) {
        showToast(CommonUtils.getContext(), message);
    }

    /**
     * Shows the message for the short duration, from the given context's application.
     */
    public void showToast(Context context, String message) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }
}
