/*
 * Handles the reply to an unfollow request sent by ToggleClickListener, mirroring the follow
 * handler. On logical success it restores the not-followed look, sets isFollow to 0 on the list
 * entry at the captured position and posts a count change of -1; failures only show a toast.
 */
package tv.cylenor.x.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;

class FollowToggleAdapter$ToggleClickListener$UnfollowResponseHandler extends NodataJsonHttpResponseHandler {
    private FollowToggleAdapter$ToggleClickListener parent;

    FollowToggleAdapter$ToggleClickListener$UnfollowResponseHandler(FollowToggleAdapter$ToggleClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLogicSuccess(String rawJsonResponse) {
        // Repaints only if the unfollow view's tag is still this listener's follower, since the
        // holder may now display another item.
        if (parent.holder.unfollow.getTag() == parent.follower) {
            parent.holder.unfollow.setBackgroundResource(R.drawable.btn_common_bg_selector);
            parent.holder.followText.setTextColor(Color.parseColor("#cc0000"));
            parent.holder.followIcon.setImageDrawable(parent.adapter.context.getResources().getDrawable(R.drawable.ic_red_add));
            parent.holder.followText.setText("关注");
        }
        // The data update runs even when the row was recycled, so a later bind of this position
        // draws the not-followed state.
        parent.adapter.followers.get(parent.position).setIsFollow(0);
        AppUtil.postCountUpdate(2, -1);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
        AppUtil.showToast((Activity) parent.adapter.context, "取消关注失败");
    }

    @Override
    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
        AppUtil.showToast((Activity) parent.adapter.context, "取消关注失败");
        Log.d("videoapp", "rawJsonRes:" + rawJsonResponse);
    }
}
