/*
 * Holds an int type that is fixed at construction, since it has no setter.
 */
package tv.cylenor.x.events;

public class NetworkEvent {
    private int type;

    public NetworkEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
