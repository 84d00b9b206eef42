/*
 * Holds an int workId that is fixed at construction, since it has no setter.
 */
package tv.cylenor.x.events;

public class ShowAlertEvent {

    private int workId;

    public ShowAlertEvent(int workId) {
        this.workId = workId;
    }

    public int getWorkId() {
        return workId;
    }
}
