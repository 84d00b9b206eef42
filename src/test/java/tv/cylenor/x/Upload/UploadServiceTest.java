/*
 * Drives UploadService through UploadFixture's server for both upload platforms. Each test builds
 * its fixture for one platform, registers a work and saves its UploadItem row the way the publish
 * screen would. It then starts the service with that work's id and platform and waits for an
 * UploadStatusEvent on the bus. The stored bytes, the saved row status or the event's value show
 * the outcome; the last test drives the upload test screen instead of the service.
 */
package tv.cylenor.x.Upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.ServerScreens;
import tv.cylenor.x.activities.TestActivity;
import tv.cylenor.x.dao.UploadDao;
import tv.cylenor.x.dao.model.UploadItem;
import tv.cylenor.x.data.UploadVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.util.sp.MetaSpUtil;

/**
 * UploadService against the replacement server, with no screen open.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    /**
     * Made inside each test because the platform differs; stop needs it set.
     */
    private UploadFixture f;
    private ServiceController<UploadService> service;

    @After
    public void stop() {
        // The service is destroyed while the fixture's server and database are still up; a test
        // that never starts the service leaves this null.
        if (service != null) {
            service.destroy();
        }
        f.stop();
    }

    /** Registers the work on the server and keeps its upload row, as the publish screen does. */
    private UploadItem publish(File file, String platform) throws Exception {
        // One MD5 of the whole file serves both as raw bytes for binaryMd5 and as 32 hex digits
        // for the server and fileMd5.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        InputStream cover = new ByteArrayInputStream(new byte[]{1, 2, 3});
        // The Qiniu path sends no file details, while the self path adds the file's name, length
        // and MD5 hex.
        if ("qiniu".equals(platform)) {
            HttpApi.addWorks(f.context, "video", "Clip", "A clip", "11", "qiniu", cover, f.object(UploadVo.class));
        } else {
            HttpApi.addWorksToOwnServer(f.context, "video", "Clip", "A clip", "11", "self", cover, file.getName(),
                    file.length(), UploadFixture.hex(md5), f.object(UploadVo.class));
        }
        // answer gives the UploadVo the server sent back, carrying the work id, key, token and
        // file id kept in the row below.
        UploadVo vo = (UploadVo) f.answer();
        UploadItem item = new UploadItem();
        item.userId = MetaSpUtil.getInstance().getUid(f.context);
        item.workId = vo.getWorkId();
        item.key = vo.getKey();
        item.token = vo.getToken();
        item.fileId = vo.getFileId();
        item.filePath = file.getPath();
        item.fileLenth = file.length();
        item.fileMd5 = UploadFixture.hex(md5);
        item.binaryMd5 = md5;
        item.uploadPlatform = platform;
        item.save();
        return item;
    }

    private void startService(UploadItem item) {
        Intent intent = new Intent(f.context, UploadService.class);
        intent.putExtra("work_id", item.workId);
        intent.putExtra("type", item.uploadPlatform);
        // Flags 0 and start id 1 for the single start command.
        service = Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
    }

    /** Without the uploading screen open, the service itself saves the finished state, so the screen tells the server later. */
    @Test
    public void theServiceSavesTheFinishedState() throws Exception {
        f = new UploadFixture("self");
        File file = UploadFixture.video(f.context.getCacheDir(), 300 * 1024);
        UploadItem item = publish(file, "self");
        startService(item);
        // Event type 1 marks the finished upload; the server must then hold the file's exact bytes
        // and the row must have status 3.
        f.awaitEvent(1);
        assertArrayEquals(Files.readAllBytes(file.toPath()), f.stored(item.key));
        assertEquals(3, UploadDao.getItem(item.userId, item.workId).getStatus());
    }

    @Test
    public void aRefusedQiniuUploadFailsWithTheServersStatus() throws Exception {
        f = new UploadFixture("qiniu");
        File file = UploadFixture.video(f.context.getCacheDir(), 100 * 1024);
        UploadItem item = publish(file, "qiniu");
        // Only the third ':'-separated part of the token is kept and the first two parts are
        // replaced, so a token "a:b:c" becomes "cylenor:other:c" and the server refuses it.
        item.token = "cylenor:other:" + item.token.split(":")[2];
        item.save();
        startService(item);
        // An event of type 0 carries the server's HTTP status, 401, as its value.
        assertEquals(401f, f.awaitEvent(0).getValue(), 0);
    }

    /** The upload test screen's two button sets each store its file under their own key. */
    @Test
    public void theUploadTestScreenStoresItsFileUnderEachKey() throws Exception {
        f = new UploadFixture("qiniu");
        UploadItem item = publish(UploadFixture.video(f.context.getCacheDir(), 300 * 1024), "qiniu");
        File test = new File(Environment.getExternalStorageDirectory(), "test.mp4");
        // The upload screen reads test.mp4 from external storage, so the registered file is moved
        // there, and both stored copies are compared with it.
        new File(item.filePath).renameTo(test);
        TestActivity screen = Robolectric.buildActivity(TestActivity.class,
                new Intent().putExtra("token", item.token).putExtra("fileid", item.fileId)).setup().get();
        screen.findViewById(R.id.tv_start).performClick();
        screen.findViewById(R.id.test_btn_upload).performClick();
        // Both progress texts must read "100" before the stored files are compared.
        ServerScreens.waitFor(() -> "100".equals(((TextView) screen.findViewById(R.id.tv_start_two_progress)).getText().toString())
                && "100".equals(((TextView) screen.findViewById(R.id.tv_first_progplain)).getText().toString()));
        // One button set uploads under the key "12121", the other under the work's file id.
        assertArrayEquals(Files.readAllBytes(test.toPath()), f.stored("12121"));
        assertArrayEquals(Files.readAllBytes(test.toPath()), f.stored("" + item.fileId));
    }
}
