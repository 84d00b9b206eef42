/*
 * Binds the cover image, title and extra text views of a history row into
 * HistoryAdapter$ViewHolder by id; each lookup is required, and reset nulls the three fields
 * again.
 */
package tv.cylenor.x.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;

public class HistoryAdapter$ViewHolder$$ViewInjector {
    public static void inject(Finder finder, HistoryAdapter$ViewHolder target, Object source) {
        target.preImg = (ImageView) finder.findRequiredView(source, R.id.pre_img, "field 'preImg'");
        target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.extra = (TextView) finder.findRequiredView(source, R.id.extra, "field 'extra'");
    }

    public static void reset(HistoryAdapter$ViewHolder target) {
        target.preImg = null;
        target.title = null;
        target.extra = null;
    }
}
