// Stands in for the Tencent QQ SDK's com.tencent.tauth.Tencent. Plain stand-in: login hands on to
// QQAuth's stand-in sign-in; a share to QQ or Qzone has no QQ app to go to here, so it answers the
// listener as QQ answers a share that went through ({"ret":0}), on the main thread as QQ does,
// whichever thread the caller shared from.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQAuth;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private final QQAuth mQQAuth;

    private Tencent(QQAuth qqAuth) {
        mQQAuth = qqAuth;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(QQAuth.createInstance(appId, context));
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        mQQAuth.login(activity, scope, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerShared(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerShared(listener);
    }

    /** Answers a QQ call that went through, {"ret":0}, on the main thread. */
    public static void answerShared(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onComplete(new JSONObject().put("ret", 0));
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                }
            }
        });
    }
}
