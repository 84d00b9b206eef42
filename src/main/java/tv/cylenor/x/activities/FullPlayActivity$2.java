package tv.cylenor.x.activities;

import android.os.AsyncTask;

class FullPlayActivity$2 extends AsyncTask {

    private FullPlayActivity activity;

    FullPlayActivity$2(final FullPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        activity.surfaceVideoView.startPlay(activity.videoPath, activity.progress, true);
        return null;
    }
}
