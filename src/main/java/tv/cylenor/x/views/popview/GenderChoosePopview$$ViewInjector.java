/*
 * Looks up the man, women and cancel buttons in the inflated gender-choice layout and stores them
 * on a GenderChoosePopview; reset nulls all three fields again.
 */
package tv.cylenor.x.views.popview;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife.Finder;

public class GenderChoosePopview$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.views.popview.GenderChoosePopview target, Object source) {
    View view;
    // Each findRequiredView call throws if source lacks a view with the given id.
    view = finder.findRequiredView(source, 2131231344, "field 'man'");
    target.manButton = (Button) view;
    view = finder.findRequiredView(source, 2131231345, "field 'women'");
    target.womenButton = (Button) view;
    view = finder.findRequiredView(source, 2131230825, "field 'cancel'");
    target.cancelButton = (Button) view;
  }

  public static void reset(tv.cylenor.x.views.popview.GenderChoosePopview target) {
    target.manButton = null;
    target.womenButton = null;
    target.cancelButton = null;
  }
}
