/*
 * AsyncTask that starts video playback away from the UI thread. It applies the activity's saved
 * track time, starts the work's file at the saved progress, then calls onViewShow(true).
 */
package tv.cylenor.x.activities;

import android.os.AsyncTask;

class WorkDetailActivity$StartPlayTask extends AsyncTask<Object, Object, Object>
{

	private WorkDetailActivity activity;

	WorkDetailActivity$StartPlayTask( WorkDetailActivity workDetailActivity )
	{
		activity = workDetailActivity;
	}

	@Override
	protected Object doInBackground( Object... params )
	{
		// The track time is set before startPlay, so playback begins with it in place.
		activity.videoView.setTrackTime( activity.trackTime );
		activity.videoView.startPlay( activity.work.getWorkFile(), activity.progress, true );
		activity.onViewShow( true );
		return null;
	}

}
