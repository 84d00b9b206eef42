/*
 * Shows a list where each row holds up to two works side by side, taken from the left and right
 * halves of one WrapSimpleWorkVo. getView inflates or reuses a row, then for each half that is
 * present binds the owner's avatar and nickname, the cover, the title, the view and digg counts
 * and the anchor badge. A missing half is made INVISIBLE. Fresh click listeners are built on every
 * bind, and they read this adapter's context and mode to open a user page or the work detail
 * screen. Because isEnabled returns false for every position, taps reach only the listeners set on
 * views inside the row.
 */
package tv.cylenor.x.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.data.SimpleUserVo;
import tv.cylenor.x.data.SimpleWorkVo;
import tv.cylenor.x.data.WrapSimpleWorkVo;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.img.BorderCircleTransform;

/**
 * 精选的适配器
 */
public class FeaturedAdapter extends BaseAdapter implements IConstants {
    Context context;// 传入精选的上下页文
    private List<WrapSimpleWorkVo> works;

    private LayoutInflater inflater;
    /**
     * Read only by LeftWorkClickListener: 0 logs "play_selected", 1 logs a different event, and
     * any other value logs nothing.
     */
    int mode = 0;

    /**
     * The list reference is kept, not copied, so edits to the caller's list show up here after
     * notifyDataSetChanged; i becomes mode.
     */
    public FeaturedAdapter(Context context, List<WrapSimpleWorkVo> works, int i) {
        this.works = works;
        this.context = context;
        mode = i;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Together with isEnabled, no row can be selected or clicked as a whole.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    public int getCount() {
        return works.size();
    }

    public Object getItem(int position) {
        return works.get(position);
    }

    /**
     * The id is just the position, so it is not stable when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        FeaturedViewHolder holder = null;
        // A null convertView means a fresh row; otherwise the holder stored in its tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.featured_listitem, parent,
                    false);
            holder = new FeaturedViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeaturedViewHolder) convertView.getTag();
        }

        // Either half may be null, and each half is bound or hidden on its own.
        SimpleWorkVo left = works.get(position).getLeftVo();
        SimpleWorkVo right = works.get(position).getRightVo();
        SimpleUserVo user = null;
        if (left != null) {
            holder.leftItem.setVisibility(View.VISIBLE);
            user = left.getWorksOwner();
            // The owner is dereferenced without a check, so every present work must carry a
            // worksOwner.
            if (!AppUtil.isBlank(user.getAvatar())) {
                Picasso.with(context).load(user.getAvatar())
                        .transform(new BorderCircleTransform(context)).into(holder.leftAvatar);
            } else {
                // The row may be recycled, so a pending load started for an earlier position is
                // cancelled; otherwise it could land in this view after it has been cleared.
                Picasso.with(context).cancelRequest(holder.leftAvatar);
                holder.leftAvatar.setImageDrawable(null);
            }
            holder.leftAvatar.setOnClickListener(new LeftUserClickListener(this, user));

            holder.leftNickName.setText(user.getNickname());

            if (!AppUtil.isBlank(left.getCover())) {
                Log.d("test", "cover=" + left.getCover());
                Picasso.with(context).load(left.getCover()).into(holder.leftCover);
            } else {
                Picasso.with(context).cancelRequest(holder.leftCover);
                holder.leftCover.setImageDrawable(null);
            }

            holder.leftDes.setText(left.getTitle());


            // Appending "" makes the number text; passing an int to setText would look up a string
            // resource instead.
            holder.leftViewNum.setText(left.getViewNum() + "");
            holder.leftPraiseNum.setText(left.getDiggNum() + "");

            // An isAnchor of 0 hides the badge, and any other value shows it.
            holder.leftVip.setVisibility(user.getIsAnchor() == 0 ? View.GONE : View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the half's space, so the other half stays in its
            // column.
            holder.leftItem.setVisibility(View.INVISIBLE);
        }

        if (right != null) {
            holder.rightItem.setVisibility(View.VISIBLE);
            user = right.getWorksOwner();
            if (!AppUtil.isBlank(user.getAvatar())) {
                Picasso.with(context).load(user.getAvatar())
                        .transform(new BorderCircleTransform(context)).into(holder.rightAvatar);
            } else {
                Picasso.with(context).cancelRequest(holder.rightAvatar);
                holder.rightAvatar.setImageDrawable(null);
            }
            holder.rightAvatar.setOnClickListener(new RightUserClickListener(this, user));

            holder.rightNickName.setText(user.getNickname());

            if (!AppUtil.isBlank(right.getCover())) {
                Log.d("test", "cover=" + right.getCover());
                Picasso.with(context).load(right.getCover()).into(holder.rightCover);
            } else {
                Picasso.with(context).cancelRequest(holder.rightCover);
                holder.rightCover.setImageDrawable(null);
            }
            holder.rightDes.setText(right.getTitle());

            holder.rightViewNum.setText(right.getViewNum() + "");
            holder.rightPraiseNum.setText(right.getDiggNum() + "");

            holder.rightVip.setVisibility(user.getIsAnchor() == 0 ? View.GONE : View.VISIBLE);
        } else {
            holder.rightItem.setVisibility(View.INVISIBLE);
        }

        // Recycled views keep their old listeners, so new ones bound to this position's works
        // replace them on every call.
        holder.leftItem.setOnClickListener(new LeftWorkClickListener(this, left));
        holder.rightItem.setOnClickListener(new RightWorkClickListener(this, right));

        return convertView;
    }
}
