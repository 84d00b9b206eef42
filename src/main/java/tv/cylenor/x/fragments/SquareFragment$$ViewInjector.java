/*
 * Binds SquareFragment's four view fields from a layout source and clears them again. inject looks
 * up each required view by its resource id and casts it to the field's type. reset sets all four
 * fields back to null so the fragment no longer holds its views.
 */
package tv.cylenor.x.fragments;

import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class SquareFragment$$ViewInjector
{
  public static void inject(Finder finder, final SquareFragment target, Object source)
  {
    target.searchBox = ((LinearLayout)finder.findRequiredView(source, 2131230793, "field 'searchBox'"));
    target.classifyBox = ((LinearLayout)finder.findRequiredView(source, 2131230942, "field 'classifyBox'"));
    target.pullToRefreshScroll = ((PullToRefreshScrollView)finder.findRequiredView(source, 2131231125, "field 'pullToRefreshScroll'"));
    target.labelBox = ((LinearLayout)finder.findRequiredView(source, 2131231126, "field 'labelBox'"));
  }

  public static void reset(SquareFragment target)
  {
    target.searchBox = null;
    target.classifyBox = null;
    target.pullToRefreshScroll = null;
    target.labelBox = null;
  }
}
