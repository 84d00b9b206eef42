/*
 * Finds the delete and cancel buttons in the inflated chat-delete layout and stores them on a
 * ChatDeletePop; reset nulls both fields again.
 */
package tv.cylenor.x.views.popview;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife.Finder;

public class ChatDeletePop$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.views.popview.ChatDeletePop target, Object source) {
    View view;
    // findRequiredView throws if source has no view with this id.
    view = finder.findRequiredView(source, 2131231008, "field 'delete'");
    target.deleteButton = (Button) view;
    view = finder.findRequiredView(source, 2131230825, "field 'cancel'");
    target.cancelButton = (Button) view;
  }

  public static void reset(tv.cylenor.x.views.popview.ChatDeletePop target) {
    target.deleteButton = null;
    target.cancelButton = null;
  }
}
