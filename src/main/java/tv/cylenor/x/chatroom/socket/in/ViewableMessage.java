/*
 * Base type for incoming chat items; each subclass builds its own row View on request.
 */
package tv.cylenor.x.chatroom.socket.in;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewableMessage {
    public abstract View getMyView(Context context, ViewGroup parent);
}
