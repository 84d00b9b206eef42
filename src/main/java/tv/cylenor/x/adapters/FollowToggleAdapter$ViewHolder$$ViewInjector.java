/*
 * Binds the six views of a follower row into FollowToggleAdapter$ViewHolder by id, and reset nulls
 * the same six fields. findRequiredView fails on a missing id, so the row layout must provide
 * avatar, name, intro, unfollow, follow_icon and follow_text.
 */
package tv.cylenor.x.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;

public class FollowToggleAdapter$ViewHolder$$ViewInjector {
    public static void inject(Finder finder, FollowToggleAdapter$ViewHolder target, Object source) {
        target.avatar = (ImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.name = (TextView) finder.findRequiredView(source, R.id.name, "field 'name'");
        target.intro = (TextView) finder.findRequiredView(source, R.id.intro, "field 'intro'");
        // unfollow is the clickable container of the toggle; the adapter stores the bound Follower
        // in its tag.
        target.unfollow = (LinearLayout) finder.findRequiredView(source, R.id.unfollow, "field 'unfollow'");
        target.followIcon = (ImageView) finder.findRequiredView(source, R.id.follow_icon, "field 'followIcon'");
        target.followText = (TextView) finder.findRequiredView(source, R.id.follow_text, "field 'followText'");
    }

    public static void reset(FollowToggleAdapter$ViewHolder target) {
        target.avatar = null;
        target.name = null;
        target.intro = null;
        target.unfollow = null;
        target.followIcon = null;
        target.followText = null;
    }
}
