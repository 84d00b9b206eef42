/*
 * Builds the notification for subscribe and enter-room pushes. setInfo fills in the title, text,
 * icon, sound and auto-cancel, then asks EnterRoomHelper to enter the room. Posting is left to the
 * result handler, which calls build on this same builder.
 */
package tv.cylenor.x.receivers;

import android.content.Context;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.EnterRoomHelper;
import tv.cylenor.x.data.EnterMsgVo;

class JpushMReceiver$EnterRoomBuilder extends NotificationCompat.Builder {
    final JpushMReceiver receiver;
    private EnterMsgVo enterMsg;

    public JpushMReceiver$EnterRoomBuilder(JpushMReceiver receiver, Context context) {
        super(context);
        this.receiver = receiver;
    }

    public void setInfo(EnterMsgVo enterRoomInfo) {
        enterMsg = enterRoomInfo;
        setSmallIcon(R.drawable.ic_launcher);
        setContentTitle(enterMsg.getTitle());
        setContentText(enterMsg.getDescribe());
        setAutoCancel(true);
        setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // archivesId must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException, handlePushPayload catches it, and nothing is posted.
        int roomID = Integer.parseInt(enterMsg.getArchivesId());
        new EnterRoomHelper().enterRoom(roomID, new JpushMReceiver$EnterRoomBuilder$EnterRoomResultHandler(this));
    }
}
