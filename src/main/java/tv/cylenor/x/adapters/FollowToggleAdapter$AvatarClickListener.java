/*
 * Click handler for a follower's avatar: it captures the adapter and the Follower of the bound row
 * and, on click, opens that follower's user page using the adapter's context.
 */
package tv.cylenor.x.adapters;

import android.view.View;

import tv.cylenor.x.data.Follower;
import tv.cylenor.x.util.IntentUtil;

class FollowToggleAdapter$AvatarClickListener implements View.OnClickListener {
    private Follower follower;
    private FollowToggleAdapter adapter;

    FollowToggleAdapter$AvatarClickListener(FollowToggleAdapter adapter, Follower follower) {
        this.adapter = adapter;
        this.follower = follower;
    }

    @Override
    public void onClick(View v) {
        IntentUtil.goToUserPageActivity(adapter.context, follower.getUserId());
    }
}
