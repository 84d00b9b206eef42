/*
 * Binds a ReportPopview's reason container as a LinearLayout and its cancel button as a Button,
 * each by id. A missing view or a wrong type makes inject fail. reset nulls both fields.
 */
package tv.cylenor.x.views.popview;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;

public class ReportPopview$$ViewInjector {

    public static void inject(Finder finder, final ReportPopview target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131231350, "field 'reportBox'");
        target.reportBox = (LinearLayout) view;
        view = finder.findRequiredView(source, 2131230825, "field 'cancel'");
        target.cancelButton = (Button) view;
    }

    public static void reset(ReportPopview target) {
        target.reportBox = null;
        target.cancelButton = null;

    }
}
