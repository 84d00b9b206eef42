/*
 * Holds a WorkMessage reference as given to the constructor or setter, with no copy made, so later
 * changes to that object show through.
 */
package tv.cylenor.x.events;

import tv.cylenor.x.data.WorkMessage;

public class NoticeUpload {

    private WorkMessage workMessage;

    public NoticeUpload(WorkMessage workMessage) {
        this.workMessage = workMessage;
    }

    public WorkMessage getWorkMessage() {
        return workMessage;
    }

    public void setWorkMessage(WorkMessage workMessage) {
        this.workMessage = workMessage;
    }
}
