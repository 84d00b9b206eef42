/*
 * Binds MsgsFragment's listView field to the required view found in the source under a fixed
 * resource id, and sets that field back to null on reset.
 */
package tv.cylenor.x.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class MsgsFragment$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.fragments.MsgsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131230795, "field 'mListview'");
    target.listView = (android.widget.ListView) view;
  }

  public static void reset(tv.cylenor.x.fragments.MsgsFragment target) {
    target.listView = null;
  }
}
