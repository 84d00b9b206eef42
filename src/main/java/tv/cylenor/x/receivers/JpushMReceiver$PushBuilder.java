/*
 * Builds and immediately posts the notification for social pushes. setInfo copies the title and
 * message, adds a tap action that opens MsgActivity with the message type over its parent back
 * stack, and shows the result. The context comes from the receiver, so setInfo only works after
 * onReceive has stored it.
 */
package tv.cylenor.x.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.MsgActivity;
import tv.cylenor.x.data.PushBuilderVo;

class JpushMReceiver$PushBuilder extends NotificationCompat.Builder {
    private PushBuilderVo pushInfo;
    private JpushMReceiver receiver;

    public JpushMReceiver$PushBuilder(JpushMReceiver receiver, Context context) {
        super(context);
        this.receiver = receiver;
    }

    public void setInfo(PushBuilderVo info) {
        pushInfo = info;
        setSmallIcon(R.drawable.ic_launcher);
        setContentTitle(pushInfo.getTitle());
        setContentText(pushInfo.getMessage());
        setAutoCancel(true);
        setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        Intent resultIntent = new Intent(receiver.context, MsgActivity.class);
        // The receiver sets 0 for private messages, 1 for reminders and 2 for system notices.
        resultIntent.putExtra("msg_type", pushInfo.getType());
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(receiver.context);
        stackBuilder.addParentStack(MsgActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT));
        ((NotificationManager) receiver.context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, build());
        Log.i("test", "消息发送到status bar");
    }
}
