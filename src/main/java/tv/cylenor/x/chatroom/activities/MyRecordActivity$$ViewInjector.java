/*
 * Binds MyRecordActivity's pull-to-refresh list and action bar to views found by id in a layout
 * source, failing if either is absent; reset nulls both fields so the activity no longer
 * references them.
 */
package tv.cylenor.x.chatroom.activities;

import butterknife.ButterKnife.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import tv.cylenor.x.views.TopActionBarView;

public class MyRecordActivity$$ViewInjector {
  public static void inject(Finder finder, MyRecordActivity target, Object source) {
    target.listView = (PullToRefreshListView) finder.findRequiredView(source, 2131231325, "field 'listView'");
    target.topActionBarView = (TopActionBarView) finder.findRequiredView(source, 2131231324, "field 'topActionBarView'");
  }

  public static void reset(MyRecordActivity target) {
    target.listView = null;
    target.topActionBarView = null;
  }
}
