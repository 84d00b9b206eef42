/*
 * Holds the views of one ranking row: cover, owner avatar, title, rank badge, view and like
 * counts, and the clickable row layout. ButterKnife fills them in the constructor.
 */
package tv.cylenor.x.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.cylenor.x.views.AspectRatioImageView;

class RankAdapter$ViewHolder {
    /**
     * 封面
     */
    AspectRatioImageView cover;

    /**
     * 头像
     */
    ImageView avatar;

    /**
     * 名字
     */
    TextView name;
    /**排名*/
    TextView rank;
    
    /**
     * 观看数
     */
    TextView viewNum;

    /**
     * 赞数
     */
    TextView praiseNum;

    
    /**
     * This row container opens the work's detail page when tapped.
     */
    LinearLayout item;

    public RankAdapter$ViewHolder(RankAdapter hotAdapter, View view) {
        ButterKnife.inject(this, view);
    }
}
