/*
 * Binds FensiActivity's action bar and list fields to views found by id in a layout source, and
 * clears them again; inject must run before either field is used.
 */
package tv.cylenor.x.chatroom.activities;

import android.widget.ListView;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.views.TopActionBarView;

public class FensiActivity$$ViewInjector {
  public static void inject(Finder finder, FensiActivity target, Object source) {
    target.topActionBarView = (TopActionBarView) finder.findRequiredView(source, 2131231079, "field 'topActionBarView'");
    target.listView = (ListView) finder.findRequiredView(source, 2131231080, "field 'listView'");
  }

  public static void reset(FensiActivity target) {
    target.topActionBarView = null;
    target.listView = null;
  }
}
