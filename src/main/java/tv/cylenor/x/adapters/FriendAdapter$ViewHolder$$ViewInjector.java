/*
 * Fills the avatar, name and intro fields of FriendAdapter$ViewHolder by id, and reset clears
 * them. findRequiredView fails when an id is absent, so the row layout must also contain the mail
 * view.
 */
package tv.cylenor.x.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;

public class FriendAdapter$ViewHolder$$ViewInjector {
    public static void inject(Finder finder, FriendAdapter$ViewHolder target, Object source) {
        target.avatar = (ImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.name = (TextView) finder.findRequiredView(source, R.id.name, "field 'name'");
        target.intro = (TextView) finder.findRequiredView(source, R.id.intro, "field 'intro'");
        finder.findRequiredView(source, R.id.mail, "field 'mail'");
    }

    public static void reset(FriendAdapter$ViewHolder target) {
        target.avatar = null;
        target.name = null;
        target.intro = null;
    }
}
