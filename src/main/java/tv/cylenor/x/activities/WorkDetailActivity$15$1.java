package tv.cylenor.x.activities;

import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.util.IntentUtil;

/**
 * Runs once the user is logged in and sends the follow request for the work's owner.
 */
class WorkDetailActivity$15$1 implements IntentUtil.OnLoginedCallback
{
    final WorkDetailActivity$15 outer;

	WorkDetailActivity$15$1( WorkDetailActivity$15 workDetailActivity$15 )
	{
	    outer = workDetailActivity$15;
	}

	@Override
	public void onAlreadyLogin()
	{
	    HttpApi.followOther( outer.activity, outer.activity.worksOwner.getUserId(), new WorkDetailActivity$15$1$1(
	        this ) );
	}

}
