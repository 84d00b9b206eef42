package tv.cylenor.x.activities;

import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IntentUtil;

/**
 * A work already liked (isDigg 1) only shows a toast; no second like request is sent.
 */
class WorkDetailActivity$21$1 implements IntentUtil.OnLoginedCallback
{
    final WorkDetailActivity$21 outer;

	WorkDetailActivity$21$1( WorkDetailActivity$21 workDetailActivity$21 )
	{
	    outer = workDetailActivity$21;
	}

	@Override
	public void onAlreadyLogin()
	{
		if( outer.activity.work.getIsDigg() == 1 )
		{
			AppUtil.showToast( outer.activity, "已点赞" );
		}
		else
		{
			HttpApi.diggWork( outer.activity, outer.activity.work.getWorkId(), new WorkDetailActivity$21$1$1( this ) );
		}
	}
}
