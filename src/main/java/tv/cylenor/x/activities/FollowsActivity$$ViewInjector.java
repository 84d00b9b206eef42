/*
 * Binds FollowsActivity's action bar and pull-to-refresh list fields to required views in the
 * source, and nulls them in reset. The list must be bound before onCreate gives it an adapter and
 * a refresh listener.
 */
package tv.cylenor.x.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import tv.cylenor.x.views.TopActionBarView;

public class FollowsActivity$$ViewInjector {
  public static void inject(Finder finder, final FollowsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131230766, "field 'topActionBarView'");
    target.topActionBarView = (TopActionBarView) view;
    view = finder.findRequiredView(source, 2131230795, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (PullToRefreshListView) view;
  }

  /**
   * Drops both view references so the target no longer holds them.
   */
  public static void reset(FollowsActivity target) {
    target.topActionBarView = null;
    target.pullToRefreshListView = null;
  }
}
