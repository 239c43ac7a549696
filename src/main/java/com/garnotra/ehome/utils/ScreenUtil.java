/*
 * Reads screen width, height and density from the display metrics of the given context's
 * resources.
 */
package com.garnotra.ehome.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

	/**
	 * 屏幕宽度（px）
	 */
	public static int getScreenWidth(Context context) {
		// The value follows the current orientation, so width and height swap when the device
		// rotates.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度（px）
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 屏幕密度倍数（dp 到 px 的比例，取整），如 xxhdpi 为 3
	 */
	public static int getScreenDensity(Context context) {
		// The cast truncates, so density 2.75 gives 2 and 1.5 gives 1.
		return (int) context.getResources().getDisplayMetrics().density;
	}
}
