/*
 * Applies the response to one followed-users page request to FollowsActivity's list, adapter, pull
 * mode and page counter. Each of the three outcomes ends the list's refresh so the pull indicator
 * stops. Both failure outcomes show the same toast and log details, but they leave the rows and
 * the page counter untouched.
 */
package tv.cylenor.x.activities;

import android.util.Log;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.data.Follower;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;

class FollowsActivity$FollowsResponseHandler extends ListJsonHttpResponseHandler<Follower> {

    private FollowsActivity activity;

    FollowsActivity$FollowsResponseHandler(final FollowsActivity activity, Class clz) {
        super(clz);
        this.activity = activity;
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
        AppUtil.showToast(activity, "获取关注失败");
        Log.e("cylenor", "statusCode:" + statusCode + " throwable:" + throwable.getMessage());
        activity.pullToRefreshListView.onRefreshComplete();
    }

    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
        AppUtil.showToast(activity, "获取关注失败");
        Log.e("cylenor", "rawRes:" + rawJsonResponse);
        activity.pullToRefreshListView.onRefreshComplete();
    }

    public void onLogicSuccess(String response, List<Follower> items) {
        activity.pullToRefreshListView.onRefreshComplete();
        // A page shorter than the 20 items that loadFollows requests means there are no more
        // pages, so pull-up is turned off. For example, a page of 7 items leaves only
        // pull-from-start.
        if (items.size() < 20) {
            activity.pullToRefreshListView.setMode(Mode.PULL_FROM_START);
        }
        activity.followers.addAll(items);
        activity.adapter.notifyDataSetChanged();
        activity.pullToRefreshListView.setEmptyView(AppUtil.getEmptyViewText
                (activity, "你还没有关注任何人哦！"));
        // The counter advances only on success, so the next pull-up asks for the following page
        // and a failed one retries the same page.
        activity.page++;
    }
}
