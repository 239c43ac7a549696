/*
 * Vibrates the device for a given number of milliseconds, doing nothing on devices without a
 * vibrator.
 */
package com.garnotra.ehome.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动反馈
 */
public class VibratorUtil {

	/**
	 * 震动 milliseconds 毫秒
	 */
	public static void Vibrate(Context context, long milliseconds) {
		Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// A missing service or a device without vibration hardware is skipped silently.
		if (vib != null && vib.hasVibrator()) {
			vib.vibrate(milliseconds);
		}
	}
}
