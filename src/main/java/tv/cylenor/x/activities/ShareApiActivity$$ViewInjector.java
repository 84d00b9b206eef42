/*
 * Binds the share screen's views to ShareApiActivity. inject looks up each required view in source
 * by its id through the Finder, casts it, and stores it in the matching field. reset sets the same
 * fields back to null. ButterKnife.inject in onCreate runs this binding, and onCreate attaches
 * click listeners to these fields right after that call.
 */
package tv.cylenor.x.activities;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;

public class ShareApiActivity$$ViewInjector {
  /**
   * findRequiredView fails instead of returning null when an id has no view. The last argument
   * names the field in that failure message. mArchor is kept as a plain View, so it has no cast.
   */
  public static void inject(Finder finder, final ShareApiActivity target, Object source) {
    target.shareToWechat = (LinearLayout) finder.findRequiredView(source, 2131230900, "field 'shareToWechat'");
    target.lShareToQQ = (LinearLayout) finder.findRequiredView(source, 2131230898, "field 'lShareToQQ'");
    target.shareToWeibo = (LinearLayout) finder.findRequiredView(source, 2131230899, "field 'shareToWeibo'");
    target.cancel = (RelativeLayout) finder.findRequiredView(source, 2131230825, "field 'cancel'");
    target.more = (LinearLayout) finder.findRequiredView(source, 2131231269, "field 'more'");
    target.shareToqqZone = (LinearLayout) finder.findRequiredView(source, 2131231357, "field 'shareToqqZone'");
    target.shareToTencentWeibo = (LinearLayout) finder.findRequiredView(source, 2131231358, "field 'shareToTencentWeibo'");
    target.mArchor = finder.findRequiredView(source, 2131230770, "field 'mArchor'");
  }

  /**
   * Drops every reference that inject set, so no view from the old layout stays held through these
   * fields.
   */
  public static void reset(ShareApiActivity target) {
    target.shareToWechat = null;
    target.lShareToQQ = null;
    target.shareToWeibo = null;
    target.cancel = null;
    target.more = null;
    target.shareToqqZone = null;
    target.shareToTencentWeibo = null;
    target.mArchor = null;
  }
}
