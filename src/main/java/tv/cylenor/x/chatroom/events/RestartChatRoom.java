/*
 * Carries one archivesId int, which is given at construction and can be replaced through the
 * setter.
 */
package tv.cylenor.x.chatroom.events;

public class RestartChatRoom {

    private int archivesId;

    public RestartChatRoom(int archivesId) {
        this.archivesId = archivesId;
    }

    public int getArchivesId() {
        return archivesId;
    }

    public void setArchivesId(int archivesId) {
        this.archivesId = archivesId;
    }
}
