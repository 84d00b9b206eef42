/*
 * Caches the avatar, name, intro and follow-toggle views of one follower row; the toggle listener
 * and both response handlers keep this holder to repaint the toggle when a request finishes.
 */
package tv.cylenor.x.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

class FollowToggleAdapter$ViewHolder {
    ImageView avatar;
    TextView name;
    TextView intro;
    LinearLayout unfollow;
    ImageView followIcon;
    TextView followText;

    public FollowToggleAdapter$ViewHolder(FollowToggleAdapter adapter, View convertView) {
        ButterKnife.inject(this, convertView);
    }
}
