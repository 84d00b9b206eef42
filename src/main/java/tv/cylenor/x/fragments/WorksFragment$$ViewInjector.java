/*
 * Binds the required pull-to-refresh list view from the inflated layout into the fragment's
 * listView field; reset sets that field back to null.
 */
package tv.cylenor.x.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class WorksFragment$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.fragments.WorksFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131230795, "field 'pullToRefreshListView'");
    target.listView = (PullToRefreshListView) view;
  }

  public static void reset(tv.cylenor.x.fragments.WorksFragment target) {
    target.listView = null;
  }
}
