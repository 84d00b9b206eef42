/*
 * Binds the five buttons of a UserpageMorePopView by id and casts each to Button. reset sets them
 * all back to null.
 */
package tv.cylenor.x.views.popview;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife.Finder;

public class UserpageMorePopView$$ViewInjector {

    public static void inject(Finder finder, final UserpageMorePopView target, Object source) {
        View view;
        // Each lookup fails with an exception naming the quoted field if source has no view with
        // that id. The cast fails if the view is not a Button.
        view = finder.findRequiredView(source, 2131231343, "field 'chat'");
        target.chatButton = (Button) view;
        view = finder.findRequiredView(source, 2131231197, "field 'unfollow'");
        target.unfollowButton = (Button) view;
        view = finder.findRequiredView(source, 2131231339, "field 'bans'");
        target.bansButton = (Button) view;
        view = finder.findRequiredView(source, 2131231338, "field 'report'");
        target.reportButton = (Button) view;
        view = finder.findRequiredView(source, 2131230825, "field 'cancel'");
        target.cancelButton = (Button) view;
    }

    /**
     * Clearing the fields drops this object's references to the views of the inflated popup.
     */
    public static void reset(UserpageMorePopView target) {
        target.chatButton = null;
        target.unfollowButton = null;
        target.bansButton = null;
        target.reportButton = null;
        target.cancelButton = null;
    }
}
