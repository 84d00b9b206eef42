/*
 * Builds an outgoing chat message of type 102 as bytes. The constructor stores eight strings.
 * getMessageByte encodes each one as UTF-8 into a list in a fixed order and passes that list, with
 * the type, to MessageWraper, whose wrapped output is returned.
 */
package tv.cylenor.x.chatroom.socket.out;

import com.squareup.wire.ByteString;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.chatroom.socket.MessageWraper;

public class PubNoDChatMessage extends DDMessage {

    public PubNoDChatMessage(String fromUid, String toUid, String content, String avatar, String fromNickname, String acceptable, String giftId, String jsonString) {
        super();
        this.fromUid = fromUid;
        this.toUid = toUid;
        this.content = content;
        this.avatar = avatar;
        this.fromNickname = fromNickname;
        // The acceptable argument is stored as deviceType and sent in the fifth slot.
        this.deviceType = acceptable;
        this.giftId = giftId;
        this.jsonString = jsonString;
    }

    private String fromUid;
    private String toUid;
    private String content;
    private String avatar;
    private String fromNickname;
    private String deviceType;
    private String giftId;
    private String jsonString;
    private short messageType = 102;

    @Override
    public byte[] getMessageByte() {
        // The slot order is toUid, content, avatar, fromNickname, deviceType, giftId, fromUid,
        // jsonString. Position is all that identifies a field, so reordering changes what each
        // slot carries. A null field throws a NullPointerException, which is not caught.
        List<ByteString> contentList = new ArrayList<ByteString>();
        try {
            contentList.add(ByteString.of(toUid.getBytes("UTF-8")));
            contentList.add(ByteString.of(content.getBytes("UTF-8")));
            contentList.add(ByteString.of(avatar.getBytes("UTF-8")));
            contentList.add(ByteString.of(fromNickname.getBytes("UTF-8")));
            contentList.add(ByteString.of(deviceType.getBytes("UTF-8")));
            contentList.add(ByteString.of(giftId.getBytes("UTF-8")));
            contentList.add(ByteString.of(fromUid.getBytes("UTF-8")));
            contentList.add(ByteString.of(jsonString.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MessageWraper messageWraper = new MessageWraper(contentList, messageType);
        return messageWraper.getWrapedMessage();
    }
}
