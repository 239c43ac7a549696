/*
 * Hides the soft keyboard of the window a token belongs to, and does nothing when either the input
 * method service or the token is null.
 */
package com.garnotra.ehome.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyboardUtil {

	/**
	 * 关闭 windowToken 所在窗口的软键盘
	 */
	public static void closeKeybord(IBinder windowToken, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && windowToken != null) {
			imm.hideSoftInputFromWindow(windowToken, 0);
		}
	}
}
