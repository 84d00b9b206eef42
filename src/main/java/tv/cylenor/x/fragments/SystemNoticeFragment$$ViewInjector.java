/*
 * Binds SystemNoticeFragment's single list field to a required pull-to-refresh list view found in
 * the source, and reset nulls it again.
 */
package tv.cylenor.x.fragments;

import butterknife.ButterKnife.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SystemNoticeFragment$$ViewInjector
{
  public static void inject(Finder finder, final SystemNoticeFragment target, Object source)
  {
    target.listView = ((PullToRefreshListView)finder.findRequiredView(source, 2131230795, "field 'mListview'"));
  }

  public static void reset(SystemNoticeFragment target)
  {
    target.listView = null;
  }
}
