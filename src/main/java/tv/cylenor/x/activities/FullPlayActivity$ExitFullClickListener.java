/*
 * Connects the video view's full-screen button to FullPlayActivity, so leaving full-screen play
 * goes through the activity's finishWithResult method.
 */
package tv.cylenor.x.activities;

import tv.cylenor.x.views.SurfaceVideoView.FullClickListener;

class FullPlayActivity$ExitFullClickListener implements FullClickListener {

    private FullPlayActivity activity;

    FullPlayActivity$ExitFullClickListener(final FullPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFullClick() {
        activity.finishWithResult();
    }
}
