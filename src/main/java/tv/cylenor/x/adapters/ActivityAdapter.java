/*
 * Fills a list with activity entries, one row per ActivityInfo. Rows are inflated once and reused
 * through a ViewHolder kept in the view tag. Each bind loads the cover with Picasso, shows the tag
 * name as a hashtag title and sets the intro. Tapping a row opens WebLoadActivity for entries
 * typed "WEB", passing a BannerInfo built with share data. Every other type opens ActInfoActivity
 * with the ActivityInfo itself.
 */
package tv.cylenor.x.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.ActInfoActivity;
import tv.cylenor.x.activities.WebLoadActivity;
import tv.cylenor.x.data.ActivityInfo;
import tv.cylenor.x.data.BannerInfo;
import tv.cylenor.x.data.ShareVo;

public class ActivityAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ActivityInfo> activities;
    /**
     * Used for Picasso loads and to start activities from row clicks.
     */
    Context context;
    
    // Views are bound by ActivityAdapter$ViewHolder$$ViewInjector through ButterKnife.inject
    class ViewHolder {
        RelativeLayout item;
        
        ImageView cover;
        
        TextView title;
        TextView intro;
        
        @SuppressWarnings("unused")
        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
    
    public ActivityAdapter(Context context, List<ActivityInfo> activities) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.activities = activities;
    }
    
    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        return activities != null && !activities.isEmpty() ? activities.size() : 0;
    }
    
    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        
        // The position doubles as the id, so ids follow row position rather than entry identity.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        
        // A null convertView means no recycled row, so a new row is inflated and given a holder;
        // otherwise the holder stored in its tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_activity, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        final ActivityInfo info = activities.get(position);
        // If the load fails, Picasso shows default_img instead.
        Picasso.with(context).load(info.getActivityPic()).error(R.drawable.default_img).into(holder.cover);
        String tag = info.getActivityTagName();
        // A null or empty tag hides the title. Tags longer than 10 characters are cut to their
        // first 10 and get an ellipsis: "abcdefghijkl" becomes "#abcdefghij...#", while "short"
        // becomes "#short#".
        if (!TextUtils.isEmpty(tag)) {
            holder.title.setVisibility(View.VISIBLE);
            String title = null;
            if (tag.length() > 10) {
                title = "#" + tag.substring(0, 10) + "...#";
                holder.title.setText(title);
            } else {
                holder.title.setText("#" + info.getActivityTagName() + "#");
            }
        } else {
            holder.title.setVisibility(View.GONE);
        }
        holder.intro.setText("" + info.getActivityTitle());
        // The listener is set again on every bind, so a recycled row opens the entry it now shows;
        // info is final so the listener can capture it.
        holder.item.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Calling equals on the literal means a null type falls through to
                // ActInfoActivity.
                if ("WEB".equals(info.getActivityType())) {
                    Intent intent = new Intent(context, WebLoadActivity.class);
                    BannerInfo info2 = new BannerInfo();
                    info2.setTitle(info.getActivityTagName());
                    info2.setUrl(info.getLink());
                    info2.setIs_share(info.getIsShare());
                    ShareVo shareVo = new ShareVo();
                    shareVo.setTitle(info.getShareTitle());
                    shareVo.setUrl(info.getSharePic());
                    shareVo.setLinkUrl(info.getShareLink());
                    shareVo.setContent(info.getShareDesc());
                    // The share text is the description followed by the share link, joined by a
                    // fixed marker string.
                    shareVo.setContentAndlink(info.getShareDesc() + "活动地址-->" + info.getShareLink());
                    List<ShareVo> shareInfo = new ArrayList<ShareVo>();
                    shareInfo.add(shareVo);
                    info2.setShare_info(shareInfo);
                    intent.putExtra("webInfo_tag", info2);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ActInfoActivity.class);
                    intent.putExtra("activityInfo", info);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }
    
}
