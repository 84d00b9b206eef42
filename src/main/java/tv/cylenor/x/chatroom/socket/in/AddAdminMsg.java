/*
 * Shows a chat-room notice about one user being made an administrator: the constructor keeps only
 * the nickname, and getMyView inflates the shared notice layout and writes that nickname followed
 * by a fixed Chinese suffix into its text view.
 */
package tv.cylenor.x.chatroom.socket.in;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.cylenor.x.R;

public class AddAdminMsg extends ViewableMessage {
    private String nickname;

    public AddAdminMsg(String fromUid, String nickname) {
        super();
        this.nickname = nickname;
    }

    @Override
    public View getMyView(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.chat_room_item_notice, parent, false);
        TextView text = (TextView) view.findViewById(R.id.rtb);
        text.setText(nickname + "被提升为管理员");
        return view;
    }


}
