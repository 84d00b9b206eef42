/*
 * Holds one mutable int type, which is given at construction and exposed through its getter and
 * setter.
 */
package tv.cylenor.x.events;

public class TypeSelectEvent {

    private int type;

    public TypeSelectEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
