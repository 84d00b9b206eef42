package tv.cylenor.x.activities;

import android.view.View;

import tv.cylenor.x.util.IntentUtil;

/**
 * Opens the owner's profile page; worksOwner must be set before a click.
 */
class WorkDetailActivity$16 implements View.OnClickListener
{

	private WorkDetailActivity activity;

	WorkDetailActivity$16( WorkDetailActivity workDetailActivity )
	{
		activity = workDetailActivity;
	}

	@Override
	public void onClick( View v )
	{
		IntentUtil.goToUserPageActivity( activity, activity.worksOwner.getUserId() );
	}
}
