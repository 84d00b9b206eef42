/*
 * Starts playback off the main thread: the raw AsyncTask passes the activity's video path and
 * saved progress to its SurfaceVideoView and returns nothing.
 */
package tv.cylenor.x.activities;

import android.os.AsyncTask;

class FullPlayActivity$StartPlayTask extends AsyncTask {

    private FullPlayActivity activity;

    FullPlayActivity$StartPlayTask(final FullPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        activity.surfaceVideoView.startPlay(activity.videoPath, activity.progress, true);
        return null;
    }
}
