/*
 * Feeds a ListView with reminder rows, one per RemindVo. Each row shows the actor's avatar and
 * nickname, the target's picture and name, a relative time and a reply line with smileys rendered.
 * getView reuses rows through a holder kept in the view tag. On every bind it attaches fresh click
 * listeners for the avatar and the image box.
 */
package tv.cylenor.x.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.cylenor.x.CylenorApp;
import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.utils.SmileyParser;
import tv.cylenor.x.data.RemindVo;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.img.CircleTransform;
import tv.cylenor.x.util.sp.MetaSpUtil;

public class CommentTipAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    private List<RemindVo> reminds;

    public CommentTipAdapter(Context context,List<RemindVo> reminds) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.reminds = reminds;
        // The parser is initialised with the application instance rather than the given context,
        // and getView fetches it through getInstance on each bind.
        SmileyParser.init(CylenorApp.getInstance());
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
        return position ;
    }

    @Override
    public View getView(final int position, View view,ViewGroup parent) {
        CommentTipAdapter$ViewHolder holder;
        if(view==null){
            view = inflater.inflate(R.layout.layout_comment_tips, parent, false);
            holder = new CommentTipAdapter$ViewHolder(this, view);
            view.setTag(holder);
        }else{
            holder = (CommentTipAdapter$ViewHolder) view.getTag();
        }

        final RemindVo data = getItem(position);
        Picasso.with(context).load(data.getAvatar()).transform(new CircleTransform()).into(holder.avatar);
        Picasso.with(context).load(data.getTargetPic()).into(holder.preImg);
        holder.title.setText(data.getTargetName());
        Log.d("cylenor", "time:" + data.getCtime());
        // ctime is in seconds, and multiplying by 1000L gives milliseconds in long arithmetic for
        // the relative-time text.
        holder.time.setText(AppUtil.generateStringByTime(data.getCtime() * 1000L));
        holder.name.setText(data.getNickname());
        String replyNickName;
        // When the reply target is the logged-in user the name reads "你". Otherwise the stored
        // nickname is used, so target "Ann" with text "hi" gives "回复:Ann hi".
        if(MetaSpUtil.getInstance().isMe(data.getToUserId())){
            replyNickName = "你";
        }else{
            replyNickName = data.getToNickName();
        }
        holder.msg.setText(SmileyParser.getInstance().addSmileySpans("回复:"+replyNickName+" " + data.getTargetDecs()));

        // Listeners are replaced on each bind so a recycled row acts on its current reminder.
        holder.avatar.setOnClickListener(new CommentTipAdapter$AvatarClickListener(this, data));
        holder.imgBox.setOnClickListener(new CommentTipAdapter$WorkClickListener(this, data));

        return view;
    }

}
