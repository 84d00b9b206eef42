/*
 * Turns an event JSON object into a notice row: the constructor takes the nickname from key "nk",
 * and getMyView inflates the shared notice layout and writes that nickname with a fixed Chinese
 * suffix.
 */
package tv.cylenor.x.chatroom.socket.in;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import tv.cylenor.x.R;

public class LogMessage extends ViewableMessage {
    private String nickname;
    private LayoutInflater inflater;
    private TextView messageView;

    /**
     * If "nk" is missing, the exception is logged and nickname stays null, so string concatenation
     * shows "null" before the suffix.
     */
    public LogMessage(JSONObject json) {
        super();
        try {
            nickname = json.getString("nk");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getMyView(Context context, ViewGroup parent) {
        // The inflater and messageView fields are overwritten on every call, so they only refer to
        // the most recently built row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.chat_room_item_notice, parent, false);
        messageView = (TextView) view.findViewById(R.id.rtb);
        messageView.setText(nickname + "进入演播间");
        return view;
    }

}
