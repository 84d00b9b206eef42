/*
 * Holds two mutable ints, incre and type, with no constructor, so both start at 0 until their
 * setters are called.
 */
package tv.cylenor.x.events;

public class CountUpdateEvent {

    private int incre;
    private int type;

    public int getIncre() {
        return incre;
    }

    public int getType() {
        return type;
    }

    public void setIncre(int incre) {
        this.incre = incre;
    }

    public void setType(int type) {
        this.type = type;
    }
}
