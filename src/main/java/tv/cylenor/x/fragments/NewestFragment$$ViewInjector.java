/*
 * Binds NewestFragment's listView field to the required pull-to-refresh list view found in the
 * source by resource id, and sets the field back to null on reset.
 */
package tv.cylenor.x.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class NewestFragment$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.fragments.NewestFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131231116, "field 'flist'");
    target.listView = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
  }

  public static void reset(tv.cylenor.x.fragments.NewestFragment target) {
    target.listView = null;
  }
}
