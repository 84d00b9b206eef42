/*
 * Opens full-screen playback from the inline video. It sets the activity's isVideoLocked flag and
 * starts FullPlayActivity with the track time, current position and video path. The request code
 * 11 routes the result back to the activity.
 */
package tv.cylenor.x.activities;

import android.content.Intent;

import tv.cylenor.x.views.SurfaceVideoView;

class WorkDetailActivity$FullScreenClickListener implements SurfaceVideoView.FullClickListener
{

	private WorkDetailActivity activity;

	WorkDetailActivity$FullScreenClickListener( WorkDetailActivity workDetailActivity )
	{
		activity = workDetailActivity;
	}

	@Override
	public void onFullClick()
	{
		Intent intent = new Intent( activity, FullPlayActivity.class );
		// The flag is set before the launch, so it is already true by the time the activity is
		// paused.
		activity.isVideoLocked = true;
		intent.putExtra( "track_time", activity.videoView.getTrackTime() );
		intent.putExtra( "parameters_progress", activity.videoView.getCurrentPosition() );
		intent.putExtra( "parameters_video_path", activity.work.getWorkFile() );
		activity.startActivityForResult( intent, 11 );
	}

}
