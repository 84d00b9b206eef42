/*
 * Base for Weibo open-API calls: sendRequest checks its arguments, adds the stored access token to
 * the parameters and hands the request to AsyncWeiboRunner, which runs it on a background thread.
 */
package tv.cylenor.x.share.social.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

public abstract class AbsOpenAPI {
    private static final String TAG = AbsOpenAPI.class.getName();
    private Context context;
    private Oauth2AccessToken token;

    public AbsOpenAPI(Context context, Oauth2AccessToken accessToken) {
        token = accessToken;
        this.context = context;
    }

    protected final void sendRequest(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        // If any argument is null or empty, the request is dropped with only a log line, so the
        // listener is never called.
        if (token != null && !TextUtils.isEmpty(url) && params != null && !TextUtils.isEmpty(httpMethod) && listener != null) {
            params.add("access_token", token.getToken());

            AsyncWeiboRunner.request(context, url, params, httpMethod, listener);
        } else {
            LogUtil.e(TAG, "Argument error!");
        }
    }
}
