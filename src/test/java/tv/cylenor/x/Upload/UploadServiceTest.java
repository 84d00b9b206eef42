package tv.cylenor.x.Upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.dao.UploadDao;
import tv.cylenor.x.dao.model.UploadItem;
import tv.cylenor.x.data.UploadVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.sp.MetaSpUtil;

/**
 * UploadService with both uploaders (the native FileUploader and the Qiniu SDK) against the
 * replacement server: a registered work's file reaches the server, the service saves the finished
 * state itself, and a paused upload resumes where the server stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadServiceTest {

    private UploadFixture f;
    private ServiceController<UploadService> service;

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        f.stop();
    }

    /** Registers the work on the server and keeps its upload row, as the publish screen does. */
    private UploadItem publish(File file, String platform) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        InputStream cover = new ByteArrayInputStream(new byte[]{1, 2, 3});
        if ("qiniu".equals(platform)) {
            HttpApi.addWorks(f.context, "video", "Clip", "A clip", "11", "qiniu", cover, f.object(UploadVo.class));
        } else {
            HttpApi.addWorksToOwnServer(f.context, "video", "Clip", "A clip", "11", "self", cover, file.getName(),
                    file.length(), UploadFixture.hex(md5), f.object(UploadVo.class));
        }
        UploadVo vo = (UploadVo) f.await();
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
        service = Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
    }

    /** The file reaches the server through the platform's uploader, and the service saves the finished state. */
    private void uploadsThrough(String platform, int size) throws Exception {
        f = new UploadFixture(platform);
        File file = UploadFixture.video(f.context.getCacheDir(), size);
        UploadItem item = publish(file, platform);
        startService(item);
        f.awaitEvent(1);
        assertArrayEquals(Files.readAllBytes(file.toPath()), f.stored(item.key));
        assertEquals(3, UploadDao.getItem(item.userId, item.workId).getStatus());
        HttpApi.finishUploadNotify(f.context, item.workId, new NodataJsonHttpResponseHandler() {
            @Override
            public void onLogicSuccess(String raw) {
                f.got.add("success");
            }

            @Override
            public void onLogicFail(int status, String code, String raw, String msg) {
                f.got.add("fail:" + code);
            }
        });
        assertEquals("success", f.await());
        assertTrue(f.published(item.workId));
    }

    @Test
    public void selfUploadSendsTheFileThroughTheNativeUploader() throws Exception {
        uploadsThrough("self", 300 * 1024);
    }

    @Test
    public void qiniuUploadGoesToTheConfiguredHost() throws Exception {
        uploadsThrough("qiniu", 200 * 1024);
    }

    /** Sends the first bytes of the file as an earlier run of the uploader would have. */
    private void sendPart(UploadItem item, byte[] part) throws Exception {
        URL url = new URL(f.api.replace("/api/", "/upload?token=") + URLEncoder.encode(item.token, "UTF-8") + "&offset=0");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(part);
        assertEquals(200, c.getResponseCode());
    }

    private void operate(UploadItem item, int type) {
        UploadOperateEvent e = new UploadOperateEvent();
        e.setType(type);
        e.setWorkId(item.workId);
        BusProvider.getBus().post(e);
    }

    @Test
    public void pausedSelfUploadResumesWhereTheServerStopped() throws Exception {
        f = new UploadFixture("self");
        File file = UploadFixture.video(f.context.getCacheDir(), 600 * 1024);
        byte[] data = Files.readAllBytes(file.toPath());
        UploadItem item = publish(file, "self");
        sendPart(item, Arrays.copyOf(data, 200 * 1024));
        startService(item);
        operate(item, 1);
        assertEquals(1, UploadDao.getItem(item.userId, item.workId).getStatus());
        Thread.sleep(200);
        f.awaitEvent(2);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200 * 1024, f.stored(item.key).length);
        assertTrue(f.events.stream().noneMatch(e -> e.getType() == 1));

        f.events.clear();
        operate(item, 0);
        assertEquals(1f / 3, f.awaitEvent(2).getValue(), 0.001);
        f.awaitEvent(1);
        assertArrayEquals(data, f.stored(item.key));
        assertEquals(3, UploadDao.getItem(item.userId, item.workId).getStatus());
    }

    @Test
    public void aRefusedQiniuUploadFailsWithTheServersStatus() throws Exception {
        f = new UploadFixture("qiniu");
        File file = UploadFixture.video(f.context.getCacheDir(), 100 * 1024);
        UploadItem item = publish(file, "qiniu");
        item.key = "media/other.mp4";
        item.save();
        startService(item);
        assertEquals(401f, f.awaitEvent(0).getValue(), 0);
    }
}
