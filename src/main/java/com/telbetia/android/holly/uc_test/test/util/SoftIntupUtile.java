package com.telbetia.android.holly.uc_test.test.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘 帮助类
 */

public class SoftIntupUtile {

	/**
	 * 隐藏软件盘
	 *
	 * @param context
	 */
	public static void closeHideSoftInput(Activity context) {
		// The decor view's token closes the keyboard whichever view in the window has focus.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}


	/**
	 * 显示 软键盘
	 * @param context
	 */
	public static void showSoftInput(Activity context,View view) {
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// showSoftInput reads this int as a show flag; 0 asks for an explicit show without
		// forcing it.
		inputManager.showSoftInput(view, 0);
	}

}
