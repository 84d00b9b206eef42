/*
 * Pairs an int type with a String data payload, both set at construction and each replaceable
 * through its setter.
 */
package tv.cylenor.x.events;

public class NoticeMessageEvent {

    private int type;
    private String data;

    public NoticeMessageEvent(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }
}
