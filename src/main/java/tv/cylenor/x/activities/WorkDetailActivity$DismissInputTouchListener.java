/*
 * Video touch handler that closes the input area when a touch on the video ends. It acts only on
 * ACTION_UP: it hides the keyboard, collapses the emotion panel and restores the hint.
 */
package tv.cylenor.x.activities;

import android.view.MotionEvent;
import android.view.View;

import tv.cylenor.x.views.SurfaceVideoView;

class WorkDetailActivity$DismissInputTouchListener implements SurfaceVideoView.VideoTouchListener
{

	private WorkDetailActivity activity;

	WorkDetailActivity$DismissInputTouchListener( WorkDetailActivity workDetailActivity )
	{
		activity = workDetailActivity;
	}

	@Override
	public void onTouch( View v, MotionEvent event )
	{
		switch( event.getAction() )
		{
		case MotionEvent.ACTION_UP:
			activity.hideSoftInput();
			activity.toggleEmotionLayout( true );
			activity.commentEdit.setHint( "写点什么..." );
		// ACTION_UP falls through to here, and every other action breaks without doing anything.
		default:
			break;
		}
	}

}
