/*
 * Lists system notices, one row per NoticeVo, in the item_chat layout. getView reuses rows through
 * the holder kept as the view tag. It then sets the optional preview image, a fixed round avatar,
 * the message text, the sender and the time. Ids are plain positions.
 */
package tv.cylenor.x.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.data.NoticeVo;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.img.CircleTransform;

public class SystemNoticeAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<NoticeVo> noticeVos;

    public SystemNoticeAdapter(Context context, List<NoticeVo> noticeVos) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.noticeVos = noticeVos;
    }

    @Override
    public int getCount() {
        return noticeVos.size();
    }

    @Override
    public NoticeVo getItem(int position) {
        return noticeVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SystemNoticeAdapter$ViewHolder viewHolder;

        // With no recycled row, inflate one and tag it with a new holder, so reuse skips the view
        // lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat, parent, false);
            viewHolder = new SystemNoticeAdapter$ViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SystemNoticeAdapter$ViewHolder) convertView.getTag();
        }

        NoticeVo item = getItem(position);

        // A notice without an image hides its preview view; one with an image shows it again.
        if (!AppUtil.isStringBlank(item.getImage())) {
            viewHolder.preview.setVisibility(View.VISIBLE);
            Picasso.with(context).load(item.getImage()).into(viewHolder.preview);
        } else {
            viewHolder.preview.setVisibility(View.GONE);
        }
        // The avatar is always the bundled avatar_small drawable, circle-cropped, whoever the
        // sender is.
        Picasso.with(context).load(R.drawable.avatar_small).transform(new CircleTransform()).into(viewHolder.avatar);
        // The body shows the content, or the title when the content is null or empty, since
        // TextUtils.isEmpty treats both as empty.
        if (TextUtils.isEmpty(item.getContent())) {
            viewHolder.msg.setText("" + item.getTitle());
        } else {
            viewHolder.msg.setText("" + item.getContent());
        }
        viewHolder.name.setText(item.getMessageSender());
        // createTime is in seconds, and the 1000L factor keeps the product a long: 1,700,000,000
        // seconds times 1000 is far beyond the int range.
        viewHolder.time.setText(AppUtil.dateToString(item.getCreateTime() * 1000L));

        return convertView;
    }

}
