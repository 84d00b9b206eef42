/*
 * Binds the pullToRefreshListView field of an AccountResultFragment to its view on inject, and
 * sets it back to null on reset.
 */
package tv.cylenor.x.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class AccountResultFragment$$ViewInjector {
  public static void inject(Finder finder, final AccountResultFragment target, Object source) {
    View view;
    // findRequiredView fails with this field description if no view has the id, so injection never
    // leaves the field null.
    view = finder.findRequiredView(source, 2131230795, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (PullToRefreshListView) view;
  }

  public static void reset(AccountResultFragment target) {
    target.pullToRefreshListView = null;
  }
}
