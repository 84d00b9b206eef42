package tv.cylenor.x;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import apiserver.ApiServer;
import chatserver.ChatServer;
import tv.cylenor.x.Upload.QiniuFileUpload;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.share.social.weibo.StatusesAPI;

/**
 * Starts the app in its host as Android does: Robolectric creates the Application from the manifest,
 * then the launcher activity, follows the activities it starts, and prints what each screen shows.
 * Not a test: it asserts nothing, and surefire does not pick it up. Run it with `mvn -q test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) throws Exception {
        // The replacement servers (stubs/server) on this machine; the app finds them through settings.
        ApiServer api = new ApiServer(ApiServer.defaultSeed());
        System.setProperty(HttpApi.SERVER_PROPERTY, api.start(0));
        System.setProperty(QiniuFileUpload.UP_HOST_PROPERTY, System.getProperty(HttpApi.SERVER_PROPERTY).replace("/api/", "/qiniu"));
        System.setProperty(StatusesAPI.SERVER_PROPERTY, "http://127.0.0.1:" + api.getPort() + "/2/statuses");
        ChatServer chat = new ChatServer(0);
        System.setProperty("cylenor.chat.port", String.valueOf(chat.getPort()));
        System.out.println("API server " + System.getProperty(HttpApi.SERVER_PROPERTY) + ", chat server port " + chat.getPort());
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The first launch, then a second one, as a user who opens the app again.
        Activity activity = null;
        for (int run = 1; run <= 2; run++) {
            System.out.println("== launch " + run);
            activity = Robolectric.buildActivity(type, launch).setup().get();
            for (int step = 0; step < 40; step++) {
                settle();
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null || next.getComponent() == null) {
                    continue;
                }
                print(activity);
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
            print(activity);
        }
        logInAndOpenMenu(activity);
    }

    /**
     * Then the user taps the header's login icon, logs in with a seed account of the replacement
     * server (-Dstart.user, -Dstart.password) and opens the side menu from the avatar.
     */
    private static void logInAndOpenMenu(Activity main) throws Exception {
        View icon = main.findViewById(R.id.loginInIcon);
        if (icon == null) {
            return;
        }
        String user = System.getProperty("start.user", "alice");
        System.out.println("== the user logs in as " + user + " and opens the side menu");
        icon.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return;
        }
        Activity auth = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ((TextView) auth.findViewById(R.id.account)).setText(user);
        ((TextView) auth.findViewById(R.id.password)).setText(System.getProperty("start.password", "alice123"));
        auth.findViewById(R.id.login).performClick();
        for (int step = 0; step < 40 && !auth.isFinishing(); step++) {
            settle();
        }
        for (int step = 0; step < 20; step++) {
            settle();
        }
        main.findViewById(R.id.userAvatar).performClick();
        settle();
        print(main);
    }

    /** Lets the main thread run what is due and replies from the servers arrive. */
    private static void settle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void print(Activity activity) {
        System.out.println("-- screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
