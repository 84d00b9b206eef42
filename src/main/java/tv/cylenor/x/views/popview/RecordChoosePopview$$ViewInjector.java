/*
 * Binds the three buttons of a RecordChoosePopview. inject looks each one up by id in the inflated
 * popup and casts it to Button, and reset sets the fields back to null.
 */
package tv.cylenor.x.views.popview;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife.Finder;

public class RecordChoosePopview$$ViewInjector {

    public static void inject(Finder finder, final RecordChoosePopview target, Object source) {
        View view;
        // If source has no view with this id, the lookup fails with an exception naming the quoted
        // field. If the view is not a Button, the cast fails.
        view = finder.findRequiredView(source, 2131231348, "field 'videoCapture'");
        target.videoCaptureButton = (Button) view;
        view = finder.findRequiredView(source, 2131231349, "field 'audioRecord'");
        target.audioRecordButton = (Button) view;
        view = finder.findRequiredView(source, 2131230825, "field 'cancel'");
        target.cancelButton = (Button) view;
    }

    public static void reset(RecordChoosePopview target) {
        target.videoCaptureButton = null;
        target.audioRecordButton = null;
        target.cancelButton = null;
    }
}
