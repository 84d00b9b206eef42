/*
 * Binds the three views WorksActivity uses and clears them again: inject looks each one up by
 * resource id in source, casts it to its field's type and stores it on the target, and reset nulls
 * the same fields.
 */
package tv.cylenor.x.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class WorksActivity$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.activities.WorksActivity target, Object source) {
    View view;
    // The quoted description names the field in the error ButterKnife raises when a required view
    // is absent.
    view = finder.findRequiredView(source, 2131230766, "field 'topActionBarView'");
    target.topActionBarView = (tv.cylenor.x.views.TopActionBarView) view;
    view = finder.findRequiredView(source, 2131230882, "field 'tabPageIndicator'");
    target.tabPageIndicator = (com.viewpagerindicator.TabPageIndicator) view;
    view = finder.findRequiredView(source, 2131230883, "field 'viewPager'");
    target.viewPager = (android.support.v4.view.ViewPager) view;
  }

  public static void reset(tv.cylenor.x.activities.WorksActivity target) {
    target.topActionBarView = null;
    target.tabPageIndicator = null;
    target.viewPager = null;
  }
}
