/*
 * Pairs two mutable ints, an index and a height, which are set together at construction and can be
 * changed separately later.
 */
package tv.cylenor.x.events;

public class CommentEvent {
    private int index;
    private int height;

    /**
     * The arguments are in the order index first, then height.
     */
    public CommentEvent(int index, int height) {
        this.index = index;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getIndex() {
        return index;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
