/*
 * Runs one APK download at a time on a background thread, started through onStartCommand with the
 * URL and file name as extras. The worker downloads the file, hands it to ApkUpdateUtil.install,
 * and on every outcome clears the busy flag and stops the service. A failed download shows a toast
 * and installs nothing.
 */
package tv.cylenor.x.services;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tv.cylenor.x.util.ApkUpdateUtil;
import tv.cylenor.x.util.AppUtil;

/**
 * Downloads the new APK that ApkUpdateUtil found (extras "downloadUrl" and "apkFileName") to
 * /sdcard/cylenor/download and then offers it for installation.
 */
public class AppUpgradeService extends Service {

	/**
	 * Set on the main thread before the worker starts and cleared by the worker in its finally
	 * block; while it is true, further start requests are ignored.
	 */
	private boolean downloading;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_NOT_STICKY keeps the system from restarting the service with a null intent after
		// it is killed, and a start that arrives during a running download is dropped rather than
		// queued.
		if (intent == null || downloading) {
			return START_NOT_STICKY;
		}
		final String downloadUrl = intent.getStringExtra("downloadUrl");
		final String apkFileName = intent.getStringExtra("apkFileName");
		if (AppUtil.isBlank(downloadUrl) || AppUtil.isBlank(apkFileName)) {
			stopSelf();
			return START_NOT_STICKY;
		}
		downloading = true;
		AppUtil.showToast(this, "开始下载新版本");
		new Thread() {
			@Override
			public void run() {
				File dir = new File(Environment.getExternalStorageDirectory().getPath()
						+ "/cylenor/download");
				File apk = new File(dir, apkFileName);
				try {
					download(downloadUrl, dir, apk);
					// Reached only when download returned without throwing, so install gets the
					// renamed file and never the partial one.
					ApkUpdateUtil.install(AppUpgradeService.this, apk);
				} catch (IOException e) {
					Log.e("AppUpgradeService", "download failed: " + e);
					AppUtil.showToast(AppUpgradeService.this, "新版本下载失败");
				} finally {
					downloading = false;
					stopSelf();
				}
			}
		}.start();
		return START_NOT_STICKY;
	}

	/**
	 * Writes to a .tmp file first, so a broken download never looks like a finished APK.
	 */
	static void download(String downloadUrl, File dir, File apk) throws IOException {
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File tmp = new File(dir, apk.getName() + ".tmp");
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
		if (!tmp.renameTo(apk)) {
			throw new IOException("cannot rename " + tmp);
		}
	}
}
