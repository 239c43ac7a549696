/*
 * Each start schedules a one-shot wakeup alarm that fires AlarmBoxListReceiver after
 * Constants.Async_BOXLIST_TIME. That receiver starts this service again, so the cycle repeats
 * until Constants.Async_BOXLIST_STOP is true. onStartCommand does nothing besides scheduling that
 * next alarm.
 */
package com.garnotra.ehome.ui.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.ui.receiver.AlarmBoxListReceiver;

/**
 * 同步boxlist后台service
 * 
 */
public class AsyncBoxListService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!Constants.Async_BOXLIST_STOP) {
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// The elapsed-realtime clock matches ELAPSED_REALTIME_WAKEUP, so time spent asleep
			// counts, and the alarm wakes the device.
			long downtime = SystemClock.elapsedRealtime()+Constants.Async_BOXLIST_TIME;
			Intent i = new Intent(this,AlarmBoxListReceiver.class);
			// Request code 0 and an equal intent give back the same PendingIntent on each pass, so
			// am.set replaces any pending alarm instead of adding another.
			PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0); 
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, downtime, pi);
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
