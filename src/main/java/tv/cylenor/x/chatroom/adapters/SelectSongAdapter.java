/*
 * Backs a song picker: each ProgramSongInfo row shows its author, name and a check icon. The icon
 * is chosen from the item's own isSelecet flag. The adapter also stores a selected position that
 * callers write and read through setSelectPostion and getSelectPostion; getView does not consult
 * it, so the icon always follows the item flags. Row views are reused through a ViewHolder kept in
 * the tag.
 */
package tv.cylenor.x.chatroom.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.data.ProgramSongInfo;

public class SelectSongAdapter extends BaseAdapter{
	
	private List<ProgramSongInfo> songs;
	private Context context;
	/**
	 * -1 stands for no selection until setSelectPostion is called.
	 */
	private int selectedPosition = -1;

	
	public SelectSongAdapter(Context context,List<ProgramSongInfo> songs)
	{
		this.songs = songs;
		this.context = context;
	}

    @Override
    public int getCount()
    {
    	
    	// A null or empty list reports zero rows.
    	if(songs != null && !songs.isEmpty())
    	{
    		return songs.size();
    	}
    	else
    	{
    		return 0;
    	}
        
    }

    @Override
    public Object getItem(int position)
    {
    	
        return songs.get(position);
    }

    @Override
    public long getItemId(int position)
    {
    	
        return position;
    }
    /**
     * Returns the last value passed to setSelectPostion, or -1 if it was never called.
     */
    public int getSelectPostion()
    {
    	return selectedPosition;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
    	
    	ViewHolder viewHolder;
    	
    	if(convertView ==null)
    	{
    		viewHolder = new ViewHolder();
    		convertView = LayoutInflater.from(context).inflate(R.layout.row_select_song, null);
            viewHolder.checkIcon = (ImageView)convertView.findViewById(R.id.select_icon);
            viewHolder.authorView = (TextView)convertView.findViewById(R.id.author);
            viewHolder.nameView = (TextView)convertView.findViewById(R.id.song_name);
            convertView.setTag(viewHolder);
    	}else
    	{
    		viewHolder = (ViewHolder)convertView.getTag();
    	}

        
        final ProgramSongInfo info = songs.get(position);
        viewHolder.authorView.setText(info.getSongAuthor());
        viewHolder.nameView.setText(info.getSongName());
        // Both branches set an image so a recycled row never keeps another song's check state.
        if(info.isSelecet())
        {
            viewHolder.checkIcon.setImageResource(R.drawable.program_select_song_hook_icon);
        }else
        {
            viewHolder.checkIcon.setImageResource(R.drawable.program_select_song_row_icon);
        }

        return convertView;
    }
    
    /**
     * Only stores the index; no redraw follows, and any range check is up to the caller.
     */
    public void setSelectPostion(int position)
    {
    	selectedPosition =position;
    }
    
    private class ViewHolder{
    	TextView nameView;
    	TextView authorView;
    	ImageView checkIcon;
    }
}
