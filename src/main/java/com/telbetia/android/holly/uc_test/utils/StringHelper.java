package com.telbetia.android.holly.uc_test.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 (by pinyin4j), for the sort, index and search fields of members, groups and
 * departments. Output is upper case, as the searches upper-case what is typed; characters other
 * than Chinese ones are kept, letters upper-cased.
 */
public class StringHelper {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 获取拼音首字母: "张三abc1" gives "ZSABC1".
     */
    public static String getPinYinHeadChar(String str) {
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            String pinyin = pinyin(c);
            sb.append(pinyin != null ? pinyin.charAt(0) : Character.toUpperCase(c));
        }
        return sb.toString();
    }

    /**
     * 获取全拼: "张三" gives "ZHANGSAN".
     */
    public static String getPingYin(String str) {
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            String pinyin = pinyin(c);
            sb.append(pinyin != null ? pinyin : String.valueOf(Character.toUpperCase(c)));
        }
        return sb.toString();
    }

    /**
     * 获取索引字母: the initial of the first character, or "#" when it is not a letter: "张三"
     * gives "Z", "1号群" and "" give "#".
     */
    public static String getHeadChar(String str) {
        if (str == null || str.isEmpty()) {
            return "#";
        }
        char first = getPinYinHeadChar(str.substring(0, 1)).charAt(0);
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /** The first reading of a Chinese character, null for any other character. */
    private static String pinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
