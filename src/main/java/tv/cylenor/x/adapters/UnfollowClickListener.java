/*
 * Sends an unfollow request for the follower captured at bind time. adapter and position stay
 * package-visible so UnfollowResponseHandler can read the row's entry from them.
 */
package tv.cylenor.x.adapters;

import android.view.View;

import tv.cylenor.x.data.Follower;
import tv.cylenor.x.http.HttpApi;

class UnfollowClickListener implements View.OnClickListener {

    final FollowAdapter adapter;
    private Follower follower;
    final int position;

    UnfollowClickListener(FollowAdapter followAdapter, Follower follower, int position) {
        adapter = followAdapter;
        this.follower = follower;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Each tap sends a new request with its own handler, which snapshots the list entry at
        // this moment.
        HttpApi.unFollowOther(adapter.context, follower.getUserId(),
                new UnfollowResponseHandler(this));
    }

}
