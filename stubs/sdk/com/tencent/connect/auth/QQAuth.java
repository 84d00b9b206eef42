// Stands in for the Tencent QQ SDK's com.tencent.connect.auth.QQAuth. Plain stand-in: there is no QQ
// app or sign-in page here, so login signs in this phone's stand-in account at once (an openid fixed
// by the app id and package, a fresh token valid for 90 days) and answers the listener with the
// JSON QQ answers (openid, access_token, expires_in in seconds), the caller's next step.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class QQAuth {

    private final String mAppId;
    private final Context mContext;
    private QQToken mQQToken;

    private QQAuth(String appId, Context context) {
        mAppId = appId;
        mContext = context;
        mQQToken = new QQToken(appId);
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId, context);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        String openId = UUID.nameUUIDFromBytes((mAppId + mContext.getPackageName()).getBytes())
                .toString().replace("-", "").toUpperCase();
        String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        String expiresIn = String.valueOf(90 * 24 * 3600);
        mQQToken.setOpenId(openId);
        mQQToken.setAccessToken(accessToken, expiresIn);
        JSONObject response;
        try {
            response = new JSONObject().put("ret", 0).put("openid", openId)
                    .put("access_token", accessToken).put("expires_in", expiresIn);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
            return;
        }
        listener.onComplete(response);
    }

    public void logout(Context context) {
        mQQToken = new QQToken(mAppId);
    }

    public QQToken getQQToken() {
        return mQQToken;
    }
}
