// Stands in for the Tencent QQ SDK's com.tencent.connect.auth.QQToken: the app id and the signed-in
// account's token and openid.
package com.tencent.connect.auth;

public class QQToken {

    private final String mAppId;
    private String mAccessToken;
    private String mOpenId;
    private int mAuthSource;

    public QQToken(String appId) {
        mAppId = appId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void setAuthSource(int authSource) {
        mAuthSource = authSource;
    }
}
