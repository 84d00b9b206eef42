/*
 * Fills AnnoyActivity's list, action bar and empty-text fields from its layout and nulls them in
 * reset. Every lookup is required, so a layout missing any of the three ids makes inject throw;
 * the quoted names only appear in that error message.
 */
package tv.cylenor.x.activities;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;

public class AnnoyActivity$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.activities.AnnoyActivity target, Object source) {
    target.listView = (android.widget.ListView) finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.topActionBarView = (tv.cylenor.x.views.TopActionBarView) finder.findRequiredView(source, R.id.action_bar, "field 'topActionBarView'");
    target.emptyView = (android.widget.TextView) finder.findRequiredView(source, R.id.empty, "field 'empty'");
  }

  public static void reset(tv.cylenor.x.activities.AnnoyActivity target) {
    target.listView = null;
    target.topActionBarView = null;
    target.emptyView = null;
  }
}
