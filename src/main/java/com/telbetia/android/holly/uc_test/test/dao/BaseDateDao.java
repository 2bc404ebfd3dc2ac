package com.telbetia.android.holly.uc_test.test.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telbetia.android.holly.uc_test.test.database.BaseDateHelper;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the DAOs over base_date.db (regions, members, departments and lookup tables). Every DAO
 * shares the one BaseDateHelper, so db is the same connection for all of them.
 */
public class BaseDateDao {

    public SQLiteDatabase db;

    public BaseDateDao(Context context) {
        db = BaseDateHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * 读取assets下的文本文件, e.g. "date/provinces.json", as UTF-8 text. A missing or unreadable
     * file gives "".
     */
    public static String getJson(String fileName, Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将list转成sql语句里的格式: ["a","b"] gives "a","b". Null or empty gives "".
     */
    public String getStringForList(List<String> mList) {
        if (mList == null || mList.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String str : mList) {
            // Inner double quotes are doubled, so a"b gives "a""b".
            sb.append("\"" + String.valueOf(str).replace("\"", "\"\"") + "\",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * 将字符串恢复成list: the text of List.toString, "[a, b]", gives [a, b]; empty text or "[]"
     * gives an empty list.
     */
    public ArrayList<String> changeStringToList(String string) {
        return CommonUtils.changeStringToList(string);
    }
}
