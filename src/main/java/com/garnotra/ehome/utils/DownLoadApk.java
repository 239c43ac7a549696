/*
 * Runs the in-app update flow. On a background thread, downLoadFile fetches and pull-parses a
 * small XML version description, compares its versionCode with the installed one, and, if newer,
 * posts a confirm dialog to the main thread. Confirming stores the package address in the static
 * url and starts DownLoadService. The download side uses createFile to get an empty target and
 * openFile to hand the finished package to the system installer.
 */
package com.garnotra.ehome.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Xml;
import android.view.View;

import com.garnotra.ehome.data.Version;
import com.garnotra.ehome.ui.service.DownLoadService;
import com.garnotra.ehome.ui.uitl.DialogUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 版本更新：读取服务器的 version.xml（versionCode、versionName、url），比已安装的新就弹框询问，
 * 确定后由 DownLoadService 下载 url 处的安装包，下载完用 openFile 安装。
 */
public class DownLoadApk {

	/** 待下载的安装包地址，DownLoadService 读取 */
	public static String url;

	public interface Callback {
		void commit();

		void cancel();
	}

	/**
	 * 在后台线程调用：取回版本描述，有新版本时回到主线程弹出更新框
	 */
	public static void downLoadFile(final Context context, String xmlUrl, final Callback callback) {
		// Declared final so the main-thread lambda and the dialog callbacks below can capture it.
		final Version version;
		try {
			version = getVersion(xmlUrl);
		} catch (Exception e) {
			// A network, parse or number-format failure ends the flow silently: no dialog is shown
			// and neither callback method runs.
			Log.e("获取版本信息失败：" + e.getMessage());
			return;
		}
		// getVersionCode returns 0 when the package lookup fails, so then any server code above 0
		// counts as newer.
		version.setIsupdate(version.getVersionCode() > getVersionCode(context));
		if (!version.isupdate()) {
			Log.i("已是最新版本");
			return;
		}
		// The dialog must be built on the UI thread, while this method runs on a worker thread.
		AndroidSchedulers.mainThread().createWorker().schedule(() -> {
			// Skips the dialog when the activity is already closing, since its window is going
			// away.
			if (context instanceof Activity && ((Activity) context).isFinishing()) {
				return;
			}
			DialogUtils.getInstance().showVersionUpdateDialog(context, version, new DialogUtils.UCallback() {
				@Override
				public void cancel(Dialog dialog, View view) {
					dialog.dismiss();
					callback.cancel();
				}

				@Override
				public void commit(Dialog dialog, View view) {
					dialog.dismiss();
					// Must be set before startService, because the service takes the address from
					// this field.
					url = version.getUrl();
					context.startService(new Intent(context, DownLoadService.class));
					callback.commit();
				}

				// Dismissing without a button press calls neither callback method.
				@Override
				public void dismiss(Dialog dialog, View view) {
				}
			});
		});
	}

	private static Version getVersion(String xmlUrl) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(xmlUrl).openConnection();
		// Connect and read are each limited to 10 seconds; a timeout throws and is caught in
		// downLoadFile.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		InputStream is = conn.getInputStream();
		try {
			Version version = new Version();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			// Walks every event but acts only on start tags with the three known names; other tags
			// are ignored, and nextText reads the element's text and moves to its end tag.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				switch (parser.getName()) {
					case "versionCode":
						version.setVersionCode(Integer.parseInt(parser.nextText().trim()));
						break;
					case "versionName":
						version.setVersionName(parser.nextText().trim());
						break;
					case "url":
						version.setUrl(parser.nextText().trim());
						break;
				}
			}
			return version;
		} finally {
			is.close();
			conn.disconnect();
		}
	}

	private static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 新建空的安装包文件（已有则覆盖），失败返回 null
	 */
	public static File createFile(Context context) {
		// getExternalFilesDir can return null when external storage is unavailable, so the
		// internal cache directory is used instead.
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = context.getCacheDir();
		}
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		// The name is fixed, so each call replaces the package from the previous download.
		File file = new File(dir, "ehome.apk");
		try {
			if (file.exists()) {
				file.delete();
			}
			return file.createNewFile() ? file : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 打开系统安装界面；文件不存在（下载失败）时提示
	 */
	public static void openFile(Context context, File file) {
		// A zero-length file is treated as a failed download, the same as a missing one.
		if (file == null || !file.exists() || file.length() == 0) {
			ToastUtil.show(context, "下载失败，请稍后再试");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed because the context may be a service or application context rather than an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
