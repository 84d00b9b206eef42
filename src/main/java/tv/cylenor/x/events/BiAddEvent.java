/*
 * Wraps a single mutable int, chengbi, which is set at construction and can be changed later.
 */
package tv.cylenor.x.events;

public class BiAddEvent {

    private int chengbi;

    public BiAddEvent(int chengbi) {
        this.chengbi = chengbi;
    }

    public int getChengbi() {
        return chengbi;
    }

    public void setChengbi(int chengbi) {
        this.chengbi = chengbi;
    }
}
