/*
 * Click handler for the follow toggle of one follower row; it picks the request and passes itself
 * to the response handler, which reads its adapter, follower, holder and position.
 */
package tv.cylenor.x.adapters;

import android.view.View;

import tv.cylenor.x.data.Follower;
import tv.cylenor.x.http.HttpApi;

class FollowToggleAdapter$ToggleClickListener implements View.OnClickListener {
    final FollowToggleAdapter adapter;
    final Follower follower;
    final FollowToggleAdapter$ViewHolder holder;
    final int position;

    FollowToggleAdapter$ToggleClickListener(FollowToggleAdapter adapter, Follower follower, FollowToggleAdapter$ViewHolder holder, int position) {
        this.adapter = adapter;
        this.follower = follower;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // isFollow is read at click time: 1 sends an unfollow, any other value a follow. A success
        // updates followers.get(position), which is this same follower while the list is
        // unchanged, so the next click takes the other branch.
        if (follower.getIsFollow() == 1) {
            HttpApi.unFollowOther(adapter.context, follower.getUserId(), new FollowToggleAdapter$ToggleClickListener$UnfollowResponseHandler(this));
        } else {
            HttpApi.followOther(adapter.context, follower.getUserId(), new FollowToggleAdapter$ToggleClickListener$FollowResponseHandler(this));
        }
    }
}
