/*
 * Binds the four views of a live-tip row into a LiveTipAdapter$ViewHolder, and reset nulls them
 * again. Each id is fetched with ButterKnife's findRequiredView, which fails with the quoted field
 * text if the layout lacks that id, and is then cast to its field's type.
 */
package tv.cylenor.x.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;

public class LiveTipAdapter$ViewHolder$$ViewInjector {
    public static void inject(Finder finder, final LiveTipAdapter$ViewHolder target, Object source) {
        View view;
        // The cover field is filled from the preImg id.
        view = finder.findRequiredView(source, R.id.preImg, "field 'preImg'");
        target.cover = (ImageView) view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) view;
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) view;
        view = finder.findRequiredView(source, R.id.unorder, "field 'unorder'");
        target.unorder = (TextView) view;
    }

    public static void reset(LiveTipAdapter$ViewHolder target) {
        target.cover = null;
        target.title = null;
        target.time = null;
        target.unorder = null;
    }
}
