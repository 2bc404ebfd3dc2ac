package com.telbetia.android.holly.uc_test.utils;

import android.util.Log;

import com.telbetia.android.holly.uc_test.BuildConfig;

/**
 * 日志工具类. Output is written only while BuildConfig.LOG_DEBUG is true.
 */
public class LogUtils {

    private static final String TAG = "UC";

    /**
     * Logcat cuts one entry at about 4000 bytes. 1000 characters stay below that even when every
     * character takes three bytes in UTF-8.
     */
    private static final int MAX_LENGTH = 1000;

    public static void e(String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.e(tag, msg);
        }
    }

    /**
     * Logs a long text, such as a whole server reply, as several entries of at most MAX_LENGTH
     * characters each, in order and under the same tag.
     */
    public static void e_max(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            for (int start = 0; start < msg.length(); start += MAX_LENGTH) {
                Log.e(tag, msg.substring(start, Math.min(msg.length(), start + MAX_LENGTH)));
            }
        }
    }
}
