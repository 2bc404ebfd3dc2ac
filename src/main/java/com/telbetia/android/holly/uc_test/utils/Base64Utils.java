package com.telbetia.android.holly.uc_test.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 编码工具.
 */
public class Base64Utils {

    /**
     * Encodes the UTF-8 bytes of the text as Base64 on one line, without line breaks, e.g. "123"
     * gives "MTIz".
     *
     * @param string 原文
     * @return Base64文本
     */
    public static String encodeString(String string) {
        return Base64.encodeToString(string.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
