/*
 * Binds the required WebView from the inflated layout into the fragment's webView field; reset
 * sets that field back to null.
 */
package tv.cylenor.x.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife.Finder;

public class WebFragment$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.fragments.WebFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131231020, "field 'webView'");
    target.webView = (WebView) view;
  }

  public static void reset(tv.cylenor.x.fragments.WebFragment target) {
    target.webView = null;
  }
}
