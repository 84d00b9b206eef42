/*
 * Shows chat messages as a list, choosing an incoming or outgoing row layout from each ChatVo's
 * isOut flag. Each row loads the sender's avatar through Picasso with CircleTransform. It renders
 * the message text with smiley spans from the SmileyParser instance, which the constructor
 * initializes with the context before fetching.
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

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.utils.SmileyParser;
import tv.cylenor.x.data.ChatVo;
import tv.cylenor.x.util.img.CircleTransform;

public class ChatAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ChatVo> chats;
    private SmileyParser smileyParser;
    
    public ChatAdapter(Context context, List<ChatVo> chats) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.chats = chats;
        SmileyParser.init(context);
        smileyParser = SmileyParser.getInstance();
    }
    
    @Override
    public int getCount() {
        return chats.size();
    }
    
    @Override
    public ChatVo getItem(int location) {
        return chats.get(location);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // A fresh row is inflated on every call, with the layout picked from isOut, so each row's
        // layout always matches its message's direction.
        ChatVo chat = chats.get(position);
        if (!chat.isOut()) {
            convertView = inflater.inflate(R.layout.list_item_chat_in, parent, false);
        } else {
            convertView = inflater.inflate(R.layout.list_item_chat_out, parent, false);
        }
        
        ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
        TextView content = (TextView) convertView.findViewById(R.id.content);
        Picasso.with(context).load(chat.getAvatar()).transform(new CircleTransform()).into(avatar);
        // Clearing and then appending makes the span-decorated text from addSmileySpans the whole
        // content of the view.
        content.setText("");
        content.append(smileyParser.addSmileySpans(chat.getMsgContent()));
        return convertView;
    }
    
}
