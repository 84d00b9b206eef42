/*
 * Starts the app's screens from any context. Both checkToGoToLogin overloads read the login flag
 * from MetaSpUtil, then either run the caller's callback at once or open LocalAuthActivity; the
 * callback is not kept for after login. The other methods pass their argument to the target screen
 * as an extra under a fixed key ("uid", "id" or "webInfo_tag").
 */
package tv.cylenor.x.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tv.cylenor.x.activities.LocalAuthActivity;
import tv.cylenor.x.activities.UserpageActivity;
import tv.cylenor.x.activities.WebLoadActivity;
import tv.cylenor.x.activities.WorkDetailActivity;
import tv.cylenor.x.data.BannerInfo;
import tv.cylenor.x.util.sp.MetaSpUtil;

/**
 * Screen jumps shared by many screens.
 */
public class IntentUtil {

	public interface OnLoginedCallback {
		void onAlreadyLogin();
	}

	public interface GotoLoginCallBack {
		void canDoSth();
	}

	/**
	 * Runs callback when a user is logged in; otherwise opens the login screen.
	 */
	public static void checkToGoToLogin(Activity activity, OnLoginedCallback callback) {
		if (MetaSpUtil.getInstance().getLoginStatus(activity)) {
			callback.onAlreadyLogin();
		} else {
			goToLogin(activity);
		}
	}

	public static void checkToGoToLogin(Context context, GotoLoginCallBack callback) {
		if (MetaSpUtil.getInstance().getLoginStatus(context)) {
			callback.canDoSth();
		} else {
			goToLogin(context);
		}
	}

	private static void goToLogin(Context context) {
		Intent intent = new Intent(context, LocalAuthActivity.class);
		// A non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK to start
		// an activity; an Activity starts it in its own task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void goToUserPageActivity(Context context, int uid) {
		Intent intent = new Intent(context, UserpageActivity.class);
		// The uid goes in through a Bundle, while goToWorkDetail puts "id" in directly; both end
		// up in the intent's extras.
		Bundle bundle = new Bundle();
		bundle.putInt("uid", uid);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void goToWorkDetail(Context context, int workId) {
		Intent intent = new Intent(context, WorkDetailActivity.class);
		intent.putExtra("id", workId);
		context.startActivity(intent);
	}

	/**
	 * Opens url in the in-app web page.
	 */
	public static void goWithTextUrl(Context context, String url) {
		// A null or whitespace-only url opens nothing.
		if (AppUtil.isBlank(url)) {
			return;
		}
		// The url is wrapped in a BannerInfo because WebLoadActivity reads its page from the
		// "webInfo_tag" extra.
		BannerInfo info = new BannerInfo();
		info.setUrl(url);
		Intent intent = new Intent(context, WebLoadActivity.class);
		intent.putExtra("webInfo_tag", info);
		context.startActivity(intent);
	}
}
