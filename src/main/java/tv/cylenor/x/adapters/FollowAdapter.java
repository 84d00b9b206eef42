/*
 * Lists followed users one per row, each with a circular avatar, a nickname, a shortened
 * description and an unfollow button. getView reuses rows through FollowViewHolder and builds new
 * click listeners on every bind. The unfollow listener passes this adapter and the row position
 * on, so UnfollowResponseHandler can remove the entry from follows and refresh the list once the
 * server reports success.
 */
package tv.cylenor.x.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.data.Follower;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.img.CircleTransform;

public class FollowAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    /**
     * Package-visible because UnfollowResponseHandler reads from and removes from this list
     * directly.
     */
    List<Follower> follows;

    public FollowAdapter(Context context, List<Follower> follows) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.follows = follows;
    }

    @Override
    public int getCount() {
        return follows.size();
    }

    @Override
    public Follower getItem(int position) {
        return follows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable when entries are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FollowViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.follow_listitem, parent,
                    false);
            holder = new FollowViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (FollowViewHolder) convertView.getTag();
        }
        Follower follower = getItem(position);
        // The avatar is loaded without a blank check, and the load into the reused ImageView is
        // started again on every bind.
        Picasso.with(context).load(follower.getAvatar()).transform(new CircleTransform())
                .into(holder.avatar);
        holder.intro.setText(AppUtil.contractStr(follower.getDescription(), 12));
        holder.name.setText(follower.getNickname());
        holder.avatar.setOnClickListener(new FollowAvatarClickListener(this, follower));
        // position is fixed when the row is bound; the click looks up the follower to remove by it.
        holder.unfollow.setOnClickListener(new UnfollowClickListener(this, follower, position));
        return convertView;
    }

}
