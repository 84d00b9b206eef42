/*
 * Binds the views of a DiscoverFragment's layout to its fields and clears them again. inject looks
 * up each view id in the given source through ButterKnife's Finder, which throws when a required
 * view is missing, and stores the view, cast where the field type needs it. reset sets the same
 * twelve fields back to null.
 */
package tv.cylenor.x.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class DiscoverFragment$$ViewInjector {
  /**
   * The string names the field only for the Finder's error message. Fields typed View take any
   * view, while the casts to ViewPager, TextView and ImageView throw ClassCastException if the
   * layout holds another type under that id.
   */
  public static void inject(Finder finder, final tv.cylenor.x.fragments.DiscoverFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131230883, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, 2131230779, "field 'tabBox'");
    target.tabBox = view;
    view = finder.findRequiredView(source, 2131231117, "field 'tabSquare'");
    target.tabSquare = (TextView) view;
    view = finder.findRequiredView(source, 2131231118, "field 'indicatorSquare'");
    target.indicatorSquare = view;
    view = finder.findRequiredView(source, 2131231119, "field 'tabFeatured'");
    target.tabFeatured = view;
    view = finder.findRequiredView(source, 2131231120, "field 'tabAttention'");
    target.tabAttention = view;
    view = finder.findRequiredView(source, 2131231123, "field 'tabDynamic'");
    target.tabDynamic = view;
    view = finder.findRequiredView(source, 2131230923, "field 'indicatorFeatured'");
    target.indicatorFeatured = view;
    view = finder.findRequiredView(source, 2131230927, "field 'indicatorAttention'");
    target.indicatorAttention = view;
    view = finder.findRequiredView(source, 2131230931, "field 'indicatorDynamic'");
    target.indicatorDynamic = view;
    view = finder.findRequiredView(source, 2131231121, "field 'textAttention'");
    target.textAttention = (TextView) view;
    view = finder.findRequiredView(source, 2131231122, "field 'imgFilter'");
    target.imgFilter = (ImageView) view;
  }

  /**
   * ButterKnife.reset in the fragment's onDestroyView reaches this method, so the fragment keeps
   * no view of a destroyed layout.
   */
  public static void reset(tv.cylenor.x.fragments.DiscoverFragment target) {
    target.viewPager = null;
    target.tabBox = null;
    target.tabSquare = null;
    target.indicatorSquare = null;
    target.tabFeatured = null;
    target.tabAttention = null;
    target.tabDynamic = null;
    target.indicatorFeatured = null;
    target.indicatorAttention = null;
    target.indicatorDynamic = null;
    target.textAttention = null;
    target.imgFilter = null;
  }
}
