package com.telbetia.android.holly.uc_test.test.BlueTooth;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * Search callbacks; onError is inherited. Completion reports unbonded and bonded devices as
 * separate lists.
 */
public interface OnSearchDeviceListener extends IErrorListener {
    /**
     * Calls when discovery starts
     */
    void onStartDiscovery();

    /**
     * Calls when new device is found
     * @param device new device
     */
    void onNewDeviceFound(BluetoothDevice device);

    /**
     * Calls when search completes
     * @param unbondedDevices list of unbonded devices
     * @param bondedDevices list of bonded devices
     */
    void onSearchCompleted(List<BluetoothDevice> unbondedDevices, List<BluetoothDevice> bondedDevices);

}
