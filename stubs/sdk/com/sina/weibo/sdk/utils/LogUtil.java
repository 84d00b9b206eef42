// Stands in for the Sina Weibo SDK's com.sina.weibo.sdk.utils.LogUtil: hands on to android.util.Log.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
