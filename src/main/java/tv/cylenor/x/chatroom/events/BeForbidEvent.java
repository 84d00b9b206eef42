/*
 * Carries one int type that is set at construction and only read afterwards.
 */
package tv.cylenor.x.chatroom.events;

public class BeForbidEvent {

    private int type;

    public BeForbidEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
