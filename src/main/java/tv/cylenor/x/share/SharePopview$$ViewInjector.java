/*
 * Binds the eight share-target and cancel views of SharePopview from an inflated layout, and
 * clears them again. inject looks up each view by resource ID through ButterKnife's Finder, casts
 * it to LinearLayout or RelativeLayout and stores it in the matching package-visible field. reset
 * sets those same fields back to null. SharePopview's constructor needs inject to have run before
 * it attaches click listeners.
 */
package tv.cylenor.x.share;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;

public class SharePopview$$ViewInjector {
  /**
   * Every lookup is required: if the layout lacks one of these IDs, the call fails here with an
   * error naming the quoted field, and the fields after it stay unset.
   */
  public static void inject(Finder finder, final tv.cylenor.x.share.SharePopview target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131230900, "field 'shareToWechat'");
    target.shareToWechatView = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131231356, "field 'wxhaoyou'");
    target.friendsCircleView = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131230898, "field 'lShareToQQ'");
    target.shareToQQView = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131230899, "field 'shareToWeibo'");
    target.shareToWeiboView = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131230825, "field 'cancel'");
    target.cancelView = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131231269, "field 'more'");
    target.moreView = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131231357, "field 'shareToqqZone'");
    target.shareToQzoneView = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131231358, "field 'shareToTencentWeibo'");
    target.shareToTencentWeiboView = (LinearLayout) view;
  }

  /**
   * Drops only the eight view references; the target's other state is left as it is.
   */
  public static void reset(tv.cylenor.x.share.SharePopview target) {
    target.shareToWechatView = null;
    target.friendsCircleView = null;
    target.shareToQQView = null;
    target.shareToWeiboView = null;
    target.cancelView = null;
    target.moreView = null;
    target.shareToQzoneView = null;
    target.shareToTencentWeiboView = null;
  }
}
