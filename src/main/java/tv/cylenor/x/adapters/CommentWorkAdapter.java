/*
 * Feeds a ListView with the works a user commented on, one DynamicData per row. Each row shows a
 * cover image, the work name, the comment text with escaped Unicode restored and smileys rendered,
 * and an absolute date. Rows are recycled through a holder kept in the view tag. The cover's click
 * listener reads the package-visible list and context.
 */
package tv.cylenor.x.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.utils.SmileyParser;
import tv.cylenor.x.data.DynamicData;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;

public class CommentWorkAdapter extends BaseAdapter implements IConstants {
    Context context;
    private LayoutInflater inflater;
    private SmileyParser smileyParser;
    /**
     * Package-visible because CommentWorkAdapter$CoverClickListener reads the item here by
     * position at tap time, not at bind time.
     */
    List<DynamicData> dynamics;

    public CommentWorkAdapter(Context context,List<DynamicData> dynamics) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dynamics = dynamics;
        SmileyParser.init(context);
        smileyParser = SmileyParser.getInstance();
    }

    @Override
    public int getCount() {
        return dynamics.size();
    }

    @Override
    public DynamicData getItem(int position) {
        return dynamics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position ;
    }

    @Override
    public View getView(final int position, View view,ViewGroup parent) {
        CommentWorkAdapter$ViewHolder holder;
        if(view==null){
            view = inflater.inflate(R.layout.item_comment_work, parent, false);
            holder = new CommentWorkAdapter$ViewHolder(this, view);
            view.setTag(holder);
        }else{
            holder = (CommentWorkAdapter$ViewHolder) view.getTag();
        }

        DynamicData data = getItem(position);
        Picasso.with(context).load(data.getTargetPic()).into(holder.cover);
        holder.desc.setText(data.getTargetName());
        holder.comment.setText(smileyParser.addSmileySpans(AppUtil.unescapeUnicode(data.getTargetDecs())));
        // ctime in seconds is scaled to milliseconds in long arithmetic and shown through
        // dateToString, not the relative-time format used by the other comment adapters.
        holder.time.setText(AppUtil.dateToString(data.getCtime() * 1000L));

        // A new listener is bound on each bind so a recycled row opens the work at its current
        // position.
        holder.cover.setOnClickListener(new CommentWorkAdapter$CoverClickListener(this, position));

        return view;
    }

}
