/*
 * Binds the listView field of an ActivityFragment to its view on inject, failing if the view is
 * missing, and sets the field back to null on reset.
 */
package tv.cylenor.x.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ActivityFragment$$ViewInjector {
  public static void inject(Finder finder, final ActivityFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131231116, "field 'listView'");
    target.listView = (PullToRefreshListView) view;
  }

  public static void reset(ActivityFragment target) {
    target.listView = null;
  }
}
