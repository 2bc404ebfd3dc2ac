/*
 * Groups two string constants, a store name and a key, for search history records.
 */
package com.telbetia.android.holly.uc_test.utils;

/**
 * 静态常量的接口。
 */
public interface StaticObjectUtiles {

    /**
     * 历史记录的接口。
     */
    public interface Recode{
        static final String spName = "SearchRecode";
        static final String Key = "data";
    }
}
