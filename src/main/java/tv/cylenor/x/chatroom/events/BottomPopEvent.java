/*
 * A mutable holder of a message string and an open flag, which stay null and false until their
 * setters are called.
 */
package tv.cylenor.x.chatroom.events;

public class BottomPopEvent {

    private String msg;
    private boolean open;

    public String getMsg() {
        return msg;
    }

    public boolean isOpen() {
        return open;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
