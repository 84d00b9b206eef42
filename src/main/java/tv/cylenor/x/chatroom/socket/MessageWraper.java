/*
 * Builds an outgoing socket frame in the layout MessageParser.readMessage reads: a zero short, the
 * message type short, the body length int, then the encoded strAvg bytes.
 */
package tv.cylenor.x.chatroom.socket;

import android.util.Log;

import com.squareup.wire.ByteString;

import java.nio.ByteBuffer;
import java.util.List;

public class MessageWraper {
    private List<ByteString> strs;
    private short type;
    public MessageWraper(List<ByteString> strs,short type) {
        this.strs = strs;
        this.type = type;
    }
    /**
     * ByteBuffer writes big-endian by default, matching the reads on the receiving side. Example:
     * a 10-byte body yields an 18-byte frame whose bytes 4 to 7 hold 10.
     */
    public byte[] getWrapedMessage(){
        strAvg message = new strAvg.Builder().strs(strs).build();
        byte[] b = message.toByteArray();
        int l = b.length;
        ByteBuffer byteSize = ByteBuffer.allocate(8);
        short mtype = 0;
        byteSize.putShort(mtype);
        byteSize.putShort(type);
        byteSize.putInt(l);
        byte[] byteSizeByte = byteSize.array();
        ByteBuffer bb = ByteBuffer.allocate(byteSizeByte.length + b.length);
        bb.put(byteSizeByte);
        bb.put(b);
        byte[] messageByte = bb.array();
        Log.i("pipi","发送的消息数据 "+messageByte.length);
        return messageByte;
    }
}
