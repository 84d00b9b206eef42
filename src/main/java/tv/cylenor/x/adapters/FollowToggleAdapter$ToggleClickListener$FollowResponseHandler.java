/*
 * Handles the reply to a follow request sent by ToggleClickListener. On logical success it
 * repaints the row as followed, sets isFollow to 1 on the list entry at the captured position and
 * posts a count change of +1. On a network or logical failure it only shows a toast, leaving the
 * row and the data unchanged.
 */
package tv.cylenor.x.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;

class FollowToggleAdapter$ToggleClickListener$FollowResponseHandler extends NodataJsonHttpResponseHandler {
    private FollowToggleAdapter$ToggleClickListener parent;

    FollowToggleAdapter$ToggleClickListener$FollowResponseHandler(FollowToggleAdapter$ToggleClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLogicSuccess(String rawJsonResponse) {
        // The row may have been recycled for another follower while the request ran; the unfollow
        // view's tag holds the follower bound now, so this identity check skips repainting a row
        // that shows someone else.
        if (parent.holder.unfollow.getTag() == parent.follower) {
            parent.holder.followIcon.setImageDrawable(parent.adapter.context.getResources().getDrawable(R.drawable.ic_label_follow_done));
            parent.holder.followText.setText("已关注");
            parent.holder.followText.setTextColor(Color.parseColor("#666666"));
            parent.holder.unfollow.setBackgroundResource(R.drawable.tag_bg_normal);
        }
        parent.adapter.followers.get(parent.position).setIsFollow(1);
        AppUtil.postCountUpdate(2, 1);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
        // The cast requires the adapter to have been built with an Activity context.
        AppUtil.showToast((Activity) parent.adapter.context, "关注用户失败");
    }

    @Override
    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
        AppUtil.showToast((Activity) parent.adapter.context, "关注用户失败");
        Log.d("videoapp", "rawJsonRes:" + rawJsonResponse);
    }
}
