/*
 * Click handler that closes the input area, but only while the activity's isBusy flag is set. It
 * hides the soft keyboard, collapses the emotion panel and resets the comment hint.
 */
package tv.cylenor.x.activities;

import android.view.View;

class WorkDetailActivity$DismissInputClickListener implements View.OnClickListener
{

	private WorkDetailActivity activity;

	WorkDetailActivity$DismissInputClickListener( WorkDetailActivity workDetailActivity )
	{
		activity = workDetailActivity;
	}

	@Override
	public void onClick( View v )
	{
		if( activity.isBusy )
		{
			activity.hideSoftInput();
			activity.toggleEmotionLayout( true );
			activity.commentEdit.setHint( "写点什么..." );
		}
	}

}
