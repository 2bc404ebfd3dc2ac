package com.telbetia.android.holly.uc_test.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 密文工具. Values such as the OSS access keys arrive from the server and are stored in the
 * preferences as Base64 text; getEncrypt turns such a stored value back into its plain text.
 */
public class PwdUtils {

    /**
     * Decodes a stored Base64 value into UTF-8 text. An empty value gives "".
     *
     * @param string 保存的Base64文本
     * @return 原文
     */
    public static String getEncrypt(String string) {
        return new String(Base64.decode(string, Base64.DEFAULT), Charset.forName("UTF-8"));
    }

    /** The reverse of getEncrypt: UTF-8 text as Base64 text. */
    public static String setEncrypt(String string) {
        return Base64.encodeToString(string.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
