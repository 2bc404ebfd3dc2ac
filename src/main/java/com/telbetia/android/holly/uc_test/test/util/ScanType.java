package com.telbetia.android.holly.uc_test.test.util;

/**
 * 扫描类型
 */
public class ScanType {
    /**
     * Plain int codes: QR code is 1 and bar code is 0.
     */
    public static final int QRCODE = 1; // QR Code 二维码
    public static final int BARCODE = 0; // bar code 条形码
}
