package com.telbetia.android.holly.uc_test.test.BlueTooth;

/**
 * Package-private base for listeners that receive failures as an exception.
 */
interface IErrorListener {

    /**
     * Calls when error occurs
     * @param e exception
     */
    void onError(Exception e);

}
