/*
 * Binds the fragment's pull-to-refresh list view from its layout by id and clears that reference
 * on reset; inject must run before any code uses pullToRefreshListView.
 */
package tv.cylenor.x.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TagResultFragment$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.fragments.TagResultFragment target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if no view with this id exists in the
    // layout.
    view = finder.findRequiredView(source, 2131230795, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (PullToRefreshListView) view;
  }

  public static void reset(tv.cylenor.x.fragments.TagResultFragment target) {
    target.pullToRefreshListView = null;
  }
}
