/*
 * Holds the adapter only for its context and the SimpleUserVo given at construction, so a recycled
 * row needs a new listener on each bind to open the right user.
 */
package tv.cylenor.x.adapters;

import android.view.View;

import tv.cylenor.x.data.SimpleUserVo;
import tv.cylenor.x.util.IntentUtil;

/**
 * Opens the page of the user bound to this row.
 */
class FriendAdapter$AvatarClickListener implements View.OnClickListener {
    private SimpleUserVo user;
    private FriendAdapter adapter;

    FriendAdapter$AvatarClickListener(FriendAdapter adapter, SimpleUserVo vo) {
        this.adapter = adapter;
        user = vo;
    }

    @Override
    public void onClick(View v) {
        IntentUtil.goToUserPageActivity(adapter.context, user.getUserId());
    }
}
