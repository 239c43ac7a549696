/*
 * Reads the phone's current Wi-Fi link. The BSSID comes from WifiManager but is returned only when
 * ConnectivityManager also reports the Wi-Fi network as connected.
 */
package com.espressif.iot.esptouch.demo_activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 读取手机当前连接的 Wi-Fi 信息
 */
public class EspWifiAdminSimple {

	private final Context mContext;

	public EspWifiAdminSimple(Context context) {
		mContext = context;
	}

	/**
	 * 当前连接的路由器 BSSID；未连 Wi-Fi 时返回 null
	 */
	public String getWifiConnectedBssid() {
		WifiInfo info = getConnectionInfo();
		// Both checks are needed because connection info can be present while Wi-Fi is not
		// connected.
		if (info != null && isWifiConnected()) {
			return info.getBSSID();
		}
		return null;
	}

	private WifiInfo getConnectionInfo() {
		WifiManager wifiManager = (WifiManager) mContext.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		return wifiManager == null ? null : wifiManager.getConnectionInfo();
	}

	private boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}
}
