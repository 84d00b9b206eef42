package tv.cylenor.x.adapters;

import android.view.View;

import tv.cylenor.x.data.Follower;
import tv.cylenor.x.http.HttpApi;

/**
 * Sends a follow or an unfollow for one row, chosen by the flag at click time.
 */
class FollowAdapter1$2 implements View.OnClickListener {
    final FollowAdapter1 adapter;
    final Follower follower;
    final FollowAdapter1$ViewHolder holder;
    final int position;

    FollowAdapter1$2(FollowAdapter1 adapter, Follower follower, FollowAdapter1$ViewHolder holder, int position) {
        this.adapter = adapter;
        this.follower = follower;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The success handlers update this flag, so repeated clicks alternate between the two
        // requests.
        if (follower.getIsFollow() == 1) {
            HttpApi.unFollowOther(adapter.context, follower.getUserId(), new FollowAdapter1$2$1(this));
        } else {
            HttpApi.followOther(adapter.context, follower.getUserId(), new FollowAdapter1$2$2(this));
        }
    }
}
