/*
 * Lists the user's song records, one row_my_record row per ProgramSongInfo, showing the song name,
 * a formatted duration and a status text. Row views are reused through a ViewHolder kept in the
 * view's tag, and the list is held by reference from the caller.
 */
package tv.cylenor.x.chatroom.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.data.ProgramSongInfo;
import tv.cylenor.x.util.AppUtil;

public class RecordListAdapter extends BaseAdapter{
	
	private List<ProgramSongInfo> songs;
	private Context context;
	
	public RecordListAdapter(Context context,List<ProgramSongInfo> songs)
	{
		this.songs = songs;
		this.context = context;
	}

    @Override
    public int getCount() {
    	
    	// A null or empty list gives zero rows, so getView never runs against a null list.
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
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	ViewHolder viewHolder;
    	
    	// A new row is inflated only when there is no recycled view; otherwise the holder from its
    	// tag is reused.
    	if(convertView == null)
    	{
    		viewHolder = new ViewHolder();
    		 convertView = LayoutInflater.from(context).inflate(R.layout.row_my_record, null);
    	        viewHolder.nameView = (TextView)convertView.findViewById(R.id.name);
    	        viewHolder.timeView = (TextView)convertView.findViewById(R.id.time);
    	        viewHolder.statusView = (TextView)convertView.findViewById(R.id.status);
    	        convertView.setTag(viewHolder);
    	}else
    	{
    		viewHolder = (ViewHolder)convertView.getTag();
    	}
       
        viewHolder.nameView.setText(songs.get(position).getSongName());
        // The 1000L factor makes the product a long, so 240 becomes 240000 without any risk of int
        // overflow before formatting.
        viewHolder.timeView.setText(AppUtil.generateStringByTime(songs.get(position).getSongTime()*1000L));
        viewHolder.statusView.setText(songs.get(position).getSongStatus());
        
        return convertView;
    }
    
    
    private class ViewHolder{
        TextView nameView;
        TextView timeView;
        TextView statusView;
    }
}
