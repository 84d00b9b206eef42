/*
 * Binds the action bar and the pull-to-refresh list of PraisePeopleActivity from a view source by
 * id; reset sets both fields to null.
 */
package tv.cylenor.x.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import tv.cylenor.x.views.TopActionBarView;

public class PraisePeopleActivity$$ViewInjector {
  public static void inject(Finder finder, final PraisePeopleActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131230766, "field 'topActionBarView'");
    target.topActionBarView = (TopActionBarView) view;
    // A missing view with this id makes findRequiredView fail with the quoted field description.
    view = finder.findRequiredView(source, 2131230795, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (PullToRefreshListView) view;
  }

  public static void reset(PraisePeopleActivity target) {
    target.topActionBarView = null;
    target.pullToRefreshListView = null;
  }
}
