/*
 * Binds FeaturedFragment's list, menu container and five buttons to the views of an inflated
 * layout in inject, and sets those fields back to null in reset. inject must run on the layout
 * before the fragment touches any of these fields.
 */
package tv.cylenor.x.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FeaturedFragment$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.fragments.FeaturedFragment target, Object source) {
    View view;
    // Each view is looked up by resource id within source. A missing view makes findRequiredView
    // fail with the quoted field text instead of leaving the field null.
    view = finder.findRequiredView(source, 2131230795, "field 'refreshListView'");
    target.refreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, 2131231124, "field 'nestMenu'");
    target.nestMenu = view;
    view = finder.findRequiredView(source, 2131231265, "field 'recommend'");
    target.recommendButton = (Button) view;
    view = finder.findRequiredView(source, 2131231266, "field 'sing'");
    target.singButton = (Button) view;
    view = finder.findRequiredView(source, 2131231267, "field 'dance'");
    target.danceButton = (Button) view;
    view = finder.findRequiredView(source, 2131231268, "field 'instrument'");
    target.instrumentButton = (Button) view;
    view = finder.findRequiredView(source, 2131231269, "field 'more'");
    target.moreButton = (Button) view;
  }

  public static void reset(tv.cylenor.x.fragments.FeaturedFragment target) {
    target.refreshListView = null;
    target.nestMenu = null;
    target.recommendButton = null;
    target.singButton = null;
    target.danceButton = null;
    target.instrumentButton = null;
    target.moreButton = null;
  }
}
