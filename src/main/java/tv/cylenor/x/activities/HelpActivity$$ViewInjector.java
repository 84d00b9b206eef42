/*
 * Connects a HelpActivity to its layout. inject finds the action bar, tab indicator and pager by
 * resource id in source, casts each one and assigns it to target. reset clears those three fields
 * so the activity drops its view references.
 */
package tv.cylenor.x.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife.Finder;

import com.viewpagerindicator.TabPageIndicator;

import tv.cylenor.x.views.TopActionBarView;

public class HelpActivity$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.activities.HelpActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131230766, "field 'topActionBarView'");
    target.topActionBarView = (TopActionBarView) view;
    view = finder.findRequiredView(source, 2131230882, "field 'tabPageIndicator'");
    target.tabPageIndicator = (TabPageIndicator) view;
    view = finder.findRequiredView(source, 2131230883, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
  }

  /**
   * Nulls exactly the fields inject set.
   */
  public static void reset(tv.cylenor.x.activities.HelpActivity target) {
    target.topActionBarView = null;
    target.tabPageIndicator = null;
    target.viewPager = null;
  }
}
