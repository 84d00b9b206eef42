/*
 * Binds the money and biVal text views of a BiAdapter row onto its ViewHolder by resource id;
 * reset clears both fields to null.
 */
package tv.cylenor.x.adapters;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class BiAdapter$ViewHolder$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.adapters.BiAdapter.ViewHolder target, Object source) {
    View view;
    // Both lookups are required, so a layout missing either view fails at inject.
    view = finder.findRequiredView(source, 2131231200, "field 'money'");
    target.money = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131230813, "field 'biVal'");
    target.biVal = (android.widget.TextView) view;
  }

  public static void reset(tv.cylenor.x.adapters.BiAdapter.ViewHolder target) {
    target.money = null;
    target.biVal = null;
  }
}
