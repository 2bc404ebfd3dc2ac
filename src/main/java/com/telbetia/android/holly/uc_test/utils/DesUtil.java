package com.telbetia.android.holly.uc_test.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES for contact data the server may send encrypted (a member's mobile number): DES/ECB with
 * PKCS5 padding, the cipher text as Base64, the plain text UTF-8.
 */
public class DesUtil {

    /**
     * The key the server encrypts with (8 bytes). The stand-in server sends numbers in plain text.
     */
    private static final String KEY = "uc_test1";

    /**
     * Returns the plain text of data. A value that isn't cipher text under the key (a number sent
     * in plain text, or an empty one) is returned as it is.
     */
    public static String decrypt(String data) {
        if (TextUtils.isEmpty(data) || data.matches("[+\\-0-9 ]+")) {
            return data;
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            DESKeySpec keySpec = new DESKeySpec(KEY.getBytes(Charset.forName("UTF-8")));
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
            byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(plain, Charset.forName("UTF-8"));
        } catch (Exception e) {
            return data;
        }
    }
}
