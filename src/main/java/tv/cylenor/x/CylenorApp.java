/*
 * Loads the ffmpeg and main native libraries when the class loads, then at start sets up the
 * ActiveAndroid database and the JPush client, and disposes the database on terminate. On each
 * launch onCreate sets both notify flags to 1, registers the user id as the push alias only when
 * logged in, and always registers the app's version code as the single push tag; both results are
 * only logged.
 */
package tv.cylenor.x;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.activeandroid.ActiveAndroid;

import java.util.HashSet;
import java.util.Set;

import tv.cylenor.x.util.ApkUpdateUtil;
import tv.cylenor.x.util.sp.MetaSpUtil;

public class CylenorApp extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null before that.
     */
    private static CylenorApp instance;
    MetaSpUtil metaSpUtil = MetaSpUtil.getInstance();

    public static CylenorApp getInstance() {
        return instance;
    }

    static {
        System.loadLibrary("ffmpeg");
        System.loadLibrary("main");
    }

    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
        instance = this;
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        metaSpUtil.setNetworkNotify(CylenorApp.this, 1);
        metaSpUtil.setUploadNotify(CylenorApp.this, 1);
        if (metaSpUtil.getLoginStatus(this)) {
            JPushInterface.setAlias(this, metaSpUtil.getUid(this) + "", new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                    if (code == 0) {
                        Log.i("jpush", "设置jpush别名成功"+ metaSpUtil.getUid(CylenorApp.this));
                    } else {
                        Log.e("jpush", "设置别名失败");
                    }
                }
            });
        }
        Set<String> tags = new HashSet<>();
        // The tag set holds just the version code as text, so version code 12 gives the set
        // {"12"}.
        tags.add(String.valueOf(ApkUpdateUtil.getVersionCode(this)));
        JPushInterface.setTags(this, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                if (code == 0) {
                    Log.i("jpush", "设置Tag成功"+ ApkUpdateUtil.getVersionCode(CylenorApp.this));
                } else {
                    Log.e("jpush", "设置Tag失败");
                }
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }

}
