/*
 * Stores the QQ access token, open id, expiry and a bound user name in one private
 * SharedPreferences file, and reads them back into a QQOauth2AccessToken. The string overload of
 * keepAccessToken parses the expiry and passes it to the long overload, which scales it and does
 * the write. clear wipes every key in the file at once.
 */
package tv.cylenor.x.share.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 该类用于保存和读取QQ授权的Token信息及绑定的用户名。
 */
public class QQAccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com_qq_sdk_android";

    /**
     * expiresIn is QQ's expires_in in seconds; it is stored in milliseconds, which is what
     * readAccessToken gives back (callers divide by 1000).
     */
    public static void keepAccessToken(Context context, String token, String openId, String expiresIn) {
        // A null or non-numeric expiresIn makes parseLong throw, so the value stays 0 and an
        // expiry of 0 is still stored along with the token.
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        keepAccessToken(context, token, openId, seconds);
    }

    public static void keepAccessToken(Context context, String token, String openId, long expiresIn) {
        // Without a context nothing is written, and the caller gets no sign of it.
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString("access_token", token);
        editor.putString("openid", openId);
        // Example: an expires_in of "7776000" seconds is stored as 7776000000 milliseconds; the
        // long multiplication keeps this from overflowing.
        editor.putLong("expires_in", expiresIn * 1000L);
        // commit writes synchronously on the calling thread, so the values are persisted by the
        // time this method returns.
        editor.commit();
    }

    /**
     * Missing entries give an empty openId and token and an expiry of 0.
     */
    public static QQOauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        QQOauth2AccessToken token = new QQOauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        token.setToken(pref.getString("access_token", ""));
        token.setOpenId(pref.getString("openid", ""));
        token.setExpiresIn(pref.getLong("expires_in", 0));
        return token;
    }

    public static void bindUsername(Context context, String username) {
        if (context == null || username == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        pref.edit().putString("username", username).commit();
    }

    /**
     * Returns "" when no username has been bound.
     */
    public static String getUsername(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return pref.getString("username", "");
    }

    /**
     * Removes the token and the bound username.
     */
    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        pref.edit().clear().commit();
    }
}
