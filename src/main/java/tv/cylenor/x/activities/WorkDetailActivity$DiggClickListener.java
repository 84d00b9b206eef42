/*
 * Click handler for the like button. It sends the click through IntentUtil.checkToGoToLogin with a
 * login callback that wraps this listener. Its three fields are what the later reply handler
 * reads.
 */
package tv.cylenor.x.activities;

import android.view.View;

import tv.cylenor.x.util.IntentUtil;

/**
 * 赞
 */

class WorkDetailActivity$DiggClickListener implements View.OnClickListener
{
    final WorkDetailActivity activity;
    final WorkDetailActivity.ViewHolder holder;
    /**
     * After a successful like, the response handler stores this value plus one as the like count.
     */
    final int position;

	WorkDetailActivity$DiggClickListener( WorkDetailActivity workDetailActivity, WorkDetailActivity.ViewHolder viewHolder, int position )
	{
	    activity = workDetailActivity;
	    holder = viewHolder;
	    this.position = position;
	}

	@Override
	public void onClick( View v )
	{
	    IntentUtil.checkToGoToLogin( activity, new WorkDetailActivity$DiggClickListener$LoginCallback( this ) );
	}

}
