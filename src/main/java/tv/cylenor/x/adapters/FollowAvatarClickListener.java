/*
 * Opens the user page of the follower captured when the row was bound, using the adapter's
 * context. A recycled row gets a new listener with its new follower.
 */
package tv.cylenor.x.adapters;

import android.view.View;

import tv.cylenor.x.data.Follower;
import tv.cylenor.x.util.IntentUtil;

class FollowAvatarClickListener implements View.OnClickListener {

    private FollowAdapter adapter;
    private Follower follower;

    FollowAvatarClickListener(FollowAdapter followAdapter, Follower follower) {
        adapter = followAdapter;
        this.follower = follower;
    }

    @Override
    public void onClick(View v) {
        IntentUtil.goToUserPageActivity(adapter.context, follower.getUserId());
    }

}
