/*
 * Applies one page of friends to FriendActivity's list. On success, page 1 replaces the rows and
 * later pages are appended. On either failure a toast appears, and the page counter, which a
 * pull-up has already advanced, is stepped back.
 */
package tv.cylenor.x.activities;

import android.util.Log;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.data.SimpleUserVo;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;

class FriendActivity$FriendsResponseHandler extends ListJsonHttpResponseHandler<SimpleUserVo> {

    private FriendActivity activity;

    FriendActivity$FriendsResponseHandler(final FriendActivity activity, Class clz) {
        super(clz);
        this.activity = activity;
    }

    /**
     * Both failure paths take back a pull-up's page and end the refresh so the pull indicator stops.
     */
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
        AppUtil.showToast(activity, "获取我的好友失败");
        // The guard keeps page at least 1, because a failed first load has nothing to undo; for
        // example, a failed page 3 returns the counter to 2, so the next pull-up asks for 3 again.
        if (activity.page > 1) activity.page--;
        activity.mListView.onRefreshComplete();
    }

    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
        AppUtil.showToast(activity, "获取我的好友失败");
        Log.e("cylenor", "rawRes:" + rawJsonResponse);
        if (activity.page > 1) activity.page--;
        activity.mListView.onRefreshComplete();
    }

    public void onLogicSuccess(String response, List<SimpleUserVo> items) {
        // Rows are cleared here rather than before the request, so a failed refresh keeps the old
        // rows visible.
        if (activity.page == 1) {
            activity.friends.clear();
            activity.mListView.setMode(Mode.BOTH);
        }
        // Fewer than the 20 requested means the last page was reached, so pull-up stays off until
        // a page 1 reload turns both modes back on.
        if (items.size() < 20) {
            activity.mListView.setMode(Mode.PULL_FROM_START);
        }
        activity.friends.addAll(items);
        activity.adapter.notifyDataSetChanged();
        activity.mListView.onRefreshComplete();
        activity.mListView.setEmptyView
                (AppUtil.getEmptyViewText
                        (activity, "快去邀请朋友，互相关注成为好友！"));
    }
}
