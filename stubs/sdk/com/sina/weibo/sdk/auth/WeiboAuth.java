// Stands in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.WeiboAuth: the app key, redirect URL
// and scope that a sign-in asks for.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }
}
