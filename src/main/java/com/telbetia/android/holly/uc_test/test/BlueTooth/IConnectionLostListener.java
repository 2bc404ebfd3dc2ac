package com.telbetia.android.holly.uc_test.test.BlueTooth;

/**
 * Package-private; receives the cause when a connection fails or drops.
 */
interface IConnectionLostListener {

    /**
     * Calls when Bluetooth connection is not established or aborted
     * @param e exception
     */
    void onConnectionLost(Exception e);

}
