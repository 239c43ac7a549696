/*
 * Reports whether the keyguard is currently shown, through a lazily created singleton that reads
 * the application context from EhomeApplication, so callers pass no Context.
 */
package com.garnotra.ehome.utils;

import android.app.KeyguardManager;
import android.content.Context;

import com.garnotra.ehome.EhomeApplication;

/**
 * 锁屏状态：门铃呼叫时锁屏则改发通知，否则直接打开通话界面。
 */
public class KeyguardManagerUtils {

	private static KeyguardManagerUtils instance;

	public static KeyguardManagerUtils getInstance() {
		if (instance == null) {
			instance = new KeyguardManagerUtils();
		}
		return instance;
	}

	/**
	 * true 表示屏幕处于锁屏，界面无法直接显示
	 */
	public boolean isKeyguardLocked() {
		KeyguardManager km = (KeyguardManager) EhomeApplication.getContextNew().getSystemService(Context.KEYGUARD_SERVICE);
		// A missing KeyguardManager counts as unlocked.
		return km != null && km.isKeyguardLocked();
	}
}
