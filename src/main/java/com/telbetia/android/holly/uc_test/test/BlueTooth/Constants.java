package com.telbetia.android.holly.uc_test.test.BlueTooth;

/**
 * Some constants
 */
public interface Constants {

    /**
     * Default UUID. In order to avoid several UUIDs mixture, define <code>STR_UUID</code> by any way.
     */
    String STR_UUID = "00001101-0000-1000-8000-00805F9B34FB";

    /**
     * Code for successful operation. Default is <code>1</code>
     */
    int STATUS_OK = 1;

    /**
     * Code for something wrong. Default is <code>-1</code>
     */
    int STATUS_ERROR = -1;

}
