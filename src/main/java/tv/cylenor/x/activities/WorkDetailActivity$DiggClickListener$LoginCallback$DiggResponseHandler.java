/*
 * Handles the server reply to a like (digg) request. It reaches the click listener's activity,
 * holder and position through the login callback's outer field. Both a transport failure and a
 * logic failure show the same failure toast and change no state. On success it marks the work as
 * liked and shows the hint and the selected button. It sets the like count, adds the current user
 * to the list of new likers, redraws the statistics views and records a statistics event.
 */
package tv.cylenor.x.activities;

import android.view.View;

import org.apache.http.Header;

import tv.cylenor.x.data.SimpleUserVo;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.StatistiesManager;
import tv.cylenor.x.util.sp.MetaSpUtil;

class WorkDetailActivity$DiggClickListener$LoginCallback$DiggResponseHandler extends NodataJsonHttpResponseHandler
{

	private WorkDetailActivity$DiggClickListener$LoginCallback outer;

	WorkDetailActivity$DiggClickListener$LoginCallback$DiggResponseHandler( WorkDetailActivity$DiggClickListener$LoginCallback loginCallback )
	{
		outer = loginCallback;
	}

	@Override
	public void onFailure( int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse )
	{
		AppUtil.showToast( outer.outer.activity, "赞失败" );
	}

	@Override
	public void onLogicFail( int statusCode, String code, String rawJsonResponse, String msg )
	{
		AppUtil.showToast( outer.outer.activity, "赞失败" );
	}

	@Override
	public void onLogicSuccess( String rawJsonResponse )
	{
		AppUtil.showToast( outer.outer.activity, "赞成功" );
		// The model is updated before updateStatisticViews runs, so the redraw sees the new flag,
		// count and liker list.
		outer.outer.activity.work.setIsDigg( 1 );
		outer.outer.holder.diggHint.setVisibility( View.VISIBLE );
		outer.outer.activity.holder.diggButton.setSelected( true );
		// The count is derived from the listener's position, not from the work's previous count.
		// For example, a position of 4 stores 5.
		outer.outer.activity.work.setDiggNum( outer.outer.position + 1 );
		// The avatar and user id stored in MetaSpUtil for the logged-in user become a new entry in
		// the work's list of new likers.
		SimpleUserVo user = new SimpleUserVo();
		user.setAvatar( MetaSpUtil.getInstance().getAvatar( outer.outer.activity ) );
		user.setUserId( MetaSpUtil.getInstance().getUid( outer.outer.activity ) );
		outer.outer.activity.work.getNewDiggUsers().add( user );
		outer.outer.activity.updateStatisticViews();
		StatistiesManager.getStatistiesManager().statisticsEvent( outer.outer.activity, "like_detail" );
	}

}
