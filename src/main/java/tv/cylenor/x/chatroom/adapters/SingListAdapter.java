/*
 * Backs the song queue list in SongListPageActivity, using the same list instance the activity
 * clears and refills. Each row_song_list row shows the requester's circular avatar, the song name,
 * a formatted time and a status text. Row views are reused through a ViewHolder kept in the tag.
 * Tapping an avatar opens UserpageActivity with that entry's user id.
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
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.UserpageActivity;
import tv.cylenor.x.chatroom.data.ProgramSongInfo;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.img.CircleTransform;

public class SingListAdapter extends BaseAdapter{
	
	/**
	 * Shared with the activity: its contents change outside this class, and the activity calls
	 * notifyDataSetChanged afterwards.
	 */
	List<ProgramSongInfo> songs;
	Context context;
	
	public SingListAdapter(Context context,List<ProgramSongInfo> songs)
	{
		this.songs = songs;
		this.context = context;
	}

    @Override
    public int getCount() {
    	
    	// A null or empty list gives zero rows, so the ListView shows only its header.
    	if(songs!= null && !songs.isEmpty())
    	{
    		return songs.size();
    	}else
    	{
    		return 0;
    	}
    }

    @Override
    public Object getItem(int position) {
    	
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
    	ViewHolder viewHolder;
    	
    	if(convertView == null)
    	{
    		viewHolder = new ViewHolder();
    		 convertView = LayoutInflater.from(context).inflate(R.layout.row_song_list, null);
    	        viewHolder.avatarView = (ImageView)convertView.findViewById(R.id.avatar);
    	        viewHolder.nameView = (TextView)convertView.findViewById(R.id.song_name);
    	        viewHolder.timeView = (TextView)convertView.findViewById(R.id.song_time);
    	        viewHolder.statusView = (TextView)convertView.findViewById(R.id.song_status);
    	        convertView.setTag(viewHolder);
    	}else
    	{
    		viewHolder = (ViewHolder)convertView.getTag();
    	}

        // A null or empty avatar loads the bundled default image; both paths use CircleTransform
        // so every avatar is circular.
        if(TextUtils.isEmpty(songs.get(position).getAvater()))
        {
            Picasso.with(context).load(R.drawable.default_avartar).transform(new CircleTransform()).into(viewHolder.avatarView);
        }else
        {
            Picasso.with(context).load(songs.get(position).getAvater()).transform(new CircleTransform()).into(viewHolder.avatarView);

        }
        viewHolder.nameView.setText(songs.get(position).getSongName());
        // The 1000L factor keeps the multiplication in long, so 185 becomes 185000 without
        // overflow.
        viewHolder.timeView.setText(AppUtil.generateStringByTime(songs.get(position).getSongTime()*1000L));
        viewHolder.statusView.setText(songs.get(position).getSongStatus());
        
        // The listener looks up songs.get(position) only when tapped, so it uses whichever entry
        // holds that position at click time, which matters after the shared list is refilled.
        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	            Intent intent = new Intent(context, UserpageActivity.class);
	            Bundle bundle = new Bundle();
	            bundle.putInt("uid", songs.get(position).getUserId());
	            intent.putExtras(bundle);
	            context.startActivity(intent);
				
			}
		});

        return convertView;
    }
    
    private class ViewHolder{
        TextView nameView;
        TextView timeView;
        TextView statusView;
        ImageView avatarView;
    }
}
