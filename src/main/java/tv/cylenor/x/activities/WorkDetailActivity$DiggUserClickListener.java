/*
 * The user comes from the constructor, and its id is read only at click time.
 */
package tv.cylenor.x.activities;

import android.view.View;

import tv.cylenor.x.data.SimpleUserVo;
import tv.cylenor.x.util.IntentUtil;

/**
 * Opens the profile page of the user given at construction.
 */
class WorkDetailActivity$DiggUserClickListener implements View.OnClickListener
{

	private WorkDetailActivity activity;
	private SimpleUserVo userVo;

	WorkDetailActivity$DiggUserClickListener( WorkDetailActivity workDetailActivity, SimpleUserVo userVo )
	{
		activity = workDetailActivity;
		this.userVo = userVo;
	}

	@Override
	public void onClick( View v )
	{
		// userVo must be non-null when the click happens, since getUserId is called on it
		// directly.
		IntentUtil.goToUserPageActivity( activity, userVo.getUserId() );
	}

}
