/*
 * Acts only on connectivity-change broadcasts, skipping the sticky one delivered at registration,
 * and starts LanchService again each time. The receiver keeps no state of its own.
 */
package com.garnotra.ehome.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.garnotra.ehome.ui.service.LanchService;
import com.garnotra.ehome.utils.Log;

/**
 * 网络变化广播（MainActivity 注册）：每次网络变化再启动 LanchService，
 * 由它按有无网络重连（WIFI_CHANGE_CONNECT）或断开（WIFI_CHANGE_CLOSE）socket。
 */
public class SocketIOReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 注册时收到的粘性广播不是变化，首次连接已由 MainActivity 启动服务完成
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || isInitialStickyBroadcast()) {
			return;
		}
		Log.i("网络变化，刷新socket连接");
		context.startService(new Intent(context, LanchService.class));
	}
}
