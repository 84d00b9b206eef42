package tv.cylenor.x.adapters;

import android.view.View;

import tv.cylenor.x.data.Follower;
import tv.cylenor.x.util.IntentUtil;

/**
 * Opens the page of the follower this row was bound to when the listener was created.
 */
class FollowToggleAdapter$1 implements View.OnClickListener {
    private Follower follower;
    private FollowToggleAdapter adapter;

    FollowToggleAdapter$1(FollowToggleAdapter adapter, Follower follower) {
        this.adapter = adapter;
        this.follower = follower;
    }

    @Override
    public void onClick(View v) {
        IntentUtil.goToUserPageActivity(adapter.context, follower.getUserId());
    }
}
