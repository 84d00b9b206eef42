package tv.cylenor.x.activities;

import tv.cylenor.x.views.SurfaceVideoView.FullClickListener;

class FullPlayActivity$1 implements FullClickListener {

    private FullPlayActivity activity;

    FullPlayActivity$1(final FullPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFullClick() {
        activity.finishWithResult();
    }
}
