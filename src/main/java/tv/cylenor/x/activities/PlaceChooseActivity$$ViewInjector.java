/*
 * Binds the province list, the city list and the action bar of PlaceChooseActivity from a view
 * source by id; reset sets the same three fields to null.
 */
package tv.cylenor.x.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.views.TopActionBarView;

public class PlaceChooseActivity$$ViewInjector {
  public static void inject(Finder finder, final PlaceChooseActivity target, Object source) {
    View view;
    // The quoted description only labels the error raised when the view is missing; the view found
    // is stored in provinceListView.
    view = finder.findRequiredView(source, 2131230933, "field 'mListView'");
    target.provinceListView = (ListView) view;
    view = finder.findRequiredView(source, 2131230934, "field 'universityListview'");
    target.universityListView = (ListView) view;
    view = finder.findRequiredView(source, 2131230766, "field 'topActionBarView'");
    target.topActionBarView = (TopActionBarView) view;
  }

  public static void reset(PlaceChooseActivity target) {
    target.provinceListView = null;
    target.universityListView = null;
    target.topActionBarView = null;
  }
}
