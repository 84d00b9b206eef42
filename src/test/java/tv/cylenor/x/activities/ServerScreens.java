/*
 * Base class for screen tests that talk to a local ApiServer. Before each test it starts a server
 * on the default seed, points HttpApi and the Weibo statuses API at it through system properties,
 * and empties the static event bus; after each test it stops the server and clears those
 * properties. Server answers arrive on the main looper, so waitFor keeps idling that looper until
 * a condition holds. The object, list and nodata handlers push each answer, or "fail:" plus its
 * code, into the shared got list, and answer hands back the first of them.
 */
package tv.cylenor.x.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.squareup.otto.Bus;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;



import apiserver.ApiServer;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.UserVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.share.social.weibo.StatusesAPI;
import tv.cylenor.x.util.sp.MetaSpUtil;

/** The replacement server on a free port for the screen tests, and what they wait with. */
public abstract class ServerScreens {

    protected ApiServer server;
    public Context context;
    /**
     * Answers collected by the handlers below, oldest first. answer empties it after each read.
     */
    public final List<Object> got = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        startServer(ApiServer.defaultSeed());
    }

    /** The bus is static: screens of earlier tests would still answer this test's events. */
    @Before
    public void emptyBus() throws Exception {
        // Otto keeps its subscribers in these two private maps, and clearing both drops every
        // handler and producer registered so far.
        for (String registry : new String[] {"handlersByType", "producersByType"}) {
            Field field = Bus.class.getDeclaredField(registry);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(BusProvider.getBus())).clear();
        }
    }

    /** The stock seed with one piece of its text replaced, in a file of its own. */
    public static File seed(String text, String replacement) throws Exception {
        File file = File.createTempFile("seed", ".txt");
        file.deleteOnExit();
        // String.replace changes every occurrence of the text, not only the first.
        String seed = new String(Files.readAllBytes(ApiServer.defaultSeed().toPath()), StandardCharsets.UTF_8);
        Files.write(file.toPath(), seed.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Serves the given seed; a server this test already started is stopped first. */
    protected void startServer(File seed) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new ApiServer(seed);
        // Port 0 lets the system pick a free port; the value start returns becomes the HttpApi
        // server setting.
        System.setProperty(HttpApi.SERVER_PROPERTY, server.start(0));
        // Weibo status posts go to the same server under /2/statuses, on the port it actually
        // bound.
        System.setProperty(StatusesAPI.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/2/statuses");
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        try {
            // A test that already stopped the server makes this stop throw IllegalStateException.
            // That is ignored so the properties are still cleared.
            server.stop();
        } catch (IllegalStateException stoppedByTheTest) {
        }
        System.clearProperty(HttpApi.SERVER_PROPERTY);
        System.clearProperty(StatusesAPI.SERVER_PROPERTY);
    }

    /** Runs the main looper, where android-async-http answers, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives the condition 20 seconds, idling the main looper and checking every 10 ms, then
        // fails with "timed out" if it still does not hold.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    public Object answer() throws Exception {
        waitFor(() -> !got.isEmpty());
        // Only the first answer is returned; any others are discarded so they cannot be mistaken
        // for the next call's answer.
        Object o = got.remove(0);
        got.clear();
        return o;
    }

    <T extends Activity> T start(Class<T> clazz, Intent intent) throws Exception {
        // Sets the target class, so callers may pass a bare new Intent() or an intent another
        // screen started.
        intent.setClass(context, clazz);
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
        // Runs work the screen posted during setup, such as starting its first requests.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    protected static String md5(String s) throws Exception {
        // The digest as lowercase hex: signum 1 keeps the BigInteger non-negative, and %032x pads
        // back any leading zeros.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    protected UserVo login(String account, String password) throws Exception {
        // The server is sent the MD5 of the password, not the password itself. A failed login
        // leaves a "fail:" string in got, and the cast below then throws ClassCastException.
        HttpApi.login(context, account, md5(password), object(UserVo.class));
        UserVo user = (UserVo) answer();
        // Stores the user in preferences so later requests and screens act as this user.
        MetaSpUtil.getInstance().initUserInfo(context, user);
        return user;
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

    public <T> ListJsonHttpResponseHandler<T> list(Class<T> clazz) {
        return new ListJsonHttpResponseHandler<T>(clazz) {
            @Override
            public void onLogicSuccess(String raw, List<T> list) {
                got.add(list);
            }

            @Override
            public void onLogicFail(int status, String code, String raw, String msg) {
                got.add("fail:" + code);
            }
        };
    }

    protected NodataJsonHttpResponseHandler nodata() {
        return new NodataJsonHttpResponseHandler() {
            @Override
            public void onLogicSuccess(String raw) {
                got.add("success");
            }

            @Override
            public void onLogicFail(int status, String code, String raw, String msg) {
                got.add("fail:" + code);
            }
        };
    }
}
