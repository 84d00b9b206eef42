/*
 * Binds the tip row's child views into a FollowTipAdapter$ViewHolder by id, and reset nulls the
 * three stored fields. findRequiredView fails when an id is absent, so the row layout must hold
 * all four ids, msg included.
 */
package tv.cylenor.x.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;

public class FollowTipAdapter$ViewHolder$$ViewInjector {
    public static void inject(Finder finder, FollowTipAdapter$ViewHolder target, Object source) {
        target.avatar = (ImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.name = (TextView) finder.findRequiredView(source, R.id.name, "field 'name'");
        finder.findRequiredView(source, R.id.msg, "field 'msg'");
        target.time = (TextView) finder.findRequiredView(source, R.id.time, "field 'time'");
    }

    public static void reset(FollowTipAdapter$ViewHolder target) {
        target.avatar = null;
        target.name = null;
        target.time = null;
    }
}
