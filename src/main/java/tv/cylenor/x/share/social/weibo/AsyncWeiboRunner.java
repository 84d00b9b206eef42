/*
 * Runs each Weibo HTTP request on its own new thread and reports the response string or the
 * WeiboException to the listener.
 */
package tv.cylenor.x.share.social.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {
    public static void request(final Context context, final String url, final WeiboParameters params, final String httpMethod, final RequestListener listener) {
        (new Thread() {
            public void run() {
                try {
                    // The listener callbacks run on this worker thread, not on the UI thread.
                    String result = HttpManager.openUrl(context, url, httpMethod, params, params.getValue("pic"));
                    listener.onComplete(result);
                } catch (WeiboException e) {
                    listener.onError(e);
                }

            }
        }).start();
    }
}
