package tv.cylenor.x.Upload;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.activeandroid.ActiveAndroid;
import com.squareup.otto.Subscribe;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import apiserver.ApiServer;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.QiniuVo;
import tv.cylenor.x.data.UserVo;
import tv.cylenor.x.data.WorkVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.util.sp.MetaSpUtil;

/**
 * The replacement server on a free port, with the upload platform it names ("self" or "qiniu"),
 * the Qiniu upload host pointed at it, bob logged in, and the upload events of the bus recorded.
 */
public class UploadFixture {

    public ApiServer server;
    public String api;
    public Context context;
    public final List<Object> got = new ArrayList<>();
    public final List<UploadStatusEvent> events = new ArrayList<>();

    @Subscribe
    public void onStatus(UploadStatusEvent e) {
        events.add(e);
    }

    public UploadFixture(String platform) throws Exception {
        File seed = File.createTempFile("seed", ".txt");
        String text = new String(Files.readAllBytes(ApiServer.defaultSeed().toPath()), StandardCharsets.UTF_8);
        Files.write(seed.toPath(), text.replace("config|self|", "config|" + platform + "|").getBytes(StandardCharsets.UTF_8));
        server = new ApiServer(seed);
        api = server.start(0);
        System.setProperty(HttpApi.SERVER_PROPERTY, api);
        System.setProperty(QiniuFileUpload.UP_HOST_PROPERTY, api.replace("/api/", "/qiniu"));
        context = RuntimeEnvironment.getApplication();
        // the uploaders' state of earlier tests (their work ids come again) goes
        QiniuUploadManager.getInstance().setQiniuMap(new HashMap<Integer, QiniuVo>());
        SelfUploadManager.setInstance(null);
        ActiveAndroid.initialize(context);
        BusProvider.getBus().register(this);
        HttpApi.login(context, "bob", hex(MessageDigest.getInstance("MD5").digest("bob123".getBytes("UTF-8"))), object(UserVo.class));
        MetaSpUtil.getInstance().initUserInfo(context, (UserVo) await());
    }

    public void stop() {
        BusProvider.getBus().unregister(this);
        ActiveAndroid.dispose();
        server.stop();
        System.clearProperty(HttpApi.SERVER_PROPERTY);
        System.clearProperty(QiniuFileUpload.UP_HOST_PROPERTY);
    }

    public static String hex(byte[] b) {
        return String.format("%032x", new BigInteger(1, b));
    }

    /** Runs the main looper, where replies and upload events arrive, until a handler has answered. */
    public Object await() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
        }
        assertTrue("no answer", !got.isEmpty());
        return got.remove(0);
    }

    public UploadStatusEvent awaitEvent(int type) throws InterruptedException {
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

    public <T> ObjectJsonHttpResponseHandler<T> object(Class<T> clazz) {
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

    /** A file of random bytes standing for a small video. */
    public static File video(File dir, int size) throws Exception {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        dir.mkdirs();
        File f = new File(dir, "clip" + size + ".mp4");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /** The bytes the server holds under the upload key. */
    public byte[] stored(String key) throws Exception {
        try (InputStream in = new URL(api.replace("/api/", "/") + key).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Whether getMyWork lists the work among the user's published works. */
    public boolean published(int workId) throws Exception {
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
        for (Object w : (List<?>) await()) {
            if (((WorkVo) w).getWorkId() == workId) {
                return true;
            }
        }
        return false;
    }
}
