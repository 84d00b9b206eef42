/*
 * Click handler for the share button. It passes IntentUtil.checkToGoToLogin a login callback that
 * wraps this listener.
 */
package tv.cylenor.x.activities;

import android.view.View;

import tv.cylenor.x.util.IntentUtil;

/**
 * 分享
 */

class WorkDetailActivity$ShareClickListener implements View.OnClickListener
{
    final WorkDetailActivity activity;

	WorkDetailActivity$ShareClickListener( WorkDetailActivity workDetailActivity )
	{
	    activity = workDetailActivity;
	}

	@Override
	public void onClick( View v )
	{
	    IntentUtil.checkToGoToLogin( activity, new WorkDetailActivity$ShareClickListener$LoginCallback( this ) );
	}

}
