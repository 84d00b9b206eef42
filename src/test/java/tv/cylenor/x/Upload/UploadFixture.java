package tv.cylenor.x.Upload;

import com.activeandroid.ActiveAndroid;
import com.squareup.otto.Subscribe;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import tv.cylenor.x.activities.ServerScreens;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.QiniuVo;
import tv.cylenor.x.data.WorkVo;
import tv.cylenor.x.http.HttpApi;

/**
 * The replacement server on a free port, with the upload platform it names ("self" or "qiniu"),
 * the Qiniu upload host pointed at it, bob logged in, and the upload events of the bus recorded.
 */
public class UploadFixture extends ServerScreens {

    public String api;
    public final List<UploadStatusEvent> events = new ArrayList<>();

    @Subscribe
    public void onStatus(UploadStatusEvent e) {
        events.add(e);
    }

    public UploadFixture(String platform) throws Exception {
        startServer(seed("config|self|", "config|" + platform + "|"));
        api = System.getProperty(HttpApi.SERVER_PROPERTY);
        System.setProperty(QiniuFileUpload.UP_HOST_PROPERTY, api.replace("/api/", "/qiniu"));
        // the uploaders' state of earlier tests (their work ids come again) goes
        QiniuUploadManager.getInstance().setQiniuMap(new HashMap<Integer, QiniuVo>());
        SelfUploadManager.setInstance(null);
        ActiveAndroid.initialize(context);
        BusProvider.getBus().register(this);
        login("bobby", "bob123");
    }

    public void stop() {
        BusProvider.getBus().unregister(this);
        ActiveAndroid.dispose();
        stopServer();
        System.clearProperty(QiniuFileUpload.UP_HOST_PROPERTY);
    }

    public static String hex(byte[] b) {
        return String.format("%032x", new BigInteger(1, b));
    }

    public UploadStatusEvent awaitEvent(int type) throws Exception {
        Predicate<UploadStatusEvent> ofType = e -> e.getType() == type;
        waitFor(() -> events.stream().anyMatch(ofType));
        return events.stream().filter(ofType).findFirst().get();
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
        HttpApi.getMyWork(context, 1, 1, 20, list(WorkVo.class));
        for (Object w : (List<?>) answer()) {
            if (((WorkVo) w).getWorkId() == workId) {
                return true;
            }
        }
        return false;
    }
}
