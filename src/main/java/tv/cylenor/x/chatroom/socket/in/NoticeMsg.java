/*
 * Wraps ready-made text as a chat notice: the constructor stores the string unchanged, and
 * getMyView inflates the shared notice layout and puts that string in its text view as is, with
 * nothing added.
 */
package tv.cylenor.x.chatroom.socket.in;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.cylenor.x.R;

public class NoticeMsg extends ViewableMessage {

    private String text;
    private LayoutInflater inflater;

    public NoticeMsg(String text) {
        super();
        this.text = text;
    }

    @Override
    public View getMyView(Context context, ViewGroup parent) {
        // The inflater field is replaced on each call.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.chat_room_item_notice, parent, false);
        TextView another = (TextView) view.findViewById(R.id.rtb);
        another.setText(text);
        return view;
    }

}
