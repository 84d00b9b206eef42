/*
 * Binds FavorVo entries to favor_item rows showing a cover, title, view and digg counts and the
 * time the entry was favored. getView reuses the ViewHolder kept in each row's tag and sets every
 * field on each bind. An edit mode, switched through setEditable, shows a per-row selection icon
 * whose image follows each item's isSelected flag.
 */
package tv.cylenor.x.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.InjectView;
import tv.cylenor.x.R;
import tv.cylenor.x.data.FavorVo;
import tv.cylenor.x.util.AppUtil;

/**
 * 收藏列表Adapter
 */

public class FavorAdapter extends BaseAdapter {
    private Context context;
    private List<FavorVo> favors;
    private LayoutInflater inflater;
    /**
     * Read only in getView, so after setEditable the caller has to refresh the list, for example
     * with notifyDataSetChanged, before rows on screen change.
     */
    private boolean editable;

    public FavorAdapter(Context context, List<FavorVo> favors) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.favors = favors;
    }

    @Override
    public int getCount() {
        return favors.size();
    }

    @Override
    public FavorVo getItem(int position) {
        return favors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.favor_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FavorVo item = getItem(position);

        if (editable) {//编辑状态
            holder.itemSelecter.setVisibility(View.VISIBLE);
        } else {
            holder.itemSelecter.setVisibility(View.GONE);
        }

        // The selection icon is loaded on every bind whether or not it is visible, so a recycled
        // row never shows the previous item's selection.
        if (item.isSelected()) {//选中
            Picasso.with(context).load(R.drawable.icon_selected).into(holder.itemSelecter);

        } else {//未选中
            Picasso.with(context).load(R.drawable.icon_unselected).into(holder.itemSelecter);
        }

        holder.title.setText(AppUtil.contractStr(item.getTitle()));
        holder.viewNum.setText(String.valueOf(item.getViewNum()));
        holder.goodNum.setText(String.valueOf(item.getDiggNum()));
        Picasso.with(context).load(item.getCover()).into(holder.preImg);
        // Multiplying by 1000L does the math in long. A value such as 1,500,000,000 becomes
        // 1,500,000,000,000 without wrapping past the int limit of 2,147,483,647.
        holder.time.setText(String.format("收藏时间 %s", AppUtil.dateToString(item.getCtime() * 1000L)));
        return convertView;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }


    class ViewHolder {
        @InjectView(R.id.pre_img)
        ImageView preImg;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.time)
        TextView time;
        @InjectView(R.id.item_selecter)
        ImageView itemSelecter;
        @InjectView(R.id.view_num)
        TextView viewNum;
        @InjectView(R.id.good_num)
        TextView goodNum;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
