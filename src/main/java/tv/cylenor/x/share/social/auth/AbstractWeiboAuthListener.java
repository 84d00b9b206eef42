/*
 * Adapts Weibo OAuth callbacks so that subclasses only handle the success bundle. onComplete
 * passes the values to handleResult, while cancel and SDK exceptions show a toast on the stored
 * context.
 */
package tv.cylenor.x.share.social.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import tv.cylenor.x.util.AppUtil;

/**
 * 微博OAuth
 * 
 */
public abstract class AbstractWeiboAuthListener implements WeiboAuthListener {

	private Context context;

	public AbstractWeiboAuthListener(Context context) {
		this.context = context;
	}


	protected abstract void handleResult(Bundle values);

	@Override
	public void onCancel() {
		// The stored context must be an Activity, because both the cancel and the exception toast
		// cast it first.
		AppUtil.showToast((Activity) context, "Auth cancel");
	}

	@Override
	public void onComplete(Bundle values) {
		handleResult(values);
	}

	@Override
	public void onWeiboException(WeiboException e) {
		AppUtil.showToast((Activity) context, "Auth exception : "
				+ e.getMessage());
	}

}
