/*
 * Turns a tap on a friend row into a ChatActivity launch. It reads the row's SimpleUserVo from the
 * list's adapter and uses the owning FriendActivity to build and start the intent.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import tv.cylenor.x.data.SimpleUserVo;

class FriendActivity$ChatItemClickListener implements AdapterView.OnItemClickListener {

    private FriendActivity activity;

    FriendActivity$ChatItemClickListener(final FriendActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens a chat with the tapped friend, passing their id, avatar and nickname to ChatActivity
     * as extras.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Resolving the position through the AdapterView's own adapter keeps it in step with
        // whatever rows that adapter counts.
        SimpleUserVo simpleUserVo = (SimpleUserVo) adapterView.getAdapter().getItem(position);
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("chat_user_id", simpleUserVo.getUserId());
        intent.putExtra("chat_user_avatar", simpleUserVo.getAvatar());
        intent.putExtra("chat_user_name", simpleUserVo.getNickname());
        activity.startActivity(intent);
    }
}
