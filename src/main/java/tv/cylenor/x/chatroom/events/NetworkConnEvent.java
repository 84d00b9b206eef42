/*
 * Carries no data, so the class itself is the whole signal.
 */
package tv.cylenor.x.chatroom.events;

public class NetworkConnEvent {
}
