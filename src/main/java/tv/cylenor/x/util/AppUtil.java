package tv.cylenor.x.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.events.CountUpdateEvent;
import tv.cylenor.x.util.sp.MetaSpUtil;

/**
 * Static helpers shared by the screens.
 */
public class AppUtil {

	/**
	 * The play URL that GetClientUrlTask resolved for the work shown last (HD mode).
	 */
	private static String updateUrl;

	/**
	 * Shows a short toast; callers run on worker threads too, so it is shown on the main thread.
	 */
	public static void showToast(final Context context, final String msg) {
		if (context == null) {
			return;
		}
		Runnable show = new Runnable() {
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * Blank also when the server sent the text "null".
	 */
	public static boolean isStringBlank(String str) {
		return isBlank(str) || "null".equals(str.trim());
	}

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static String contractStr(String str) {
		return contractStr(str, 10);
	}

	/**
	 * Shortens str to maxLen characters followed by "...".
	 */
	public static String contractStr(String str, int maxLen) {
		if (str == null || str.length() <= maxLen) {
			return str;
		}
		return str.substring(0, maxLen) + "...";
	}

	/**
	 * How long ago ms was: 刚刚, N分钟前, N小时前, N天前, then the date.
	 */
	public static String generateStringByTime(long ms) {
		long diff = (System.currentTimeMillis() - ms) / 1000;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (diff < 86400) {
			return diff / 3600 + "小时前";
		} else if (diff < 86400 * 30) {
			return diff / 86400 + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ms));
	}

	public static String dateToString(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
	}

	/**
	 * H:mm:ss, or mm:ss under an hour.
	 */
	public static String convertSecondsToHMmSs(long seconds) {
		long s = seconds % 60;
		long m = (seconds / 60) % 60;
		long h = seconds / 3600;
		if (h > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
		}
		return String.format(Locale.US, "%02d:%02d", m, s);
	}

	/**
	 * A duration in words: N小时N分N秒.
	 */
	public static String secondToStr(int seconds) {
		StringBuilder sb = new StringBuilder();
		if (seconds >= 3600) {
			sb.append(seconds / 3600).append("小时");
		}
		if (seconds >= 60) {
			sb.append((seconds % 3600) / 60).append("分");
		}
		sb.append(seconds % 60).append("秒");
		return sb.toString();
	}

	public static int dipToPx(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	public static int[] getDeviceWH(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static int getStatusBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * An empty-list view showing text.
	 */
	public static View getEmptyViewText(Context context, String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.empty_layout, null);
		((TextView) view.findViewById(R.id.empty_text)).setText(text);
		return view;
	}

	/**
	 * The application meta-data value named key, or null.
	 */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object value = info.metaData.get(key);
				return value == null ? null : value.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean hasNetWork(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static String integerListJoin(List<Integer> list) {
		return integerListJoin(list, ",");
	}

	public static String integerListJoin(List<Integer> list, String separator) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (Integer i : list) {
				if (sb.length() > 0) {
					sb.append(separator);
				}
				sb.append(i);
			}
		}
		return sb.toString();
	}

	/**
	 * Tells MainActivity to change a side-menu count: type 1 works, 2 follows, 3 fans; incre 0
	 * makes it fetch the counts again.
	 */
	public static void postCountUpdate(int type, int incre) {
		CountUpdateEvent event = new CountUpdateEvent();
		event.setType(type);
		event.setIncre(incre);
		BusProvider.getBus().post(event);
	}

	/**
	 * The platform name saveShareRecord sends for a SharePopview platform code.
	 */
	public static String getSharePlatform(int platform) {
		switch (platform) {
			case 2:
				return "QQ";
			case 3:
				return "SINA";
			case 4:
				return "TQQ";
			case 5:
				return "QZONE";
			default:
				return "";
		}
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, int quality) {
		return bmpToByteArray(bmp, needRecycle, quality, Bitmap.CompressFormat.JPEG);
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, int quality,
			Bitmap.CompressFormat format) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(format, quality, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/**
	 * Turns the \\uXXXX escapes the server leaves in comments (emoji) back into characters.
	 */
	public static String unescapeUnicode(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < str.length()) {
			char c = str.charAt(i);
			if (c == '\\' && i + 5 < str.length() && str.charAt(i + 1) == 'u') {
				try {
					sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				} catch (NumberFormatException e) {
					// not an escape: keep the text as it is
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	public static void hideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * The file path of a content or file Uri (gallery pick), or null.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * How many Chinese (CJK) characters str holds.
	 */
	public static int getChineseCount(String str) {
		int count = 0;
		for (int i = 0; i < str.length(); i++) {
			if (isChinese(str.charAt(i))) {
				count++;
			}
		}
		return count;
	}

	static boolean isChinese(char c) {
		return c >= '\u4e00' && c <= '\u9fa5';
	}

	/**
	 * The value of key in url's query, or null.
	 */
	public static String getKeyFromUrl(String url, String key) {
		int q = url.indexOf('?');
		String query = q >= 0 ? url.substring(q + 1) : url;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(key)) {
				return Uri.decode(pair.substring(eq + 1));
			}
		}
		return null;
	}

	public static String getUniqueId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		return info == null ? null : info.getMacAddress();
	}

	/**
	 * The MD5 digest of a file's bytes, or null when it can't be read.
	 */
	public static byte[] getMd5ByFile(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				md5.update(buffer, 0, n);
			}
			return md5.digest();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 11 digits starting with 1 (a mainland mobile number).
	 */
	public static boolean isPhoneNum(String str) {
		return str != null && str.matches("1\\d{10}");
	}

	/**
	 * A phone number with its middle four digits hidden: 138****5678.
	 */
	public static String handlePhoneNum(String phone) {
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * A visitor session is needed while nobody is logged in and no session is stored.
	 */
	public static boolean shouldVisitorLogin(Context context) {
		MetaSpUtil sp = MetaSpUtil.getInstance();
		return !sp.getLoginStatus(context) && isBlank(sp.getSessionId(context));
	}

	/**
	 * HD play (the client URL resolved by GetClientUrlTask) on wifi only.
	 */
	public static boolean isVideoHd(Context context) {
		return isWifiConnected(context);
	}

	public static void setUpdateUrl(String url) {
		updateUrl = url;
	}

	/**
	 * The URL full screen plays: the work's own file URL, not the resolved one.
	 */
	public static String generateRawUrl(String url) {
		return url;
	}

	/**
	 * The "+1" of a follow: the view rises and fades out.
	 */
	public static void showFollowAni(Context context, final View view) {
		view.setVisibility(View.VISIBLE);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(0, 0, 0, -dipToPx(context, 30)));
		set.addAnimation(new AlphaAnimation(1f, 0f));
		set.setDuration(800);
		set.setFillAfter(true);
		view.startAnimation(set);
	}
}
