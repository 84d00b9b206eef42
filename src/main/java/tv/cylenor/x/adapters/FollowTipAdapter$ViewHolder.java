/*
 * Caches the avatar, name and time views of one tip row, filled by ButterKnife.inject, so getView
 * can reuse them through the row's tag instead of looking them up again.
 */
package tv.cylenor.x.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class FollowTipAdapter$ViewHolder {
    ImageView avatar;
    TextView name;
    TextView time;

    public FollowTipAdapter$ViewHolder(FollowTipAdapter adapter, View convertView) {
        ButterKnife.inject(this, convertView);
    }
}
