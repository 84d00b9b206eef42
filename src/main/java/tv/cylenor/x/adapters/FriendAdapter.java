/*
 * Shows a list of SimpleUserVo items as friend rows. getView inflates a row only when no recycled
 * view is given and keeps its ViewHolder in the view's tag. It then loads the circular avatar with
 * Picasso, sets the nickname and the shortened description, and attaches a fresh avatar listener
 * built from this adapter and the row's user.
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
import tv.cylenor.x.data.SimpleUserVo;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.img.CircleTransform;

public class FriendAdapter extends BaseAdapter {

    private List<SimpleUserVo> users;
    /**
     * Package-private, unlike the list and the inflater, so other classes in this package can read
     * it through the adapter.
     */
    Context context;
    private LayoutInflater inflater;


    public FriendAdapter(Context context, List<SimpleUserVo> users) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public SimpleUserVo getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendAdapter$ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_friend, parent, false);
            viewHolder = new FriendAdapter$ViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            // Recycled views come from this list's own rows, each tagged with its holder in the
            // branch above.
            viewHolder = (FriendAdapter$ViewHolder) convertView.getTag();
        }
        final SimpleUserVo user = getItem(position);

        Picasso.with(this.context).load(user.getAvatar()).transform(new CircleTransform()).into(viewHolder.avatar);

        viewHolder.name.setText(user.getNickname());
        // Uses the one-argument contractStr, unlike FollowToggleAdapter, which passes 12.
        viewHolder.intro.setText(AppUtil.contractStr(user.getDescription()));

        // Replacing the listener on every bind keeps a recycled avatar from pointing at the
        // previous user.
        viewHolder.avatar.setOnClickListener(new FriendAdapter$AvatarClickListener(this, user));

        return convertView;
    }
}
