/*
 * Binds FriendActivity's pull-to-refresh list and action bar fields to required views in the
 * source, and nulls them in reset. The list must be bound before onCreate attaches its adapter and
 * listeners.
 */
package tv.cylenor.x.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import tv.cylenor.x.views.TopActionBarView;

public class FriendActivity$$ViewInjector {
  public static void inject(Finder finder, final FriendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131230795, "field 'mListView'");
    target.mListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, 2131230766, "field 'topActionBarView'");
    target.topActionBarView = (TopActionBarView) view;
  }

  /**
   * Drops both view references so the target no longer holds them.
   */
  public static void reset(FriendActivity target) {
    target.mListView = null;
    target.topActionBarView = null;
  }
}
