/*
 * Holds an integer total; AccountResultFragment posts it with a user search's total, and only when
 * that total is positive.
 */
package tv.cylenor.x.events;

public class AccountResultEvent {
    private int total;

    public AccountResultEvent(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
