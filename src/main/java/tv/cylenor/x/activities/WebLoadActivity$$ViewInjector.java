/*
 * Fills the web screen's six view fields from the layout and clears them again; inject is called
 * after the content view is set, and reset when the bindings are released.
 */
package tv.cylenor.x.activities;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;

public class WebLoadActivity$$ViewInjector {
  /**
   * Every view is looked up as required, so a missing id fails at injection with the quoted field
   * name instead of leaving a null field.
   */
  public static void inject(Finder finder, final tv.cylenor.x.activities.WebLoadActivity target, Object source) {
    target.backLayout = (LinearLayout) finder.findRequiredView(source, R.id.back, "field 'back'");
    target.webView = (WebView) finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.titleText = (TextView) finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.shareButton = (ImageView) finder.findRequiredView(source, R.id.shareTv, "field 'shareTv'");
    target.topView = (LinearLayout) finder.findRequiredView(source, R.id.topview, "field 'topView'");
    target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
  }

  /**
   * Sets each field that inject assigned back to null.
   */
  public static void reset(tv.cylenor.x.activities.WebLoadActivity target) {
    target.backLayout = null;
    target.webView = null;
    target.titleText = null;
    target.shareButton = null;
    target.topView = null;
    target.progressBar = null;
  }
}
