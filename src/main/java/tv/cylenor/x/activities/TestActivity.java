/*
 * Test screen for resumable uploads of test.mp4 from external storage through the Qiniu
 * UploadManager. Each upload is keyed by an int in the map held by QiniuUploadManager. uploadFile
 * builds a QiniuVo, holding a FileRecorder and an UploadManager, the first time it sees a key and
 * reuses it afterwards. That entry's canceled flag is what the upload's cancellation signal polls.
 * Two button sets drive this: one keyed by the fileId from the intent, the other by 12121. In each
 * set, start clears the flag, cancel sets it, and the wipe button also deletes the recorder entry.
 * Progress reaches one of two text views through the handler.
 */
package tv.cylenor.x.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.qiniu.android.TempFile;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import tv.cylenor.x.R;
import tv.cylenor.x.Upload.QiniuFileUpload;
import tv.cylenor.x.Upload.QiniuUploadManager;
import tv.cylenor.x.data.QiniuVo;

public class TestActivity extends Activity implements View.OnClickListener {
    private TextView startView, cancelView, cancelUploadView;
    TextView firstProgressText;
    TextView secondProgressText;
    final CountDownLatch singal = new CountDownLatch(1);
    /**
     * Created while the activity is constructed on the main thread, so messages run there. A what
     * of 1 updates the first text and 2 the second; arg1 carries the percent as a whole number.
     */
    final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    firstProgressText.setText(msg.arg1+"");
                    break ;
                case 2:
                    secondProgressText.setText(msg.arg1+"");
                    break ;
                default:
                    break;
            }

        }
    };

    /**
     * Both are read from the launching intent in onCreate. fileId defaults to 0 when the extra is
     * absent, and map keys use (int) fileId, which keeps only its low 32 bits.
     */
    String token=null;
    long fileId;

    /**
     * The token must be non-null when it reaches here. Any IOException is printed and no upload
     * starts.
     */
    final void uploadFile(final String token,final long id, int blockSize, String path, int key) {
        File temp = null; // 临时文件。供断点上传使用。
        try {
            // The temp file exists only so its parent directory can be learned; blockSize only
            // sizes this file, which is deleted at once, and the directory then stores the
            // FileRecorder's resume records.
            temp = TempFile.createFile(blockSize);
            String parent = temp.getParent();
            temp.delete();

            // 初始化断点上传的相关类。
            Map<Integer, QiniuVo> map = QiniuUploadManager.getInstance().getQiniuMap();
            // The first call for a key creates the entry with canceled false; later calls reuse
            // its recorder and manager, so a restarted upload under the same key can resume.
            if (map.get(key) == null) {

                QiniuVo vo = new QiniuVo();
                FileRecorder fileRecorder = new FileRecorder(parent);
                vo.setFileRecorder(fileRecorder);
                vo.setUploadManager(QiniuFileUpload.newUploadManager(this, fileRecorder));
                vo.setCanceled(false);
                map.put(key, vo);
            }




            final QiniuVo vo = map.get(key);
            final  UploadManager uploadManager = map.get(key).getUploadManager();

            final File file = new File(path);

            Log.e("qiniu", "fileLenth=" + file.length());

            Map<String, String> params = new HashMap<>();

            // Qiniu passes "x:"-prefixed params through as custom variables; x:fileId carries the
            // id.
            params.put("x:foo", "fooval");
            params.put("x:fileId", String.valueOf(id));
            // key 12121 is the second button set, shown in the second progress text
            final int what = key == 12121 ? 2 : 1;

            // The arguments are the custom params, no MIME type, CRC checking off, the progress
            // callback and the cancellation signal.
            final UploadOptions options = new UploadOptions(
                    params,
                    null,
                    false,
                    new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            Log.d("qiniu", "percent==" + percent);
                            Log.d("qiniu", "key==" + key);
                            // percent runs from 0.0 to 1.0 and is truncated to a whole number, so
                            // 0.456 is sent as 45.
                            handler.obtainMessage(what, (int) (percent * 100), 0).sendToTarget();
                        }
                    },
                    new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            Log.d("qiniu","cancel="+vo.isCanceled());
                            // Reads the shared entry's flag, so a cancel button setting canceled
                            // on the same QiniuVo stops this upload at the SDK's next check.
                            return vo.isCanceled();
                        }
                    });
            String fileName=file.getName()+id;

            final String key2 = new String(fileName.getBytes(), "UTF-8");

            //异步上传文件。
            runOnUiThread(new Runnable() {
                public void run() {

                    // The object key is the map key as decimal text, for example "12121", the same
                    // string the 12121 wipe button passes to FileRecorder.del. The completion
                    // callback is empty, so the progress text simply keeps its last value.
                    uploadManager.put(file,""+key, token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key2, ResponseInfo info, JSONObject response) {
                                }
                            }, options
                    );
                }
            });
        } catch (IOException e) {

            e.printStackTrace();
        }




    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Clears a previous cancel on an existing entry so the same key can upload again. Here
            // a null token throws from trim() with no catch around it.
            case R.id.tv_start: {
                if (QiniuUploadManager.getInstance().getQiniuMap().get((int) fileId)!=null) {
                    QiniuUploadManager.getInstance().getQiniuMap().get((int) fileId).setCanceled(false);
                }
                Log.e("qiniu","token=="+token);

                    uploadFile(token.trim(), fileId, 4 * 1024, Environment.getExternalStorageDirectory()+"/test.mp4", (int) fileId);

            }
                break;

            // Only sets the flag; the recorder entry stays, so pressing start again reuses it.
            case R.id.tv_cancel:{
                if (QiniuUploadManager.getInstance().getQiniuMap().get((int) fileId)!=null) {
                    QiniuUploadManager.getInstance().getQiniuMap().get((int) fileId).setCanceled(true);
                }



            }
            break;

            // Sets the flag and also deletes the recorder entry named by fileId as text; for a
            // fileId within int range this matches the upload key.
            case R.id.tv_cancel_upload:
                QiniuVo vo = QiniuUploadManager.getInstance().getQiniuMap().get((int) fileId);

                if (vo!=null) {
                    vo.setCanceled(true);
                       Log.e("qiniu","取消上传");
                    vo.getFileRecorder().del(fileId + "");
                }
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        firstProgressText = (TextView) findViewById(R.id.tv_first_progplain);
        startView = (TextView) findViewById(R.id.tv_start);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelUploadView = (TextView) findViewById(R.id.tv_cancel_upload);
        secondProgressText = (TextView) findViewById(R.id.tv_start_two_progress);

        startView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        cancelUploadView.setOnClickListener(this);
        token=getIntent().getStringExtra("token");
        fileId=getIntent().getLongExtra("fileid",0L);
        Log.d("test","token=="+token);
    // Mirrors the fileId start button under key 12121, but any Throwable, such as a null token, is
    // printed instead of escaping.
    findViewById(R.id.test_btn_upload).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (QiniuUploadManager.getInstance().getQiniuMap().get(12121) != null) {
                    QiniuUploadManager.getInstance().getQiniuMap().get(12121).setCanceled(false);
                }
                Log.e("qiniu", "token==" + token);

                uploadFile(token.trim(), fileId, 4 * 1024, Environment.getExternalStorageDirectory() + "/test.mp4", 12121);

            }catch (Throwable thr){
                thr.printStackTrace();
            }
        }
    });

    findViewById(R.id.test_btn_upload_cancel).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (QiniuUploadManager.getInstance().getQiniuMap().get(12121)!=null) {
                QiniuUploadManager.getInstance().getQiniuMap().get(12121).setCanceled(true);
            }


        }
    });

        // Same as the fileId wipe button, deleting the recorder entry "12121".
        findViewById(R.id.test_btn_upload_cancel_wipeout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("qiniutest","取消");
                QiniuVo vo = QiniuUploadManager.getInstance().getQiniuMap().get(12121);

                if (vo!=null) {
                    vo.setCanceled(true);
                    Log.e("qiniu","取消上传");
                    vo.getFileRecorder().del(12121 + "");
                }
            }
        });

    }


}
