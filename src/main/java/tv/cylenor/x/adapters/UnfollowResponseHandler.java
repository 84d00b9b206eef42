/*
 * Reports the outcome of an unfollow request with a toast. On logical success it also removes the
 * follower from the adapter's list, refreshes the list and posts a count update.
 */
package tv.cylenor.x.adapters;

import android.app.Activity;

import org.apache.http.Header;

import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;

class UnfollowResponseHandler extends NodataJsonHttpResponseHandler {
    private UnfollowClickListener listener;
    private Object item;

    UnfollowResponseHandler(UnfollowClickListener l) {
        listener = l;
        // The entry is taken when the request is sent and later removed as an object, not by
        // index, so the entry captured here is the one removed even if the list has shifted by the
        // time the response arrives.
        item = l.adapter.follows.get(l.position);
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            String responseString) {
        // The context is cast to Activity, so the FollowAdapter must be built with an Activity
        // context.
        AppUtil.showToast((Activity) listener.adapter.context, "\u53d6\u6d88\u5173\u6ce8\u5931\u8d25");
    }

    @Override
    public void onLogicSuccess(String responseString) {
        AppUtil.showToast((Activity) listener.adapter.context, "\u53d6\u6d88\u5173\u6ce8\u6210\u529f");
        listener.adapter.follows.remove(item);
        // Without this call the list would keep showing the removed row until its next refresh.
        listener.adapter.notifyDataSetChanged();

        AppUtil.postCountUpdate(2, -1);
    }

    @Override
    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
        AppUtil.showToast((Activity) listener.adapter.context, "\u53d6\u6d88\u5173\u6ce8\u5931\u8d25");
    }
}
