/*
 * Binds RemindVo notices to favortip_item rows, each saying that another user acted on one of the
 * current user's works. The isCollect flag, fixed at construction, chooses one of two fixed
 * message texts for every row. getView fills in the actor's avatar and nickname, the work's
 * preview and name, and a time string. It then wires the avatar to the actor's user page and the
 * preview box to the work's detail page.
 */
package tv.cylenor.x.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.InjectView;
import tv.cylenor.x.R;
import tv.cylenor.x.data.RemindVo;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IntentUtil;
import tv.cylenor.x.util.img.CircleTransform;

public class FavorTipAdapter extends BaseAdapter {
    Context context;
    private List<RemindVo> reminds;
    private LayoutInflater inflater;
    /**
     * Set only in the constructor, so one adapter shows either collect notices or like notices,
     * never a mix.
     */
    private boolean isCollect;

    public FavorTipAdapter(Context context, List<RemindVo> reminds, boolean isCollect) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.isCollect = isCollect;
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
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.favortip_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners can capture it. Each listener reads ids from the item bound
        // in this call.
        final RemindVo item = getItem(position);

        Picasso.with(context).load(item.getAvatar()).transform(new CircleTransform()).into(holder.avatar);
        Picasso.with(context).load(item.getTargetPic()).into(holder.preImg);
        holder.title.setText(item.getTargetName());
        Log.d("cylenor", "time:" + item.getCtime());
        // The long multiply by 1000L keeps a large ctime from overflowing int before it reaches
        // generateStringByTime.
        holder.time.setText(AppUtil.generateStringByTime(item.getCtime() * 1000L));
        holder.name.setText(item.getNickname());

        if (isCollect) {
            holder.msg.setText("收藏了我的作品");
        } else {
            holder.msg.setText("赞了我的作品");
        }

        // Both listeners are replaced on every bind, so a recycled row never opens the previous
        // item's user or work.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转
                IntentUtil.goToUserPageActivity(context, item.getUserId());
            }
        });

        holder.imgBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转
                IntentUtil.goToWorkDetail(context, item.getTargetId());
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views, looked up once by ButterKnife when the row is inflated and
     * reused through the view's tag.
     */
    class ViewHolder {
        @InjectView(R.id.avatar)
        ImageView avatar;
        @InjectView(R.id.name)
        TextView name;
        @InjectView(R.id.msg)
        TextView msg;
        @InjectView(R.id.time)
        TextView time;
        @InjectView(R.id.pre_img)
        ImageView preImg;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.img_box)
        LinearLayout imgBox;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
