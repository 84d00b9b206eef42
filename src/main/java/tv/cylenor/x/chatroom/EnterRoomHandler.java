/*
 * Callback that receives whether entering a room succeeded, plus the raw response text.
 */
package tv.cylenor.x.chatroom;

public interface EnterRoomHandler {

	void handle(boolean success, String resp);
}
