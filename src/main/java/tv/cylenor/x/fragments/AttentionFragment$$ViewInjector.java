/*
 * Binds the fragment's pull-to-refresh list and parent layout from a source view. inject looks up
 * each view by resource id through the Finder as a required view and casts it into the target
 * field, and reset sets both fields back to null.
 */
package tv.cylenor.x.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class AttentionFragment$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.fragments.AttentionFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131230795, "field 'pullToRefreshListView'");
    target.refreshListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
    view = finder.findRequiredView(source, 2131230913, "field 'parent'");
    target.parent = (android.widget.RelativeLayout) view;
  }

  public static void reset(tv.cylenor.x.fragments.AttentionFragment target) {
    target.refreshListView = null;
    target.parent = null;
  }
}
