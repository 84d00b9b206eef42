/*
 * Feeds a list of RemindVo items into a list view as follow-tip rows. getView inflates a row only
 * when no recycled view is passed and keeps its ViewHolder in the row's tag. On every bind it
 * loads the circular avatar with Picasso, writes the relative time and nickname, and attaches a
 * fresh RowClickListener. The list is held by reference, so getCount and getItem read the caller's
 * current list.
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
import tv.cylenor.x.data.RemindVo;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.img.CircleTransform;

public class FollowTipAdapter extends BaseAdapter {
    /**
     * Package-private because RowClickListener reads it to start the user page.
     */
    Context context;
    private LayoutInflater inflater;
    private List<RemindVo> reminds;


    public FollowTipAdapter(Context context, List<RemindVo> reminds) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.reminds = reminds;
    }

    @Override
    public int getCount() {
        return reminds.size();
    }

    @Override
    public RemindVo getItem(int position) {
        return reminds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowTipAdapter$ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tip_follow, parent, false);
            viewHolder = new FollowTipAdapter$ViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FollowTipAdapter$ViewHolder) convertView.getTag();
        }
        RemindVo remindVo = getItem(position);
        Picasso.with(context).load(remindVo.getAvatar()).transform(new CircleTransform()).into(viewHolder.avatar);
        // ctime is in seconds, and the long literal makes the multiplication run in long, so
        // 1,500,000,000 s becomes 1,500,000,000,000 ms without int overflow.
        viewHolder.time.setText(AppUtil.generateStringByTime(remindVo.getCtime() * 1000L));
        viewHolder.name.setText(remindVo.getNickname());

        // A new listener on each bind keeps a recycled row from opening the previous item's user.
        convertView.setOnClickListener(new FollowTipAdapter$RowClickListener(this, remindVo));

        return convertView;
    }

}
