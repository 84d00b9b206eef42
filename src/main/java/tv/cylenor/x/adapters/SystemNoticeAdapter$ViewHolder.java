/*
 * Holds the avatar, sender, message, time and preview-image views for one notice row; ButterKnife
 * fills them from the row view in the constructor.
 */
package tv.cylenor.x.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class SystemNoticeAdapter$ViewHolder {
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
    TextView msg;

    /**
     * 时间
     */
    TextView time;

    /**
     * 预览图片
     */
    ImageView preview;

    public SystemNoticeAdapter$ViewHolder(SystemNoticeAdapter systemNoticeAdapter, View view) {
        ButterKnife.inject(this, view);
    }
}
