/*
 * Click handler for the follow tag. It passes IntentUtil.checkToGoToLogin a login callback that
 * wraps this listener, which gives the reply handler access to the activity and view holder.
 */
package tv.cylenor.x.activities;

import android.view.View;

import tv.cylenor.x.util.IntentUtil;

/**
 * 关注
 */

class WorkDetailActivity$FollowClickListener implements View.OnClickListener
{
    final WorkDetailActivity activity;
    final WorkDetailActivity.ViewHolder holder;

	WorkDetailActivity$FollowClickListener( WorkDetailActivity workDetailActivity, WorkDetailActivity.ViewHolder viewHolder )
	{
	    activity = workDetailActivity;
	    holder = viewHolder;
	}

	@Override
	public void onClick( View v )
	{
	    IntentUtil.checkToGoToLogin( activity, new WorkDetailActivity$FollowClickListener$LoginCallback( this ) );
	}

}
