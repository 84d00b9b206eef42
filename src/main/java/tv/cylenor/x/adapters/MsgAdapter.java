/*
 * Shows one row per conversation from a list of SocialPushIMVo: the sender's avatar and name, the
 * latest message, its time and an unread badge. getView reuses recycled rows through the
 * ViewHolder kept as the view tag. It rebinds every field on each call, so nothing from an earlier
 * item shows through.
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
import tv.cylenor.x.data.SocialPushIMVo;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.img.CircleTransform;

public class MsgAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<SocialPushIMVo> messages;

    public MsgAdapter(Context context, List<SocialPushIMVo> messages) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public SocialPushIMVo getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MsgAdapter$ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_msg, parent, false);
            viewHolder = new MsgAdapter$ViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MsgAdapter$ViewHolder) convertView.getTag();
        }

        SocialPushIMVo item = getItem(position);

        // getLastCreateTime gives a Date, which must be non-null here; it is turned into epoch
        // milliseconds for generateStringByTime.
        viewHolder.time.setText(AppUtil.generateStringByTime(item.getLastCreateTime().getTime()));

        String name = item.getFromNickname();

        viewHolder.name.setText(name);

        String msg = item.getLastMsgBody();
        viewHolder.message.setText(AppUtil.contractStr(msg));

        //用户未读消息个数
        if (item.getCount() == 0) {
            viewHolder.msgCount.setVisibility(View.GONE);
        } else {
            viewHolder.msgCount.setVisibility(View.VISIBLE);
            viewHolder.msgCount.setText(String.valueOf(item.getCount()));
        }

        // The avatar loads asynchronously and is cropped to a circle.
        Picasso.with(context).load(item.getFromPicId()).transform(new CircleTransform()).into(viewHolder.avatar);

        return convertView;
    }

}
