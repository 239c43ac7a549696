/*
 * Builds and posts a doorbell call notification whose tap opens HomeRingPhoneActivity with the
 * bell's code and id as extras. It is a lazily created singleton used in two steps,
 * getInstace().getBuilder(...).send(): getBuilder prepares the builder and the id, and send posts
 * whatever the last getBuilder prepared, so the two calls must come in that order.
 */
package com.garnotra.ehome.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garnotra.ehome.EhomeApplication;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Instruct;
import com.garnotra.ehome.ui.fragment.ring.HomeRingPhoneActivity;

/**
 * 门铃呼叫通知：点开进入门铃通话界面（与直接打开时的参数相同）。
 */
public class NotificationUtils {

	/**
	 * One high-importance channel is used for all doorbell notifications on Android 8.0 and later.
	 */
	private static final String CHANNEL_ID = "doorbell";
	private static NotificationUtils instance;
	private Notification.Builder builder;
	/**
	 * Used both as the PendingIntent request code and as the notification id, so each built
	 * notification and its intent belong together.
	 */
	private int notifyId;

	public static NotificationUtils getInstace() {
		if (instance == null) {
			instance = new NotificationUtils();
		}
		return instance;
	}

	public NotificationUtils getBuilder(String title, String content, Instruct instruct) {
		Context context = EhomeApplication.getContextNew();
		Intent intent = new Intent(context, HomeRingPhoneActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("ring_userid", instruct.getDbcode());
		intent.putExtra("ring_bid", instruct.getBid());
		// Keeps the low 28 bits of the clock, giving a non-negative int that changes every
		// millisecond; calls in different milliseconds therefore neither replace each other's
		// notification nor share one PendingIntent.
		notifyId = (int) (System.currentTimeMillis() & 0xFFFFFFF);
		// FLAG_UPDATE_CURRENT makes a PendingIntent with a repeated request code carry the newest
		// extras.
		PendingIntent pi = PendingIntent.getActivity(context, notifyId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Creating a channel that already exists does not recreate it; the title passed here
			// becomes the channel's visible name.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// setAutoCancel removes the notification once it is tapped.
		builder.setSmallIcon(R.drawable.menling)
				.setContentTitle(title)
				.setContentText(content)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(pi);
		return this;
	}

	public void send() {
		NotificationManager nm = (NotificationManager) EhomeApplication.getContextNew().getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(notifyId, builder.build());
	}
}
