package com.telbetia.android.holly.uc_test.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具. Both methods hash the UTF-8 bytes of the text and return the digest as 32
 * lower-case hex digits, e.g. "123" gives "202cb962ac59075b964b07152d234b70".
 */
public class MD5Util {

    /**
     * 字符串MD5, used to name the per-user database file.
     *
     * @param string 原文
     * @return 32位小写十六进制摘要
     */
    public static String encrypt_string(String string) {
        return encrypt_jdk(string);
    }

    /**
     * MD5 through the JDK MessageDigest, used for the login password.
     *
     * @param string 原文
     * @return 32位小写十六进制摘要
     */
    public static String encrypt_jdk(String string) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(string)) {
            // Each byte always gives two digits, so leading zeros are kept: 0x0a gives "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] md5(String string) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            return messageDigest.digest(string.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime provides MD5.
            throw new IllegalStateException(e);
        }
    }
}
