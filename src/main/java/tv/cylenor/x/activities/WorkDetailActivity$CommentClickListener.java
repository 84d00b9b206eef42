/*
 * Click handler for the comment button. It passes IntentUtil.checkToGoToLogin a login callback
 * that wraps this listener, which exposes the activity through its field.
 */
package tv.cylenor.x.activities;

import android.view.View;

import tv.cylenor.x.util.IntentUtil;

/**
 * 评论
 */

class WorkDetailActivity$CommentClickListener implements View.OnClickListener
{
	final WorkDetailActivity activity;

	WorkDetailActivity$CommentClickListener( WorkDetailActivity workDetailActivity )
	{
		activity = workDetailActivity;
	}

	@Override
	public void onClick( View v )
	{
		IntentUtil.checkToGoToLogin( activity, new WorkDetailActivity$CommentClickListener$LoginCallback( this ) );
	}

}
