package tv.cylenor.x.Upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.activeandroid.ActiveAndroid;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import apiserver.ApiServer;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.dao.UploadDao;
import tv.cylenor.x.dao.model.UploadItem;
import tv.cylenor.x.data.UploadVo;
import tv.cylenor.x.data.UserVo;
import tv.cylenor.x.data.WorkVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.util.sp.MetaSpUtil;

/**
 * UploadService with both uploaders (the native FileUploader and the Qiniu SDK) against the
 * replacement server on a free port: a registered work's file reaches the server, the service
 * saves the finished state, and a paused upload resumes where the server stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadServiceTest {

    private ApiServer server;
    private Context context;
    private final List<Object> got = new ArrayList<>();
    private final List<UploadStatusEvent> events = new ArrayList<>();
    private ServiceController<UploadService> service;

    @Subscribe
    public void onStatus(UploadStatusEvent e) {
        events.add(e);
    }

    private void start(String platform) throws Exception {
        File seed = File.createTempFile("seed", ".txt");
        String text = new String(Files.readAllBytes(ApiServer.defaultSeed().toPath()), StandardCharsets.UTF_8);
        Files.write(seed.toPath(), text.replace("config|self|", "config|" + platform + "|").getBytes(StandardCharsets.UTF_8));
        server = new ApiServer(seed);
        String api = server.start(0);
        System.setProperty(HttpApi.SERVER_PROPERTY, api);
        System.setProperty(QiniuFileUpload.UP_HOST_PROPERTY, api.replace("/api/", "/qiniu"));
        context = RuntimeEnvironment.getApplication();
        ActiveAndroid.initialize(context);
        BusProvider.getBus().register(this);
        HttpApi.login(context, "bob", hex(MessageDigest.getInstance("MD5").digest("bob123".getBytes("UTF-8"))), object(UserVo.class));
        MetaSpUtil.getInstance().initUserInfo(context, (UserVo) await());
    }

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        BusProvider.getBus().unregister(this);
        ActiveAndroid.dispose();
        server.stop();
        System.clearProperty(HttpApi.SERVER_PROPERTY);
        System.clearProperty(QiniuFileUpload.UP_HOST_PROPERTY);
    }

    private static String hex(byte[] b) {
        return String.format("%032x", new BigInteger(1, b));
    }

    /** Runs the main looper, where replies and upload events arrive, until a handler has answered. */
    private Object await() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
        }
        assertTrue("no answer", !got.isEmpty());
        return got.remove(0);
    }

    private UploadStatusEvent awaitEvent(int type) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (UploadStatusEvent e : events) {
                if (e.getType() == type) {
                    return e;
                }
            }
            Thread.sleep(1);
        }
        throw new AssertionError("no upload event of type " + type);
    }

    private <T> ObjectJsonHttpResponseHandler<T> object(Class<T> clazz) {
        return new ObjectJsonHttpResponseHandler<T>(clazz) {
            @Override
            public void onLogicSuccess(String raw, T obj) {
                got.add(obj);
            }

            @Override
            public void onLogicFail(int status, String code, String raw, String msg) {
                got.add("fail:" + code);
            }
        };
    }

    private File video(int size) throws Exception {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        File f = File.createTempFile("clip", ".mp4");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /** Registers the work on the server and keeps its upload row, as the publish screen does. */
    private UploadItem publish(File file, String platform) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        InputStream cover = new ByteArrayInputStream(new byte[]{1, 2, 3});
        if ("qiniu".equals(platform)) {
            HttpApi.addWorks(context, "video", "Clip", "A clip", "11", "qiniu", cover, object(UploadVo.class));
        } else {
            HttpApi.addWorksToOwnServer(context, "video", "Clip", "A clip", "11", "self", cover, file.getName(),
                    file.length(), hex(md5), object(UploadVo.class));
        }
        UploadVo vo = (UploadVo) await();
        UploadItem item = new UploadItem();
        item.userId = MetaSpUtil.getInstance().getUid(context);
        item.workId = vo.getWorkId();
        item.key = vo.getKey();
        item.token = vo.getToken();
        item.fileId = vo.getFileId();
        item.filePath = file.getPath();
        item.fileLenth = file.length();
        item.fileMd5 = hex(md5);
        item.binaryMd5 = md5;
        item.uploadPlatform = platform;
        item.save();
        return item;
    }

    private void startService(UploadItem item) {
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra("work_id", item.workId);
        intent.putExtra("type", item.uploadPlatform);
        service = Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
    }

    private byte[] stored(UploadItem item) throws Exception {
        URL url = new URL(System.getProperty(HttpApi.SERVER_PROPERTY).replace("/api/", "/") + item.key);
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** After the upload, the server is told and the work is listed among the user's published works. */
    private void assertPublished(UploadItem item) throws Exception {
        HttpApi.finishUploadNotify(context, item.workId, new NodataJsonHttpResponseHandler() {
            @Override
            public void onLogicSuccess(String raw) {
                got.add("success");
            }

            @Override
            public void onLogicFail(int status, String code, String raw, String msg) {
                got.add("fail:" + code);
            }
        });
        assertEquals("success", await());
        HttpApi.getMyWork(context, 1, 1, 20, new ListJsonHttpResponseHandler<WorkVo>(WorkVo.class) {
            @Override
            public void onLogicSuccess(String raw, List<WorkVo> list) {
                got.add(list);
            }

            @Override
            public void onLogicFail(int status, String code, String raw, String msg) {
                got.add("fail:" + code);
            }
        });
        boolean listed = false;
        for (Object w : (List<?>) await()) {
            listed |= ((WorkVo) w).getWorkId() == item.workId;
        }
        assertTrue("work not listed by getMyWork", listed);
    }

    /** Publishes a small video through the platform's uploader: the file reaches the server and the service saves the finished state. */
    private void publishesThrough(String platform, int size) throws Exception {
        start(platform);
        File file = video(size);
        UploadItem item = publish(file, platform);
        startService(item);
        awaitEvent(1);
        assertArrayEquals(Files.readAllBytes(file.toPath()), stored(item));
        assertEquals(3, UploadDao.getItem(item.userId, item.workId).getStatus());
        assertPublished(item);
    }

    @Test
    public void selfUploadSendsTheFileThroughTheNativeUploader() throws Exception {
        publishesThrough("self", 300 * 1024);
    }

    @Test
    public void qiniuUploadGoesToTheConfiguredHost() throws Exception {
        publishesThrough("qiniu", 200 * 1024);
    }

    /** Sends the first bytes of the file as an earlier run of the uploader would have. */
    private void sendPart(UploadItem item, byte[] part) throws Exception {
        URL url = new URL(System.getProperty(HttpApi.SERVER_PROPERTY).replace("/api/", "/upload?token=")
                + URLEncoder.encode(item.token, "UTF-8") + "&offset=0");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(part);
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void pausedSelfUploadResumesWhereTheServerStopped() throws Exception {
        start("self");
        File file = video(600 * 1024);
        byte[] data = Files.readAllBytes(file.toPath());
        UploadItem item = publish(file, "self");
        sendPart(item, Arrays.copyOf(data, 200 * 1024));
        startService(item);
        UploadOperateEvent pause = new UploadOperateEvent();
        pause.setType(1);
        pause.setWorkId(item.workId);
        BusProvider.getBus().post(pause);
        assertEquals(1, UploadDao.getItem(item.userId, item.workId).getStatus());
        Thread.sleep(200);
        awaitEvent(2);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200 * 1024, stored(item).length);
        assertTrue(events.stream().noneMatch(e -> e.getType() == 1));

        events.clear();
        UploadOperateEvent resume = new UploadOperateEvent();
        resume.setType(0);
        resume.setWorkId(item.workId);
        BusProvider.getBus().post(resume);
        assertEquals(1f / 3, awaitEvent(2).getValue(), 0.001);
        awaitEvent(1);
        assertArrayEquals(data, stored(item));
        assertEquals(3, UploadDao.getItem(item.userId, item.workId).getStatus());
    }
}
