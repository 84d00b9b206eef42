/*
 * Checks the server for a newer app build and leads the user through getting it. updateRequest
 * fetches version data, compares its version code with the installed one and shows a dialog that
 * cannot be cancelled. Accepting calls startDownloading, which reuses a valid APK already in the
 * download folder, stops when external storage is short, and otherwise hands the URL to
 * AppUpgradeService or, on old platforms, to a browser. UpdateCallback lets callers react to each
 * outcome, including closing the screen when declining is not allowed. Several paths cast the
 * Context to Activity, so callers must pass an activity.
 */
package tv.cylenor.x.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import tv.cylenor.x.http.DataJsonResult;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.services.AppUpgradeService;

public class ApkUpdateUtil {
	/**
	 * Evaluated once when the class loads; only above API level 9 is the download service used.
	 */
	private static boolean serviceSupported = (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD);

	public interface UpdateCallback {
		public void isNewest();
		public void onCloseDialog();
		public void onReqFail();
		public void forceClose();
	}

	/**
	 * True only when the package manager can parse the file as an APK; a missing or corrupt file,
	 * or any exception, gives false.
	 */
	public static boolean checkApkFile(Context context, String apkFilePath) {
		try {
			final PackageManager pm = context.getPackageManager();
			final PackageInfo info = pm.getPackageArchiveInfo(apkFilePath,
					PackageManager.GET_ACTIVITIES);
			if (info != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Falls back to 1 when the app's own package cannot be looked up.
	 */
	public static int getVersionCode(Context context) {
		int verCode = 1;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			verCode = info.versionCode;
		} catch (NameNotFoundException e) {
			Log.e("ApkUpdateUtil", e.toString());
		}
		return verCode;
	}

	public static String getVersionName(Context context) {
		String verName = null;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			verName = info.versionName;
		} catch (NameNotFoundException e) {
			Log.e("ApkUpdateUtil", e.toString());
		}
		return verName;
	}

	public static void install(Context context, File path) {
		if (path != null) {
			// 提示用户安装
			Uri uri = Uri.fromFile(path);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Needed because the context may not be an activity, and starting an activity from a
			// non-activity context requires a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	/**
	 * 检查当前手机的外部存储空间是否够用,如果不够返回true,否则返回false.
	 */

	public static boolean isFullStorage() {
		// Starts as full, so an unmounted card also counts as no room. Example: 4096-byte blocks
		// with 200 free give 819200 bytes, below 1048576, so the result stays true.
		boolean bolFullstorage = true;
		if (isMediaMounted()) {
			File ROOT = Environment.getExternalStorageDirectory();
			StatFs statfs = new StatFs(ROOT.getPath());
			long nBlockSize = statfs.getBlockSize();
			long mBlockSize = statfs.getAvailableBlocks() * nBlockSize;
			if (mBlockSize >= 1024 * 1024)
				bolFullstorage = false;
		}

		return bolFullstorage;
	}

	public static boolean isMediaMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static void showToast(final Activity context, final String msg) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private static boolean isInsideFolder(File folder, String fileName) {
		try {
			// The trailing separator keeps a sibling such as "download2" from matching. Canonical
			// paths resolve "..", so "../x.apk" lands outside and gives false.
			String base = folder.getCanonicalPath() + File.separator;
			return new File(folder, fileName).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	public static void startDownloading(Context context, String downloadUrl,
			String apkFileName) {
		// Null names and names that resolve outside the download folder stop here before any file
		// is touched.
		if (apkFileName == null || !isInsideFolder(new File(Environment
				.getExternalStorageDirectory().getPath()
				+ "/cylenor/download"), apkFileName)) {
			return;
		}
		// With room left, an existing file that parses as an APK is installed instead of being
		// downloaded again. A missing folder, a missing file or an invalid file falls through to a
		// fresh download.
		if (!isFullStorage()) {
			File downLoadPath = new File(Environment
					.getExternalStorageDirectory().getPath()
					+ "/cylenor/download");
			if (downLoadPath.exists()) {
				File apkFile = new File(downLoadPath.getPath() + "/"
						+ apkFileName);
				if (apkFile.exists()) {
					if (apkFile.isFile()) {
						if (checkApkFile(context, apkFile.getPath())) {
							install(context, apkFile);
							return;

						}
					}
				}
			}
		} else {
			// The context is cast to Activity here, so a non-activity context would throw a
			// ClassCastException.
			showToast((Activity) context, "存储空间不足");
			return;
		}

		if (serviceSupported) {
			Intent intent = new Intent(context, AppUpgradeService.class);
			intent.putExtra("downloadUrl", downloadUrl);
			intent.putExtra("apkFileName", apkFileName);
			context.startService(intent);

		} else {
			// 通过浏览器下载
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(downloadUrl));
			context.startActivity(intent);
		}
	}

	public static void updateRequest(final Context context) {
		// Only forceClose does anything: it finishes the calling activity, so the context must be
		// an Activity.
		updateRequest(context, new UpdateCallback() {
			@Override
			public void isNewest() {
			}

			@Override
			public void onCloseDialog() {
			}

			@Override
			public void onReqFail() {
			}

			@Override
			public void forceClose() {
				((Activity) context).finish();
			}
		});
	}

	public static void updateRequest(final Context context,
			final UpdateCallback callback) {
		// On network failure the caller gets onReqFail and then onCloseDialog.
		HttpApi.version(context, new TextHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				callback.onReqFail();
				callback.onCloseDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.d("cylenor", "res;" + responseString);
				try {
					JSONObject res = new JSONObject(responseString);
					int code = res.optInt("code");
					if (code == DataJsonResult.CODE_SUCCESS) {
						// getJSONObject and the other getters throw when data.android.phone or any
						// of its fields is missing; the catch then reports onReqFail.
						JSONObject dataJo = res.getJSONObject("data");
						JSONObject androidJo = dataJo.getJSONObject("android");
						JSONObject phoneJo = androidJo.getJSONObject("phone");
						final String appUrl = phoneJo.getString("app_url");
						String version = phoneJo.getString("current_version");
						final int verCode = phoneJo.getInt("version_code");
						int minVerCode = phoneJo.getInt("min_version_code");
						final String forceUpdateStr = phoneJo
								.getString("force_update_regular");
						
						Log.d("cylenor", "forceUpdateStr:" + forceUpdateStr);
						// Example: current_version "2.1.0" gives "cylenor2.1.0.apk", the name
						// startDownloading looks for in the download folder.
						final String apkFileName = "cylenor" + version+ ".apk";
						callback.onCloseDialog();
						if (getVersionCode(context) < verCode) {

							// The dialog cannot be dismissed with back, so the user must pick a
							// button. Declining only closes the dialog unless the force check
							// below matches.
							new AlertDialog.Builder(context).setTitle(
									"发现新版本" + version).setMessage("是否更新？")
									.setPositiveButton("更新",
											new OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													startDownloading(
															context,
															appUrl,
															apkFileName);
												}
											})
									.setNegativeButton("取消",
											new OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// The installed version code and the server's rule
													// string go to ValidateUtil.isForceUpdate; an empty
													// rule never forces a close.
													if (!TextUtils
															.isEmpty(forceUpdateStr)
															&& ValidateUtil
																	.isForceUpdate(
																			getVersionCode(context),
																			forceUpdateStr)) {
														showToast(
																(Activity) context,
																"你当前的版本,已不能使用,请马上更新!");
														callback.forceClose();

													}

												}
											}).setCancelable(false).show();

						} else {
							callback.isNewest();
						}
					} else {
						callback.onReqFail();
					}
				} catch (Exception e) {
					callback.onReqFail();
				} finally {
					// This runs on every path through the success handler, so on a successful
					// parse onCloseDialog is called here as well as earlier.
					callback.onCloseDialog();
				}
			}
		});
			
		
	}

}
