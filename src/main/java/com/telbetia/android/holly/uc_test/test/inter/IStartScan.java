/*
 * Nested callbacks: one starts a scan, one receives its string result.
 */
package com.telbetia.android.holly.uc_test.test.inter;

public interface IStartScan {
    interface statScan{
        void startScan();
    }

    interface scanResult{
        void onScanRsult(String value);
    }
}
