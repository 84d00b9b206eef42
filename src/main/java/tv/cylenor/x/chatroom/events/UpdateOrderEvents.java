/*
 * Pairs an orderId with a type int. Both are set together at construction, and each can be
 * replaced separately afterwards.
 */
package tv.cylenor.x.chatroom.events;

public class UpdateOrderEvents {

    private int orderId;
    private int type;

    public UpdateOrderEvents(int orderId, int type) {
        this.orderId = orderId;
        this.type = type;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getType() {
        return type;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
