/*
 * Lists blocked users, each row showing an avatar, a nickname and an unban button. Pressing the
 * button asks the server through HttpApi.removeSocialBlacklist to drop that user. On success the
 * entry is taken out of the list given to the constructor and the view redraws; a logical or
 * network failure only shows a toast. The list is held by reference, so removals here are visible
 * to the caller that passed it.
 */
package tv.cylenor.x.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import org.apache.http.Header;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.data.BanVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.img.CircleTransform;

public class BanAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Must be an Activity, because the failure toasts cast it to Activity.
     */
    Context context;
    /**
     * The caller's list; getCount and getItem read it directly, so it must not be null.
     */
    List<BanVo> bans;
    
    // Views are bound by BanAdapter$ViewHolder$$ViewInjector through ButterKnife.inject
    class ViewHolder {
        ImageView avatar;
        
        TextView name;
        
        Button unban;
        
        @SuppressWarnings("unused")
        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
    
    public BanAdapter(Context context, List<BanVo> bans) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.bans = bans;
    }
    
    @Override
    public int getCount() {
        return bans.size();
    }
    
    @Override
    public BanVo getItem(int position) {
        return bans.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row and holder are created only when no recycled row is passed in.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_ban, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BanVo item = getItem(position);
        holder.name.setText(item.getNickname());
        // The avatar is passed through CircleTransform before it is shown.
        Picasso.with(context).load(item.getAvatar()).transform(new CircleTransform()).into(holder.avatar);
        // item is final so this listener, set anew on each bind, acts on the entry the row shows
        // at that moment.
        holder.unban.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // Sends the user id of this row's entry; the row stays in the list until the
                // server reports success.
                HttpApi.removeSocialBlacklist(context, item.getUserId(), new NodataJsonHttpResponseHandler() {
                    
                    @Override
                    public void onLogicSuccess(String response) {
                        // Removes the entry that was bound to this row, then
                        // redraws the list.
                        bans.remove(item);
                        notifyDataSetChanged();
                    }
                    
                    @Override
                    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                        // Both failure paths show the same toast and leave the list untouched.
                        AppUtil.showToast((Activity)context, "移除黑名单操作失败");
                    }
                    
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                        AppUtil.showToast((Activity)context, "移除黑名单操作失败");
                    }
                });
            }
        });
        return convertView;
    }
    
}
