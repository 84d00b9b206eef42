/*
 * Renders a notice row naming one user. Only the first constructor argument is kept, as the
 * nickname shown. getMyView builds a fresh row from the shared notice layout on each call and sets
 * its text to that nickname followed by a fixed Chinese suffix.
 */
package tv.cylenor.x.chatroom.socket.in;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.cylenor.x.R;

public class ForbidMessage extends ViewableMessage {

    private String nickname;

    public ForbidMessage(String nickname, String nicknameTarget) {
        super();
        this.nickname = nickname;
    }

    @Override
    public View getMyView(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.chat_room_item_notice, parent, false);
        TextView text = (TextView) view.findViewById(R.id.rtb);
        text.setText(this.nickname + "被禁言半小时");
        return view;
    }

}
