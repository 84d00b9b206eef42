/*
 * Feeds a ListView with comment rows built from a list of CommentVo. getCount and getItem record
 * in a shared flag whether the list is empty, and getView reads that flag to draw either one blank
 * placeholder row or a real comment. A real comment shows an avatar, nickname, relative time and
 * smiley-rendered text. Rows are inflated once and their holder is kept in the view tag. Avatar
 * and text taps go to the avatar and reply listener classes, which read the package-visible
 * context.
 */
package tv.cylenor.x.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.utils.SmileyParser;
import tv.cylenor.x.data.CommentVo;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.img.CircleTransform;

public class CommentAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Package-visible so the avatar and reply listeners can use it to start screens and check
     * login.
     */
    Context context;
    private LayoutInflater inflater;
    private SmileyParser smileyParser;
    private List<CommentVo> comments;
    /**
     * Written by getCount and getItem and only read by getView, so it reflects the list as seen by
     * the most recent of those calls.
     */
    private boolean empty;

    public CommentAdapter(Context context,List<CommentVo> comments) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.comments = comments;
        SmileyParser.init(context);
        smileyParser = SmileyParser.getInstance();
        empty = false;
    }

    @Override
    public int getCount() {
        // An empty list still reports one row, so the list shows a blank placeholder instead of
        // nothing. For example, 0 comments gives a count of 1 and 5 comments gives 5.
        if (comments.isEmpty()) {
            empty = true;
            return 1;
        }
        empty = false;
        return comments.size();
    }

    @Override
    public CommentVo getItem(int position) {
        // With no comments the placeholder position yields null. getView does not ask for an item
        // in that case because empty is then true.
        if (comments.isEmpty()) {
            empty = true;
            return null;
        }
        empty = false;
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position ;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        CommentAdapter$ViewHolder holder;
        // A row is inflated only when no recycled view is offered. Its holder rides in the tag, so
        // later reuse skips the view lookups.
        if(view==null){
            view = inflater.inflate(R.layout.item_comment, parent, false);
            holder = new CommentAdapter$ViewHolder(this, view);
            view.setTag(holder);
        }else{
            holder = (CommentAdapter$ViewHolder) view.getTag();
        }

        // Placeholder row: the avatar block, time and content are hidden, and the nickname is set
        // to a single space, replacing any name left by a recycled row.
        if (empty) {
            holder.avatarLayout.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
            holder.nickName.setText(" ");
        } else {
            // A recycled view may have been the placeholder row, so every part hidden there is
            // made visible again here.
            holder.avatarLayout.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.VISIBLE);
            final CommentVo data = getItem(position);

            // A blank avatar starts no load; any pending load is cancelled and the image is cleared.
            if (!AppUtil.isBlank(data.getAvatar())) {
                Picasso.with(context).load(data.getAvatar()).transform(new CircleTransform()).into(holder.avatar);
            } else {
                Picasso.with(context).cancelRequest(holder.avatar);
                holder.avatar.setImageDrawable(null);
            }
            // Listeners are replaced on each bind so a recycled row acts on its current comment
            // and not on the one it showed before.
            holder.avatar.setOnClickListener(new CommentAdapter$AvatarClickListener(this, data));

            // The reply listener keeps the whole row view so its login callback can report the
            // row's height.
            holder.content.setOnClickListener(new CommentAdapter$ReplyClickListener(this, view, position)); //回复

            holder.nickName.setText(data.getNickname());
            // ctime is in seconds. Multiplying by 1000L gives milliseconds in long arithmetic, so
            // 1,500,000,000 s becomes 1,500,000,000,000 ms without int overflow.
            holder.time.setText(AppUtil.generateStringByTime(data.getCtime()*1000L));
            // A zero target uid marks a plain comment. Any other value renders a reply that starts
            // with the prefix and the target's nickname.
            if (data.getToUid() == 0) {
                holder.content.setText(smileyParser.addSmileySpans(AppUtil.unescapeUnicode(data.getContent())));
            } else {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                String name = data.getToNickname();
                spannableStringBuilder.append("回复 ");
                spannableStringBuilder.append(name);
                spannableStringBuilder.append("： ");
                spannableStringBuilder.append(smileyParser.addSmileySpans(AppUtil.unescapeUnicode(data.getContent())));
                // The colour span covers only the nickname. The prefix is 3 characters, so with a
                // name such as "Ann" start is 3 and end is 6.
                int start = "回复 ".length();
                int end = start + name.length();
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.SpringGreen)), start,end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.content.setText(spannableStringBuilder);
            }
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
