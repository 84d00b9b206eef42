/*
 * Binds TipsFragment's four clickable boxes and four count labels from its inflated layout,
 * looking up each one as a required view by id and casting it to its field type. reset sets the
 * same eight fields back to null. inject must run before onActivityCreated attaches the click
 * listeners to the boxes.
 */
package tv.cylenor.x.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class TipsFragment$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.fragments.TipsFragment target, Object source) {
    View view;
    // Each lookup fails with the quoted field name if no view with that id exists, so a layout
    // that lacks one of these views breaks injection at once.
    view = finder.findRequiredView(source, 2131231129, "field 'goodBox'");
    target.goodBox = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131231132, "field 'commentBox'");
    target.commentBox = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131231135, "field 'favorBox'");
    target.favorBox = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131231138, "field 'followBox'");
    target.followBox = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131231140, "field 'followCount'");
    target.followCount = (TextView) view;
    view = finder.findRequiredView(source, 2131231131, "field 'diggCount'");
    target.diggCount = (TextView) view;
    view = finder.findRequiredView(source, 2131231137, "field 'favorCount'");
    target.favorCount = (TextView) view;
    view = finder.findRequiredView(source, 2131231134, "field 'commentCount'");
    target.commentCount = (TextView) view;
  }

  public static void reset(tv.cylenor.x.fragments.TipsFragment target) {
    target.goodBox = null;
    target.commentBox = null;
    target.favorBox = null;
    target.followBox = null;
    target.followCount = null;
    target.diggCount = null;
    target.favorCount = null;
    target.commentCount = null;
  }
}
