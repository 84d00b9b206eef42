/*
 * Binds the unbind and cancel buttons of an UnbindPopView by id and casts each to Button. reset
 * sets both fields back to null.
 */
package tv.cylenor.x.views.popview;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife.Finder;

public class UnbindPopView$$ViewInjector {

    public static void inject(Finder finder, final UnbindPopView target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131231351, "field 'unbindPhone'");
        target.unbindPhoneButton = (Button) view;
        view = finder.findRequiredView(source, 2131230825, "field 'cancel'");
        target.cancelButton = (Button) view;
    }

    public static void reset(UnbindPopView target) {
        target.unbindPhoneButton = null;
        target.cancelButton = null;
    }
}
