/*
 * Holds the int workId of a work, given at construction and changeable later.
 */
package tv.cylenor.x.events;

public class ModifyCoverEvent {

    private int workId;

    public ModifyCoverEvent(int workId) {
        this.workId = workId;
    }

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }
}
