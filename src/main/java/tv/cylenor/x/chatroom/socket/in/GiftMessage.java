/*
 * Parses a gift event from a JSON string into display fields and renders it as a gift row with
 * text, an icon and a count. The constructor reads every field up front, and getMyView only uses
 * the stored values. willShow compares the parsed recipient uid with the dotey list of the
 * RoomInfo passed at construction.
 */
package tv.cylenor.x.chatroom.socket.in;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.data.Dotey;
import tv.cylenor.x.chatroom.data.RoomInfo;

public class GiftMessage extends ViewableMessage {
    private String nickname;
    private String toNickname;
    private int giftNum;
    private int toUid;
    private String picture;
    private String description;

    private RoomInfo roomInfo;

    public GiftMessage(String infoJsonString, RoomInfo roomInfo) {
        super();
        this.roomInfo = roomInfo;
        // Keys are read in order, and a JSONException on any key stops the remaining reads. Those
        // fields keep their defaults (null strings, 0 for ints), and the object is still built.
        try {
            JSONObject json = new JSONObject(infoJsonString);
            nickname = json.getString("nickname");
            toNickname = json.getString("to_nickname");
            giftNum = json.getInt("gift_num");
            json.getString("uid");
            String toUidString = json.getString("to_uid");
            picture = json.getString("picture");
            description = json.getString("zh_description");
            // The recipient uid arrives as a string, so a non-numeric value such as "abc" is
            // logged and toUid stays 0.
            try {
                toUid = Integer.parseInt(toUidString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public View getMyView(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.chat_room_item_give_gift, parent, false);
        TextView notice = (TextView) view.findViewById(R.id.rgnotice);
        ImageView icon = (ImageView) view.findViewById(R.id.rgicon);
        TextView amount = (TextView) view.findViewById(R.id.rgnum);

        notice.setText(nickname + " 送给 " + toNickname + " " + description);

        // A null or empty picture URL loads the placeholder drawable directly, and a failed remote
        // load also falls back to it.
        if (!TextUtils.isEmpty(picture)) {
            Picasso.with(context).load(picture).error(R.drawable.gift_null).into(icon);
        } else {
            Picasso.with(context).load(R.drawable.gift_null).into(icon);
        }

        amount.setText("×" + giftNum);
        return view;
    }

    /**
     * Returns true when any dotey's uid equals toUid; for example, toUid 42 and a dotey with uid
     * 42 give true. An empty dotey list gives false.
     */
    public boolean willShow() {
        boolean ret = false;
        for (Dotey dotey : roomInfo.getDotey()) {
            if (dotey.getUid() == toUid) {
                ret = true;
                break;
            }
        }
        return ret;
    }

}
