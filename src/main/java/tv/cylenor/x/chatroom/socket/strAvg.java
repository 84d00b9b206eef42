/*
 * Wire protobuf message with one repeated bytes field, strs, under tag 1; the socket code stores
 * positional string fields in it and sends it as the frame body.
 */
package tv.cylenor.x.chatroom.socket;

import com.squareup.wire.ByteString;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class strAvg extends Message {

    public static final List<ByteString> DEFAULT_STRS = Collections.emptyList();

    @ProtoField(label = Label.REPEATED, type = Datatype.BYTES, tag = 1)
    public final List<ByteString> strs;

    private strAvg(Builder builder) {
        super(builder);
        this.strs = immutableCopyOf(builder.strs);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof strAvg)) return false;
        return equals(strs, ((strAvg) o).strs);
    }

    @Override
    public final int hashCode() {
        // hashCode is an inherited cache field where 0 means not yet computed; a null strs list
        // hashes to 1.
        int h = hashCode;
        return h == 0 ? hashCode = (strs != null ? strs.hashCode() : 1) : h;
    }

    public static final class Builder extends Message.Builder<strAvg> {
        public List<ByteString> strs;

        public Builder() {
        }

        public Builder(strAvg message) {
            super(message);
            if (message != null) {
                // Copies the source message's list so this builder can be changed without touching
                // that message.
                this.strs = strAvg.copyOf(message.strs);
            }
        }

        @Override
        public final strAvg build() {
            return new strAvg(this);
        }

        public final Builder strs(List<ByteString> strs) {
            // Stores the caller's list reference; build is what produces the message from it.
            this.strs = strs;
            return this;
        }
    }
}
