/*
 * Holds one ViewableMessage that is fixed at construction and read back through getMessage.
 */
package tv.cylenor.x.chatroom.events;

import tv.cylenor.x.chatroom.socket.in.ViewableMessage;

public class AddPublicItemEvent {

    private ViewableMessage message;

    public AddPublicItemEvent(ViewableMessage message) {
        this.message = message;
    }

    public ViewableMessage getMessage() {
        return message;
    }

}
