/*
 * Stores and reads the bound WeChat username in its own private preferences file, apart from the
 * app's main one; commit blocks until the value is written.
 */
package tv.cylenor.x.share.social.weibo;

import android.content.Context;

/**
 * 微信授权绑定的用户名。
 */
public class WeixinAccessTokenKeeper {

    public static void bindUsername(Context context, String username) {
        context.getSharedPreferences("com_weixin_sdk_android", Context.MODE_PRIVATE).edit().putString("username", username).commit();
    }

    /**
     * Returns "" when no WeChat username has been bound.
     */
    public static String getUsername(Context context) {
        return context.getSharedPreferences("com_weixin_sdk_android", Context.MODE_PRIVATE).getString("username", "");
    }
}
