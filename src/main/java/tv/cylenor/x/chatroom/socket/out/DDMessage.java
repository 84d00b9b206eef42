/*
 * Base type for outgoing messages, each of which serialises itself to a byte array.
 */
package tv.cylenor.x.chatroom.socket.out;

public abstract class DDMessage {
    public abstract byte[] getMessageByte();
}
