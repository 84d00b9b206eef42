/*
 * Adapts a list of Follower items to rows with an avatar, nickname, shortened description and an
 * optional follow toggle. getView reuses rows through a tag-cached ViewHolder and, on each bind,
 * sets the content and an avatar listener, and unless the toggle is hidden, also sets the toggle's
 * look, tag and ToggleClickListener. The toggle's listener and its response handlers read the
 * package-private followers list and context, and write isFollow back into the entry at the bound
 * position.
 */
package tv.cylenor.x.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.cylenor.x.data.Follower;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.img.CircleTransform;

public class FollowToggleAdapter extends BaseAdapter {
    List<Follower> followers;
    Context context;
    private LayoutInflater inflater;
    /**
     * Left false by the two-argument constructor, so the toggle is shown. It is set only in a
     * constructor, so every row of one adapter is either hidden or shown.
     */
    private boolean hideFollowButton;

    public FollowToggleAdapter(Context context, List<Follower> followers, boolean hideFollowButton) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.hideFollowButton = hideFollowButton;
        this.followers = followers;
    }

    public FollowToggleAdapter(Context context, List<Follower> followers) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.followers = followers;
    }

    @Override
    public int getCount() {
        return followers.size();
    }

    @Override
    public Follower getItem(int i) {
        return followers.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FollowToggleAdapter$ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(2130903166, parent, false);
            viewHolder = new FollowToggleAdapter$ViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FollowToggleAdapter$ViewHolder) convertView.getTag();
        }
        final Follower follower = getItem(position);

        Picasso.with(context).load(follower.getAvatar()).transform(new CircleTransform()).into(viewHolder.avatar);

        viewHolder.intro.setText(AppUtil.contractStr(follower.getDescription(), 12));
        viewHolder.name.setText(follower.getNickname());

        viewHolder.avatar.setOnClickListener(new FollowToggleAdapter$AvatarClickListener(this, follower));

        // When hidden, no tag or toggle listener is set on this bind; the view is gone and cannot
        // be clicked.
        if (hideFollowButton) {
            viewHolder.unfollow.setVisibility(View.GONE);
        } else {
            viewHolder.unfollow.setVisibility(View.VISIBLE);
            //初始化关注和关注取消按钮
            if (follower.getIsFollow() == 1) {
                viewHolder.followIcon.setImageDrawable(context.getResources().getDrawable(2130838576));
                viewHolder.followText.setText("已关注");
                viewHolder.followText.setTextColor(Color.parseColor("#666666"));
                viewHolder.unfollow.setBackgroundResource(2130838812);
            } else {
                // recycled rows must be reset to the not-followed look
                viewHolder.followIcon.setImageDrawable(context.getResources().getDrawable(2130838614));
                viewHolder.followText.setText("关注");
                viewHolder.followText.setTextColor(Color.parseColor("#cc0000"));
                viewHolder.unfollow.setBackgroundResource(2130837538);
            }
            //关注和取消关注
            viewHolder.unfollow.setTag(follower);
            // position is captured so the handlers can update followers.get(position) when the
            // server replies.
            viewHolder.unfollow.setOnClickListener(new FollowToggleAdapter$ToggleClickListener(this, follower, viewHolder, position));
        }

        return convertView;
    }
}
