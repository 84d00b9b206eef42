/*
 * Parses the room JSON extra as a DataJsonResult, builds a Dotey from the room owner's uid,
 * nickname and avatar, and swaps it for a room dotey whose uid matches the other extra.
 */
package tv.cylenor.x.chatroom.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.BaseActivity;
import tv.cylenor.x.chatroom.data.Dotey;
import tv.cylenor.x.chatroom.data.RoomInfo;
import tv.cylenor.x.http.DataJsonResult;
import tv.cylenor.x.util.img.CircleTransform;
import tv.cylenor.x.views.TopActionBarView;

/**
 * Shows a tapped dotey of a room: avatar and nickname, with the room's title and notice.
 * IKEY_SLAVE_INFO is the dotey's uid, IKEY_MASTER_PARTNER_INFO the room's JSON as the chat room got
 * it.
 */
public class RoomInfoActivity extends BaseActivity {
    public static final String IKEY_SLAVE_INFO = "slave_info";
    public static final String IKEY_MASTER_PARTNER_INFO = "master_partner_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_userinfo);
        TopActionBarView actionBar = (TopActionBarView) findViewById(R.id.action_bar);
        actionBar.setmListener(new TopActionBarView.BackPressedListener() {
            @Override
            public void onBackWork() {
                finish();
            }
        });
        DataJsonResult result = JSON.parseObject(getIntent().getStringExtra(IKEY_MASTER_PARTNER_INFO), DataJsonResult.class);
        // getData is turned back into a string and parsed a second time, so the data field must
        // hold a room object.
        RoomInfo roomInfo = JSON.parseObject(result.getData().toString(), RoomInfo.class);
        // uid must be set whenever the room has a non-empty dotey list, since equals is called on
        // it there.
        String uid = getIntent().getStringExtra(IKEY_SLAVE_INFO);
        Dotey shown = new Dotey();
        shown.setUid(roomInfo.getUid());
        shown.setNickname(roomInfo.getNickname());
        shown.setAvatar(roomInfo.getAvatar());
        if (roomInfo.getDotey() != null) {
            // There is no break: if several doteys share the uid the last one wins, and with no
            // match the owner's details stay.
            for (Dotey dotey : roomInfo.getDotey()) {
                // Appending "" turns the dotey uid into a string, so a uid of 42 matches the extra
                // "42".
                if (uid.equals(dotey.getUid() + "")) {
                    shown = dotey;
                }
            }
        }
        actionBar.setText(shown.getNickname());
        ((TextView) findViewById(R.id.nickname)).setText(shown.getNickname());
        ((TextView) findViewById(R.id.title)).setText(roomInfo.getTitle());
        ((TextView) findViewById(R.id.notice)).setText(roomInfo.getCommonNotice());
        Picasso.with(this).load(shown.getAvatar()).transform(new CircleTransform()).into((ImageView) findViewById(R.id.avatar));
    }
}
