/*
 * Maps list pulls to friend loads. Pull-down sets page to 1 for a fresh first page, and pull-up
 * advances page before loading, which the response handler steps back if that load fails.
 */
package tv.cylenor.x.activities;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class FriendActivity$RefreshListener implements OnRefreshListener2<ListView> {

    private FriendActivity activity;

    FriendActivity$RefreshListener(final FriendActivity activity) {
        this.activity = activity;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        activity.page = 1;
        activity.loadFriends();
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        activity.page++;
        activity.loadFriends();
    }
}
