/*
 * Holds a mutable int total with the same shape as AccountResultEvent, but as a separate type.
 */
package tv.cylenor.x.events;

public class WorkResultEvent {

    private int total;

    public WorkResultEvent(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
