/*
 * Reacts to the off-Wi-Fi playback confirmation popup. When the user confirms, it stores 0 as the
 * network notify setting and then initialises the video view. Declining does nothing.
 */
package tv.cylenor.x.activities;

import tv.cylenor.x.util.sp.MetaSpUtil;

class WorkDetailActivity$PlayOffWifiConfirmListener implements BaseActivity.PopClickListener
{

	private WorkDetailActivity activity;


	WorkDetailActivity$PlayOffWifiConfirmListener( WorkDetailActivity workDetailActivity )
	{
		activity = workDetailActivity;
	}

	@Override
	public void onClick( boolean isClicked )
	{
		if( isClicked )
		{
			MetaSpUtil.getInstance().setNetworkNotify( activity, 0 );
			activity.initVideoView();
		}
	}

}
