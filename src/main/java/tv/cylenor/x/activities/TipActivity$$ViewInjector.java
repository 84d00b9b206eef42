/*
 * Binds TipActivity's list and action-bar views by id onto its fields, failing if either is
 * absent, and sets both fields back to null on reset.
 */
package tv.cylenor.x.activities;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;

public class TipActivity$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.activities.TipActivity target, Object source) {
    // findRequiredView throws, naming the field, if the id is not found in source.
    target.mListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.topActionBarView = (tv.cylenor.x.views.TopActionBarView) finder.findRequiredView(source, R.id.top_actionbar, "field 'topActionBarView'");
  }

  public static void reset(tv.cylenor.x.activities.TipActivity target) {
    target.mListView = null;
    target.topActionBarView = null;
  }
}
