/*
 * Binds the seven views of a ranking row into a RankAdapter$ViewHolder, and reset nulls them
 * again. ButterKnife's findRequiredView fails with the quoted field text when an id is missing.
 * Each view is then cast to its field's type, so the layout must hold views of these types.
 */
package tv.cylenor.x.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;
import tv.cylenor.x.views.AspectRatioImageView;

public class RankAdapter$ViewHolder$$ViewInjector {
    public static void inject(Finder finder, final RankAdapter$ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
        target.cover = (AspectRatioImageView) view;
        // The avatar field comes from the ownerAvatar id.
        view = finder.findRequiredView(source, R.id.ownerAvatar, "field 'avatar'");
        target.avatar = (ImageView) view;
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = (TextView) view;
        view = finder.findRequiredView(source, R.id.rank, "field 'rank'");
        target.rank = (TextView) view;
        // viewnum and praisenum fill viewNum and praiseNum, and the item id fills the LinearLayout
        // that RankAdapter makes clickable.
        view = finder.findRequiredView(source, R.id.viewnum, "field 'viewnum'");
        target.viewNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.praisenum, "field 'praisenum'");
        target.praiseNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.item, "field 'item'");
        target.item = (LinearLayout) view;
    }

    public static void reset(RankAdapter$ViewHolder target) {
        target.cover = null;
        target.avatar = null;
        target.name = null;
        target.rank = null;
        target.viewNum = null;
        target.praiseNum = null;
        target.item = null;
    }
}
