/*
 * Caches one friend row's avatar, name and intro views, filled by ButterKnife.inject, so recycled
 * rows skip the view lookups.
 */
package tv.cylenor.x.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class FriendAdapter$ViewHolder {
    ImageView avatar;
    TextView name;
    TextView intro;

    public FriendAdapter$ViewHolder(FriendAdapter adapter, View convertView) {
        ButterKnife.inject(this, convertView);
    }
}
