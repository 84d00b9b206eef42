/*
 * Looks up FansActivity's top action bar and pull-to-refresh list by id from the given source and
 * stores them in its fields; reset sets both fields back to null.
 */
package tv.cylenor.x.activities;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import tv.cylenor.x.R;
import tv.cylenor.x.views.TopActionBarView;

public class FansActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, FansActivity target, Object source)
    {
        target.topActionBarView = (TopActionBarView) finder.findRequiredView(source, R.id.topActionBarView, "field \'topActionBarView\'");
        // The list is found under the id mListview but is stored in pullToRefreshListView.
        target.pullToRefreshListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.mListview, "field \'pullToRefreshListView\'");
    }

    public static void reset(FansActivity target)
    {
        target.topActionBarView = null;
        target.pullToRefreshListView = null;
    }
}
