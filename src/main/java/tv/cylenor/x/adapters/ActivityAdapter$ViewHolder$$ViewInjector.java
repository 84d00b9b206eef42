/*
 * Binds the four views of one ActivityAdapter row onto its ViewHolder and clears them again:
 * inject finds each by resource id under source and casts it to its field's type, and reset nulls
 * the four fields.
 */
package tv.cylenor.x.adapters;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class ActivityAdapter$ViewHolder$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.adapters.ActivityAdapter.ViewHolder target, Object source) {
    View view;
    // Lookups run in field order; the quoted description labels the field if its view cannot be
    // found.
    view = finder.findRequiredView(source, 2131231168, "field 'item'");
    target.item = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, 2131230775, "field 'cover'");
    target.cover = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, 2131230943, "field 'title'");
    target.title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131230897, "field 'intro'");
    target.intro = (android.widget.TextView) view;
  }

  public static void reset(tv.cylenor.x.adapters.ActivityAdapter.ViewHolder target) {
    target.item = null;
    target.cover = null;
    target.title = null;
    target.intro = null;
  }
}
