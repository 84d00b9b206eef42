/*
 * Binds HotFragment's pull-to-refresh list to its view in an inflated layout in inject, and sets
 * the field back to null in reset.
 */
package tv.cylenor.x.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HotFragment$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.fragments.HotFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131231116, "field 'flist'");
    target.refreshListView = (PullToRefreshListView) view;
  }

  public static void reset(tv.cylenor.x.fragments.HotFragment target) {
    target.refreshListView = null;
  }
}
