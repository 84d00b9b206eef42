/*
 * Binds SearchLabelFragment's listView field to the required pull-to-refresh list view found in
 * the source by resource id, and sets the field back to null on reset.
 */
package tv.cylenor.x.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class SearchLabelFragment$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.fragments.SearchLabelFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131230795, "field 'pullToRefreshListView'");
    target.listView = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
  }

  public static void reset(tv.cylenor.x.fragments.SearchLabelFragment target) {
    target.listView = null;
  }
}
