/*
 * Lists ranked works, one row per SimpleWorkVo, with list order as the rank. getView reuses rows
 * through the holder stored as the view tag and rebinds the owner avatar, cover, title, counts and
 * rank badge. Tapping the avatar opens the owner's user page; tapping the row opens
 * WorkDetailActivity for that work.
 */
package tv.cylenor.x.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.WorkDetailActivity;
import tv.cylenor.x.data.SimpleUserVo;
import tv.cylenor.x.data.SimpleWorkVo;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IntentUtil;
import tv.cylenor.x.util.img.BorderCircleTransform;

public class RankAdapter extends BaseAdapter {
    Context context;

    private LayoutInflater inflater;

    private List<SimpleWorkVo> workVos;

    public RankAdapter(Context context, List<SimpleWorkVo> workVos) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.workVos = workVos;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        if (workVos!=null && !workVos.isEmpty()){
            return workVos.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return workVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RankAdapter$ViewHolder viewHolder;


        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fragment_hot, parent, false);
            viewHolder = new RankAdapter$ViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RankAdapter$ViewHolder) convertView.getTag();
        }

        final SimpleWorkVo vo = workVos.get(position);

        final SimpleUserVo worksOwner = vo.getWorksOwner();
        // 填充用户数据
        if (!AppUtil.isBlank(worksOwner.getAvatar())) {
            Picasso.with(context).load(worksOwner.getAvatar()).transform(new BorderCircleTransform(context)).into(viewHolder.avatar);
        } else {
            Picasso.with(context).cancelRequest(viewHolder.avatar);
            viewHolder.avatar.setImageDrawable(null);
        }

        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this row's owner and is reset on each bind.
                IntentUtil.goToUserPageActivity(context, worksOwner.getUserId());
            }
        });

        // 填充作品数据
        if (!AppUtil.isBlank(vo.getCover())) {
            Log.d("test", "cover=" + vo.getCover());
            Picasso.with(context).load(vo.getCover()).into(viewHolder.cover);
        } else {
            Picasso.with(context).cancelRequest(viewHolder.cover);
            viewHolder.cover.setImageDrawable(null);
        }


        viewHolder.name.setText(vo.getTitle());
        // The counts are made into strings by concatenation, because setText with a bare int would
        // be read as a resource id.
        viewHolder.viewNum.setText(vo.getViewNum() + "");
        viewHolder.praiseNum.setText(vo.getDiggNum() + "");

        // Positions 0 to 2, the top three, get the rank_bg1 background and all others get rank_bg.
        // The label is one-based, so position 0 shows "1".
        if (position < 3) {
            viewHolder.rank.setBackgroundResource(R.drawable.rank_bg1);
        } else {
            viewHolder.rank.setBackgroundResource(R.drawable.rank_bg);
        }
        viewHolder.rank.setText(position+1+"");

        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page receives the work id under "id" and a parameters_progress of 0.
                Intent intent = new Intent(context, WorkDetailActivity.class);
                intent.putExtra("id", vo.getWorkId());
                intent.putExtra("parameters_progress", 0);
                context.startActivity(intent);
            }
        });


        return convertView;
    }
}
