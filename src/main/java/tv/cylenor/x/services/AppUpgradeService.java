package tv.cylenor.x.services;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;

import tv.cylenor.x.util.ApkUpdateUtil;

/**
 * Downloads the new APK that ApkUpdateUtil found (extras "downloadUrl" and "apkFileName") to
 * /sdcard/cylenor/download/apkFileName, where ApkUpdateUtil looks first next time, and then asks
 * to install it.
 */
public class AppUpgradeService extends Service {

    private final AsyncHttpClient client = new AsyncHttpClient();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/cylenor/download");
        dir.mkdirs();
        final File apk = new File(dir, intent.getStringExtra("apkFileName"));
        final File part = new File(dir, apk.getName() + ".part");
        client.get(this, intent.getStringExtra("downloadUrl"), new FileAsyncHttpResponseHandler(part) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                if (file.renameTo(apk)) {
                    ApkUpdateUtil.install(AppUpgradeService.this, apk);
                }
                stopSelf(startId);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                Log.w("AppUpgradeService", "download failed: " + throwable);
                file.delete();
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }
}
