/*
 * Caches the child views of one audience row, so that recycled rows are bound without calling
 * findViewById again.
 */
package tv.cylenor.x.chatroom.activities;

import android.widget.ImageView;
import android.widget.TextView;

public class AudienceActivity$AudienceAdapter$ViewHolder {

    ImageView avatar; // 头像
    TextView nickname; // 昵称
    ImageView banIcon; // 禁言
    ImageView kickIcon; // 踢出
    ImageView adminIcon; // 设置管理
    ImageView anchorBadge; // 主播徽章
    ImageView levelIcon; // 等级
    ImageView rankIcon; // 排名
    TextView banText; // display禁言功能
    TextView kickText; // display踢出功能
    TextView adminText; // 设置管理
    /**
     * The adapter argument is not kept. getView fills every field right after creating the holder.
     */
    public AudienceActivity$AudienceAdapter$ViewHolder(AudienceActivity$AudienceAdapter audienceAdapter) {
        super();
    }


}
