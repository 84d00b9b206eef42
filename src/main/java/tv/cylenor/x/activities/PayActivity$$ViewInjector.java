/*
 * Binds PayActivity's action bar and Alipay row from a view source into its fields by id; reset
 * sets both fields back to null.
 */
package tv.cylenor.x.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.views.TopActionBarView;

public class PayActivity$$ViewInjector {
  public static void inject(Finder finder, final PayActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when no view has this id, so
    // injection stops here.
    view = finder.findRequiredView(source, 2131230766, "field 'topActionBarView'");
    target.topActionBarView = (TopActionBarView) view;
    view = finder.findRequiredView(source, 2131230788, "field 'aliPay'");
    target.aliPay = (LinearLayout) view;
  }

  public static void reset(PayActivity target) {
    target.topActionBarView = null;
    target.aliPay = null;
  }
}
