/*
 * Binds FindPasActivity's three view fields to views looked up in a source, and clears them again
 * in reset. Each lookup is required, so inject must run after the layout is set, and a missing
 * view fails rather than leaving a null field.
 */
package tv.cylenor.x.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.views.TopActionBarView;

public class FindPasActivity$$ViewInjector {
  public static void inject(Finder finder, final FindPasActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131230766, "field 'topActionBarView'");
    target.topActionBarView = (TopActionBarView) view;
    view = finder.findRequiredView(source, 2131230870, "field 'findWithPhone'");
    target.findWithPhone = view;
    view = finder.findRequiredView(source, 2131230871, "field 'findWithEmail'");
    target.findWithEmail = view;
  }

  /**
   * Nulls every bound field so the target stops holding the views.
   */
  public static void reset(FindPasActivity target) {
    target.topActionBarView = null;
    target.findWithPhone = null;
    target.findWithEmail = null;
  }
}
