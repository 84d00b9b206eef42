/*
 * LoginCallback creates this handler for any isCollections other than 1. It reaches the activity
 * through outer.outer, and the work model, button and statistics are touched only in
 * onLogicSuccess.
 */
package tv.cylenor.x.activities;

import android.view.View;

import org.apache.http.Header;

import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.StatistiesManager;

/**
 * Result of adding the favourite. On success the count rises by one, the button is selected and
 * "favorite_detail" is logged. Failures leave state untouched.
 */
class WorkDetailActivity$CollectClickListener$LoginCallback$CollectResponseHandler extends NodataJsonHttpResponseHandler
{

	private WorkDetailActivity$CollectClickListener$LoginCallback outer;

	WorkDetailActivity$CollectClickListener$LoginCallback$CollectResponseHandler( WorkDetailActivity$CollectClickListener$LoginCallback loginCallback )
	{
		outer = loginCallback;
	}

	@Override
	public void onFailure( int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse )
	{
		AppUtil.showToast( outer.outer.activity, "收藏失败" );
	}

	@Override
	public void onLogicFail( int statusCode, String code, String rawJsonResponse, String msg )
	{
		AppUtil.showToast( outer.outer.activity, "收藏失败" );
	}

	@Override
	public void onLogicSuccess( String rawJsonResponse )
	{
		AppUtil.showToast( outer.outer.activity, "收藏成功" );
		outer.outer.holder.collectHint.setVisibility( View.VISIBLE );
		outer.outer.activity.work.setIsCollections( 1 );
		outer.outer.activity.holder.collectButton.setSelected( true );
		// A count of 5 becomes 6. It is set before updateStatisticViews, so the refreshed views
		// show 6.
		outer.outer.activity.work.setCollectionsNum( outer.outer.activity.work.getCollectionsNum() + 1 );
		outer.outer.activity.updateStatisticViews();
		// The analytics event is sent only after a successful collect, never on either failure
		// path.
		StatistiesManager.getStatistiesManager().statisticsEvent( outer.outer.activity, "favorite_detail" );
	}

}
