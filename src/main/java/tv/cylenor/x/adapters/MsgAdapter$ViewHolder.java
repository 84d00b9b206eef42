/*
 * Holds the avatar, sender name, last message, time and unread-count views for one message row;
 * ButterKnife fills them from the row view in the constructor.
 */
package tv.cylenor.x.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class MsgAdapter$ViewHolder {
    /**
     * 头像
     */
    ImageView avatar;

    /**
     * 消息的发送者
     */
    TextView name;

    /**
     * 消息
     */
    TextView message;

    /**
     * 时间
     */
    TextView time;

    /**
     * 个数
     */
    TextView msgCount;

    public MsgAdapter$ViewHolder(MsgAdapter msgAdapter, View view) {
        ButterKnife.inject(this, view);
    }
}
