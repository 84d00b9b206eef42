/*
 * Turns list pulls into follow loads. Pulling down resets the page to 1, which makes loadFollows
 * clear the rows first, while pulling up fetches the page the last success already advanced to.
 */
package tv.cylenor.x.activities;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class FollowsActivity$RefreshListener implements OnRefreshListener2<ListView> {

    private FollowsActivity activity;

    FollowsActivity$RefreshListener(final FollowsActivity activity) {
        this.activity = activity;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        activity.page = 1;
        activity.loadFollows();
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        activity.loadFollows();
    }
}
