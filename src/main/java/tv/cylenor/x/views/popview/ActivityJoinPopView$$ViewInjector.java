/*
 * Looks up the popup's three buttons in the inflated layout and stores them on an
 * ActivityJoinPopView, so its constructor can attach click listeners to them.
 */
package tv.cylenor.x.views.popview;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife.Finder;

public class ActivityJoinPopView$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.views.popview.ActivityJoinPopView target, Object source) {
    View view;
    // findRequiredView throws when source has no view with this id.
    view = finder.findRequiredView(source, 2131231329, "field 'takevideo'");
    target.takeVideoButton = (Button) view;
    view = finder.findRequiredView(source, 2131231330, "field 'local'");
    target.localButton = (Button) view;
    view = finder.findRequiredView(source, 2131230825, "field 'cancel'");
    target.cancelButton = (Button) view;
  }

  /**
   * Nulls all three fields, dropping the references set by inject.
   */
  public static void reset(tv.cylenor.x.views.popview.ActivityJoinPopView target) {
    target.takeVideoButton = null;
    target.localButton = null;
    target.cancelButton = null;
  }
}
