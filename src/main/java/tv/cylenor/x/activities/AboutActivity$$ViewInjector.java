/*
 * Binds AboutActivity's action bar and version label from its layout, and nulls both in reset.
 * ButterKnife.inject in the activity reaches inject through this class's name.
 */
package tv.cylenor.x.activities;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;

public class AboutActivity$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.activities.AboutActivity target, Object source) {
    target.topActionBarView = (tv.cylenor.x.views.TopActionBarView) finder.findRequiredView(source, R.id.action_bar, "field 'topActionBarView'");
    target.version = (android.widget.TextView) finder.findRequiredView(source, R.id.version, "field 'version'");
  }

  /**
   * Clears the view references so the activity stops holding views after teardown.
   */
  public static void reset(tv.cylenor.x.activities.AboutActivity target) {
    target.topActionBarView = null;
    target.version = null;
  }
}
