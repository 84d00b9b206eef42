/*
 * Sends JPush custom-message broadcasts through the application context, so the receiver
 * registered for that action handles them. It then reads the notifications Robolectric's
 * notification manager holds. Each push has an empty title and message and carries its payload as
 * JSON in the extra field. The tests vary the payload type and the MetaSpUtil login flag. They
 * check the notification text, the activity its content intent opens, and the msg_type extra of
 * that intent.
 */
package tv.cylenor.x.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import apiserver.ApiServer;
import cn.jpush.android.api.JPushInterface;
import com.alibaba.fastjson.JSON;
import tv.cylenor.x.activities.MsgActivity;
import tv.cylenor.x.chatroom.activities.ChatRoomActivity;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.util.sp.MetaSpUtil;

/**
 * A JPush custom message broadcast, delivered to the receiver the manifest registers for it.
 */
@RunWith(RobolectricTestRunner.class)
public class JpushMReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The notifications are read once the looper has run. Work that finishes later needs shown()
     * again, as the live-room test does.
     */
    private List<Notification> push(String extra) {
        context.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_TITLE, "").putExtra(JPushInterface.EXTRA_MESSAGE, "")
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        return shown();
    }

    /** Runs the main looper, then gives what the notification manager holds. */
    private List<Notification> shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void privateMessagePushPostsANotificationThatOpensTheMessages() {
        MetaSpUtil.getInstance().setLoginStatus(context, true);
        // Two private-message senders give one notification. Its text joins both nicknames and the
        // sender count, and its intent opens MsgActivity with msg_type 0 and sets the
        // message-click flag.
        List<Notification> shown = push("{\"type\":\"social\",\"group\":{\"ims\":["
                + "{\"fromNickname\":\"Bob\",\"fromUserId\":2,\"count\":1},"
                + "{\"fromNickname\":\"Erin\",\"fromUserId\":5,\"count\":2}]}}");

        assertEquals(1, shown.size());
        assertEquals("BobErin等2人 给你发了新的私信", shadowOf(shown.get(0)).getContentText().toString());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MsgActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("msg_type", -1));
        assertTrue(MetaSpUtil.getInstance().getMsgClick(context));
    }

    @Test
    public void liveRoomPushPostsANotificationThatEntersTheRoom() throws Exception {
        // The live-room push fetches the room from the API server before notifying. The property
        // is cleared afterward so the address does not reach later tests.
        ApiServer server = new ApiServer(ApiServer.defaultSeed());
        System.setProperty(HttpApi.SERVER_PROPERTY, server.start(0));
        try {
            List<Notification> shown = push("{\"type\":\"entery_room\",\"title\":\"Alice is live\","
                    + "\"describe\":\"Come and listen\",\"archivesId\":\"101\"}");
            // The notification appears only after the HTTP answer, so the test polls for up to 20
            // seconds, idling the looper through shown() each time.
            long end = System.currentTimeMillis() + 20000;
            while (shown.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                shown = shown();
            }
            assertEquals(1, shown.size());
            assertEquals("Alice is live", shadowOf(shown.get(0)).getContentTitle().toString());
            Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
            assertEquals(ChatRoomActivity.class.getName(), open.getComponent().getClassName());
            // The roomInfo extra holds the room reply as JSON, whose data.archives_id matches the
            // pushed archivesId string 101.
            assertEquals(101, JSON.parseObject(open.getStringExtra("roomInfo")).getJSONObject("data").getIntValue("archives_id"));
        } finally {
            server.stop();
            System.clearProperty(HttpApi.SERVER_PROPERTY);
        }
    }

    @Test
    public void reminderPushOpensTheRemindersAndNothingComesWhileLoggedOut() {
        // The follow reminder is first pushed while logged out: nothing is posted and the click
        // flag stays false. The same push after logging in gives one notification with msg_type 1.
        String follow = "{\"type\":\"social\",\"group\":{\"reminds\":[{\"busiCode\":\"SAVE_FOLLOW\",\"count\":1}]}}";
        assertEquals(0, push(follow).size());
        assertFalse(MetaSpUtil.getInstance().getMsgClick(context));

        MetaSpUtil.getInstance().setLoginStatus(context, true);
        List<Notification> shown = push(follow);
        assertEquals(1, shown.size());
        assertEquals("有人关注你了,点击查看", shadowOf(shown.get(0)).getContentText().toString());
        assertEquals(1, shadowOf(shown.get(0).contentIntent).getSavedIntent().getIntExtra("msg_type", -1));
    }
}
