/*
 * Carries no data, and its explicit constructor adds nothing to the default one.
 */
package tv.cylenor.x.chatroom.events;

public class ReConnectVideoEvent {
    public ReConnectVideoEvent(){ }
}
