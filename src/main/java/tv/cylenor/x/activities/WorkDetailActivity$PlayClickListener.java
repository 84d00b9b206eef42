/*
 * Click handler that hands playback off to the activity's checkNetworkAndPlay.
 */
package tv.cylenor.x.activities;

import android.view.View;

class WorkDetailActivity$PlayClickListener implements View.OnClickListener
{

	private WorkDetailActivity activity;

	WorkDetailActivity$PlayClickListener( WorkDetailActivity workDetailActivity )
	{
		activity = workDetailActivity;
	}

	@Override
	public void onClick( View v )
	{
		activity.checkNetworkAndPlay();
	}
}
