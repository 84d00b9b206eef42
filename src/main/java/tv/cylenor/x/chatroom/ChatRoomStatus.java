/*
 * Lazily created, process-wide holder of a single playing flag. Callers reach it through
 * getInstance, which has no synchronization, and then read or write the flag.
 */
package tv.cylenor.x.chatroom;

public class ChatRoomStatus {

    private static ChatRoomStatus instance;

    private boolean isPlaying;

    private ChatRoomStatus(){
    }

    public static ChatRoomStatus getInstance() {
        if(instance == null){
            instance = new ChatRoomStatus();
        }
        return instance;
    }


    public boolean getIsPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        instance.isPlaying = isPlaying;
    }

}
