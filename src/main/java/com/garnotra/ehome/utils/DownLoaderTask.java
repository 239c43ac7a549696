/*
 * Downloads a zip archive on a background thread and unpacks it. doInBackground downloads into
 * filesPath + fileName, extracts every entry under filesPath, and then deletes the archive. The
 * result is the number of extracted files, or -1 when any step throws IOException. onPostExecute
 * only logs a success.
 */
package com.garnotra.ehome.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 后台下载压缩包到 filesPath + fileName，解压到 filesPath 后删除压缩包（遥控面板 html）。
 * context 只为与调用处一致，不使用。
 */
public class DownLoaderTask extends AsyncTask<Void, Integer, Long> {

	private final String sourceFileUrl;
	private final String filesPath;
	private final String fileName;

	/**
	 * The Context parameter is not stored.
	 */
	public DownLoaderTask(String sourceFileUrl, String filesPath, Context context, String fileName) {
		this.sourceFileUrl = sourceFileUrl;
		this.filesPath = filesPath;
		this.fileName = fileName;
	}

	/**
	 * 返回解压出的文件数，失败返回 -1
	 */
	@Override
	protected Long doInBackground(Void... params) {
		// Plain string concatenation, so filesPath must end with a separator: "/data/panel/" +
		// "p.zip" gives "/data/panel/p.zip".
		File zip = new File(filesPath + fileName);
		try {
			download(zip);
			return unzip(zip, new File(filesPath));
		} catch (IOException e) {
			Log.e("下载遥控面板失败：" + e.getMessage());
			return -1L;
		} finally {
			// Runs on success and on failure, so no archive is left behind either way.
			zip.delete();
		}
	}

	@Override
	protected void onPostExecute(Long count) {
		if (count >= 0) {
			Log.i("遥控面板更新完成，文件数：" + count);
		}
	}

	/**
	 * Any status other than 200 throws, so an error page is never saved as the archive.
	 */
	private void download(File zip) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(sourceFileUrl).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(zip);
			try {
				copy(in, out);
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private long unzip(File zip, File dir) throws IOException {
		long count = 0;
		// The trailing separator keeps a sibling such as "/data/panelX" from passing a prefix test
		// for "/data/panel".
		String root = dir.getCanonicalPath() + File.separator;
		ZipInputStream zis = new ZipInputStream(new java.io.FileInputStream(zip));
		try {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				// An entry named "../x" resolves to a canonical path above dir, fails the check
				// below, and aborts the whole extraction.
				File target = new File(dir, entry.getName());
				// 不允许解压到目录之外
				if (!target.getCanonicalPath().startsWith(root)) {
					throw new IOException("非法路径：" + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Creates parent folders for files whose directory entries are absent from the
				// archive or come later.
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					// ZipInputStream reports end of stream at the end of the current entry, so
					// copy writes exactly one entry's bytes.
					copy(zis, out);
				} finally {
					out.close();
				}
				// Only file entries are counted; directory entries return through continue above.
				count++;
			}
		} finally {
			zis.close();
		}
		return count;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
