/*
 * Binds DynamicFragment's single pull-to-refresh list field to its view, throwing through the
 * Finder if it is missing, and nulls that field again on reset.
 */
package tv.cylenor.x.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DynamicFragment$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.fragments.DynamicFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131230795, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (PullToRefreshListView) view;
  }

  public static void reset(tv.cylenor.x.fragments.DynamicFragment target) {
    target.pullToRefreshListView = null;
  }
}
