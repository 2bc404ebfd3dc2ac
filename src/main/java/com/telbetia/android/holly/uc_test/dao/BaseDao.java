/*
 * Base for data-access classes: the constructor opens a writable SQLite database from DBHelper
 * using the user id and account string, and subclasses run their SQL through the shared db field.
 * Two helpers turn lists into quoted SQL text and bracketed text back into lists.
 */
package com.telbetia.android.holly.uc_test.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.telbetia.android.holly.uc_test.db.DBHelper;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseDao {

	public SQLiteDatabase db;
	
	public BaseDao(Context context) {
		// 获取用户id和账号拼接的字符串
		String userIdAndAccount = CommonUtils.getUserIdAndAccount();
		// When the user string is empty no helper is built and db stays null.
		if (!TextUtils.isEmpty(userIdAndAccount)) {
			DBHelper helper = DBHelper.getInstance(context, userIdAndAccount);
			db = helper.getWritableDatabase();
		}
	}

	/**
	 * 将list成sql语句里的格式
	 * @param mList
	 * @return
	 */
	public String getStringForList(List<String> mList) {
		if (mList == null || mList.size() == 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (String str : mList) {
			// Quotes each item and doubles inner quotes: a and b"c give "a","b""c" once the
			// trailing comma is removed.
			sb.append("\"" + String.valueOf(str).replace("\"", "\"\"") + "\",");
		}
		sb.deleteCharAt(sb.toString().length() - 1);

		return sb.toString();
	}

	/**
	 * 将字符串恢复成list数组
	 */
	public ArrayList<String> changeStringToList(String string) {
		ArrayList<String> list = new ArrayList<String>();
		if (TextUtils.isEmpty(string) || string.equals("[]")) {
			return list;
		}
		// Strips the first and last characters and splits on commas plus any following spaces, so
		// "[a, b]" becomes the items a and b.
		String formatString = string.substring(1, string.length() - 1);
		String[] split = formatString.split(",\\s*");
		list.addAll(Arrays.asList(split));
		return list;
	}
}
