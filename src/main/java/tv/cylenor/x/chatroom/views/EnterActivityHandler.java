/*
 * Callback taking an ActivityInfo plus a flag for joining the map group.
 */
package tv.cylenor.x.chatroom.views;

import tv.cylenor.x.data.ActivityInfo;

public interface EnterActivityHandler {
    void handle(boolean joinMapGroup, ActivityInfo activityInfo);
}
