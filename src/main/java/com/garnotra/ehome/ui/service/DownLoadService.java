/*
 * Downloads an APK from DownLoadApk.url while showing progress in a notification, then passes the
 * file to DownLoadApk.openFile if its signatures match the installed app. onStartCommand builds
 * the custom notification, which starts a DownLoadThread. The thread streams into the file from
 * DownLoadApk.createFile and updates the shared length and progress fields. It posts message 0 to
 * redraw the progress bar and message 1 when it stops. Message 1 calls cancel, which removes the
 * notification and runs the signature check. The isupdate flag lets only one thread start while a
 * download is running.
 */
package com.garnotra.ehome.ui.service;

import android.app.Notification;
import android.app.Notification.Builder;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.RemoteViews;

import com.garnotra.ehome.R;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.utils.DownLoadApk;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class DownLoadService extends Service{
	/**
	 * The same id is used for every notify and for cancel, so each update replaces one
	 * notification entry.
	 */
	private int updateId = 100;
	private Notification notification;
	private NotificationManager mNotificationManager;
	File file;
	/**
	 * Set while a download thread runs, so repeated starts don't launch a second thread. Cleared
	 * after a finished download, a non-200 response or an IOException.
	 */
	private boolean isupdate;
	/**
	 * Taken from getContentLength. It is -1 when the server sends no length.
	 */
	int lengthcount ;
	/**
	 * Bytes written so far in the current download.
	 */
	int length = 0;
	/**
	 * Percent from 0 to 100, written by the thread and read by the handler.
	 */
	int progress;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The byte count is reset when no download is running, so progress starts from zero.
		if (!isupdate) {
			length = 0;
		}
		showCustemNotification(R.drawable.update_notify, getString(R.string.app_name));
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Variant that uses the standard notification layout and also starts the download thread.
	 * onStartCommand calls the custom-layout version instead.
	 */
	public void showNotification(int icon, String title, String tickertext) {
		mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent pt = PendingIntent.getActivity(DownLoadService.this, 0, new Intent(DownLoadService.this, MainActivity.class), 0);
		// Builder.build() exists from API 16 on. Older systems fall back to getNotification.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
			notification = new Builder(DownLoadService.this)
			.setWhen(System.currentTimeMillis())
			.setTicker(title)
			.setSmallIcon(icon)
			.setAutoCancel(true)
			.setOngoing(true)
			.setContentIntent(pt)
			.build();
		}else{
			notification = new Builder(DownLoadService.this)
			.setWhen(System.currentTimeMillis())
			.setTicker(title)
			.setSmallIcon(icon)
			.setAutoCancel(true)
			.setOngoing(true)
			.setContentIntent(pt)
			.getNotification();
		}
		mNotificationManager.notify(updateId, notification);
		//开启更新线程
		new DownLoadThread().startDownLoadThread();
	}

	/**
	 * 自定义布局的提示栏
	 * @param icon
	 * @param title
	 */
	public void showCustemNotification(int icon, String title) {

		mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = icon;
		notification.tickerText = "开始下载";
		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.down_dialog);
		remoteViews.setTextViewText(R.id.update_name, title);

		remoteViews.setImageViewResource(R.id.update_image, R.drawable.login_logo);
		remoteViews.setTextViewText(R.id.update_persent, "0%");
		remoteViews.setProgressBar(R.id.update_progressbar, 100, 0, false);
		notification.contentView = remoteViews;

		PendingIntent pt = PendingIntent.getActivity(DownLoadService.this, 0, new Intent(DownLoadService.this, MainActivity.class), 0);
		notification.contentIntent = pt;
		// FLAG_ONGOING_EVENT keeps the entry from being swiped away while the download runs.
		notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;

		mNotificationManager.notify(updateId, notification);

		//开启更新线程
		new DownLoadThread().startDownLoadThread();
	}

	public void cancel(){
		if (mNotificationManager!=null) {
			mNotificationManager.cancel(updateId);
			// When a file exists, it reaches openFile only if isSignedLikeThisApp accepts it.
			// Otherwise a mismatch is logged and nothing opens.
			if (file == null || isSignedLikeThisApp(file)) {
				DownLoadApk.openFile(getApplicationContext(), file);
			} else {
				Log.e("--------------:","apk signature mismatch");
			}
		}
	}

	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// An unreadable or unsigned archive returns false, so an empty or broken download is
			// never opened.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares element by element, so both apps need the same number of
			// signatures in the same order.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Errors on close are ignored, because the finally block can close streams that the success
	 * path has already closed.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Built with no Looper argument, it binds to the thread that creates the service. Notification
	 * updates and cancel therefore run there, not on the download thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://0 更新通知栏UI进度
				notification.contentView.setProgressBar(R.id.update_progressbar, 100, progress, false);
				notification.contentView.setTextViewText(R.id.update_persent, progress+"%");
				mNotificationManager.notify(updateId, notification);
				break;
			case 1://1 下载完毕，提示安装
				cancel();
				break;

			default:
				break;
			}

		};
	};

	/**
	 * 更新线程
	 *
	 */
	class DownLoadThread extends Thread{

		/**
		 * isupdate is set before start(), so a second call arriving while this thread runs returns
		 * without starting another.
		 */
		public void startDownLoadThread(){
			if (!isupdate) {
				isupdate = true;
				start();
			}
		}

		@Override
		public void run() {

			// Without a file, message 1 is still sent, so cancel runs and the notification is
			// removed.
			file = DownLoadApk.createFile(getApplicationContext());
			if (file == null) {
				handler.sendEmptyMessage(1);
			}else{

				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					URL url = new URL(DownLoadApk.url);
					conn = (HttpURLConnection) url.openConnection();
					conn.setDoInput(true);
					conn.setDoOutput(false);
					conn.setConnectTimeout(30000);
					is = conn.getInputStream();
					fos = new FileOutputStream(file);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						byte[] buf = new byte[1024];
						lengthcount = conn.getContentLength();
						Log.e("--------------length:", lengthcount+"KB");
						// Percent gained per byte. For example, a length of 2,048,000 gives about
						// 0.0000488, so 1,024,000 bytes written yields 50.
						double rate = 100.0/(lengthcount);
						int times = 0;
						while (true) {
							int count = is.read(buf);
							if (count == -1) {
								break;
							}
							fos.write(buf, 0, count);
							length = length+count;
							// An unknown length of -1 would give a negative rate, so progress is
							// held at 0 instead.
							progress = lengthcount > 0 ? (int) (length*rate) : 0;
							// Limits redraws to about every 50 reads, roughly 50 KB with full
							// 1024-byte reads. times goes back to 0 and is then incremented, so
							// the next update comes 50 reads later. Reaching 100 also forces an
							// update, which can repeat while later reads still report 100.
							if (times>=50||progress == 100) {
								times = 0;
								handler.sendEmptyMessage(0);
							}
							times++;
						}
						//下载完毕，发送消息
						Log.e("--------------:","downLoadFile完成");
						conn.disconnect();
						fos.close();
						is.close();
						// Message 1 is sent only after the streams are closed, so cancel checks a
						// fully written file.
						handler.sendEmptyMessage(1);
						isupdate = false;
					}else{
						// On a non-200 response the created file stays empty, and the signature
						// check in cancel then rejects it.
						handler.sendEmptyMessage(1);
						isupdate = false;
					}
				} catch (IOException e) {
					Log.e("--------------:","IOException");
					handler.sendEmptyMessage(1);
					isupdate = false;
					e.printStackTrace();
				} finally {
					// Runs on every path, including an exception partway through the copy, so the
					// file and socket are released.
					closeQuietly(fos);
					closeQuietly(is);
					if (conn != null) {
						conn.disconnect();
					}
				}

			}

		}
	}
}
