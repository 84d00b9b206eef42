package tv.cylenor.x.activities;

import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.util.IntentUtil;

/**
 * Toggles the favourite. isCollections 1 sends a cancel request and any other value a collect
 * request. State changes only in the success handlers.
 */
class WorkDetailActivity$22$1 implements IntentUtil.OnLoginedCallback
{
    final WorkDetailActivity$22 outer;

	WorkDetailActivity$22$1( WorkDetailActivity$22 workDetailActivity$22 )
	{
	    outer = workDetailActivity$22;
	}

	@Override
	public void onAlreadyLogin()
	{
		if( outer.activity.work.getIsCollections() == 1 )
		{
			HttpApi.cancelCollectWork( outer.activity, String.valueOf( outer.activity.work.getWorkId() ), new WorkDetailActivity$22$1$1( this ) );
		}
		else
		{
			HttpApi.collectWork( outer.activity, outer.activity.work.getWorkId(), new WorkDetailActivity$22$1$2( this ) );
		}
	}

}
