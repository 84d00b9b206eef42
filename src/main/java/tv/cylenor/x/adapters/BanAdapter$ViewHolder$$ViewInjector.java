/*
 * Binds a BanAdapter row's avatar, name and unban button onto its ViewHolder by resource id,
 * casting each to its field's type; reset clears all three fields to null.
 */
package tv.cylenor.x.adapters;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class BanAdapter$ViewHolder$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.adapters.BanAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131230885, "field 'avatar'");
    target.avatar = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, 2131231198, "field 'name'");
    target.name = (android.widget.TextView) view;
    // BanAdapter.getView gives this button a new click listener on each bind.
    view = finder.findRequiredView(source, 2131231199, "field 'unban'");
    target.unban = (android.widget.Button) view;
  }

  public static void reset(tv.cylenor.x.adapters.BanAdapter.ViewHolder target) {
    target.avatar = null;
    target.name = null;
    target.unban = null;
  }
}
