/*
 * Renders a ranked fans list from a caller-owned list of FansInfo, one row_fans_rank row per
 * entry. Each row is reused through a ViewHolder kept in the view's tag. The rank shown is
 * position plus one, the first row also shows a top layout, and the first three ranks get their
 * own text colour. Each avatar is loaded circular with Picasso, and tapping it opens
 * UserpageActivity for that fan's user id.
 */
package tv.cylenor.x.chatroom.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.UserpageActivity;
import tv.cylenor.x.chatroom.data.FansInfo;
import tv.cylenor.x.util.img.CircleTransform;

public class FansListAdapter extends BaseAdapter{
	
	Context context;
	/**
	 * Kept by reference; changes the caller makes appear after notifyDataSetChanged.
	 */
	private  List<FansInfo> fans;
	
	public FansListAdapter(Context context,List<FansInfo> fans)
	{
		this.fans = fans;
		this.context = context;
	}

    @Override
    public int getCount() {
    	
    	// A null or empty list reports zero rows, so getView and getItem are never asked for a row
    	// in that case.
    	if(fans!= null && !fans.isEmpty())
    	{
    		return fans.size();
    	}else
    	{
    		return 0;
    	}
        
    }

    @Override
    public Object getItem(int position) {
        return fans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder;
    	// A fresh view is inflated only when the list has none to recycle; otherwise the holder
    	// stored in its tag supplies the child views.
    	if(convertView==null)
    	{
    		viewHolder = new ViewHolder();
    		convertView = LayoutInflater.from(context).inflate(R.layout.row_fans_rank, null);
	        viewHolder.topLayout = (LinearLayout)convertView.findViewById(R.id.top_layout);
	        viewHolder.rankView = (TextView)convertView.findViewById(R.id.rank);
	        viewHolder.nicknameView = (TextView)convertView.findViewById(R.id.nickname);
	        viewHolder.valueView = (TextView)convertView.findViewById(R.id.value);
	        viewHolder.avatarView = (ImageView)convertView.findViewById(R.id.avatar);
	        viewHolder.anchorIcon = (ImageView)convertView.findViewById(R.id.anchor_icon);
	        convertView.setTag(viewHolder);
    	}else
    	{
    		viewHolder = (ViewHolder)convertView.getTag();
    	}
        
        // Ranks are one-based: position 0 shows "1" and position 9 shows "10".
        viewHolder. rankView.setText("" + (position + 1));
		// Both branches set visibility because rows are recycled; without the else branch, a view
		// reused from row 0 would keep its top layout visible.
		if(position==0)
		{
			viewHolder.topLayout.setVisibility(View.VISIBLE);
		}else
		{
			viewHolder.topLayout.setVisibility(View.GONE);
		}
		// Positions 0 to 2 (ranks 1 to 3) use disable_bg and all others use main_txt_bg; resetting
		// the colour every time keeps recycled rows from carrying a top-three colour.
		switch (position) {
		case 0:
		case 1:
		case 2:
			viewHolder.rankView.setTextColor(context.getResources().getColor(R.color.disable_bg));
			break;
		default:
			viewHolder.rankView.setTextColor(context.getResources().getColor(
					R.color.main_txt_bg));
			break;
		}
		final FansInfo info = fans.get(position);
		viewHolder.nicknameView.setText(info.getNickname());
		// Only a value of exactly 1 shows the icon. INVISIBLE hides it but keeps its space, so the
		// row layout does not shift.
		if(info.getIsAnchor()==1)
		{
			viewHolder.anchorIcon.setVisibility(View.VISIBLE);
		}else
		{
			viewHolder.anchorIcon.setVisibility(View.INVISIBLE);
		}
        // A null or empty avatar falls back to the bundled default image, and both go through
        // CircleTransform so every avatar looks the same shape.
        if(!TextUtils.isEmpty(info.getAvatar()))
        {
            Picasso.with(context).load(info.getAvatar()).transform(new CircleTransform()).into(viewHolder.avatarView);
        }else
        {
            Picasso.with(context).load(R.drawable.default_avartar).transform(new CircleTransform()).into(viewHolder.avatarView);
        }

        viewHolder.valueView.setText(""+info.getValue());

        // A new listener is attached on every bind and captures this row's info, so a recycled
        // view always opens the user it currently shows.
        viewHolder.avatarView.setOnClickListener(new View.OnClickListener(){


			@Override
			public void onClick(View v) {
	            Intent intent = new Intent(context, UserpageActivity.class);
	            Bundle bundle = new Bundle();
	            bundle.putInt("uid", info.getUserId());
	            intent.putExtras(bundle);
	            context.startActivity(intent);
				
			}});        

        return convertView;
    }
    
    
    private class ViewHolder{
		LinearLayout topLayout;
        TextView rankView;
        TextView nicknameView;
        TextView valueView;
        ImageView anchorIcon;
        ImageView avatarView;
    }
    
}
