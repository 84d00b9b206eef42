/*
 * Looks up the capture, album and cancel buttons in the inflated cover-choice layout and stores
 * them on a CoverChoosePopView, whose constructor then attaches listeners; reset nulls the three
 * fields.
 */
package tv.cylenor.x.views.popview;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife.Finder;

public class CoverChoosePopView$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.views.popview.CoverChoosePopView target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source.
    view = finder.findRequiredView(source, 2131231015, "field 'capture'");
    target.captureButton = (Button) view;
    view = finder.findRequiredView(source, 2131231341, "field 'album'");
    target.albumButton = (Button) view;
    view = finder.findRequiredView(source, 2131230825, "field 'cancel'");
    target.cancelButton = (Button) view;
  }

  public static void reset(tv.cylenor.x.views.popview.CoverChoosePopView target) {
    target.captureButton = null;
    target.albumButton = null;
    target.cancelButton = null;
  }
}
