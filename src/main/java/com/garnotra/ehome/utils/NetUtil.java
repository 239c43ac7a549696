/*
 * Reads connectivity state from system services: whether an active network is connected, its
 * negation, and the SSID of the current WiFi connection. Any missing service or info object gives
 * the negative answer (false or an empty string) rather than throwing.
 */
package com.garnotra.ehome.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 网络状态工具
 */
public class NetUtil {

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// Null when there is no default network, which is reported as not connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 检查网络是否不可用：true 表示当前没有可用网络（调用处据此提示网络错误）
	 */
	public static boolean isNetworkUnavailable(Context context) {
		// Just the negation of isConnected, for callers that branch on the error case.
		return !isConnected(context);
	}

	/**
	 * 当前连接的 WiFi 名称（去掉引号），未连接 WiFi 时为空串
	 */
	public static String getWifiName(Context context) {
		// The application context is used to obtain the WiFi service.
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// WiFi switched off gives an empty name even if other networks are connected.
		if (wifiManager == null || !wifiManager.isWifiEnabled()) {
			return "";
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null || wifiInfo.getSSID() == null) {
			return "";
		}
		String ssid = wifiInfo.getSSID();
		// The system returns the SSID in double quotes when it decodes as text, so "\"Home\""
		// becomes Home; the length test keeps a lone quote character from being cut to an invalid
		// range.
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		// These are placeholder values the system reports when the SSID cannot be read, so they
		// map to the same empty result as no WiFi.
		if ("<unknown ssid>".equals(ssid) || "0x".equals(ssid)) {
			return "";
		}
		return ssid;
	}
}
