/*
 * Binds the invite screen's top bar and three share buttons onto the activity's fields, and clears
 * those fields again. inject looks up each required view in source through the ButterKnife Finder
 * and casts it to the field's type; reset sets the same four fields to null.
 */
package tv.cylenor.x.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.views.TopActionBarView;

public class InviteFriendActivity$$ViewInjector {
  /**
   * The third argument of findRequiredView is the description ButterKnife puts in its error when
   * no view with that id exists, so a layout without one of these views fails here rather than
   * later with a null field.
   */
  public static void inject(Finder finder, final tv.cylenor.x.activities.InviteFriendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131230766, "field 'topActionBarView'");
    target.topActionBar = (TopActionBarView) view;
    view = finder.findRequiredView(source, 2131230898, "field 'shareToQQ'");
    target.shareToQqButton = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131230900, "field 'shareToWechat'");
    target.shareToWechatButton = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131230899, "field 'shareToWeibo'");
    target.shareToWeiboButton = (LinearLayout) view;
  }

  /**
   * Dropping the four references lets the activity stop holding the views once they are no longer
   * needed.
   */
  public static void reset(tv.cylenor.x.activities.InviteFriendActivity target) {
    target.topActionBar = null;
    target.shareToQqButton = null;
    target.shareToWechatButton = null;
    target.shareToWeiboButton = null;
  }
}
