/*
 * Caches the one text view of a label row for reuse through the row's tag.
 */
package tv.cylenor.x.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

class LabelAdapter$ViewHolder {
    TextView text;

    LabelAdapter$ViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
