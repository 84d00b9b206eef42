/*
 * Caches the cover image, title and progress text views of one history row so that recycled rows
 * reuse them through the tag.
 */
package tv.cylenor.x.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class HistoryAdapter$ViewHolder {
    ImageView preImg;
    TextView title;
    TextView extra;

    public HistoryAdapter$ViewHolder(HistoryAdapter adapter, View convertView) {
        ButterKnife.inject(this, convertView);
    }
}
