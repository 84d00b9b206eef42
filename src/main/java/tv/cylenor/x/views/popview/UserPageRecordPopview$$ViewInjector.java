/*
 * Binds the video capture, local upload and cancel buttons of a UserPageRecordPopview by id and
 * casts each to Button. reset sets all three back to null.
 */
package tv.cylenor.x.views.popview;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife.Finder;

public class UserPageRecordPopview$$ViewInjector {

    public static void inject(Finder finder, final UserPageRecordPopview target, Object source) {
        View view;
        // Each lookup fails with an exception naming the quoted field if source has no view with
        // that id.
        view = finder.findRequiredView(source, 2131231348, "field 'videoCapture'");
        target.videoCaptureButton = (Button) view;
        view = finder.findRequiredView(source, 2131231352, "field 'localUpload'");
        target.localUploadButton = (Button) view;
        view = finder.findRequiredView(source, 2131230825, "field 'cancel'");
        target.cancelButton = (Button) view;
    }

    public static void reset(UserPageRecordPopview target) {
        target.videoCaptureButton = null;
        target.localUploadButton = null;
        target.cancelButton = null;
    }
}
