/*
 * Keeps a socket connection in step with network state. Each start connects when the network is up
 * and disconnects when it is not, sending a different signal string for each case. It returns
 * START_STICKY so the system can recreate the service after it is killed.
 */
package com.garnotra.ehome.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.garnotra.ehome.EhomeApplication;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.NetUtil;
import com.garnotra.ehome.utils.SocketIOUtil;

/**
 * Lanch后台service
 * 
 */
public class LanchService extends Service {
	/**
	 * Counts only the starts that found a network. A recreated instance begins at 0 again, so it
	 * sends APP_START again.
	 */
	int count;//计数，区分首次启动与重连

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (NetUtil.isConnected(EhomeApplication.getContextNew())) {
			// The first connected start sends APP_START. Later ones send WIFI_CHANGE_CONNECT.
			if (count==0) {
				Log.e("启动socket");
				SocketIOUtil.getInstance(EhomeApplication.getContextNew()).connectWithChangeSignal("APP_START");
			}else{
				Log.e("启动socket重连");
				SocketIOUtil.getInstance(EhomeApplication.getContextNew()).connectWithChangeSignal("WIFI_CHANGE_CONNECT");
			}
			count++;
		} else {
			Log.e("断开socket");
			// A disconnect does not change count, so the next connected start is treated as a
			// reconnect.
			SocketIOUtil.getInstance(EhomeApplication.getContextNew()).disConnectWithChangeSignal("WIFI_CHANGE_CLOSE");
		}
		return START_STICKY;//在Service的onStartCommand方法中返回Service.START_STICKY可以让你的Service出现意外时被Android重新创建，这也是保持后台Service的一个方法
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
