/*
 * Static checks that classify a string by regular expression as digits, Latin letters, or text
 * containing common Chinese characters. A null argument throws in every method.
 */
package com.telbetia.android.holly.uc_test.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:<br>
 * 数据工具类
 */
public class StringType {

    /**
     * 判断数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // The whole string must be digits, commas or hyphens, so "1,000" and "--" pass, while the
        // empty string fails because of the +.
        String regs = "^[\\d,-]+$";
        if (str.matches(regs)) {
            return true;
        }
        return false;
    }

    /**
     * 判断英文字母
     *
     * @param str
     * @return
     */
    public static boolean isLetter(String str) {
        // Because of the *, the empty string matches and returns true; matches() already demands a
        // full match, so only letters a-z and A-Z may appear.
        String regs = "^[a-zA-Z]*";
        if (str.matches(regs)) {
            return true;
        }
        return false;
    }

    /**
     * 验证中文（简体）
     */
    private static final String rmChnCharsetRegEx = "[\\u4e00-\\u9fa5]";
    /**
     * Compiled once; find() succeeds if any single character in U+4E00–U+9FA5 appears anywhere, so
     * "abc中" returns true.
     */
    private static final Pattern rmChnCharsetPattern = Pattern
            .compile(rmChnCharsetRegEx);

    /**
     * 判断中文（简体）
     *
     * @param str
     * @return
     */
    public static boolean isChinese(String str) {
        Matcher m = rmChnCharsetPattern.matcher(str);
        boolean _hasCHNChar = m.find();
        return _hasCHNChar;
    }

    /**
     * Description: 判断是否含中文或全为英文字母
     *
     * @param str 判断数据
     * @return 是否含中文或全为英文字母
     */
    public static boolean isChineseOrLetter(String str) {
        // The empty string returns true here through isLetter.
        return isChinese(str) || isLetter(str);
    }
}
