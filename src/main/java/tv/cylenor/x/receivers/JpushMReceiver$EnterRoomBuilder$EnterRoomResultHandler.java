/*
 * Finishes the enter-room notification once entering a chat room succeeds. It attaches a tap
 * action that opens ChatRoomActivity with the room info on top of its parent back stack, then
 * posts the notification. On failure nothing is posted, so that notification never appears. The
 * context comes through builder.receiver, which onReceive sets before any builder is created.
 */
package tv.cylenor.x.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import tv.cylenor.x.chatroom.EnterRoomHandler;
import tv.cylenor.x.chatroom.activities.ChatRoomActivity;

class JpushMReceiver$EnterRoomBuilder$EnterRoomResultHandler implements EnterRoomHandler{

    private JpushMReceiver$EnterRoomBuilder builder;
    JpushMReceiver$EnterRoomBuilder$EnterRoomResultHandler(JpushMReceiver$EnterRoomBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void handle(boolean success,String roomInfo) {
        if(success) {
            Intent resultIntent = new Intent(builder.receiver.context, ChatRoomActivity.class);
            resultIntent.putExtra("roomInfo",roomInfo);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(builder.receiver.context);
            stackBuilder.addParentStack(ChatRoomActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(resultPIntent);
            NotificationManager nm = (NotificationManager)
                    builder.receiver.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 0 is also used by the social push builder, so this notification replaces any
            // social one still showing.
            nm.notify(0, builder.build());
            Log.i("test", "消息发送到status bar");
        }
    }
}
