/*
 * Uploads an UploadItem through the Qiniu SDK, keeping one QiniuVo per work id in the
 * QiniuUploadManager map so a later start reuses the same UploadManager and FileRecorder.
 * startUpload builds or reuses that entry, clears its cancel flag and posts the put call to the
 * main looper; progress and the result go to listener. Pause and stop both set the cancel flag
 * that the SDK polls through isCancelled, and stop also deletes a record from the entry's
 * FileRecorder.
 */
package tv.cylenor.x.Upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qiniu.android.TempFile;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.utils.UrlSafeBase64;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.cylenor.x.R;
import tv.cylenor.x.dao.model.UploadItem;
import tv.cylenor.x.data.QiniuVo;

public class QiniuFileUpload extends AbstractFileUpload {

    /**
     * Name of the system property whose non-empty value replaces the resource host.
     */
    public static final String UP_HOST_PROPERTY = "cylenor.qiniu.up";

    /** The upload host handed to the SDK: the string resource qiniu_up_host, or the system property {@value #UP_HOST_PROPERTY}. */
    public static String getUpHost(Context context) {
        String host = System.getProperty(UP_HOST_PROPERTY);
        // An empty property counts as unset, so both null and "" fall back to the string resource.
        return host == null || host.length() == 0 ? context.getString(R.string.qiniu_up_host) : host;
    }

    /** An UploadManager keeping its resume records in fileRecorder and sending to the upload host. */
    public static UploadManager newUploadManager(Context context, FileRecorder fileRecorder) {
        // The host is looked up twice and given as both Zone addresses.
        return new UploadManager(new Configuration.Builder().recorder(fileRecorder)
                .zone(new Zone(new ServiceAddress(getUpHost(context)), new ServiceAddress(getUpHost(context)))).build());
    }

    @Override
    public void pauseUpload(UploadItem uploadItem) {
        int workId = uploadItem.getWorkId();
        // An unknown work id does nothing; a known entry stays in the map with its cancel flag
        // set, so the running put stops at its next isCancelled poll.
        if (QiniuUploadManager.getInstance().getQiniuMap().get(workId) != null) {
            Log.e("qiniu", "workId="+workId + "  pause upload");
            QiniuUploadManager.getInstance().getQiniuMap().get(workId)
                    .setCanceled(true);
        }
    }

    @Override
    public void startUpload(Context context, final UploadItem uploadItem) {
        try {
            // The 4096-byte temporary file is made only to learn the temporary directory and is
            // deleted at once; that directory then holds the FileRecorder's records.
            final File tempFile = TempFile.createFile(1024 * 4);
            final String droidIndicator = tempFile.getParent();
            tempFile.delete();
            final Map<Integer, QiniuVo> qiniuMap = QiniuUploadManager
                    .getInstance().getQiniuMap();
            final int workId = uploadItem.getWorkId();
            // Only the first start for a work id creates an entry; later starts reuse its
            // UploadManager and FileRecorder.
            if (qiniuMap.get(workId) == null) {
                QiniuVo qiniuVo = new QiniuVo();
                final FileRecorder fileRecorder = new FileRecorder(droidIndicator);
                qiniuVo.setFileRecorder(fileRecorder);
                final UploadManager uploadManager = newUploadManager(context, fileRecorder);
                qiniuVo.setUploadManager(uploadManager);
                qiniuVo.setCanceled(false);
                qiniuMap.put(workId, qiniuVo);
            }

            final QiniuVo qiniuVo = qiniuMap.get(workId);
            // A paused or stopped entry still has its flag set, so without this reset isCancelled
            // would return true as soon as the put began.
            qiniuVo.setCanceled(false);
            final UploadManager uploadManager = qiniuMap.get(workId)
                    .getUploadManager();
            final File f = new File(uploadItem.getFilePath());
            final Map<String, String> params = new HashMap<>(); // 自定义参数
            params.put("x:foo", "fooval");
            // 所有的key都要有"x:" 的前缀
            // 自定义参数 文件id，key
            params.put("x:fileId", String.valueOf(uploadItem.getFileId()));
            // The custom key parameter is sent URL-safe Base64 encoded, while put below receives
            // the raw key.
            params.put("x:key", UrlSafeBase64.encodeToString(uploadItem
                    .getKey()));
            final UploadOptions uploadOptions = new UploadOptions(params, null,
                    false, new UpProgressHandler() {
                public void progress(String key, double percent) {
                    Log.d("qiniu", workId + "percent==" + percent);
                    // The SDK's double percent is narrowed to float for the listener, e.g. 0.5
                    // becomes 0.5f.
                    listener.onUploadProgress((float) percent);

                }
            }, new UpCancellationSignal() {

                @Override
                public boolean isCancelled() {
                    Log.d("qiniu", workId + "cancel="
                            + qiniuVo.isCanceled());
                    // Reads the shared map entry, so a pause or stop made after this start takes
                    // effect at the next poll.
                    return qiniuVo.isCanceled();
                }
            });
            // The posted Runnable runs when the main looper processes its messages.
            if(Looper.myLooper() == null){
                Looper.prepare();
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    Log.d("qiniu", workId + "qiniu start upload");
                    uploadManager.put(f, uploadItem.getKey(),
                            uploadItem.getToken(), new UpCompletionHandler() {
                                @Override
                                public void complete(String key,
                                                     ResponseInfo info, JSONObject response) {

                                    // A response the SDK marks OK reports completion; any other
                                    // passes its status code and error text to onUploadFailed.
                                    if (info.isOK()) {
                                        // 成功
                                        listener.onUploadComplete();

                                    } else {
                                        listener.onUploadFailed(info.statusCode, info.error);
                                    }
                                }
                            }, uploadOptions);
                }
            });

        } catch (IOException e) {
            // Only the temporary-file creation throws here, so nothing has been started; listener
            // is told of the failure.
            e.printStackTrace();
            Log.e("qiniu", e.getMessage());
            listener.onUploadFailed(ResponseInfo.InvalidFile, e.getMessage());
        }
    }

    @Override
    public void stopUpload(UploadItem uploadItem) {
        int workId = uploadItem.getWorkId();
        // Stop on an unknown work id does nothing; a known entry is cancelled but kept in the map,
        // so a later start reuses it.
        QiniuVo qiniuVo = QiniuUploadManager.getInstance().getQiniuMap()
                .get(workId);
        if (qiniuVo != null) {
            Log.e("qiniu", "workId="+workId + "stop uoload");
            qiniuVo.setCanceled(true);
            FileRecorder fileRecorder = qiniuVo.getFileRecorder();
            // The record removed is the one named by the work id as a decimal string, e.g. work id
            // 42 deletes "42".
            fileRecorder.del(workId + "");
        }
    }

}
