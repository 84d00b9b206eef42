/*
 * Wraps one mutable boolean, hasMsg, which is given at construction.
 */
package tv.cylenor.x.events;

public class MsgPushEvent {

    private boolean hasMsg;


    public MsgPushEvent(boolean hasMsg) {
        this.hasMsg = hasMsg;
    }

    public boolean isHasMsg() {
        return hasMsg;
    }

    public void setHasMsg(boolean hasMsg) {
        this.hasMsg = hasMsg;
    }
}
