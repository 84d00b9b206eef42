/*
 * Holds the cover, title, time and cancel-reservation views of one live-tip row; the constructor
 * has ButterKnife fill them from the inflated row view.
 */
package tv.cylenor.x.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class LiveTipAdapter$ViewHolder {
    /**
     * 照片
     */
    ImageView cover;

    /**
     * 名字
     */
    TextView title;

    /**
     * 时间
     */
    TextView time;

    /**
     * 取消预约
     */
    TextView unorder;


    public LiveTipAdapter$ViewHolder(LiveTipAdapter liveTipAdapter, View view) {
        ButterKnife.inject(this, view);
    }
}
