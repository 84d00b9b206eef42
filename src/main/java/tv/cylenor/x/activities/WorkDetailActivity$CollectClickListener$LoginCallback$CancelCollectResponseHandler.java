/*
 * LoginCallback creates this handler only when isCollections is 1. It reaches the activity and its
 * holder through outer.outer. Network failure and a server-side failure show the same toast.
 */
package tv.cylenor.x.activities;

import android.view.View;

import org.apache.http.Header;

import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;

/**
 * Result of removing the favourite. On success the work is marked not collected, its count drops
 * by one and views refresh. Failures only toast.
 */
class WorkDetailActivity$CollectClickListener$LoginCallback$CancelCollectResponseHandler extends NodataJsonHttpResponseHandler
{

	private WorkDetailActivity$CollectClickListener$LoginCallback outer;

	WorkDetailActivity$CollectClickListener$LoginCallback$CancelCollectResponseHandler( WorkDetailActivity$CollectClickListener$LoginCallback loginCallback )
	{
		outer = loginCallback;
	}

	@Override
	public void onFailure( int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse )
	{
		AppUtil.showToast( outer.outer.activity, "取消收藏失败" );
	}

	@Override
	public void onLogicFail( int statusCode, String code, String rawJsonResponse, String msg )
	{
		AppUtil.showToast( outer.outer.activity, "取消收藏失败" );
	}

	@Override
	public void onLogicSuccess( String rawJsonResponse )
	{
		AppUtil.showToast( outer.outer.activity, "取消收藏成功" );
		// The work model is updated before updateStatisticViews below, so the refresh reads the
		// new flag and count.
		outer.outer.holder.collectHint.setVisibility( View.VISIBLE );
		outer.outer.activity.work.setIsCollections( 0 );
		// A count of 5 becomes 4. There is no lower bound, so a count of 0 becomes -1.
		outer.outer.activity.work.setCollectionsNum( outer.outer.activity.work.getCollectionsNum() - 1 );
		outer.outer.activity.holder.collectButton.setSelected( false );
		outer.outer.activity.updateStatisticViews();
	}

}
