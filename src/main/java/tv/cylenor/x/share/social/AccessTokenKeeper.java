/*
 * Persists Weibo login data and a bound username in one SharedPreferences file, so the popups can
 * rebuild an Oauth2AccessToken later. writeAccessToken stores uid, token and expiry,
 * readAccessToken rebuilds them with empty or zero defaults, and clear() wipes every key,
 * including the username.
 */
package tv.cylenor.x.share.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 该类用于保存和读取微博授权的Token信息及绑定的用户名。
 */
public class AccessTokenKeeper {

    public static void bindUsername(Context context, String username) {
    	// A null context or username returns early and leaves stored data untouched.
    	if (context == null || username == null)
    		return;
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        Editor editor = pref.edit();
        editor.putString("username", username);
        // commit() writes synchronously, so a read that follows sees the new value.
        editor.commit();
    }
    
    public static void clear(Context context) {
    	if (context == null)
    		return;
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        Editor editor = pref.edit();
        // Removes every key in this file, the bound username included, not just the token fields.
        editor.clear();
        editor.commit();
    }

    public static String getBindUsername(Context context) {
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        // Returns an empty string when no username has been bound.
        String username = pref.getString("username", "");
        return username;
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
		// With a non-null context a new token object is always returned; missing keys yield an
		// empty uid and token and an expiry of 0.
		Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }
    
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
    	if (context == null || token == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        Editor editor = pref.edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putLong("expires_in", token.getExpiresTime());
        editor.commit();
    }

    public static void writeAccessToken(Context context, String uid, String accessToken, int expiresTime) {
    	SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        Editor editor = pref.edit();
        editor.putString("uid", uid);
        editor.putString("access_token", accessToken);
        // Converts seconds to milliseconds in long arithmetic so large values cannot overflow int.
        // For example, 7200 becomes 7,200,000, and 3,000,000 seconds gives 3,000,000,000, which
        // exceeds the int range.
        editor.putLong("expires_in", expiresTime * 1000L);
        editor.commit();
    }
}
