/*
 * Runs the collect button's action on the work detail screen once the user is logged in, reaching
 * the screen's work through the listener that created this callback.
 */
package tv.cylenor.x.activities;

import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.util.IntentUtil;

class WorkDetailActivity$CollectClickListener$LoginCallback implements IntentUtil.OnLoginedCallback
{
    final WorkDetailActivity$CollectClickListener outer;

	WorkDetailActivity$CollectClickListener$LoginCallback( WorkDetailActivity$CollectClickListener listener )
	{
	    outer = listener;
	}

	@Override
	public void onAlreadyLogin()
	{
		// A value of 1 sends the cancel request and any other value sends the collect request;
		// only the cancel call takes the work id as text.
		if( outer.activity.work.getIsCollections() == 1 )
		{
			HttpApi.cancelCollectWork( outer.activity, String.valueOf( outer.activity.work.getWorkId() ), new WorkDetailActivity$CollectClickListener$LoginCallback$CancelCollectResponseHandler( this ) );
		}
		else
		{
			HttpApi.collectWork( outer.activity, outer.activity.work.getWorkId(), new WorkDetailActivity$CollectClickListener$LoginCallback$CollectResponseHandler( this ) );
		}
	}

}
