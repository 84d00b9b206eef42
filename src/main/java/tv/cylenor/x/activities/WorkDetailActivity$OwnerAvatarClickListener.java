/*
 * Click handler that opens the profile page of the work's owner, using the user id from the
 * activity's worksOwner.
 */
package tv.cylenor.x.activities;

import android.view.View;

import tv.cylenor.x.util.IntentUtil;

class WorkDetailActivity$OwnerAvatarClickListener implements View.OnClickListener
{

	private WorkDetailActivity activity;

	WorkDetailActivity$OwnerAvatarClickListener( WorkDetailActivity workDetailActivity )
	{
		activity = workDetailActivity;
	}

	@Override
	public void onClick( View v )
	{
		IntentUtil.goToUserPageActivity( activity, activity.worksOwner.getUserId() );
	}
}
