/*
 * DiggClickListener runs this after the login check. The handler is given this object, so it can
 * reach the activity, holder and position through outer.
 */
package tv.cylenor.x.activities;

import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IntentUtil;

/**
 * A work already liked (isDigg 1) only shows a toast; no second like request is sent.
 */
class WorkDetailActivity$DiggClickListener$LoginCallback implements IntentUtil.OnLoginedCallback
{
    final WorkDetailActivity$DiggClickListener outer;

	WorkDetailActivity$DiggClickListener$LoginCallback( WorkDetailActivity$DiggClickListener listener )
	{
	    outer = listener;
	}

	@Override
	public void onAlreadyLogin()
	{
		// Only a value of exactly 1 counts as liked; any other value sends the request.
		if( outer.activity.work.getIsDigg() == 1 )
		{
			AppUtil.showToast( outer.activity, "已点赞" );
		}
		else
		{
			HttpApi.diggWork( outer.activity, outer.activity.work.getWorkId(), new WorkDetailActivity$DiggClickListener$LoginCallback$DiggResponseHandler( this ) );
		}
	}
}
