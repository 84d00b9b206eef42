/*
 * Click handler for the collect button. It does no work itself: it passes
 * IntentUtil.checkToGoToLogin a login callback built around this listener, and that callback
 * reaches the activity and view holder through the two fields.
 */
package tv.cylenor.x.activities;

import android.view.View;

import tv.cylenor.x.util.IntentUtil;

/**
 * 收藏
 */

class WorkDetailActivity$CollectClickListener implements View.OnClickListener
{
    final WorkDetailActivity activity;
    final WorkDetailActivity.ViewHolder holder;

	WorkDetailActivity$CollectClickListener( WorkDetailActivity workDetailActivity, WorkDetailActivity.ViewHolder viewHolder )
	{
	    activity = workDetailActivity;
	    holder = viewHolder;
	}

	@Override
	public void onClick( View v )
	{
	    IntentUtil.checkToGoToLogin( activity, new WorkDetailActivity$CollectClickListener$LoginCallback( this ) );
	}

}
