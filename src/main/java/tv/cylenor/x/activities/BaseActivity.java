package tv.cylenor.x.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Superclass of the app's screens: the progress dialog and the mobile-data prompt.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * confirmed is true for the right-hand (go on) button, false for the left-hand one.
	 */
	public static interface PopClickListener {
		void onClick(boolean confirmed);
	}

	private ProgressDialog progressDialog;

	public void showProgressDialog() {
		showProgressDialog("加载中……");
	}

	public void showProgressDialog(String message) {
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Asks before using mobile data. Null texts mean the video prompt's texts; cancelable lets
	 * back dismiss the prompt (with no answer).
	 */
	public void showPopAlert(Context context, View anchor, String message, String leftText,
			String rightText, final PopClickListener listener, boolean cancelable) {
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(context)
				.setMessage(message != null ? message : "当前网络无WIFI,继续播放会消耗流量")
				.setNegativeButton(leftText != null ? leftText : "取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.onClick(false);
							}
						})
				.setPositiveButton(rightText != null ? rightText : "使用流量播放",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.onClick(true);
							}
						})
				.setCancelable(cancelable).show();
	}

	@Override
	protected void onDestroy() {
		closeProgressDialog();
		super.onDestroy();
	}
}
