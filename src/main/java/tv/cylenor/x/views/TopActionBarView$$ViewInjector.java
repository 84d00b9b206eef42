/*
 * Binds the seven child views of TopActionBarView into its fields, and clears those fields again
 * on reset.
 */
package tv.cylenor.x.views;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class TopActionBarView$$ViewInjector {
  /**
   * Each view is looked up through finder.findRequiredView on source, with the field's description
   * string for the error report, so all seven views must be present.
   */
  public static void inject(Finder finder, final TopActionBarView target, Object source) {
    target.backLayout = (LinearLayout) finder.findRequiredView(source, 2131230768, "field 'back'");
    target.titleText = (TextView) finder.findRequiredView(source, 2131230818, "field 'txt_title'");
    target.rightActionLayout = (LinearLayout) finder.findRequiredView(source, 2131230771, "field 'rightAction'");
    target.rightActionNextLayout = (LinearLayout) finder.findRequiredView(source, 2131231424, "field 'rightActionNext'");
    target.rightActionImage = (ImageView) finder.findRequiredView(source, 2131231010, "field 'rightActionImage'");
    target.finishLayout = (LinearLayout) finder.findRequiredView(source, 2131231423, "field 'finish'");
    target.nextButton = (Button) finder.findRequiredView(source, 2131230868, "field 'btnNext'");
  }

  /**
   * Sets every bound field to null; the view objects themselves are not changed.
   */
  public static void reset(TopActionBarView target) {
    target.backLayout = null;
    target.titleText = null;
    target.rightActionLayout = null;
    target.rightActionNextLayout = null;
    target.rightActionImage = null;
    target.finishLayout = null;
    target.nextButton = null;
  }
}
