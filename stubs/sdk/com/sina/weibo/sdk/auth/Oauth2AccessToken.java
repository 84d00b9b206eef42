// Stands in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken: the uid, token and
// expiry (ms since the epoch) of a Weibo sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private String mUid = "";
    private String mToken = "";
    private long mExpiresTime;

    /** Reads uid, access_token and expires_in (seconds from now) as a sign-in answers them. */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(bundle.getString("uid"));
        token.setToken(bundle.getString("access_token"));
        String expiresIn = bundle.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn) && !expiresIn.equals("0")) {
            token.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
        }
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mToken) && mExpiresTime != 0 && System.currentTimeMillis() < mExpiresTime;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public long getExpiresTime() {
        return mExpiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        mExpiresTime = expiresTime;
    }
}
