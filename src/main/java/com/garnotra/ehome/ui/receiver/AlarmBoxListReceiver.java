/*
 * Starts AsyncBoxListService on every broadcast it receives. That service schedules an alarm back
 * to this receiver, so the two form a repeating loop.
 */
package com.garnotra.ehome.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnotra.ehome.ui.service.AsyncBoxListService;

/**
 * 启动service监听广播
 * 
 */
public class AlarmBoxListReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, AsyncBoxListService.class);
		context.startService(i);
	}
}
