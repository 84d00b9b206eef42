/*
 * Parses an incoming chat JSON object and renders it as a chat bubble with an avatar, a nickname,
 * content with smiley spans and an optional badge. The constructor extracts all fields once.
 * getMyView picks the layout by comparing from_uid with the uid from MetaSpUtil, so the sender's
 * own messages look different. Tapping the avatar opens UserpageActivity for the sender.
 */
package tv.cylenor.x.chatroom.socket.in;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import tv.cylenor.x.CylenorApp;
import tv.cylenor.x.R;
import tv.cylenor.x.activities.UserpageActivity;
import tv.cylenor.x.chatroom.data.RoomInfo;
import tv.cylenor.x.chatroom.utils.SmileyParser;
import tv.cylenor.x.util.img.CircleTransform;
import tv.cylenor.x.util.sp.MetaSpUtil;

public class ReChatMessage extends ViewableMessage {
    private String nickname;
    private String content;
    private String avatar;
    String fromUid;
    private boolean ownMessage;
    private boolean showBadge = false;

    public ReChatMessage(JSONObject json, RoomInfo roomInfo) {
        super();
        // A missing key logs the error and leaves that field and every later one unset; for
        // example, no "from_json" leaves avatar null and showBadge false.
        try {
            nickname = json.getString("from_nickname");
            content = json.getString("content");
            fromUid = json.getString("from_uid");
            JSONObject userObj = json.getJSONObject("from_json");
            avatar = userObj.getString("avatar");
            // The badge shows only when the optional "pk" object contains key "3", and that key's
            // value is never read.
            if (userObj.has("pk")){
                JSONObject pk = userObj.getJSONObject("pk");
                if (pk.has("3")){
                    showBadge = true;
                }

                if (pk.has("2")){

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getContent() {
        return content;
    }

    @Override
    public View getMyView(final Context context, ViewGroup parent) {
        // init runs on every render with the application context, before getInstance is used.
        Context appContext = CylenorApp.getInstance();
        SmileyParser.init(appContext);
        SmileyParser parser = SmileyParser.getInstance();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View container = inflater.inflate(R.layout.chat_room_item_chat_from_others, parent, false);
        // Concatenating with "" turns the stored uid into text, so 42 matches from_uid "42". On a
        // match, the "mine" layout replaces the already inflated "others" one. A null fromUid
        // would throw here.
        if (fromUid.equals("" + MetaSpUtil.getInstance().getUid(context))) {
            ownMessage = false;
            container = inflater.inflate(R.layout.chat_room_item_chat_from_mine, parent, false);
        }
        ImageView avatarView = (ImageView) container.findViewById(R.id.room_icon);
        ImageView badge = (ImageView) container.findViewById(R.id.badge_icon);
        TextView nicknameView = (TextView) container.findViewById(R.id.room_nickname);
        TextView contentView = (TextView) container.findViewById(R.id.room_content);
        Picasso.with(context).load(avatar).transform(new CircleTransform()).into(avatarView);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The uid is parsed only on tap; a non-numeric from_uid is caught and logged,
                    // and no page opens.
                    int uid = Integer.parseInt(fromUid);
                    Intent intent = new Intent(context, UserpageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("uid", uid);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        });
        // Own messages hide the nickname view, though its text is still set below.
        if (fromUid.equals("" + MetaSpUtil.getInstance().getUid(context))) {
            nicknameView.setVisibility(View.GONE);
        }
        nicknameView.setText(nickname + "");
        // append adds the smiley-parsed content after any text the inflated view already holds
        // instead of replacing it.
        contentView.append(parser.addSmileySpans(content));
        if (showBadge){
            badge.setVisibility(View.VISIBLE);
        }
        return container;
    }

    public String getNickname() {
        return nickname;
    }

}
