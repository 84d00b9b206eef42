/*
 * Once the user is logged in, asks the server to follow the owner of the shown work, through the
 * activity the enclosing listener holds; the reply goes to its own handler.
 */
package tv.cylenor.x.activities;

import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.util.IntentUtil;

class WorkDetailActivity$FollowClickListener$LoginCallback implements IntentUtil.OnLoginedCallback
{
    final WorkDetailActivity$FollowClickListener outer;

	WorkDetailActivity$FollowClickListener$LoginCallback( WorkDetailActivity$FollowClickListener listener )
	{
	    outer = listener;
	}

	@Override
	public void onAlreadyLogin()
	{
	    HttpApi.followOther( outer.activity, outer.activity.worksOwner.getUserId(), new WorkDetailActivity$FollowClickListener$LoginCallback$FollowResponseHandler(
	        this ) );
	}

}
