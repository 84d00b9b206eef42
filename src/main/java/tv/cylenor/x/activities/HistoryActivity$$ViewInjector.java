/*
 * Connects a HistoryActivity to its layout. inject looks up the back layout, clear button and
 * pull-to-refresh list by resource id in source, casts each one and stores it on target. reset
 * nulls those three fields.
 */
package tv.cylenor.x.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HistoryActivity$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.activities.HistoryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131230768, "field 'back'");
    target.back = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131230868, "field 'clear'");
    target.clearButton = (Button) view;
    view = finder.findRequiredView(source, 2131230795, "field 'listview'");
    target.listView = (PullToRefreshListView) view;
  }

  /**
   * Clears only the three fields inject set.
   */
  public static void reset(tv.cylenor.x.activities.HistoryActivity target) {
    target.back = null;
    target.clearButton = null;
    target.listView = null;
  }
}
