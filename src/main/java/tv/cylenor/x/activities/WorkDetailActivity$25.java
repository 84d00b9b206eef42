package tv.cylenor.x.activities;

import android.view.View;

/**
 * Leaves the network check and playback start to checkNetworkAndPlay.
 */
class WorkDetailActivity$25 implements View.OnClickListener
{

	private WorkDetailActivity activity;

	WorkDetailActivity$25( WorkDetailActivity workDetailActivity )
	{
		activity = workDetailActivity;
	}

	@Override
	public void onClick( View v )
	{
		activity.checkNetworkAndPlay();
	}
}
