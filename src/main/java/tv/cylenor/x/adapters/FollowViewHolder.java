/*
 * Holds one follow row's avatar, name, intro and unfollow views, injected once by ButterKnife at
 * inflation and kept in the row's tag for reuse.
 */
package tv.cylenor.x.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import tv.cylenor.x.R;

class FollowViewHolder {
    @InjectView(R.id.avatar)
    ImageView avatar;
    @InjectView(R.id.nick_name)
    TextView name;
    @InjectView(R.id.user_intro)
    TextView intro;
    /**
     * The whole LinearLayout container acts as the unfollow button and takes the click.
     */
    @InjectView(R.id.btn_unfollow)
    LinearLayout unfollow;

    public FollowViewHolder(FollowAdapter followAdapter, View view) {
        ButterKnife.inject(this, view);
    }
}
