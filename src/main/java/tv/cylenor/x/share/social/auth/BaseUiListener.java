/*
 * Wraps QQ UI callbacks: a completed response is logged under the tag "cylenor" and passed to the
 * subclass's handleResult, while cancel and error show long toasts on the stored context.
 */
package tv.cylenor.x.share.social.auth;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public abstract class BaseUiListener implements IUiListener {

	private Context context;

	public BaseUiListener(Context context) {
		this.context = context;
	}

	@Override
	public void onComplete(Object response) {
		// A null response would throw here, before handleResult is reached.
		Log.d("cylenor", "QQ_STR request:" + response.toString());
		handleResult(response);
	}
	
	protected abstract void handleResult(Object response);

	@Override
	public void onCancel() {
		Toast.makeText(context, "取消授权登录", Toast.LENGTH_LONG).show();
	}


	@Override
	public void onError(UiError e) {
		Toast.makeText(context,
				"QQ登录授权错误:code:" + e.errorCode + ", msg:" + e.errorMessage
						+ ", detail:" + e.errorDetail, Toast.LENGTH_LONG)
				.show();
	}

}
