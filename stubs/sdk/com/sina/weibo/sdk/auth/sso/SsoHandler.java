// Stands in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler. Plain stand-in: there
// is no Weibo app or sign-in page here, so authorize signs in this phone's stand-in account at once
// (a uid fixed by the app's package, a fresh token valid for 30 days) and hands it to the
// listener, which is the caller's next step; no activity is started, so authorizeCallBack has
// nothing to finish.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

    private final Activity mActivity;

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
        mActivity = activity;
    }

    public void authorize(WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("uid", String.valueOf(
                UUID.nameUUIDFromBytes(mActivity.getPackageName().getBytes()).getMostSignificantBits() >>> 24));
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", String.valueOf(30 * 24 * 3600));
        listener.onComplete(values);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
