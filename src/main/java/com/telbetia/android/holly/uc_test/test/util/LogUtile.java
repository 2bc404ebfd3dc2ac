/*
 * Wraps android.util.Log so that every call passes through one static switch. Each level method
 * logs only while isShowLog is true, using either the fixed tag "EMS" or a tag the caller
 * supplies. The switch is a public static field, so setLogEnable or a direct assignment turns
 * output on or off for all callers at once.
 */
package com.telbetia.android.holly.uc_test.test.util;

import android.util.Log;

/**
 * 日志工具类
 *
 */
public class LogUtile {

    public static boolean isShowLog = true;
    public static final String Tag = "EMS";

    public static void v(String msg){
        if (isShowLog)
        {
            Log.v(Tag, msg);
        }
    }
    public static void d(String msg)
    {
        if (isShowLog)
        {
            Log.d(Tag, msg);
        }
    }
    public static void e(String msg)
    {
        if (isShowLog)
        {
            Log.e(Tag, msg);
        }
    }
    public static void i(String msg)
    {
        if (isShowLog)
        {
            Log.i(Tag, msg);
        }
    }
    public static void w(String msg)
    {
        if (isShowLog)
        {
            Log.w(Tag, msg);
        }
    }

    /**
     * In these overloads the Tag parameter shadows the constant, so the caller's tag is used
     * instead of "EMS".
     */
    public static void v(String Tag,String msg)
    {
        if (isShowLog)
        {
            Log.v(Tag, msg);
        }
    }
    public static void d(String Tag,String msg)
    {
        if (isShowLog)
        {
            Log.d(Tag, msg);
        }
    }
    public static void e(String Tag,String msg)
    {
        if (isShowLog)
        {
            Log.e(Tag, msg);
        }
    }
    public static void i(String Tag,String msg){
        if (isShowLog)
        {
            Log.i(Tag, msg);
        }
    }
    public static void w(String Tag,String msg)
    {
        if (isShowLog)
        {
            Log.w(Tag, msg);
        }
    }

    //控制是否打印日志
    public static void setLogEnable(boolean isShowLogg){
        isShowLog = isShowLogg;
    }
}
