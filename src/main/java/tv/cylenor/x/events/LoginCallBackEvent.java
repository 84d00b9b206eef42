/*
 * Holds one mutable int type, given at construction and changeable through its setter.
 */
package tv.cylenor.x.events;

public class LoginCallBackEvent {
    private int type;

    public LoginCallBackEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
