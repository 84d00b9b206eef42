/*
 * Renders a notice row for one user: only the nickname argument is kept, and getMyView inflates
 * the shared notice layout, then sets its text to that nickname followed by a fixed Chinese
 * suffix.
 */
package tv.cylenor.x.chatroom.socket.in;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.cylenor.x.R;

public class KickMessage extends ViewableMessage {
    private String nickname;

    public KickMessage(String nickname, String fromUid, int duration) {
        super();
        this.nickname = nickname;
    }

    @Override
    public View getMyView(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing false for attachToRoot returns the row unattached but still sized with the
        // parent's layout params, leaving the caller to add it.
        View view = inflater.inflate(R.layout.chat_room_item_notice, parent, false);
        TextView text = (TextView) view.findViewById(R.id.rtb);
        text.setText(nickname + "被踢出演播间(两小时内不准进入)");
        return view;
    }

}
