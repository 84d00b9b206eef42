/*
 * Carries either a WorkMessage or a WorkVo together with an int type. Each constructor fills only
 * one of the two references and leaves the other null, so a reader must check which one is set.
 */
package tv.cylenor.x.events;

import tv.cylenor.x.data.WorkMessage;
import tv.cylenor.x.data.WorkVo;

public class ShareEvent {

    /**
     * Starts at 0, which is the value kept when the one-argument WorkVo constructor is used.
     */
    private int type = 0;
    private WorkMessage workMessage;
    private WorkVo workVo;

    public ShareEvent(WorkMessage workMessage, int type) {
        this.workMessage = workMessage;
        this.type = type;
    }

    /**
     * This constructor leaves type at its default of 0 and workMessage null.
     */
    public ShareEvent(WorkVo workVo) {
        this.workVo = workVo;
    }

    public ShareEvent(WorkVo workVo, int type) {
        this.workVo = workVo;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public WorkMessage getWorkMessage() {
        return workMessage;
    }

    public WorkVo getWorkVo() {
        return workVo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWorkMessage(WorkMessage workMessage) {
        this.workMessage = workMessage;
    }

    public void setWorkVo(WorkVo workVo) {
        this.workVo = workVo;
    }
}
