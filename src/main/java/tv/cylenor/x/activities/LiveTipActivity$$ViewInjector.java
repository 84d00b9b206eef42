/*
 * Binds the two view fields of a LiveTipActivity to required views that are looked up by id in the
 * given source.
 */
package tv.cylenor.x.activities;

import butterknife.ButterKnife.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import tv.cylenor.x.R;
import tv.cylenor.x.views.TopActionBarView;

public class LiveTipActivity$$ViewInjector {
  public static void inject(Finder finder, LiveTipActivity target, Object source) {
    target.mListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.topActionBarView = (TopActionBarView) finder.findRequiredView(source, R.id.topActionBarView, "field 'topActionBarView'");
  }

  /**
   * Undoes inject by dropping both view references from the target.
   */
  public static void reset(LiveTipActivity target) {
    target.mListView = null;
    target.topActionBarView = null;
  }
}
