/*
 * Binds CommentWorkActivity's title bar and list fields from the given source through
 * ButterKnife's Finder. Each lookup is required, so inject must run after the layout has been set.
 */
package tv.cylenor.x.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import tv.cylenor.x.views.TopActionBarView;

public class CommentWorkActivity$$ViewInjector {
    public static void inject(Finder finder, final CommentWorkActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131230766, "field 'topActionBarView'");
        target.topActionBarView = (TopActionBarView)view;

        view = finder.findRequiredView(source, 2131230795, "field 'pullToRefreshListView'");
        target.pullToRefreshListView = (PullToRefreshListView)view;
    }

    /**
     * Nulls both fields so the target stops holding the views once they are no longer needed.
     */
    public static void reset(CommentWorkActivity target) {
        target.topActionBarView = null;
        target.pullToRefreshListView = null;
    }
}
